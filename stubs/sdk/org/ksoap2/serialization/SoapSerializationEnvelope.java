/*
 * ksoap2-android 的小型替代品，为本项目编写（ksoap2 不在 Maven Central 上）。
 * 只有本项目调用到的成员。
 */
package org.ksoap2.serialization;

import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * 信封加上序列化的设置。dotNet 为 true 时参数元素写在方法的命名空间里（.NET 服务需要这样）。
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** 参数元素是否用方法的命名空间 */
	public boolean dotNet;
	/** 为 true 时不写 i:type 属性 */
	public boolean implicitTypes;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * 应答体的内容：没有属性时 null，一个属性时返回它（通常是带结果文本的 SoapPrimitive），
	 * 多个时返回全部属性的 Vector。应答是 Fault 时抛出它。
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		if (body == null || body.getPropertyCount() == 0) {
			return null;
		}
		if (body.getPropertyCount() == 1) {
			return body.getProperty(0);
		}
		Vector<Object> all = new Vector<Object>();
		for (int i = 0; i < body.getPropertyCount(); i++) {
			all.add(body.getProperty(i));
		}
		return all;
	}
}
