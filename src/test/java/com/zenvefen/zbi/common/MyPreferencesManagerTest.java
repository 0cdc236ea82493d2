/*
 * Checks MyPreferencesManager's JSON-backed preferences and its file helpers. One test writes
 * through one JSONPreference and reads back through it and through a second instance of the same
 * name, then shows each instance sees the other's later writes. Another writes content that is not
 * a JSON object into the backing file: an existing instance keeps its values, while a new one
 * reads defaults. The last round-trips text and bytes through a file and checks missing paths.
 */
package com.zenvefen.zbi.common;

import static org.junit.Assert.*;

import android.content.Context;

import com.zenvefen.zbi.common.MyPreferencesManager.JSONPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyPreferencesManagerTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void valuesCommittedAreReadBackAndSharedByName() throws Exception {
        // Before any write, the count is 0, the shortcut flag is false and the shortcut string is
        // empty.
        JSONPreference a = MyPreferencesManager.getJSONPreferences(ctx, "t");
        assertEquals(0, a.getOpenCount());
        assertFalse(a.getIsCreateShortcut());
        assertEquals("", a.getShortcutString());
        assertTrue(a.edit().putBoolean("b", true).putInt("i", 3).putString("s", "字")
                .putDouble("d", 1.5).putLong("l", 1L << 40).commit());
        // Two increments from 0 leave an open count of 2.
        a.setOpenCount();
        a.setOpenCount();
        a.setIsCreateShortcut(true);
        a.setShortcutString("sc");
        // The same checks run on the writer and on a second instance named t.
        for (JSONPreference p : new JSONPreference[]{a, MyPreferencesManager.getJSONPreferences(ctx, "t")}) {
            assertTrue(p.getBoolean("b", false));
            assertEquals(3, p.getInt("i", 0));
            assertEquals("字", p.getString("s", null));
            assertEquals(1.5, p.getDouble("d", 0), 0);
            assertEquals(1L << 40, p.getLong("l", 0));
            // A missing key returns the default it was given.
            assertEquals(7, p.getInt("none", 7));
            assertEquals(2, p.getOpenCount());
            assertTrue(p.getIsCreateShortcut());
            assertEquals("sc", p.getShortcutString());
        }
        JSONPreference b = MyPreferencesManager.getJSONPreferences(ctx, "t");
        Thread.sleep(5); // the store tells writes apart by the file's time in ms
        b.edit().putInt("i", 4).commit();
        assertEquals(4, a.getInt("i", 0));
        assertTrue(a.getBoolean("b", false));
        // Another gap before the write, so b sees the count go from 2 to 3.
        Thread.sleep(5);
        a.setOpenCount();
        assertEquals(3, b.getOpenCount());
    }

    @Test
    public void contentNotOneJsonObjectLeavesValues() {
        JSONPreference a = MyPreferencesManager.getJSONPreferences(ctx, "u");
        a.edit().putInt("i", 3).commit();
        // Preferences named u are stored in the files directory as u.settings.
        File f = new File(ctx.getFilesDir(), "u.settings");
        long t = System.currentTimeMillis();
        // None of these is one whole JSON object: an array, a cut-off object, an object with an
        // unquoted key, and plain text.
        for (String bad : new String[]{"[1]", "{\"i\":", "{x}", "junk"}) {
            assertTrue(MyPreferencesManager.saveContentToFile(bad, f));
            // Moving the modified time ahead 1 s per round makes the store notice each new
            // content.
            f.setLastModified(t += 1000);
            // The existing instance keeps 3, while a fresh instance finds nothing and falls back
            // to 0.
            assertEquals(bad, 3, a.getInt("i", 0));
            assertEquals(bad, 0, MyPreferencesManager.getJSONPreferences(ctx, "u").getInt("i", 0));
        }
    }

    @Test
    public void fileRoundTripAndMissingFile() {
        String path = new File(ctx.getFilesDir(), "f.txt").getPath();
        assertTrue(MyPreferencesManager.saveContentToFile("a\n字", path));
        assertEquals("a\n字", MyPreferencesManager.getFileContent(path));
        assertTrue(MyPreferencesManager.saveContentToFile(new byte[]{'x'}, new File(path)));
        assertEquals("x", MyPreferencesManager.getFileContent(new File(path)));
        // A missing file reads as null. A path under a missing directory cannot be saved, so the
        // save returns false.
        assertNull(MyPreferencesManager.getFileContent(path + ".no"));
        assertFalse(MyPreferencesManager.saveContentToFile("a", path + ".no/x"));
    }
}
