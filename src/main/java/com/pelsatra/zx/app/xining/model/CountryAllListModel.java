/*
 * Holds one village for an index list. getIndex gives the upper-cased letter, getIndexName gives
 * the decoded name, and compareTo sorts by the letter.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import com.albetia.utils.imp.Indexable;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

/**
 * 全部乡村（Result 数组），按首字母分组显示
 */
public class CountryAllListModel implements Indexable {
	/** 乡村ID */
	private String id;
	/** 乡村名称 */
	private String countryname;
	/** 名称首字母 */
	private String letter;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCountryname() {
		return countryname;
	}

	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	@Override
	public String getIndex() {
		// A null or empty letter becomes "", and for example "q" becomes "Q".
		return TextUtils.isEmpty(letter) ? "" : letter.toUpperCase();
	}

	@Override
	public String getIndexName() {
		return TextUtils.isEmpty(countryname) ? "" : DecodeUtils.decode(countryname);
	}

	/**
	 * 按首字母排序。
	 */
	@Override
	public int compareTo(Indexable another) {
		// Only the index is compared, so "A" sorts before "B", "" sorts before both, and entries
		// with the same letter compare as equal.
		return getIndex().compareTo(another.getIndex());
	}
}
