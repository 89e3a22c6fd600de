/*
 * Wraps one saved search keyword string with a getter and a setter.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 本地保存的搜索关键字（KeyWordsManager）
 */
public class KeyWordModel {
	/** 关键字 */
	private String keyWord;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
}
