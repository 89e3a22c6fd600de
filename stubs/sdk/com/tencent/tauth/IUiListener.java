/*
 * Stand-in for the QQ connect SDK (Tencent): the QQ app and its sign-in services cannot be had here;
 * written from the app's callers only. Told how a QQ request ended, on the main thread.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
