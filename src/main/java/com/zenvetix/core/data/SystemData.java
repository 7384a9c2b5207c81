/*
 * Gathers device, OS, screen, hardware, network and locale details and packs them into one JSON
 * object. Values that do not change on a device are looked up once through SystemUtils and then
 * cached in LocalDB under the same ConstantsDB keys later used as JSON field names. Fast-changing
 * values such as battery, free space and network are read fresh on each call. init must run first:
 * it sets the privacy flag and GPU type that later getters read, and computes the package hash
 * once, kept in a static field that stays 0 until then.
 */
package com.zenvetix.core.data;

import android.content.Context;

import com.zenvetix.core.db.ConstantsDB;
import com.zenvetix.core.db.LocalDB;
import com.zenvetix.core.library.LibraryApplication;
import com.zenvetix.core.utils.LocalUtils;
import com.zenvetix.core.utils.Logger;
import com.zenvetix.core.utils.NetworkUtils;
import com.zenvetix.core.utils.SystemUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemData
{
    /**
     * CRC32 of the app package's entry list, filled by init; it is 0 before init or when the
     * package could not be read.
     */
    private static long hash;
    /**
     * When true, getDeviceId returns null and neither reads nor writes the cached id.
     */
    private static boolean isPrivacyModeEnabled;



    /**
     * Order matters: the privacy flag and GPU type are stored before logSystemData so the log
     * shows this run's values, and the logging calls also prime the LocalDB cache for every cached
     * getter.
     */
    public static void init(String gpuType, boolean isPrivacyModeEnabled)
    {
        SystemData.isPrivacyModeEnabled = isPrivacyModeEnabled;
        setGpuType(gpuType);
        logSystemData();
        hash = calculateHash();
    }



    public static long getHash()
    {
        return hash;
    }



    /**
     * Runs one CRC32 over every entry of the installed package file, feeding each entry's name as
     * UTF-8 bytes followed by its size as 8 big-endian bytes. A change in any entry's name, size
     * or order changes the result. Any exception, even midway, leaves the return value 0, because
     * hash is only assigned after the loop finishes.
     */
    private static long calculateHash()
    {
        String sourcePath = LibraryApplication.getInstance().getContext().getPackageCodePath();

        long hash = 0;
        JarFile file = null;

        try
        {
            file = new JarFile(sourcePath);
            Enumeration<JarEntry> enumeration = file.entries();

            CRC32 crc32 = new CRC32();

            while (enumeration.hasMoreElements())
            {
                JarEntry entry = enumeration.nextElement();

                crc32.update(entry.getName().getBytes("UTF-8"));


                // getSize returns -1 when the size is unknown; the arithmetic shift keeps the
                // sign, so that case feeds eight 0xFF bytes.
                long size = entry.getSize();

                // Fills from the last slot backwards with the lowest byte first, e.g. size 258
                // (0x102) becomes 00 00 00 00 00 00 01 02.
                byte[] buffer = new byte[8];
                int index = 7;
                while (index>=0)
                {
                    buffer[index] = (byte)(size & 0xFF);
                    size = size >> 8;
                    index--;
                }
                crc32.update(buffer);
            }

            hash = crc32.getValue();

            Logger.i("hash = "+hash);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing in finally releases the file handle whether or not the scan failed; a close
            // error is only printed.
            if (file != null)
            {
                try
                {
                    file.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return hash;
    }



    private static void logSystemData()
    {
        Logger.i("getDeviceId() = "+getDeviceId());
        Logger.i("getDeviceModel() = "+getDeviceModel());
        Logger.i("getDeviceManufacturer() = "+getDeviceManufacturer());
        Logger.i("getDeviceCategory() = "+getDeviceCategory());
        Logger.i("getOsVersion() = "+getOsVersion());
        Logger.i("getOpenGLVersion() = "+getOpenGLVersion());
        Logger.i("getBatteryLevel() = "+getBatteryLevel());
        Logger.i("getSpaceTotal() = "+getSpaceTotal());
        Logger.i("getSpaceFree() = "+getSpaceFree());
        Logger.i("getScreenWidth() = "+getScreenWidth());
        Logger.i("getScreenHeight() = "+getScreenHeight());
        Logger.i("getScreenDpi() = "+getScreenDpi());
        Logger.i("getCpuModel() = "+getCpuModel());
        Logger.i("getCpuMake() = "+getCpuMake());
        Logger.i("getGpuType() = "+getGpuType());
        Logger.i("getDeviceRam() = "+getDeviceRam());
        Logger.i("getOsPlatform() = "+getOsPlatform());
        Logger.i("getNetwork() = "+getNetwork());
        Logger.i("getCarrier() = "+getCarrier());
        Logger.i("getOperator() = "+getOperator());
        Logger.i("getMacAddress() = "+getMacAddress());
        Logger.i("isWiFi() = "+isWiFi());
        Logger.i("getLocale() = "+getLocale());
        Logger.i("getCountry() = "+getCountry());
    }



    /**
     * After the first lookup the id is cached in LocalDB and survives restarts. If SystemUtils
     * yields null, putString with null removes the key, so the lookup repeats on the next call.
     */
    public static String getDeviceId()
    {
        if (isPrivacyModeEnabled)
            return null;

        String deviceId = LocalDB.getString(ConstantsDB.DEVICE_ID);

        if (deviceId == null)
        {
            Context context = LibraryApplication.getInstance().getContext();

            deviceId = SystemUtils.getDeviceId(context);

            LocalDB.putString(ConstantsDB.DEVICE_ID, deviceId);
        }

        return deviceId;
    }



    public static String getDeviceModel()
    {
        return android.os.Build.MODEL;
    }



    public static String getDeviceManufacturer()
    {
        return android.os.Build.MANUFACTURER;
    }



    /**
     * Same cache-on-first-read pattern as getDeviceId, without the privacy check; to force a fresh
     * value, delete the ConstantsDB key or clear LocalDB.
     */
    public static String getDeviceCategory()
    {
        String deviceCategory = LocalDB.getString(ConstantsDB.DEVICE_CATEGORY);

        if (deviceCategory == null)
        {
            Context context = LibraryApplication.getInstance().getContext();

            deviceCategory = SystemUtils.getDeviceCategory(context);

            LocalDB.putString(ConstantsDB.DEVICE_CATEGORY, deviceCategory);
        }

        return deviceCategory;
    }



    public static String getOpenGLVersion()
    {
        String openGLVersion = LocalDB.getString(ConstantsDB.OPENGL_VERSION);

        if (openGLVersion == null)
        {
            Context context = LibraryApplication.getInstance().getContext();

            openGLVersion = SystemUtils.getOpenGLVersion(context);

            LocalDB.putString(ConstantsDB.OPENGL_VERSION, openGLVersion);
        }

        return openGLVersion;
    }



    /**
     * Read live on every call, not cached.
     */
    public static String getBatteryLevel()
    {
        Context context = LibraryApplication.getInstance().getContext();

        return SystemUtils.getBatteryPercentage(context);
    }



    public static String getSpaceTotal()
    {
        return SystemUtils.getTotalInternalMemorySize();
    }



    public static String getSpaceFree()
    {
        return SystemUtils.getAvailableInternalMemorySize();
    }



    /**
     * LocalDB returns DEFAULT_INT_VALUE (0) for a missing key, so 0 means not cached; a real width
     * of 0 would be fetched again on every call.
     */
    public static int getScreenWidth()
    {
        int screenWidth = LocalDB.getInt(ConstantsDB.SCREEN_WIDTH);

        if (screenWidth == LocalDB.DEFAULT_INT_VALUE)
        {
            Context context = LibraryApplication.getInstance().getContext();
            screenWidth = SystemUtils.getScreenWidth(context);
            LocalDB.putInt(ConstantsDB.SCREEN_WIDTH, screenWidth);
        }

        return screenWidth;
    }



    public static int getScreenHeight()
    {
        int screenHeight = LocalDB.getInt(ConstantsDB.SCREEN_HEIGHT);

        if (screenHeight == LocalDB.DEFAULT_INT_VALUE)
        {
            Context context = LibraryApplication.getInstance().getContext();
            screenHeight = SystemUtils.getScreenHeight(context);
            LocalDB.putInt(ConstantsDB.SCREEN_HEIGHT, screenHeight);
        }

        return screenHeight;
    }



    public static String getScreenDpi()
    {
        String screenDensity = LocalDB.getString(ConstantsDB.SCREEN_DPI);

        if (screenDensity == null)
        {
            Context context = LibraryApplication.getInstance().getContext();
            screenDensity = SystemUtils.getScreenDensity(context);
            LocalDB.putString(ConstantsDB.SCREEN_DPI, screenDensity);
        }

        return screenDensity;
    }



    public static String getCpuModel()
    {
        String cpuModel = LocalDB.getString(ConstantsDB.CPU_MODEL);

        if (cpuModel == null)
        {
            cpuModel = SystemUtils.getCPUModel();
            LocalDB.putString(ConstantsDB.CPU_MODEL, cpuModel);
        }

        return cpuModel;
    }



    public static String getCpuMake()
    {
        String cpuMake = LocalDB.getString(ConstantsDB.CPU_MAKE);

        if (cpuMake == null)
        {
            cpuMake = SystemUtils.getCPUMake();
            LocalDB.putString(ConstantsDB.CPU_MAKE, cpuMake);
        }

        return cpuMake;
    }



    public static void setGpuType(String openGLRenderer)
    {
        LocalDB.putString(ConstantsDB.GPU_TYPE, openGLRenderer);
    }



    /**
     * Returns whatever init last stored, or null if setGpuType was never called.
     */
    public static String getGpuType()
    {
        return LocalDB.getString(ConstantsDB.GPU_TYPE);
    }



    public static int getDeviceRam()
    {
        int deviceRam = LocalDB.getInt(ConstantsDB.DEVICE_RAM);

        if (deviceRam == LocalDB.DEFAULT_INT_VALUE)
        {
            Context context = LibraryApplication.getInstance().getContext();

            deviceRam = SystemUtils.getRamSize(context);

            LocalDB.putInt(ConstantsDB.DEVICE_RAM, deviceRam);
        }

        return deviceRam;
    }



    public static int getOsPlatform()
    {
        return ConstantsDB.PLATFORM_ANDROID;
    }



    public static String getOsVersion()
    {
        return "Android " + android.os.Build.VERSION.RELEASE;
    }



    /**
     * The default 1 is written back on first read, so later calls and the JSON see a stored value,
     * and setStore overrides it. Since 0 marks an unset key, setStore(0) is replaced by the
     * default on the next read.
     */
    public static int getStore()
    {
        int store = LocalDB.getInt(ConstantsDB.STORE);

        if (store == LocalDB.DEFAULT_INT_VALUE)
        {
            store = ConstantsDB.STORE_GOOGLE_PLAY;
            setStore(store);
        }

        return store;
    }



    public static void setStore(int store)
    {
        LocalDB.putInt(ConstantsDB.STORE, store);
    }



    /**
     * Same default-and-persist rule as getStore, with 0 treated as unset.
     */
    public static int getPaymentProvider()
    {
        int paymentProvider = LocalDB.getInt(ConstantsDB.PAYMENT_PROVIDER);

        if (paymentProvider == LocalDB.DEFAULT_INT_VALUE)
        {
            paymentProvider = ConstantsDB.PAYMENT_PROVIDER_GOOGLE_PLAY;
            setPaymentProvider(paymentProvider);
        }

        return paymentProvider;
    }



    public static void setPaymentProvider(int paymentProvider)
    {
        LocalDB.putInt(ConstantsDB.PAYMENT_PROVIDER, paymentProvider);
    }



    public static String getNetwork()
    {
        Context context = LibraryApplication.getInstance().getContext();

        return NetworkUtils.getActiveNetworkType(context);
    }



    public static String getCarrier()
    {
        Context context = LibraryApplication.getInstance().getContext();

        return NetworkUtils.getCurrentCarrier(context);
    }



    public static String getOperator()
    {
        Context context = LibraryApplication.getInstance().getContext();

        return NetworkUtils.getCurrentOperator(context);
    }



    public static String getMacAddress()
    {
        return NetworkUtils.getMacAddress();
    }



    public static boolean isWiFi()
    {
        Context context = LibraryApplication.getInstance().getContext();

        return NetworkUtils.isConnectedWifi(context);
    }



    /**
     * Date.getTimezoneOffset gives the minutes to add to local time to reach UTC, positive west of
     * UTC. Negating it yields local minus UTC: UTC+3 gives -180, returned as 180.
     */
    public static int getTimeZone()
    {
        return -new Date().getTimezoneOffset();
    }



    /**
     * Locale.toString form, such as "en_US".
     */
    public static String getLocale()
    {
        return LocalUtils.getLocale().toString();
    }



    public static String getCountry()
    {
        Context context = LibraryApplication.getInstance().getContext();

        return LocalUtils.getCountry(context);
    }



    /**
     * Builds the payload by calling each getter in turn, so it also fills any missing cache
     * entries. Android's JSONObject.put with a null value drops the key, so in privacy mode the
     * device id field is absent rather than null. A JSONException stops filling at that point, and
     * the partly filled object is still returned, never null.
     */
    public static JSONObject createSystemDataJson()
    {
        JSONObject data = new JSONObject();

        try
        {
            data.put(ConstantsDB.DEVICE_ID, getDeviceId());
            data.put(ConstantsDB.DEVICE_MODEL, getDeviceModel());
            data.put(ConstantsDB.DEVICE_MANUFACTURER, getDeviceManufacturer());
            data.put(ConstantsDB.DEVICE_CATEGORY, getDeviceCategory());
            data.put(ConstantsDB.OS_VERSION, getOsVersion());
            data.put(ConstantsDB.OPENGL_VERSION, getOpenGLVersion());
            data.put(ConstantsDB.BATTERY_LEVEL, getBatteryLevel());
            data.put(ConstantsDB.SPACE_TOTAL, getSpaceTotal());
            data.put(ConstantsDB.SPACE_FREE, getSpaceFree());
            data.put(ConstantsDB.SCREEN_WIDTH, getScreenWidth());
            data.put(ConstantsDB.SCREEN_HEIGHT, getScreenHeight());
            data.put(ConstantsDB.SCREEN_DPI, getScreenDpi());
            data.put(ConstantsDB.CPU_MODEL, getCpuModel());
            data.put(ConstantsDB.CPU_MAKE, getCpuMake());
            data.put(ConstantsDB.GPU_TYPE, getGpuType());
            data.put(ConstantsDB.DEVICE_RAM, getDeviceRam());
            data.put(ConstantsDB.OS_PLARTFORM, getOsPlatform());
            data.put(ConstantsDB.STORE, getStore());
            data.put(ConstantsDB.PAYMENT_PROVIDER, getPaymentProvider());
            data.put(ConstantsDB.NETWORK, getNetwork());
            data.put(ConstantsDB.CARRIER, getCarrier());
            data.put(ConstantsDB.OPERATOR, getOperator());
            data.put(ConstantsDB.MAC_ADRESS, getMacAddress());
            data.put(ConstantsDB.IS_WIFI, isWiFi());
            data.put(ConstantsDB.TIME_ZONE, getTimeZone());
            // Reuses the hash computed by init; without init this is 0.
            data.put(ConstantsDB.BHASH, getHash());
        }
        catch (JSONException e)
        {
            Logger.i("Exception when creating systemDataJson = "+e);

            e.printStackTrace();
        }

        return data;
    }
}
