/*
 * Holds one job position with its name, first letter and parent id. Through Indexable, positions
 * can be sorted and grouped by letter.
 */
package com.pelsatra.zx.app.xining.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.imp.Indexable;

/** 全国的所有职位 */
@SuppressLint("DefaultLocale")
public class AllPositionModel implements Indexable{
	/** 职位id */
	private String ID;
	/** 职位名称 */
	private String PositionName;
	/** 职位名称首字母 */
	private String Letter;
	/** 所属类别父id */
	private String pid;
	public String getID() {
		return ID;
	}
	public void setID(String id) {
		ID = id;
	}
	public String getPositionName() {
		return PositionName;
	}
	public void setPositionName(String positionName) {
		PositionName = positionName;
	}
	public String getLetter() {
		return Letter;
	}
	public void setLetter(String letter) {
		Letter = letter;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	@Override
	public int compareTo(Indexable another) {
		return getIndex().compareTo(another.getIndex());
	}
	@Override
	public String getIndex() {
		// Calls toUpperCase on Letter directly, so a position with a null Letter throws
		// NullPointerException here and in compareTo.
		return Letter.toUpperCase();
	}
	@Override
	public String getIndexName() {
		// A null or empty PositionName yields "" without calling decode. Otherwise the stored text
		// is decoded on each call.
		return TextUtils.isEmpty(PositionName) ? "" : DecodeUtils.decode(PositionName);
	}
}
