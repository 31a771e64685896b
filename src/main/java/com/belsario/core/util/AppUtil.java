/*
 * Reads app-wide settings and handles files by name. The server address comes from the private
 * "settings" preferences, and the external-storage root is returned with a trailing separator.
 * getFileIconRes and openFile both use getExtension, so an extension is matched in lower case and
 * a name with no dot has none. openFile builds its URI with FileProvider under the authority
 * package name plus ".files", so the file must lie under a root that this provider serves.
 */
package com.belsario.core.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.belsario.meeting.R;

import java.io.File;

/**
 * 应用工具
 */
public class AppUtil {

	/**
	 * OA服务器地址，设置项 settings/server_url，默认为本机
	 * 
	 * @param context
	 * @return
	 */
	public static String getServerUrl(Context context) {
		// The default applies only while the key is absent; the tests point the app at another
		// server by writing this same key.
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("server_url",
				"http://localhost:8080");
	}

	/**
	 * SD卡路径，以分隔符结尾
	 * 
	 * @param context
	 * @return
	 */
	public static String getSdCardPath(Context context) {
		return Environment.getExternalStorageDirectory().getPath() + File.separator;
	}

	public static boolean fileExists(String dir, String name) {
		return new File(dir, name).exists();
	}

	/**
	 * 用能查看该类型文件的应用打开文件
	 * 
	 * @param context
	 * @param dir
	 * @param name
	 */
	public static void openFile(Context context, String dir, String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(dir, name)),
				MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(name)));
		// The read grant lets the chosen viewer read the content URI, and NEW_TASK lets a context
		// that is not an activity start it.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 按扩展名选文件图标
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static int getFileIconRes(Context context, String fileName) {
		// Example: "budget.XLS" gives "xls" and the spreadsheet icon, while a name with no dot
		// gives "" and falls to the generic icon.
		switch (getExtension(fileName)) {
		case "doc":
		case "docx":
			return R.drawable.icon_doc;
		case "xls":
		case "xlsx":
			return R.drawable.icon_xls;
		case "ppt":
		case "pptx":
			return R.drawable.icon_ppt;
		case "pdf":
			return R.drawable.icon_pdf;
		case "txt":
			return R.drawable.icon_txt;
		default:
			return R.drawable.icon_file;
		}
	}

	// 小写的扩展名，没有则为空串
	private static String getExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// lastIndexOf takes the last dot, so "a.tar.gz" gives "gz" and a trailing dot gives "".
		return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
	}
}
