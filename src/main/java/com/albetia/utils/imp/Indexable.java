package com.albetia.utils.imp;

/**
 * 可以按索引（如首字母）分组排序的数据，用于 IndexAdapter
 */
public interface Indexable extends Comparable<Indexable> {

	/** 索引，如首字母 */
	String getIndex();

	/** 显示的名称 */
	String getIndexName();
}
