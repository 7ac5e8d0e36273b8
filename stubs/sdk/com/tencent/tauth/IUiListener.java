package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's result listener. Tencent (stand-in) calls it with the result of a
 * share.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
