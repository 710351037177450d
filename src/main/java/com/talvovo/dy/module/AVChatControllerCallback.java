/*
 * Delivers either a typed success value or a failure code with its message.
 */
package com.talvovo.dy.module;

public interface AVChatControllerCallback<T> {

    void onSuccess(T value);//成功的结果

    void onFailed(int code, String errorMsg);//失败的code，以及错误message
}
