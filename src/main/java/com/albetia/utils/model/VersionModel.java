/*
 * Holds the fields of the newest version offered by the server as plain strings, with no parsing
 * or checks. Getters return exactly what the setters stored. editionNum is a String, so any
 * numeric comparison with an installed version means parsing it first.
 */
package com.albetia.utils.model;

/**
 * 服务器上最新版本的信息
 */
public class VersionModel {

	/** 下载地址 */
	private String address;
	/** 版本名称 */
	private String editionName;
	/** 版本号 */
	private String editionNum;
	/** 更新内容 */
	private String updateContent;
	/** 更新时间 */
	private String updateTime;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEditionName() {
		return editionName;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}

	public String getEditionNum() {
		return editionNum;
	}

	public void setEditionNum(String editionNum) {
		this.editionNum = editionNum;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
