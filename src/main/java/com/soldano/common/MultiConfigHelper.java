/*
 * Loads the settings file from the APK's assets the first time it is asked for, then returns the
 * same Properties object for the rest of the process.
 */
package com.soldano.common;

import android.content.Context;

import com.peltetra.means.OutilString;
import com.peltetra.utils.LogUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The game's settings: the properties file OutilString.CONFIG_FILE in the assets, read once.
 */
public class MultiConfigHelper {
    private static Properties multiFile;

    /**
     * synchronized so that two concurrent first calls load the file only once.
     */
    public static synchronized Properties getMultiFile(Context context) {
        if (multiFile == null) {
            Properties properties = new Properties();
            // Reading through a UTF-8 Reader keeps non-ASCII values intact; Properties.load on a
            // raw stream would decode them as ISO-8859-1.
            try (Reader reader = new InputStreamReader(context.getAssets().open(OutilString.CONFIG_FILE), StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (Exception e) {
                LogUtil.e("MultiConfigHelper", "read " + OutilString.CONFIG_FILE, e);
            }
            // The Properties object is cached even after a failure, so a missing file is not
            // retried and every lookup falls back to its default.
            multiFile = properties;
        }
        return multiFile;
    }
}
