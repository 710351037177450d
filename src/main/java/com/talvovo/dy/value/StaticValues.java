/*
 * Holds a global logging switch and a run of message codes. Each code is assigned by
 * post-incrementing a shared counter, so codes are consecutive in declaration order.
 */
package com.talvovo.dy.value;

public class StaticValues {

	public static boolean LOG_FLAG = true;

	/**
	 * Static initialisers run in text order, so CALL_FUNCTION is 13, CLOSE_LOGOUT is 27 and the
	 * counter ends at 28; inserting a line shifts every later code.
	 */
	public static int BASE_VALUES = 13;

	public static int CALL_FUNCTION = BASE_VALUES++;// 回调消息
	public static int SHOW_TOAST_TEXT = BASE_VALUES++;// 提示消息
	public static int SHOW_LOADING = BASE_VALUES++;// 显示loading
	public static int CLOSE_LOADING = BASE_VALUES++;// 关闭loading
	public static int CLOSE_F2F_BACK = BASE_VALUES++;// 关闭当前啊你对背景
	public static int GOTO_KF_CENTER_MSG = BASE_VALUES++;// 跳转客服中心
	public static int GOTO_CHECK_CALL_PHONE = BASE_VALUES++;// 跳转拨打电话
	public static int GOTO_SMS_LOGIN = BASE_VALUES++;// 跳转注册登录
	public static int F2F_SHOW_NOTICE = BASE_VALUES++;// 展示弹窗
	public static int F2F_KF_CALL_NOTICE = BASE_VALUES++;// 通知客服中心
	public static int GOTO_CHECK_PIC = BASE_VALUES++;// 跳转查看照片
	public static int GOTO_LOG_OUT_SUCCESS = BASE_VALUES++;// 退出登录成功
	public static int GOTO_LOG_OUT_CHECK = BASE_VALUES++;// 确认退出登录
	public static int GOTO_LOG_OUT_CODE = BASE_VALUES++;
	public static int CLOSE_LOGOUT = BASE_VALUES++;// 取消退出登录
}
