/*
 * Checks how ModelUtils turns raw response text into models. getModelList and getModel take the
 * code key, the data key, a model class and the text, and these tests fix which inputs give null,
 * which give an empty result and how fields get filled. setModelValues is also called directly,
 * once with a JSONObject and once with a string.
 */
package com.albetia.utils.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelsatra.zx.app.xining.model.MessageModel;
import com.pelsatra.zx.app.xining.model.NewsListModel;
import com.pelsatra.zx.app.xining.model.ShopModel;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 响应码和数据的规则：请求失败为null，101（没有数据）为空列表或空model，100按键名赋值
 */
@RunWith(RobolectricTestRunner.class)
public class ModelUtilsTest {

	@Test
	public void listIsNullWhenTheRequestFailed() {
		Class<NewsListModel> c = NewsListModel.class;
		// Null text, empty text and non-JSON text such as an HTML error page all count as a failed
		// request.
		assertNull(ModelUtils.getModelList("code", "result", c, null));
		assertNull(ModelUtils.getModelList("code", "result", c, ""));
		assertNull(ModelUtils.getModelList("code", "result", c, "<html>502</html>"));
		// Code 103 counts as a failure even though a result array is present.
		assertNull(ModelUtils.getModelList("code", "result", c,
				"{\"code\":\"103\",\"result\":[]}"));
		// 成功但没有数据数组
		assertNull(ModelUtils.getModelList("code", "result", c, "{\"code\":\"100\"}"));
	}

	@Test
	public void listIsEmptyWhenTheServerHasNoData() {
		// With code 101 the result value may be an empty string rather than an array, and the list
		// still comes back non-null with size 0.
		List<NewsListModel> list = ModelUtils.getModelList("code", "result",
				NewsListModel.class, "{\"code\":\"101\",\"result\":\"\"}");
		assertEquals(0, list.size());
	}

	@Test
	public void listFillsFieldsByKeyIncludingNestedLists() {
		// Here the code is a JSON number, not a string, and it is still accepted. The unknown key
		// has no matching field and is skipped, and photostr holds an array of objects that
		// becomes a nested model list.
		String json = "{\"code\":100,\"Result\":[{\"shopid\":\"7\",\"shopname\":\"%E5%BA%97\","
				+ "\"unknown\":\"x\",\"photostr\":[{\"photoid\":\"1\",\"thumb_img\":\"a.jpg\"},"
				+ "{\"photoid\":\"2\",\"thumb_img\":\"b.jpg\"}]},{\"shopid\":\"8\"}]}";
		List<ShopModel> list = ModelUtils.getModelList("code", "Result",
				ShopModel.class, json);
		assertEquals(2, list.size());
		assertEquals("7", list.get(0).getShopid());
		// The shop name comes back exactly as sent, with no URL decoding.
		assertEquals("%E5%BA%97", list.get(0).getShopname());
		// Nested photo objects are filled like the outer ones and keep array order, so index 1 is
		// the second photo.
		assertEquals(2, list.get(0).getPhotostr().size());
		assertEquals("b.jpg", list.get(0).getPhotostr().get(1).getThumb_img());
		assertEquals("8", list.get(1).getShopid());
		// A key missing from the object leaves the field null rather than giving an empty list.
		assertNull(list.get(1).getPhotostr());
		// 键名区分大小写：数据在Result下时用result取不到
		assertNull(ModelUtils.getModelList("code", "result", ShopModel.class, json));
	}

	@Test
	public void modelIsNullOnFailureEmptyOnNoDataFilledOnSuccess() {
		Class<NewsListModel> c = NewsListModel.class;
		assertNull(ModelUtils.getModel("code", "result", c, null));
		// Unparseable text and an unrecognised code both give null for a single model, the same as
		// for lists.
		assertNull(ModelUtils.getModel("code", "result", c, "not json"));
		assertNull(ModelUtils.getModel("code", "result", c, "{\"code\":\"102\"}"));

		NewsListModel empty = ModelUtils.getModel("code", "result", c,
				"{\"code\":\"101\",\"result\":{}}");
		// Code 101 yields a model object, not null, that reports itself empty.
		assertTrue(empty.isEmpty());

		NewsListModel model = ModelUtils.getModel("code", "result", c,
				"{\"code\":\"100\",\"result\":{\"id\":\"12\",\"Title\":\"t\",\"title\":\"x\",\"LookNum\":null}}");
		assertFalse(model.isEmpty());
		assertEquals("12", model.getId());
		assertEquals("t", model.getTitle());
		assertNull(model.getLookNum());
	}

	@Test
	public void setModelValuesConvertsPrimitiveFields() throws Exception {
		MessageModel model = ModelUtils.setModelValues(MessageModel.class,
				new JSONObject("{\"isListene\":\"true\",\"userID\":5}"));
		assertTrue(model.isListene());
		assertEquals("5", model.getUserID());

		NewsListModel fromString = ModelUtils.setModelValues(NewsListModel.class,
				"{\"id\":\"3\"}");
		assertEquals("3", fromString.getId());
	}
}
