/*
 * Stores small key-value settings as one JSON object per file in app-private storage, and offers
 * helpers to read and write whole files. Each JSONPreference is tied to one .settings file. Its
 * getters compare the file's modification time with the last one seen and merge the file back into
 * memory when it is newer. Writes are queued by an Editor in a map shared by every Editor of that
 * object; apply or commit then merges the file, lays the queue over it and rewrites the whole
 * file. getMyJSONPreferences hands out one process-wide instance, while getJSONPreferences builds
 * a fresh, uncached one on each call.
 */
package com.zenvefen.zbi.common;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPreferencesManager {

    /**
     * Created lazily by getMyJSONPreferences and kept for the life of the process; it holds the
     * application context, not the caller's.
     */
    private static JSONPreference sharedJSONPreferences; // 存储
    public static final String IS_SHORTCUT = "shortcut_new"; // 是否已创建快捷方式
    public static final String IS_SHORTCUT_STRING = "shortcut_string"; // 快捷方式字符串
    public static final String OPEN_COUNT = "open_count"; // 打开次数

    /**
     * Every call reloads from disk, so the caller sees writes made through other objects for the
     * same file even when the getters' timestamp check would miss them. A context passed after the
     * first call is ignored.
     */
    public static JSONPreference getMyJSONPreferences(Context context) {
        if (sharedJSONPreferences == null) {
            sharedJSONPreferences = new JSONPreference(context, null, false);
        }
        return sharedJSONPreferences.reload();
    }

    /**
     * Each call makes a new object with its own in-memory copy and edit queue; two objects for the
     * same name stay in step only through the file and its timestamp.
     */
    public static JSONPreference getJSONPreferences(Context context, String name) {
        return new JSONPreference(context, name, false);
    }

    public static String getFileContent(File file) {
        return FileUtil.getFileContent(file);
    }

    public static String getFileContent(String sdcardReletePath) {
        return getFileContent(new File(sdcardReletePath));
    }

    /**
     * Returns true only if every byte was written and the stream closed without error; an existing
     * file is truncated, and a missing parent folder makes the open fail and return false.
     */
    public static boolean saveContentToFile(byte[] data, File file) {
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bos.write(data);
            } finally {
                bos.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts with the platform default charset, which on Android is UTF-8.
     */
    public static boolean saveContentToFile(String data, File saveToFile) {
        return saveContentToFile(data.getBytes(), saveToFile);
    }

    public static boolean saveContentToFile(byte[] data, String saveToFile) {
        return saveContentToFile(data, new File(saveToFile));
    }

    public static boolean saveContentToFile(String data, String saveToFile) {
        return saveContentToFile(data.getBytes(), new File(saveToFile));// getbytes（）为获得输入字符串相对应的字节数组
    }

    // ========================JSONPreference=============================================
    public static class JSONPreference {
        private Context mContext = null;
        private final String settingsFile;

        /**
         * reload only adds or overwrites keys from the file, so a key held here but absent from
         * the file survives a reload.
         */
        private JSONObject internalData = null;
        /**
         * File time in ms at the last reload or save; it starts at 0, which is also what
         * File.lastModified() returns for a missing file, so a missing file never triggers a
         * reload from the getters.
         */
        private long lastModified = 0;
        /**
         * Created by the first Editor and then shared by every Editor of this object until apply
         * clears it.
         */
        private HashMap<String, Object> editorData = null;

        private JSONPreference(Context context, String uniqueId, boolean useExternalSDCard) {
            mContext = context.getApplicationContext();
            if (uniqueId != null) {
                // Slashes become dots and runs of dots collapse to one, e.g. "a/b//c" becomes
                // "a.b.c", so the name can't point into a subfolder.
                uniqueId = uniqueId.replaceAll("/", ".").replaceAll("[\\.]+", ".").trim();
            }
            if (uniqueId == null || uniqueId.length() < 1) {
                uniqueId = mContext.getPackageName();
            }
            File folder;
            if (useExternalSDCard) {
                folder = new File(Environment.getExternalStorageDirectory(), "jsonSettings");
                try {
                    folder.mkdirs();
                } catch (Throwable e) {
                }
                // Falls back to internal storage if the external folder could not be made; both
                // factory methods pass false, so they use getFilesDir().
                if (!folder.isDirectory()) {
                    folder = mContext.getFilesDir();
                }
            } else {
                folder = mContext.getFilesDir();
            }
            // E.g. the name "user" gives the path filesDir/user.settings.
            settingsFile = folder.getAbsolutePath() + File.separator + uniqueId + ".settings";
            if (internalData == null) {
                internalData = new JSONObject();
            }
        }

        /**
         * Every getter follows this pattern: reload if the file changed, then look the key up with
         * JSONObject's lenient coercion, so a stored string "true" can satisfy getBoolean, while a
         * missing or unconvertible value yields defValue.
         */
        public boolean getBoolean(String key, boolean defValue) {
            tryReload();
            if (internalData == null) {
                return defValue;
            }
            return internalData.optBoolean(key, defValue);
        }

        public long getLong(String key, long defValue) {
            tryReload();
            if (internalData == null) {
                return defValue;
            }
            return internalData.optLong(key, defValue);
        }

        public int getInt(String key, int defValue) {
            tryReload();
            if (internalData == null) {
                return defValue;
            }
            return internalData.optInt(key, defValue);
        }

        public String getString(String key, String defValue) {
            tryReload();
            if (internalData == null) {
                return defValue;
            }
            return internalData.optString(key, defValue);
        }

        public double getDouble(String key, double defValue) {
            tryReload();
            if (internalData == null) {
                return defValue;
            }
            return internalData.optDouble(key, defValue);
        }

        public Editor edit() {
            return new Editor();
        }

        /**
         * Reloads only when the file's time is strictly newer, so a rewrite that leaves the same
         * or an older timestamp is not picked up.
         */
        private void tryReload() {
            long latestModified = new File(settingsFile).lastModified();
            if (lastModified < latestModified) {
                reload();
            }
        }

        private JSONPreference reload() {
            if (internalData == null) {
                internalData = new JSONObject();
            }
            // The string path is passed on to the File-based overload of getFileContent.
            String content = MyPreferencesManager.getFileContent(settingsFile);
            if (content != null) {
                try {
                    // Only text that starts with '{' and ends with '}' after optional whitespace
                    // is parsed; "{}" fails the match, and since '.' does not match line breaks,
                    // JSON spread over several lines is skipped. Files written by apply come from
                    // JSONObject.toString() on one line.
                    if (content.matches("\\s*\\{.+\\}\\s*")) {
                        JSONObject data = new JSONObject(content);
                        if (data.length() > 0) {
                            for (Iterator<String> iter = data.keys(); iter.hasNext(); ) {
                                String key = iter.next();
                                internalData.put(key, data.opt(key));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Recorded even when the content was rejected, so the same file is not parsed again on
            // every get.
            lastModified = new File(settingsFile).lastModified();
            return this;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "@" + internalData;
        }


        // 标记是否创建了快捷方式
        public void setIsCreateShortcut(boolean is) {
            // Each setter commits at once, so every call rewrites the whole file.
            edit().putBoolean(IS_SHORTCUT, is).commit();
        }

        public boolean getIsCreateShortcut() {
            return getBoolean(IS_SHORTCUT, false);
        }

        public void setShortcutString(String shortcutString) {
            edit().putString(IS_SHORTCUT_STRING, shortcutString).commit();
        }

        public String getShortcutString() {
            return getString(IS_SHORTCUT_STRING, "");
        }


        /**
         * Increments by reading then writing: a stored 4 becomes 5, and with no stored value the
         * first call writes 1.
         */
        public void setOpenCount() {
            int count = getOpenCount() + 1;
            edit().putInt(OPEN_COUNT, count).commit();
        }

        public int getOpenCount() {
            return getInt(OPEN_COUNT, 0);
        }

        public class Editor {
            public Editor() {
                if (editorData == null) {
                    editorData = new HashMap<String, Object>();
                }
            }

            public Editor putBoolean(String key, boolean value) {
                // Locks the shared queue; a later put of the same key before apply replaces the
                // earlier value.
                synchronized (editorData) {
                    try {
                        editorData.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return this;
            }

            public Editor putInt(String key, int value) {
                synchronized (editorData) {
                    try {
                        editorData.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return this;
            }

            /**
             * The only put method that can queue null, which apply turns into removal of the key.
             */
            public Editor putString(String key, String value) {
                synchronized (editorData) {
                    try {
                        editorData.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return this;
            }

            public Editor putDouble(String key, double value) {
                synchronized (editorData) {
                    try {
                        editorData.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return this;
            }

            public Editor putLong(String key, long value) {
                synchronized (editorData) {
                    try {
                        editorData.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return this;
            }

            public boolean apply() {
                synchronized (editorData) {
                    boolean success = true;
                    if (editorData.size() > 0) {
                        // Merges the file first so values written through another object since the
                        // last read are kept, then the queue is laid over them.
                        JSONPreference.this.reload();
                        for (Map.Entry<String, Object> entry : editorData.entrySet()) {
                            Object value = entry.getValue();
                            try {
                                // A null value deletes the key; a rejected value keeps the old one.
                                if (value == null) {
                                    internalData.remove(entry.getKey());
                                } else {
                                    // putOpt throws for NaN or infinite doubles, which JSON can't
                                    // represent.
                                    internalData.putOpt(entry.getKey(), value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                success = false;
                            }
                        }
                        // Cleared even when some values failed, so a failed value is dropped, not
                        // retried.
                        editorData.clear();
                        // The file write is evaluated before the &&, so it happens even after a
                        // failed value; success is false if either step failed.
                        success = MyPreferencesManager.saveContentToFile(internalData.toString(), settingsFile) && success;
                        lastModified = System.currentTimeMillis();
                        // Stamps the file with the current time, then reads back the stamp the
                        // file system actually kept, which may be rounded, so tryReload compares
                        // like with like and does not reload this object's own write.
                        new File(settingsFile).setLastModified(lastModified);
                        lastModified = new File(settingsFile).lastModified();
                    }
                    // With nothing queued it returns true without touching the file.
                    return success;
                }
            }

            public boolean commit() {
                // Same as apply; both write synchronously on the calling thread.
                return apply();
            }
        }

    }

}
