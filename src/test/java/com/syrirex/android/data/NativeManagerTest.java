/*
 * Drives one face-model store through adding, reading, merging recognition results and deleting,
 * then builds a second store on the same Robolectric context to check that its update settings
 * persist. Each name keeps a base feature followed by merged images, and a recognition result
 * merges only when updating is on and its score reaches the threshold.
 */
package com.syrirex.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeManagerTest {

    @Test
    public void storesModelsMergesRecognitionAndKeepsSettings() {
        Context context = RuntimeEnvironment.getApplication();
        NativeManager store = new NativeManager(context);

        assertTrue(store.addModel("zhang", "f0") > 0);
        assertTrue(store.addModel("li", Arrays.asList("g0", "g1", "g2")) > 0);
        assertEquals(Arrays.asList("g0", "g1", "g2"), store.getModels("li"));
        assertNull(store.getModels("nobody"));
        assertEquals(-1, store.addRecog(null, "f1", 0.9));

        // update off: nothing merges, whatever the score
        assertEquals(0, store.addRecog("zhang", "f1", 0.99));
        store.setModelUpdate(true);
        store.setUpdateThreshold(0.9);
        assertEquals(0, store.addRecog("zhang", "f1", 0.85));
        assertEquals(0, store.addRecog("zhang", "f1", Double.NaN));
        // The threshold is inclusive: 0.9 merges, while 0.85 and NaN are refused. The merged
        // result is appended after the base.
        assertEquals(1, store.addRecog("zhang", "f1", 0.9));
        assertEquals(Arrays.asList("f0", "f1"), store.getModels("zhang"));
        // a name with only a finger row has nothing to merge into; its face row, added later, is read
        ModelDB.getInstance(context).addItemFinger("wang", "finger");
        assertEquals(-1, store.addRecog("wang", "w1", 0.95));
        store.addModel("wang", "w0");
        assertEquals(Arrays.asList("w0"), store.getModels("wang"));

        // when full (base and seven images) results overwrite the images in a ring
        for (int i = 2; i <= 8; i++) {
            // Eight entries hold the base and seven images. f2 to f7 fill the list, then f8
            // replaces f1, the oldest image, while the base f0 stays first.
            store.addRecog("zhang", "f" + i, 0.95);
        }
        assertEquals(Arrays.asList("f0", "f8", "f2", "f3", "f4", "f5", "f6", "f7"), store.getModels("zhang"));

        // A fresh instance reads the switch and threshold the first one saved, so 0.89 is refused
        // and 0.91 merges.
        NativeManager restarted = new NativeManager(context);
        assertTrue(restarted.isModelUpdate());
        assertEquals(0, restarted.addRecog("li", "g3", 0.89));
        assertEquals(1, restarted.addRecog("li", "g3", 0.91));

        assertTrue(restarted.isExist("zhang"));
        assertEquals(1, restarted.deleteModel("zhang"));
        assertFalse(restarted.isExist("zhang"));
        assertTrue(restarted.isExist("li"));
    }
}
