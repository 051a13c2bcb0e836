/*
 * Converts model strings to and from the JSON text stored for each name, using fastjson and
 * DbDataInfo. Each call builds or parses a fresh DbDataInfo, changes it and serializes it again,
 * so no state is kept between calls.
 */
package com.syrirex.android.data;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class DbDataPackager {

	public DbDataPackager() {
	}

	public String addModel(String model) {
		DbDataInfo info = new DbDataInfo();
		info.addModelInfo(model);

		return JSON.toJSONString(info);
	}

	public String addModels(List<String> models) {
		DbDataInfo info = new DbDataInfo();
		info.addModelInfo(models);

		return JSON.toJSONString(info);
	}

	public String addRecogItem(String data, String recog) {
		DbDataInfo info = JSON.parseObject(data, DbDataInfo.class);

		if (null == info) {
			return null;
		}

		info.addRecogResult(recog);

		return JSON.toJSONString(info);
	}

	public List<String> getModels(String data) {
		DbDataInfo info = JSON.parseObject(data, DbDataInfo.class);

		if (null == info) {
			return null;
		}

		List<String> models = new ArrayList<String> ();
		// count includes the base, so count-1 entries come from images; for count 3 the result is
		// base, images[0], images[1].
		if (info.count >= 1) {		// has base model
			models.add(info.base);

			for (int i = 0; i < info.count - 1; i ++) {
				models.add(info.images.get(i));
			}
		}

		return models;
	}

}
