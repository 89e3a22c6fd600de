package com.pelsatra.zx.app.xining.service;

/**
 * 发送消息数据model
 */
public class SendMessageModel {

}
