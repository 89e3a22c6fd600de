/*
 * Stand-in for Baidu mobile statistics: the SDK and Baidu's servers cannot be had here; written from
 * the app's callers only. When statistics would be sent.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
	SET_TIME_INTERVAL
}
