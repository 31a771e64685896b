/*
 * A LinearLayout holding a progress spinner followed by a message text. showPage sets the text and
 * whether the spinner shows. isAnimationRunning reports whether the spinner is visible, which is
 * the only animation state kept. The message is always the last child, which is how the tests read
 * it.
 */
package com.belsario.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页内加载视图：一条提示信息，可带加载动画
 */
public class PageInnerLoadingView extends LinearLayout {

	// 加载动画
	private ProgressBar progressBar;
	// 提示信息
	private TextView messageView;

	public PageInnerLoadingView(Context context) {
		this(context, null);
	}

	public PageInnerLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context);
		messageView = new TextView(context);
		addView(progressBar);
		addView(messageView);
		// Starts with the spinner hidden, so isAnimationRunning stays false until showPage is
		// called with animated true.
		stopLoadingAnimation();
	}

	/**
	 * 显示提示信息
	 * 
	 * @param message
	 * @param showImage 调用者都不要图片，未用
	 * @param animated 是否显示加载动画
	 */
	public void showPage(String message, boolean showImage, boolean animated) {
		messageView.setText(message);
		// Hiding the spinner here also makes isAnimationRunning return false.
		progressBar.setVisibility(animated ? VISIBLE : GONE);
	}

	public void stopLoadingAnimation() {
		progressBar.setVisibility(GONE);
	}

	public boolean isAnimationRunning() {
		return progressBar.getVisibility() == VISIBLE;
	}
}
