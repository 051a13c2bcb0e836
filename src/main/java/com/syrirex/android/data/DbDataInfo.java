package com.syrirex.android.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one base model plus up to MAX_POSITION + 1 = 7 further images, so count never exceeds
 * MAX_IMAGE = 8.
 */
public class DbDataInfo {
	public static final int MAX_POSITION = 6;
	public static final int MAX_IMAGE = MAX_POSITION + 2;

	public int count  = 0;							// total count of the models: max 8
	public int position = 0;						// the position of the next characteristic
	public String base = null;						// always store the first base characteristic
	public List<String> images = new ArrayList<String>(MAX_POSITION + 1);

	public void addRecogResult(String result) {
		if (0 == count) {
			base = result;
			position = 0;
			count ++;
		} else if (count < MAX_IMAGE) {
			images.add(result);
			position = 0;
			count ++;
		} else {
			// When full (base plus 7 images), results overwrite images in a ring: the 9th replaces
			// images[0] and the 15th wraps back to it. Base is never replaced.
			images.set(position % (MAX_POSITION + 1), result);
			position ++;
		}
	}

	public void addModelInfo(String model) {
		base = model;
		count = 1;
		position = 0;
	}

	// add multiple models; the first one becomes the base
	public void addModelInfo(List<String> models) {
		if (models.size() > 1) {
			// Keeps at most 7 images. An empty list throws at models.get(0).
			for (int i = 1; i < models.size() && i < MAX_IMAGE; i ++) {
				images.add(i - 1, models.get(i));
				count ++;
			}
		}
		base = models.get(0);
		count ++;
	}
}
