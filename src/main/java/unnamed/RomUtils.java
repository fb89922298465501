/*
 * Detects the device ROM once and caches the result in two static fields. isRomTypeOne(String)
 * probes five system properties in order by running a command through Runtime.exec. The first
 * probe with non-empty output sets the ROM key and keeps that output as the raw info. If every
 * probe is empty, it checks Build.DISPLAY for one key and lastly falls back to Build.MANUFACTURER
 * in upper case. All the other getters and isRomType methods go through this same detection and
 * reuse its cached result.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class RomUtils {

    // ROM classification keys — decoded via StringDecoder at runtime
    public static final String ROM_KEY_ONE = StringDecoder.decode("", "");
    public static final String ROM_KEY_TWO = StringDecoder.decode("", "");
    public static final String ROM_KEY_FOUR = StringDecoder.decode("", "");
    public static final String ROM_KEY_THREE = StringDecoder.decode("", "");
    public static final String ROM_KEY_SEVEN = StringDecoder.decode("", "");
    public static final String ROM_KEY_SIX = StringDecoder.decode("", "");
    public static final String ROM_KEY_FIVE = StringDecoder.decode("", "");

    // Probe keys — decoded via StringDecoder at runtime
    public static final String PROBE_KEY_ONE = StringDecoder.decode("", "");
    public static final String PROBE_KEY_TWO = StringDecoder.decode("", "");
    public static final String PROBE_KEY_THREE = StringDecoder.decode("", "");
    public static final String PROBE_KEY_FIVE = StringDecoder.decode("", "");
    public static final String PROBE_KEY_FOUR = StringDecoder.decode("", "");

    /**
     * Null until the first detection run. Once it is set, isRomTypeOne compares against it and
     * probes nothing again.
     */
    public static String cachedRomName;
    public static String cachedRomInfo;

    public static boolean isRomTypeOne(String romType) {
        if (cachedRomName != null) return cachedRomName.equals(romType);

        // Each branch stores the probe output in cachedRomInfo before testing it. When a branch
        // falls through, the field holds that empty or null result until the next branch
        // overwrites it.
        if (!TextUtils.isEmpty(cachedRomInfo = readSystemProperty(PROBE_KEY_ONE))) {
            cachedRomName = ROM_KEY_ONE;
        } else if (!TextUtils.isEmpty(cachedRomInfo = readSystemProperty(PROBE_KEY_TWO))) {
            cachedRomName = ROM_KEY_TWO;
        } else if (!TextUtils.isEmpty(cachedRomInfo = readSystemProperty(PROBE_KEY_THREE))) {
            cachedRomName = ROM_KEY_THREE;
        } else if (!TextUtils.isEmpty(cachedRomInfo = readSystemProperty(PROBE_KEY_FOUR))) {
            // PROBE_KEY_FOUR maps to ROM_KEY_SIX and PROBE_KEY_FIVE maps to ROM_KEY_SEVEN, so from
            // this branch on the probe and key numbers do not match.
            cachedRomName = ROM_KEY_SIX;
        } else if (!TextUtils.isEmpty(cachedRomInfo = readSystemProperty(PROBE_KEY_FIVE))) {
            cachedRomName = ROM_KEY_SEVEN;
        } else {
            cachedRomInfo = Build.DISPLAY;
            // The text is upper-cased with Locale.ROOT so the test does not depend on the device
            // language. ROM_KEY_FOUR can only match if it is upper case itself.
            if (cachedRomInfo.toUpperCase(Locale.ROOT).contains(ROM_KEY_FOUR)) { //read:Build.DISPLAY
                cachedRomName = ROM_KEY_FOUR;
            } else {
                cachedRomInfo = StringDecoder.decode("", "");
                cachedRomName = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
            }
        }
        return cachedRomName.equals(romType);
    }

    public static String getRawRomInfo() {
        if (cachedRomInfo == null) {
            // The empty argument only triggers detection, and its boolean result is discarded.
            isRomTypeOne("");
        }
        return cachedRomInfo;
    }

    public static String readSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs a decoded command prefix followed by propName and reads only the first output
            // line. A process that prints nothing gives null, which callers treat as an empty
            // property.
            java.lang.Process p = Runtime.getRuntime().exec(StringDecoder.decode("", "") + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            // On an IOException the error is logged and null is returned. The finally block still
            // closes the reader if it was created.
            EventTracker.e(StringDecoder.decode("", "") + propName + StringDecoder.decode("", "") + ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public static String getRomName() {
        if (cachedRomName == null) {
            isRomTypeOne("");
        }
        return cachedRomName;
    }

    public static boolean isRomTypeSix() {
        return isRomTypeOne(ROM_KEY_TWO);
    }

    public static boolean isRomTypeSeven() {
        // True for either ROM_KEY_FIVE or a second decoded key.
        return isRomTypeOne(ROM_KEY_FIVE) || isRomTypeOne(StringDecoder.decode("", ""));
    }

    public static boolean isRomTypeThree() {
        return isRomTypeOne(ROM_KEY_THREE);
    }

    public static boolean isRomTypeFour() {
        return isRomTypeOne(ROM_KEY_FOUR);
    }

    public static boolean isRomTypeOne() {
        return isRomTypeOne(ROM_KEY_ONE);
    }

    public static boolean isRomTypeFive() {
        return isRomTypeOne(ROM_KEY_SIX);
    }

    public static boolean isRomTypeEight() {
        return isRomTypeOne(ROM_KEY_SEVEN);
    }

}
