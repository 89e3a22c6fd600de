/*
 * Stand-in for the Getui push SDK: the push service and its servers cannot be had here;
 * written from the app's callers only. What the Getui broadcast to the app's receiver carries: the
 * command under CMD_ACTION, then the message (under "payload") or the client id (under "clientid").
 */
package com.igexin.sdk;

public class PushConsts {

	/**
	 * Extra holding the command (int).
	 */
	public static final String CMD_ACTION = "action";

	/**
	 * Command: a pass-through message, bytes under KEY_PAYLOAD.
	 */
	public static final int GET_MSG_DATA = 10001;

	/**
	 * Command: this device's client id, under KEY_CLIENT_ID.
	 */
	public static final int GET_CLIENTID = 10002;

	public static final String KEY_PAYLOAD = "payload";

	public static final String KEY_CLIENT_ID = "clientid";

	/**
	 * Action of the broadcast is this prefix plus the app's package name.
	 */
	public static final String ACTION_PREFIX = "com.igexin.sdk.action.";

	private PushConsts() {
	}
}
