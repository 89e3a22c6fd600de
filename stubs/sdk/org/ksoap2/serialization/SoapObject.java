/*
 * ksoap2-android 的小型替代品，为本项目编写（ksoap2 不在 Maven Central 上）。
 * 只有本项目调用到的成员。
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个带命名空间和名字的 SOAP 元素，属性按加入的顺序保存。
 * 请求时是方法元素（属性是参数），应答时是 XxxResponse 元素（属性 0 是 XxxResult）。
 */
public class SoapObject {
	protected String namespace;
	protected String name;
	private final List<String> propertyNames = new ArrayList<String>();
	private final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	/**
	 * 加一个属性；值可以是 String、Integer 等基本类型、SoapObject、SoapPrimitive 或 null。
	 */
	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public int getPropertyCount() {
		return propertyValues.size();
	}

	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	/**
	 * 按名字取属性；没有这个名字时抛 RuntimeException（与 ksoap2 相同）。
	 */
	public Object getProperty(String name) {
		int index = propertyNames.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return propertyValues.get(index);
	}

	public String getPropertyName(int index) {
		return propertyNames.get(index);
	}

	public boolean hasProperty(String name) {
		return propertyNames.indexOf(name) >= 0;
	}

	public String getPropertyAsString(int index) {
		Object value = getProperty(index);
		// Here and in the name form below, a null value gives null, unlike ksoap2, which calls
		// toString on it and throws NullPointerException.
		return value == null ? null : value.toString();
	}

	public String getPropertyAsString(String name) {
		Object value = getProperty(name);
		return value == null ? null : value.toString();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder(name).append('{');
		for (int i = 0; i < propertyNames.size(); i++) {
			buf.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
		}
		return buf.append('}').toString();
	}
}
