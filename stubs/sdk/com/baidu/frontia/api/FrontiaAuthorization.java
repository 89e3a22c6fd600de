/*
 * Stand-in for Baidu Frontia (share and statistics services): the SDK and Baidu's servers cannot be had here;
 * written from the app's callers only. Holds the media a share can go to.
 */
package com.baidu.frontia.api;

public class FrontiaAuthorization {

	private FrontiaAuthorization() {
	}

	public enum MediaType {
		SINAWEIBO, QZONE, QQWEIBO, QQFRIEND, WEIXIN, WEIXIN_FRIEND, WEIXIN_TIMELINE, SMS
	}
}
