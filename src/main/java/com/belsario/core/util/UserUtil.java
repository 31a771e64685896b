/*
 * Keeps the signed-in user's id in one static field, which startup and the tests set and the
 * requests read; it is null until set.
 */
package com.belsario.core.util;

/**
 * 登录用户。本模块不含登录，这是登录的替身：它只保存已登录用户的id，由启动和测试设置
 */
public class UserUtil {

	// 已登录用户的id
	private static String userId;

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String id) {
		userId = id;
	}
}
