/*
 * Downloads one attachment in an AsyncTask, shows the progress in a horizontal bar, then opens the
 * file or reports failure. onCreate reads the URL, name and mode from the extras. doInBackground
 * streams the body into dir/name, onProgressUpdate moves the bar, and onPostExecute either opens
 * the file through AppUtil.openFile or shows a toast. The page finishes in both cases. dir is
 * computed once and shared by the download and the open, so both always use the same path.
 */
package com.belsario.filedownload.business.filedownload.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belsario.core.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文件下载页：下载附件并显示进度，下载完打开文件。
 * extras：id 文件地址，name 文件名，downloadmode 0 存到内部缓存Attachment/，其他存到SD卡Attachment/
 */
public class FileDownLoadPage extends Activity {

	// 下载进度
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		setContentView(progressBar);

		final String url = getIntent().getStringExtra("id");
		final String name = getIntent().getStringExtra("name");
		// Mode 0, which is also the default when the extra is absent, selects the app cache; any
		// other value selects the external-storage root.
		final String dir = getIntent().getIntExtra("downloadmode", 0) == 0 ? getCacheDir() + "/Attachment/"
				: AppUtil.getSdCardPath(this) + "Attachment/";
		new AsyncTask<Void, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... v) {
				File file = new File(dir, name);
				// mkdirs creates the Attachment folder if needed and does nothing when it already
				// exists.
				file.getParentFile().mkdirs();
				try {
					URLConnection connection = new URL(url).openConnection();
					// try-with-resources closes both streams before true is returned, so the file
					// is complete when it is opened.
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						// getContentLength is -1 when the server sends no length, and the bar then
						// stays at 0.
						int length = connection.getContentLength();
						byte[] buffer = new byte[8192];
						int done = 0;
						// The loop ends when read returns -1 at end of stream.
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
							done += n;
							// The multiplication is done in long so large files do not overflow
							// int. Example: 4096 of 8192 bytes gives 50.
							publishProgress(length > 0 ? (int) (done * 100L / length) : 0);
						}
					}
					return true;
				} catch (Exception e) {
					// 不留下半个文件，否则下次会当作已下载打开
					file.delete();
					return false;
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				progressBar.setProgress(values[0]);
			}

			@Override
			protected void onPostExecute(Boolean done) {
				if (done) {
					AppUtil.openFile(FileDownLoadPage.this, dir, name);
				} else {
					Toast.makeText(FileDownLoadPage.this, "下载失败", Toast.LENGTH_SHORT).show();
				}
				// Finishing after either branch closes the page even when the viewer was started.
				finish();
			}
		}.execute();
	}
}
