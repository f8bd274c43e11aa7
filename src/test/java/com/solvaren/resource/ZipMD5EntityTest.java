/*
 * Checks that ZipMD5Entity keeps a checksum for every resource file of each SourceType and gives
 * it back. It saves one fake value per file into that type's own preferences. It then rebuilds an
 * entity from the stored ssound_sdk string and compares each value.
 */
package com.solvaren.resource;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZipMD5EntityTest {

    @Test
    public void savedRecordReadsBackForEachSourceType() {
        // Indexed by SourceType.ordinal(), so the order must follow the enum's declaration order,
        // and a fourth constant would throw ArrayIndexOutOfBoundsException.
        int[] counts = {17, 9, 11};
        for (SourceType type : SourceType.values()) {
            // A separate preferences file per type keeps one type's saved record from feeding into
            // the next type's check.
            SharedPreferences sp = RuntimeEnvironment.getApplication()
                    .getSharedPreferences("md5-" + type, Context.MODE_PRIVATE);
            List<String> files = ZipMD5Entity.getFileList(type);
            assertEquals(type.name(), counts[type.ordinal()], files.size());

            ZipMD5Entity saved = new ZipMD5Entity();
            for (String file : files) {
                saved.saveResource(sp, file, "md5:" + file);
            }
            // Reads back the record that saveResource stored under ssound_sdk; saveSuccess must be
            // true and each file must map back to its own "md5:" value.
            ZipMD5Entity loaded = new ZipMD5Entity(sp.getString("ssound_sdk", null));
            assertTrue(loaded.saveSuccess);
            for (String file : files) {
                assertEquals(file, "md5:" + file, loaded.getResource(file));
            }
        }
    }
}
