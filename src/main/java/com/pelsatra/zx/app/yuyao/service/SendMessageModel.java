/*
 * An empty class with no fields or methods.
 */
package com.pelsatra.zx.app.yuyao.service;

public class SendMessageModel {
}
