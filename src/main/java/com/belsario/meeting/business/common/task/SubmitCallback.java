/*
 * Receives the outcome of a receipt submission on the main thread, as either a success message or
 * a failure message.
 */
package com.belsario.meeting.business.common.task;

/**
 * 提交结果的回调，在主线程调用
 */
public interface SubmitCallback {

	void onSubmitSuccess(String message);

	void onSubmitFailure(String message);
}
