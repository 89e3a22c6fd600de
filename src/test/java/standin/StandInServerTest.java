/*
 * Starts a StandInServer before each test and stops it after, then calls it the way the app does:
 * SOAP requests over HttpTransportSE whose JSON answers are checked for codes and fields, and a
 * multipart upload whose returned path is fetched back and compared byte for byte. Each request is
 * sent to an address built from baseUrl().
 */
package standin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import standin.server.StandInServer;

/**
 * 替身服务器经 ksoap2 替代品的 SOAP 调用，以及上传后取回文件。
 */
public class StandInServerTest {
	/**
	 * The namespace for each request's SoapObject and, with the method name appended, for the
	 * SOAPAction.
	 */
	private static final String NS = "http://tempuri.org/";
	private StandInServer server;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, and baseUrl() then supplies the address to use.
		server = StandInServer.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** 与 WebServiceUtils.sendRequest 相同的调用方式，返回结果文本 */
	private String send(SoapObject request, String service, String method) throws Exception {
		// Uses a SOAP 1.1 envelope in ksoap2's dotNet mode; the endpoint is
		// WebService/<service>.asmx under the base URL, and the text of getResponse is the JSON
		// answer.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(server.baseUrl() + "WebService/" + service + ".asmx").call(NS + method, envelope);
		return envelope.getResponse().toString();
	}

	@Test
	public void advertiseListIsFilteredByPosition() throws Exception {
		SoapObject request = new SoapObject(NS, "GetSystemAdvertiseList");
		// positionStr 0 returns three ads with code 100, the first with ID 1; position 7 returns
		// code 101 and an empty Result, so an empty match is reported by its code.
		request.addProperty("positionStr", 0);
		JSONObject answer = new JSONObject(send(request, "System", "GetSystemAdvertiseList"));
		assertEquals("100", answer.getString("code"));
		JSONArray ads = answer.getJSONArray("Result");
		assertEquals(3, ads.length());
		assertEquals("1", ads.getJSONObject(0).getString("ID"));
		assertEquals("UploadFiles/seed/ad1.jpg", ads.getJSONObject(0).getString("imagePath"));

		request = new SoapObject(NS, "GetSystemAdvertiseList");
		request.addProperty("positionStr", 7);
		answer = new JSONObject(send(request, "System", "GetSystemAdvertiseList"));
		assertEquals("101", answer.getString("code"));
		assertEquals(0, answer.getJSONArray("Result").length());
	}

	@Test
	public void registeredUserCanLogIn() throws Exception {
		// The name contains <, & and >, which must survive XML escaping both ways, since login has
		// to return it unchanged.
		String name = "新用户<&>";
		SoapObject register = new SoapObject(NS, "NewUserRegister");
		register.addProperty("loginName", name);
		register.addProperty("loginpwd", "pw1");
		register.addProperty("telphone", "");
		JSONObject registered = new JSONObject(send(register, "UserCenter", "NewUserRegister"));
		assertEquals("100", registered.getString("code"));
		// Registering the same name a second time must answer 104.
		assertEquals("104", new JSONObject(send(register, "UserCenter", "NewUserRegister")).getString("code"));

		// A wrong password answers 101; the right one returns the user whose id matches the one
		// registration returned.
		JSONObject wrong = new JSONObject(send(login(name, "pw2"), "UserCenter", "UserLogin"));
		assertEquals("101", wrong.getString("code"));
		JSONObject user = new JSONObject(send(login(name, "pw1"), "UserCenter", "UserLogin")).getJSONObject("Result");
		assertEquals(name, user.getString("loginname"));
		assertEquals(registered.getJSONObject("Result").getString("id"), user.getString("id"));
	}

	private static SoapObject login(String name, String password) {
		SoapObject request = new SoapObject(NS, "UserLogin");
		request.addProperty("loginName", name);
		request.addProperty("loginPwd", password);
		// Login carries a device type and a token along with the credentials.
		request.addProperty("deviceTypeStr", "0");
		request.addProperty("deviceToken", "t");
		return request;
	}

	@Test
	public void uploadedFileIsServedBack() throws Exception {
		// Random seeded with 1 yields the same 5000 bytes on every run.
		byte[] bytes = new byte[5000];
		new Random(1).nextBytes(bytes);
		File file = File.createTempFile("upload", ".jpg");
		Files.write(file.toPath(), bytes);
		try {
			// mark and type go as query parameters, and the file is sent as the multipart part
			// named file.
			HttpPost post = new HttpPost(server.baseUrl() + "Upload/Img?mark=1&type=img");
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("file", new FileBody(file));
			post.setEntity(entity);
			HttpResponse response = new DefaultHttpClient().execute(post);
			JSONObject answer = new JSONObject(EntityUtils.toString(response.getEntity()));
			assertEquals("100", answer.getString("code"));
			String path = answer.getString("thumb_img_url");
			// The path must be relative and end in .jpg, because it is appended directly to
			// baseUrl() below.
			assertTrue(path, path.endsWith(".jpg") && !path.startsWith("/"));

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
				in.transferTo(out);
			}
			// The served bytes must equal the uploaded ones exactly, so the file is returned
			// unaltered.
			assertArrayEquals(bytes, out.toByteArray());
		} finally {
			// The temp file is deleted even when an assertion fails.
			file.delete();
		}
	}
}
