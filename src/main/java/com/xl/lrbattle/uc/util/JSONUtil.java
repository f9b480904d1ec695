package com.xl.lrbattle.uc.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil
{
	/**
	 * 创建JSONObject
	 * @param k 键
	 * @param v 值
	 * @return JSONObject对象
	 */
	public static JSONObject createJSON(String k, Object v)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put(k, v);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return json;
	}
}
