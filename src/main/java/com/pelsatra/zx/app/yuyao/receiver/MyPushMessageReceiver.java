/*
 * Declares an empty push receiver class with no fields or methods.
 */
package com.pelsatra.zx.app.yuyao.receiver;

public class MyPushMessageReceiver {

}
