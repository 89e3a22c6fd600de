/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.pelsatra.zx.app.xining.receiver;

public class MyPushMessageReceiver {
}
