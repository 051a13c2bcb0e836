package com.syrirex.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class NativeManager {
	private static NativeManager mInstance = null;
	
	private ModelDB mDb = null;
	private DbDataPackager mPackager = null;
	private double mThreshold = 0.8f;
	private boolean isUpdate = false;
	SharedPreferences spThreshold;

	private static final String THRESHOLD_TABLE = "threshold";
	private static final String THRESHOLD_ITEM = "update_threshold";
	private static final String UPDATE_ITEM = "model_update";

	public NativeManager(Context context) {
		mDb = ModelDB.getInstance(context);
		// The threshold and the update flag persist across restarts in this file.
		spThreshold = context.getSharedPreferences(THRESHOLD_TABLE, Context.MODE_PRIVATE);
		mThreshold = spThreshold.getFloat(THRESHOLD_ITEM, 0.8f);
		isUpdate = spThreshold.getBoolean(UPDATE_ITEM, false);
		mPackager = new DbDataPackager();
	}

	public static NativeManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NativeManager(context);
		}
		return mInstance;
	}

	/**
	 * add the associated model string to the local model db
	 * @param name: key
	 * @param model: model string
	 * @return row id of the new item, or -1 on failure
	 */
	public long addModel(String name, String model) {
		String data = mPackager.addModel(model);
		return mDb.addItemFace(name, data);
	}
	
	/**
	 * add the associated model string to the local model db
	 * @param name: key
	 * @param model: model array string
	 * @return row id of the new item, or -1 on failure
	 */
	public long addModel(String name, List<String> model) {
		String data = mPackager.addModels(model);
		return mDb.addItemFace(name, data);
	}

	/**
	 * add the recog model string to the local model db
	 * @param name: key
	 * @param recog: recog model string
	 * @param prob: recog conf
	 * @return number of updated rows, 0 if not updated, -1 on invalid input
	 */
	public int addRecog(String name, String recog, double prob) {
		if (name == null || recog == null) {
			return -1;
		}

		// The negated comparison also rejects a NaN prob. Results are merged only while model
		// update is enabled; otherwise nothing changes and 0 is returned.
		if (!(prob >= mThreshold) || !isModelUpdate()) {
			return 0;
		}
		// Expects a face row for name to exist already; without one -1 is returned. The merge edits
		// that row's JSON and writes it back.
		String orig = mDb.queryFace(name);
		String data = mPackager.addRecogItem(orig, recog);
		return mDb.updateItemFace(name, data);
	}

	/**
	 * get the model strings associated with the name from the local model db
	 * @param name: key
	 * @return list of model strings, or null if none stored
	 */
	public List<String> getModels(String name) {
		String orig = mDb.queryFace(name);
		return mPackager.getModels(orig);
	}

	/**
	 * check whether models associated with the name exist in the local model db
	 * @param name: key
	 * @return true if an item exists
	 */
	public boolean isExist(String name) {
		return mDb.isItemExist(name);
	}

	/**
	 * delete all models associated with the name
	 * @param name: key
	 * @return number of deleted rows
	 */
	public int deleteModel(String name) {
		return mDb.deleteItem(name);
	}

	public void setUpdateThreshold(double thld) {
		mThreshold = thld;
		update();
	}

	public void setModelUpdate(boolean onoff) {
		isUpdate = onoff;
		update();
	}

	public boolean isModelUpdate() {
		return isUpdate;
	}

	/**
	 * Writes both settings every time. commit() writes synchronously, so this blocks on disk I/O.
	 */
	private void update() {
		SharedPreferences.Editor editor = spThreshold.edit();
		editor.putBoolean(UPDATE_ITEM, isUpdate);
		// Stored as a float, so the threshold read back may differ slightly from the double that
		// was set.
		editor.putFloat(THRESHOLD_ITEM, (float) mThreshold);
		editor.commit();
	}

}
