/*
 * ksoap2-android 的小型替代品，为本项目编写（ksoap2 不在 Maven Central 上）。
 * 只有本项目调用到的成员。
 */
package org.ksoap2.serialization;

/**
 * 应答中的一个文本元素，例如 &lt;GetXxxResult&gt;文本&lt;/GetXxxResult&gt;；toString() 返回文本。
 */
public class SoapPrimitive {
	protected String namespace;
	protected String name;
	protected Object value;

	public SoapPrimitive(String namespace, String name, Object value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value == null ? null : value.toString();
	}
}
