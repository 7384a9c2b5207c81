/*
 * Static helpers that read device and app facts from Android services, /proc files and the package
 * manager, mostly as strings for reporting. They share no state and can be called in any order.
 * Several catch exceptions and fall back to a fixed value (a placeholder string, null, 0 or false)
 * instead of throwing. getDeviceCategory needs an Activity context; the others take any Context.
 */
package com.zenvetix.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtils {

    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
        return "Unavailable deviceId";
    }

    public static String getOpenGLVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        FeatureInfo[] featureInfos = packageManager.getSystemAvailableFeatures();
        if (featureInfos != null && featureInfos.length > 0) {
            for (FeatureInfo featureInfo : featureInfos) {
                // The feature entry with a null name is the one that describes the OpenGL ES
                // version. The first defined one is used, and "1" comes back when there is none.
                if (featureInfo.name == null && featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                    return featureInfo.getGlEsVersion();
                }
            }
        }
        return "1";
    }

    public static String getBatteryPercentage(Context context) {
        // Registering a null receiver for this sticky broadcast returns the last battery intent
        // without subscribing to updates.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        // Example: level 45 and scale 100 give 0.45, which is truncated to "45". With no intent
        // both values are -1, so the result is "100".
        float percentage = level / (float) scale;

        int percentageNum = (int) ((percentage) * 100);
        return String.valueOf(percentageNum);
    }

    public static String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The total multiplies block size by all blocks on the data partition; the available
        // variant counts only the blocks free to apps.
        long bytesAvailable = stat.getBlockSizeLong() * stat.getBlockCountLong();
        return adaptMemorySize(bytesAvailable);
    }

    public static String getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        return adaptMemorySize(bytesAvailable);
    }

    public static int getScreenWidth(Context context){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics reports the app's display area, while getScreenHeight uses getRealSize, so
        // width and height may describe different areas.
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context){
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point realSize = new Point();
            windowManager.getDefaultDisplay().getRealSize(realSize);
            return realSize.y;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
        return 0;
    }

    public static String getScreenDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Only the horizontal dpi is used, rounded to an integer string, so 403.4 becomes "403".
        float x = metrics.xdpi;
        return String.valueOf(Math.round(x));
    }

    public static String getCPUModel() {
        try {
            return Build.CPU_ABI;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCPUMake() {
        try {
            final Map<String, String> cpuInfoMap = getCPUInfo();
            // Keys are the text before the first colon, trimmed, with spaces turned into
            // underscores. A missing "Hardware" line gives null.
            return cpuInfoMap.get("Hardware");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Map<String, String> getCPUInfo() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
        String line = null;
        Map<String, String> map = new HashMap<>();
        while ((line = reader.readLine()) != null) {
            // Only the text between the first and second colon becomes the value, and a repeated
            // key, for example one per core, keeps the last line's value.
            String[] values = line.split(":");
            if (values.length > 1) {
                map.put(values[0].trim().replace(" ", "_"), values[1].trim());
            }
        }
        reader.close();
        return map;
    }

    public static int getRamSize(Context context) {
        long result = 0;
        try {
            ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);
            result = memInfo.totalMem;
        } catch (Exception e) {
            Logger.i("Error = " + e.getMessage());
            return 0;
        }
        // Bytes become whole megabytes, so 4294967296 bytes gives 4096.
        float megabytes = (float) result / (1024.0f * 1024.0f);
        return (int) megabytes;
    }

    private static int getAlterTotalRAM() {
        int resultNum;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line is read. The last run of digits in it is treated as kilobytes
            // and divided by 1024 into megabytes. A line with no digits makes the parse throw,
            // which returns 0.
            String load = reader.readLine();

            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();
            double result = Double.parseDouble(value);
            resultNum = (int) (result / 1024.0);
        } catch (Exception e) {
            Logger.i("Error = " + e.getMessage());
            return 0;
        }
        return resultNum;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // An unknown package makes getApplicationInfo throw, and that exception is how absence
            // is detected.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
        return false;
    }

    public static void openInstalledApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            // A launch failure is only logged, so callers get no signal.
            Logger.i("Error = " + e.getMessage());
        }
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            Logger.i("Error = " + e.getMessage());
        }
        return "Unavailable packageName";
    }

    public static String generateRandomUid() {
        UUID uuid = UUID.randomUUID();
        String seconds = "" + DateUtils.getCurrentTimeSeconds();
        // The result is the seconds value from DateUtils, a dash, then a random UUID.
        return seconds + "-" + uuid.toString();
    }

    /**
     * Divides by 1024 at most twice, so large sizes stay in MB, then adds thousands commas.
     * Example: 68719476736 bytes gives 65536 MB, shown as "65,536MB". Sizes under 1024 get no
     * unit.
     */
    private static String adaptMemorySize(long size) {
        String prefix = null;
        if (size >= 1024) {
            prefix = "KB";
            size /= 1024;
            if (size >= 1024) {
                prefix = "MB";
                size /= 1024;
            }
        }
        StringBuilder result = new StringBuilder(Long.toString(size));
        int commaOffset = result.length() - 3;
        while (commaOffset > 0) {
            result.insert(commaOffset, ',');
            commaOffset -= 3;
        }
        if (prefix != null) {
            result.append(prefix);
        }
        return result.toString();
    }

    public static String getDeviceCategory(Context context) {
        // The context is cast to Activity, so an application or service context throws
        // ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Measure screen size
        float screenWidth = dm.widthPixels / dm.xdpi;
        float screenHeight = dm.heightPixels / dm.ydpi;
        // Pixels divided by dpi give inches, and the diagonal decides the category. Example:
        // 1080x1920 at 400 dpi is 2.7 by 4.8 inches, a diagonal of about 5.5, so "phone".
        double size = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);

        if (size >= 6.9) {
            return "tablet";
        } else {
            return "phone";
        }
    }
}
