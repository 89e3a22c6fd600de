/*
 * Turns server JSON replies, made of a code key plus a result key, into model objects by
 * reflection. getModel and getModelList read the code first. The success code leads into
 * setModelValues, the no-data code gives an empty model or an empty list, and any other code,
 * empty input or thrown exception is logged and gives null. setModelValues creates the model
 * through its no-argument constructor and fills each field whose name matches a JSON key, asking
 * getFieldValue for a typed value. Nested models and lists call back into setModelValues, so the
 * whole object tree is built depth first.
 */
package com.albetia.utils.tools;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把服务器返回的json数据转成model的工具类。
 * <p>
 * model的属性名和json的键名相同（区分大小写），按属性名赋值；支持String、基本类型及其包装类、
 * 嵌套的model，以及带泛型的List（元素为model或String）。json中没有或为null的键保持属性原值。
 * <p>
 * 服务器返回的结构为 {"code":"100","result":...}：响应码100表示成功并带有数据，101表示没有数据，
 * 其它响应码表示请求出错。
 */
public class ModelUtils {

	// 日志标签
	public final static String tag = "ModelUtils";

	/** 请求成功并带有数据 */
	public final static String CODE_SUCCESS = "100";
	/** 请求成功但是没有数据 */
	public final static String CODE_NO_DATA = "101";

	/**
	 * 获取单个model
	 * 
	 * @param codeKey
	 *            响应码的键名（一般为code）
	 * @param resultKey
	 *            数据的键名（result或Result）
	 * @param c
	 *            model的类型
	 * @param json
	 *            服务器返回的数据
	 * @return 请求失败（数据为空、无法解析、响应码表示出错）时返回null；没有数据（响应码101）时返回
	 *         一个没有赋值的model；否则返回赋值后的model
	 */
	public static <T> T getModel(String codeKey, String resultKey, Class<T> c,
			String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getString throws when the code key is absent, which lands in the catch and yields
			// null; a numeric code such as 100 is turned into the string "100" and still matches.
			String code = jsonObject.getString(codeKey);
			if (CODE_SUCCESS.equals(code)) {
				// getJSONObject throws when the result is not an object, for example an array, so
				// a mismatched shape also ends in null.
				return setModelValues(c, jsonObject.getJSONObject(resultKey));
			} else if (CODE_NO_DATA.equals(code)) {
				return newModel(c);
			}
			LoggerUtils.i(tag, "getModel " + c.getSimpleName() + " code==" + code);
		} catch (Exception e) {
			LoggerUtils.iE(tag, "getModel " + c.getSimpleName(), e);
		}
		return null;
	}

	/**
	 * 获取model列表
	 * 
	 * @param codeKey
	 *            响应码的键名（一般为code）
	 * @param resultKey
	 *            数据数组的键名（result或Result）
	 * @param c
	 *            model的类型
	 * @param json
	 *            服务器返回的数据
	 * @return 请求失败（数据为空、无法解析、响应码表示出错）时返回null；没有数据（响应码101）时返回
	 *         空列表；否则返回赋值后的列表
	 */
	public static <T> List<T> getModelList(String codeKey, String resultKey,
			Class<T> c, String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			String code = jsonObject.getString(codeKey);
			if (CODE_SUCCESS.equals(code)) {
				// Likewise getJSONArray throws when the result is an object or a plain value, so
				// the list comes back null.
				return setModelValues(c, jsonObject.getJSONArray(resultKey));
			} else if (CODE_NO_DATA.equals(code)) {
				return new ArrayList<T>();
			}
			LoggerUtils.i(tag, "getModelList " + c.getSimpleName() + " code==" + code);
		} catch (Exception e) {
			LoggerUtils.iE(tag, "getModelList " + c.getSimpleName(), e);
		}
		return null;
	}

	/**
	 * 用一个json对象字符串给model赋值
	 * 
	 * @throws Exception
	 *             字符串不是json对象，或model无法创建
	 */
	public static <T> T setModelValues(Class<T> c, String json)
			throws Exception {
		return setModelValues(c, new JSONObject(json));
	}

	/**
	 * 用json数组生成model列表，数组的每一项是一个json对象
	 * 
	 * @throws Exception
	 *             数组项不是json对象，或model无法创建
	 */
	public static <T> List<T> setModelValues(Class<T> c, JSONArray jsonArray)
			throws Exception {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// One element that is not an object throws out of the loop, so the whole list fails
			// rather than skipping that element.
			list.add(setModelValues(c, jsonArray.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * 用json对象给model赋值：按属性名取json中的同名值
	 * 
	 * @throws Exception
	 *             model无法创建
	 */
	public static <T> T setModelValues(Class<T> c, JSONObject jsonObject)
			throws Exception {
		T model = newModel(c);
		// Walks up from c through its superclasses and stops before Object, so inherited fields
		// are filled from the same JSON object too.
		for (Class<?> cls = c; cls != null && cls != Object.class; cls = cls
				.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Static, final and synthetic fields are left alone; the last includes the hidden
				// outer-instance reference of an inner class.
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
						|| field.isSynthetic()) {
					continue;
				}
				String key = field.getName();
				// An absent key or a JSON null keeps whatever the constructor set, so default
				// values survive partial replies.
				if (!jsonObject.has(key) || jsonObject.isNull(key)) {
					continue;
				}
				try {
					Object value = getFieldValue(field.getType(),
							field.getGenericType(), jsonObject, key);
					// A null value means the field type is unsupported, for example an array or a
					// Map, and the field keeps its value.
					if (value != null) {
						field.setAccessible(true);
						field.set(model, value);
					}
				} catch (Exception e) {
					// 单个属性的值不符合类型时跳过，不影响其它属性
					LoggerUtils.i(tag, c.getSimpleName() + "." + key + " 赋值失败=="
							+ e.getClass() + "==" + e.getMessage());
				}
			}
		}
		return model;
	}

	/**
	 * 按属性类型从json中取值
	 * 
	 * @return 对应类型的值，不支持的类型返回null
	 */
	private static Object getFieldValue(Class<?> type, Type genericType,
			JSONObject jsonObject, String key) throws Exception {
		if (type == String.class) {
			// getString also accepts numbers and booleans, so {"age":5} fills a String field with
			// "5".
			return jsonObject.getString(key);
		} else if (type == int.class || type == Integer.class) {
			// getInt also accepts numeric strings and truncates fractions, so "12" gives 12 and
			// 3.7 gives 3; a non-numeric value throws, and only this field is skipped.
			return jsonObject.getInt(key);
		} else if (type == long.class || type == Long.class) {
			return jsonObject.getLong(key);
		} else if (type == double.class || type == Double.class) {
			return jsonObject.getDouble(key);
		} else if (type == float.class || type == Float.class) {
			// Read as a double and then narrowed, so any precision beyond float is lost.
			return (float) jsonObject.getDouble(key);
		} else if (type == boolean.class || type == Boolean.class) {
			return jsonObject.getBoolean(key);
		} else if (List.class.isAssignableFrom(type)) {
			return getListValue(type, genericType, jsonObject.get(key));
		} else if (!type.isPrimitive() && !type.isArray()
				&& !type.isInterface()) {
			// 嵌套的model
			Object value = jsonObject.get(key);
			// A nested object may also arrive as a JSON string; its text is parsed again, and text
			// that is not an object throws, so only this field is skipped.
			JSONObject child = value instanceof JSONObject ? (JSONObject) value
					: new JSONObject(value.toString());
			return setModelValues(type, child);
		}
		return null;
	}

	/**
	 * 取List类型属性的值，元素类型由泛型参数决定
	 */
	private static Object getListValue(Class<?> type, Type genericType,
			Object value) throws Exception {
		// Needs a declared type argument such as List<Foo> and a field type that an ArrayList can
		// be assigned to, so a raw List field or a LinkedList field gets null.
		if (!(genericType instanceof ParameterizedType)
				|| !type.isAssignableFrom(ArrayList.class)) {
			return null;
		}
		Type itemType = ((ParameterizedType) genericType)
				.getActualTypeArguments()[0];
		// Type arguments that are not plain classes, such as List<List<Foo>> or List<? extends
		// Foo>, give null.
		if (!(itemType instanceof Class)) {
			return null;
		}
		Class<?> itemClass = (Class<?>) itemType;
		// 有的接口把数组作为字符串返回
		JSONArray jsonArray = value instanceof JSONArray ? (JSONArray) value
				: new JSONArray(value.toString());
		// String items are copied one by one; every other item class is filled as a model through
		// the array overload.
		if (itemClass == String.class) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(jsonArray.getString(i));
			}
			return list;
		}
		return setModelValues(itemClass, jsonArray);
	}

	/**
	 * 创建一个没有赋值的model
	 */
	private static <T> T newModel(Class<T> c) throws Exception {
		// Requires a no-argument constructor; setAccessible also allows a private one. Without
		// such a constructor newModel throws, and getModel then returns null.
		java.lang.reflect.Constructor<T> constructor = c.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}
}
