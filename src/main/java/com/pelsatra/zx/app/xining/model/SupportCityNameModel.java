/*
 * Describes one city supported for traffic-violation lookup and which vehicle identifiers a query
 * there needs. Every value is a string, including the flags and digit counts, so callers parse
 * them before use.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 违章查询支持的城市（聚合数据 wz/citys）
 */
public class SupportCityNameModel {
	/** 城市名 */
	private String city_name;
	/** 城市代码 */
	private String city_code;
	/** 车牌前缀 */
	private String abbr;
	/** 是否需要发动机号（1需要） */
	private String engine;
	/** 需要发动机号的后几位（0为全部） */
	private String engineno;
	/** 是否需要车架号（1需要） */
	private String classa;
	/** 需要车架号的后几位（0为全部） */
	private String classno;

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getAbbr() {
		return abbr;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	/**
	 * engineno tells how many trailing characters of the engine number to ask for. "6" with a
	 * 10-character engine number means the last 6, and "0" means all 10.
	 */
	public String getEngineno() {
		return engineno;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public String getClassa() {
		return classa;
	}

	public void setClassa(String classa) {
		this.classa = classa;
	}

	/**
	 * classno works the same way for the frame number, alongside classa.
	 */
	public String getClassno() {
		return classno;
	}

	public void setClassno(String classno) {
		this.classno = classno;
	}
}
