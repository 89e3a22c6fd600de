/*
 * ksoap2-android 的小型替代品，为本项目编写（ksoap2 不在 Maven Central 上）。
 * 只有本项目调用到的成员。
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用 HttpURLConnection 把信封 POST 到服务地址，再把应答解析回信封的 bodyIn。
 */
public class HttpTransportSE {
	private static final int DEFAULT_TIMEOUT = 20 * 1000;

	protected String url;
	protected int timeout;
	/** 为 true 时 requestDump 和 responseDump 保存收发的 XML */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url) {
		this(url, DEFAULT_TIMEOUT);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * 发送 envelope.bodyOut（一个 SoapObject），把应答放进 envelope.bodyIn。
	 * HTTP 状态既不是 200 也不是 500（Fault）时抛 IOException，应答不是 XML 时抛 XmlPullParserException。
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = createRequestData(envelope);
		requestDump = debug ? new String(request, StandardCharsets.UTF_8) : null;
		responseDump = null;

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
			if (envelope.version == SoapEnvelope.VER12) {
				connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
			} else {
				// A null soapAction is passed on as it is, unlike ksoap2, which sends "" in its
				// place.
				connection.setRequestProperty("SOAPAction", soapAction);
				connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			}
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();

			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream()
					: connection.getErrorStream();
			byte[] response = readAll(in);
			if (debug) {
				responseDump = new String(response, StandardCharsets.UTF_8);
			}
			parseResponse(envelope, response);
		} finally {
			connection.disconnect();
		}
	}

	/** SOAP 请求的 XML（UTF-8） */
	private byte[] createRequestData(SoapEnvelope envelope) {
		boolean dotNet = envelope instanceof SoapSerializationEnvelope
				&& ((SoapSerializationEnvelope) envelope).dotNet;
		boolean implicitTypes = envelope instanceof SoapSerializationEnvelope
				&& ((SoapSerializationEnvelope) envelope).implicitTypes;
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:i=\"").append(envelope.xsi).append("\" xmlns:d=\"").append(envelope.xsd)
				.append("\" xmlns:c=\"").append(envelope.enc).append("\" xmlns:v=\"").append(envelope.env).append("\">");
		xml.append("<v:Header />");
		xml.append("<v:Body>");
		if (envelope.bodyOut instanceof SoapObject) {
			SoapObject body = (SoapObject) envelope.bodyOut;
			if (dotNet) {
				xml.append('<').append(body.getName()).append(" xmlns=\"").append(escape(body.getNamespace())).append("\">");
				writeProperties(xml, body, implicitTypes);
				xml.append("</").append(body.getName()).append('>');
			} else {
				xml.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
				writeProperties(xml, body, implicitTypes);
				xml.append("</n0:").append(body.getName()).append('>');
			}
		}
		xml.append("</v:Body>");
		xml.append("</v:Envelope>");
		return xml.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** 属性按加入顺序写成子元素，文本做 XML 转义 */
	private void writeProperties(StringBuilder xml, SoapObject object, boolean implicitTypes) {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			String name = object.getPropertyName(i);
			Object value = object.getProperty(i);
			xml.append('<').append(name);
			if (value == null) {
				// Always writes i:null, unlike ksoap2, which writes i:nil when the envelope is
				// VER12.
				xml.append(" i:null=\"true\" />");
				continue;
			}
			if (value instanceof SoapObject) {
				xml.append('>');
				writeProperties(xml, (SoapObject) value, implicitTypes);
			} else {
				if (!implicitTypes && !(value instanceof SoapPrimitive)) {
					xml.append(" i:type=\"d:").append(xsdType(value)).append('"');
				}
				xml.append('>').append(escape(value.toString()));
			}
			xml.append("</").append(name).append('>');
		}
	}

	private static String xsdType(Object value) {
		if (value instanceof Integer) {
			return "int";
		} else if (value instanceof Long) {
			return "long";
		} else if (value instanceof Boolean) {
			return "boolean";
		} else if (value instanceof Double) {
			return "double";
		} else if (value instanceof Float) {
			return "float";
		}
		return "string";
	}

	private static String escape(String text) {
		StringBuilder buf = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				buf.append("&amp;");
				break;
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\r':
				buf.append("&#13;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Body 的第一个子元素：Fault 变成 SoapFault，其余变成 SoapObject；
	 * 只有文本的子元素变成 SoapPrimitive，有子元素的变成嵌套的 SoapObject。
	 */
	private void parseResponse(SoapEnvelope envelope, byte[] response) throws IOException, XmlPullParserException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(new ByteArrayInputStream(response));
		} catch (SAXException e) {
			throw new XmlPullParserException("unreadable SOAP response: " + e.getMessage(), null, e);
		} catch (ParserConfigurationException e) {
			throw new XmlPullParserException(e.getMessage(), null, e);
		}
		Element body = firstChild(document.getDocumentElement(), "Body");
		Element content = body == null ? null : firstChild(body, null);
		if (content == null) {
			throw new XmlPullParserException("SOAP response without a body element", null, null);
		}
		if ("Fault".equals(localName(content))) {
			// Reads only the SOAP 1.1 child names, so a SOAP 1.2 fault gives a SoapFault with null
			// fields, unlike ksoap2, which parses faults of VER12 envelopes as SoapFault12.
			envelope.bodyIn = new SoapFault(childText(content, "faultcode"), childText(content, "faultstring"),
					childText(content, "faultactor"));
		} else {
			envelope.bodyIn = toSoapObject(content);
		}
	}

	private SoapObject toSoapObject(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), localName(element));
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) node;
			if (firstChild(child, null) != null) {
				object.addProperty(localName(child), toSoapObject(child));
			} else if ("true".equals(child.getAttributeNS(SoapEnvelope.XSI, "nil"))) {
				object.addProperty(localName(child), null);
			} else {
				// An empty element becomes a SoapPrimitive with empty text here, unlike ksoap2,
				// which turns it into an empty SoapObject whose text is anyType{}.
				object.addProperty(localName(child),
						new SoapPrimitive(child.getNamespaceURI(), localName(child), child.getTextContent()));
			}
		}
		return object;
	}

	/** 第一个名字为 name 的子元素（name 为 null 时任何子元素） */
	private static Element firstChild(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(localName(node)))) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String childText(Element parent, String name) {
		Element child = firstChild(parent, name);
		return child == null ? null : child.getTextContent();
	}

	private static String localName(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
		}
		return out.toByteArray();
	}
}
