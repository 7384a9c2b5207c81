/*
 * Keeps the SDK's install, session, account and attribution values as named LocalDB entries, and
 * each static setter or getter writes or reads its entry directly rather than caching it. init
 * stores the values it can set at once, then chains an advertising-id lookup and a referrer lookup
 * before it signals the caller. SavePreviousAccountData copies the current account's entries to
 * prev_ keys and ClearAccountData resets most of them, so an account switch can still report the
 * old account. createCoreDataJson and createCoreDataJsonForPreviousAccount turn these entries into
 * JSON payloads, and the previous-account payload mixes prev_ values with install-wide ones.
 */
package com.zenvetix.core.data;

import android.content.Context;

import com.zenvetix.core.db.LocalDB;
import com.zenvetix.core.library.LibraryApplication;
import com.zenvetix.core.managers.InitialiseManager;
import com.zenvetix.core.utils.AdvertiseUtils;
import com.zenvetix.core.utils.Logger;
import com.zenvetix.core.utils.ReferrerUtils;
import com.zenvetix.core.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreData {

    /**
     * The plain settings, the install id and the package name are stored before any asynchronous
     * step, so they are already set when the lookups call back. In both branches the caller's
     * callback fires only after the referrer step, and logCoreData runs after it. callback must be
     * non-null because the chain calls it without a check.
     */
    public static void init(short app,
                            boolean isAutoSessionManagementEnabled,
                            String pluginVersion,
                            String clientVersion,
                            boolean needSkipAdvertise,
                            InitialiseManager.Callback callback) {
        setAppId(app);
        setAutoSessionManagementEnabled(isAutoSessionManagementEnabled);
        setPluginVersion(pluginVersion);
        setClientVersion(clientVersion);
        // This runs on every init but writes only when no install id is stored yet.
        generateInstallUidIfNecessary();
        setBundleId();

        // Skipping advertising clears the stored advertising id, keeps the stored
        // limit-ad-tracking flag as it was, and goes straight to the referrer lookup.
        if (needSkipAdvertise) {
            setAdvertiseId(null);
            updateReferrer(new InitialiseManager.Callback() {
                @Override
                public void onInitFinished() {
                    callback.onInitFinished();
                    logCoreData();
                }
            });
        } else {
            // The referrer lookup starts inside the advertising callback, so the two lookups never
            // overlap. updateAdvertiseInfo calls back on failure too, so the chain reaches the
            // referrer step either way.
            updateAdvertiseInfo(new InitialiseManager.Callback() {
                @Override
                public void onInitFinished() {
                    updateReferrer(new InitialiseManager.Callback() {
                        @Override
                        public void onInitFinished() {
                            callback.onInitFinished();
                            logCoreData();
                        }
                    });
                }
            });
        }
    }

    /**
     * Calling getLanguage here can store the "en" default as a side effect.
     */
    private static void logCoreData() {
        Logger.i("getAppId() = " + getAppId());
        Logger.i("isAutoSessionManagementEnabled() = " + isAutoSessionManagementEnabled());
        Logger.i("getSessionId() = " + getSessionId());
        Logger.i("getInstallUid() = " + getInstallUid());
        Logger.i("getAdvertiseId() = " + getAdvertiseId());
        Logger.i("getGameUserId() = " + getGameUserId());
        Logger.i("getBundleId() = " + getBundleId());
        Logger.i("isLimitAdTracking() = " + isLimitAdTracking());
        Logger.i("getLanguage() = " + getLanguage());
        Logger.i("getOrder() = " + getOrder());
        Logger.i("getPluginVersion() = " + getPluginVersion());
        Logger.i("getCoreNativeVersion() = " + getCoreNativeVersion());
        Logger.i("getClientVersion() = " + getClientVersion());
        Logger.i("getReferrer() = " + getReferrer());

        Logger.i("getAb() = " + getAb());
        Logger.i("getAbGroup() = " + getAbGroup());
        // tokens are masked so they never end up in the log
        Logger.i("getCurrentToken()  = " + (getCurrentToken() != null ? "<hidden>" : null));
        Logger.i("getCurrentUserId()  = " + getCurrentUserId());
        Logger.i("getSessionToken()  = " + (getSessionToken() != null ? "<hidden>" : null));
        Logger.i("getSessionUserId()  = " + getSessionUserId());

        Logger.i("getLastActiveTime()  = " + getLastActiveTime());
    }

    public static void setAppId(int id) {
        LocalDB.putInt("app", id);
    }

    public static int getAppId() {
        return LocalDB.getInt("app");
    }

    private static void setAutoSessionManagementEnabled(boolean isAutoSessionManagementEnabled) {
        LocalDB.putBoolean("isAutoSessionManagementEnabled", isAutoSessionManagementEnabled);
    }

    public static boolean isAutoSessionManagementEnabled() {
        return LocalDB.getBoolean("isAutoSessionManagementEnabled");
    }

    /**
     * Session Block start
     */

    public static void setSessionId(String sessionId) {
        LocalDB.putString("sid", sessionId);
    }

    public static String getSessionId() {
        return LocalDB.getString("sid");
    }

    /**
     * Each call overwrites the session id with a new random uid. Only SavePreviousAccountData
     * keeps a copy of the old one, under prev_sid.
     */
    public static void generateSessionId() {
        setSessionId(SystemUtils.generateRandomUid());
    }
    /**
     * Session Block end
     */


    /**
     * Ids Block start
     */

    private static void setInstallUid(String installUid) {
        LocalDB.putString("iid", installUid);
    }

    public static String getInstallUid() {
        return LocalDB.getString("iid");
    }

    /**
     * Example: on a first run getInstallUid returns null and a new random uid is stored; later
     * inits find it and leave it alone, so the install id stays the same across restarts.
     */
    public static void generateInstallUidIfNecessary() {
        String installUid = getInstallUid();
        if (installUid == null) {
            setInstallUid(SystemUtils.generateRandomUid());
        }
    }

    /**
     * On success both the advertising id and the tracking flag are stored. On failure the lookup
     * only logs, so the values from an earlier run stay in LocalDB. Both paths call the callback,
     * and init depends on that to reach the referrer step.
     */
    private static void updateAdvertiseInfo(final InitialiseManager.Callback callback) {
        Context context = LibraryApplication.getInstance().getContext();
        AdvertiseUtils.getAdvertiseInfo(context, new AdvertiseUtils.Callback() {
            @Override
            public void onSuccess(String advertiseId, boolean limitAdTracking) {
                setAdvertiseId(advertiseId);
                setLimitAdTracking(limitAdTracking);
                callback.onInitFinished();
            }

            @Override
            public void onFailure(String fail) {
                Logger.i("Fail getting advertise id = " + fail);
                callback.onInitFinished();
            }
        });
    }

    private static void setAdvertiseId(String advertiseId) {
        LocalDB.putString("aid", advertiseId);
    }

    public static String getAdvertiseId() {
        return LocalDB.getString("aid");
    }

    public static void setGameUserId(String userId) {
        LocalDB.putString("gid", userId);
    }

    public static String getGameUserId() {
        return LocalDB.getString("gid");
    }

    /**
     * The package name is read from the library context and overwritten on every init.
     */
    private static void setBundleId() {
        Context context = LibraryApplication.getInstance().getContext();
        String bundleId = SystemUtils.getPackageName(context);
        LocalDB.putString("bid", bundleId);
    }

    public static String getBundleId() {
        return LocalDB.getString("bid");
    }

    private static void setLimitAdTracking(boolean limitAdTracking) {
        LocalDB.putBoolean("lat", limitAdTracking);
    }

    public static boolean isLimitAdTracking() {
        return LocalDB.getBoolean("lat");
    }
    /**
     * Ids Block end
     */



    /**
     * Parameters Block start
     */

    public static void setLanguage(String language) {
        LocalDB.putString("ln", language);
    }

    /**
     * The default check compares the reference with LocalDB.DEFAULT_STRING_VALUE, so it matches
     * only when LocalDB returns that exact object. In that case "en" is stored, and later reads
     * get it directly.
     */
    public static String getLanguage() {
        String language = LocalDB.getString("ln");
        if (language == LocalDB.DEFAULT_STRING_VALUE) {
            language = "en";
            setLanguage(language);
        }
        return language;
    }

    private static void setOrder(int order) {
        LocalDB.putInt("ord", order);
    }

    public static int getOrder() {
        return LocalDB.getInt("ord");
    }

    /**
     * Advances the stored counter and returns the new value. Example: a stored 5 gives 6, and a
     * stored 0 or negative value gives 1. Integer.MAX_VALUE also restarts at 1 instead of
     * overflowing to a negative number. The new value is saved before it is returned.
     */
    public static int generateNextOrder() {
        int order = LocalDB.getInt("ord");
        if (order > 0 && order != Integer.MAX_VALUE) {
            order++;
        } else {
            order = 1;
        }
        setOrder(order);
        return order;
    }

    public static void setPluginVersion(String pluginVersion) {
        LocalDB.putString("pv", pluginVersion);
    }

    public static String getPluginVersion() {
        return LocalDB.getString("pv");
    }

    /**
     * Unlike the other values, this is a constant in code and not a LocalDB entry.
     */
    public static String getCoreNativeVersion() {
        return "6.0.0";
    }

    public static void setClientVersion(String clientVersion) {
        LocalDB.putString("cv", clientVersion);
    }

    public static String getClientVersion() {
        return LocalDB.getString("cv");
    }

    /**
     * A referrer that begins with utm_source= is stored as an empty string; for example,
     * "utm_source=x&utm_medium=y" becomes "". Any other referrer is stored as it is. On failure
     * the lookup only logs, which keeps the earlier stored referrer, and both paths call the
     * callback.
     */
    public static void updateReferrer(final InitialiseManager.Callback callback) {
        Context context = LibraryApplication.getInstance().getContext();
        ReferrerUtils.getReferrer(context, new ReferrerUtils.Callback() {
            @Override
            public void onSuccess(String referrer) {
                if (referrer.startsWith("utm_source=")) {
                    referrer = "";
                }
                Logger.i("Referrer has been updated successfully = " + referrer);
                setReferrer(referrer);
                callback.onInitFinished();
            }

            @Override
            public void onFailure(String fail) {
                Logger.i("Fail getting referrer = " + fail);
                callback.onInitFinished();
            }
        });
    }

    public static void setReferrer(String referrer) {
        LocalDB.putString("ref", referrer);
    }

    public static String getReferrer() {
        return LocalDB.getString("ref");
    }

    public static void setServerId(String serverId) {
        LocalDB.putString("srv", serverId);
    }

    public static String getServerId() {
        return LocalDB.getString("srv");
    }

    public static void setAb(int ab) {
        LocalDB.putInt("ab", ab);
    }

    public static int getAb() {
        return LocalDB.getInt("ab");
    }

    public static void setAbGroup(int ab) {
        LocalDB.putInt("abg", ab);
    }

    public static int getAbGroup() {
        return LocalDB.getInt("abg");
    }

    public static void setMediaCampaign(String new_mediaCampaign) {
        LocalDB.putString("mc", new_mediaCampaign);
    }

    public static String getMediaCampaign() {
        return LocalDB.getString("mc");
    }

    public static void setMediaSource(String new_mediaSource) {
        LocalDB.putString("ms", new_mediaSource);
    }

    public static String getMediaSource() {
        return LocalDB.getString("ms");
    }

    public static void setTrafficType(String new_trafficType) {
        LocalDB.putString("mt", new_trafficType);
    }

    public static String getTrafficType() {
        return LocalDB.getString("mt");
    }

    public static void setRegistrationTime(int new_registration) {
        LocalDB.putInt("reg", new_registration);
    }

    public static int getRegistrationTime() {
        return LocalDB.getInt("reg");
    }

    public static void setLoginTime(int new_login) {
        LocalDB.putInt("log", new_login);
    }

    public static int getLoginTime() {
        return LocalDB.getInt("log");
    }

    /** * Parameters Block end.
     *
     * * Wallet Block start
     */

    public static void setCurrentToken(String new_token, long new_currentUserId) {
        // Token and user id are written together so that getCurrentToken and getCurrentUserId
        // describe the same account.
        LocalDB.putString("current_token", new_token);
        LocalDB.putLong("current_uid", new_currentUserId);
    }

    public static String getCurrentToken() {
        return LocalDB.getString("current_token");
    }

    public static long getCurrentUserId() {
        return LocalDB.getLong("current_uid");
    }

    public static void setStartSessionTime(long new_start) {
        LocalDB.putLong("Start", new_start);
    }

    public static long getStartSessionTime() {
        return LocalDB.getLong("Start");
    }

    public static void setFinishSessionTime(long new_finish) {
        LocalDB.putLong("finishSessionTime", new_finish);
    }

    public static long getFinishSessionTime() {
        return LocalDB.getLong("finishSessionTime");
    }

    public static void setLastActiveTime(long new_lastActive) {
        // Every update is logged before it is stored.
        Logger.i("setLastActiveTime = " + new_lastActive);
        LocalDB.putLong("lastActiveTime", new_lastActive);
    }

    public static long getLastActiveTime() {
        return LocalDB.getLong("lastActiveTime");
    }
    public static void setInterSessionTime(int sec) {
        LocalDB.putInt("interSessionTime", sec);
    }

    public static int getInterSessionTime() {
        return LocalDB.getInt("interSessionTime");
    }

    public static void setSessionToken(String new_token, long new_SessionUserId) {
        // As with the current token, the session token and its user id are stored as a pair.
        LocalDB.putString("session_token", new_token);
        LocalDB.putLong("session_uid", new_SessionUserId);
    }

    public static String getSessionToken() {
        return LocalDB.getString("session_token");
    }

    public static long getSessionUserId() {
        return LocalDB.getLong("session_uid");
    }

    public static void setPreviousToken(String new_token, long new_currentUserId) {
        LocalDB.putString("previous_token", new_token);
        LocalDB.putLong("prev_uid", new_currentUserId);
    }

    public static String getPreviousToken() {
        return LocalDB.getString("previous_token");
    }

    public static long getPreviousUserId() {
        return LocalDB.getLong("prev_uid");
    }

    /**
     * Copies the current token, user id, session id, game user id, A/B values, attribution, times
     * and IAP data into prev_ entries, which createCoreDataJsonForPreviousAccount reads. Call it
     * before ClearAccountData, or the copy holds the cleared values.
     */
    public static void SavePreviousAccountData() {
        setPreviousToken(getCurrentToken(), getCurrentUserId());
        setPreviousSessionId(CoreData.getSessionId());
        setPreviousGameUserId(CoreData.getGameUserId());
        setPreviousAb(CoreData.getAb());
        setPreviousAbGroup(CoreData.getAbGroup());
        setPreviousMediaCampaign(CoreData.getMediaCampaign());
        setPreviousMediaSource(CoreData.getMediaSource());
        setPreviousTrafficType(CoreData.getTrafficType());
        setPreviousRegistrationTime(CoreData.getRegistrationTime());
        setPreviousLoginTime(CoreData.getLoginTime());
        setPreviousIapData(CoreData.getIapData());
    }

    /**
     * Resets the game user id, A/B values, attribution and the registration and login times. The
     * current and session tokens, session id, IAP data and install-wide values are left as they
     * are. The A/B values become 0, and the payload builders treat 0 as absent.
     */
    public static void ClearAccountData() {
        setGameUserId(null);
        setAb(0);
        setAbGroup(0);
        setMediaCampaign(null);
        setMediaSource(null);
        setTrafficType(null);
        setRegistrationTime(0);
        setLoginTime(0);
    }

    public static void setPreviousSessionId(String new_PreviousSessionId) {
        LocalDB.putString("prev_sid", new_PreviousSessionId);
    }

    public static String getPreviousSessionId() {
        return LocalDB.getString("prev_sid");
    }

    public static void setPreviousGameUserId(String new_previousUserId) {
        LocalDB.putString("prev_gid", new_previousUserId);
    }

    public static String getPreviousGameUserId() {
        return LocalDB.getString("prev_gid");
    }

    public static void setPreviousAb(int ab) {
        LocalDB.putInt("prev_ab", ab);
    }

    public static int getPreviousAb() {
        return LocalDB.getInt("prev_ab");
    }

    public static void setPreviousAbGroup(int ab) {
        LocalDB.putInt("prev_abg", ab);
    }

    public static int getPreviousAbGroup() {
        return LocalDB.getInt("prev_abg");
    }

    public static void setPreviousMediaCampaign(String new_previousMediaCampaign) {
        LocalDB.putString("prev_mc", new_previousMediaCampaign);
    }

    public static String getPreviousMediaCampaign() {
        return LocalDB.getString("prev_mc");
    }

    public static void setPreviousMediaSource(String new_previousMediaSource) {
        LocalDB.putString("prev_ms", new_previousMediaSource);
    }

    public static String getPreviousMediaSource() {
        return LocalDB.getString("prev_ms");
    }

    public static void setPreviousTrafficType(String new_previousTrafficType) {
        LocalDB.putString("prev_mt", new_previousTrafficType);
    }

    public static String getPreviousTrafficType() {
        return LocalDB.getString("prev_mt");
    }

    public static void setPreviousRegistrationTime(int new_PreviousRegistration) {
        LocalDB.putInt("prev_reg", new_PreviousRegistration);
    }

    public static int getPreviousRegistrationTime() {
        return LocalDB.getInt("prev_reg");
    }

    public static void setPreviousLoginTime(int new_PreviousLogin) {
        LocalDB.putInt("prev_log", new_PreviousLogin);
    }

    public static int getPreviousLoginTime() {
        return LocalDB.getInt("prev_log");
    }

    public static void setInstallTime(int new_installTime) {
        LocalDB.putInt("tsi", new_installTime);
    }

    public static int getInstallTime() {
        return LocalDB.getInt("tsi");
    }

    public static void setInstallGeo(String new_installGeo) {
        LocalDB.putString("igeo", new_installGeo);
    }

    public static String getInstallGeo() {
        return LocalDB.getString("igeo");
    }

    public static void setIapData(String new_Data) {
        LocalDB.putString("pd", new_Data);
    }

    public static String getIapData() {
        return LocalDB.getString("pd");
    }

    public static void setPreviousIapData(String new_Data) {
        LocalDB.putString("prev_pd", new_Data);
    }

    public static String getPreviousIapData() {
        return LocalDB.getString("prev_pd");
    }

    /**
     * Builds the payload from the current LocalDB values. It uses the order passed in rather than
     * the stored counter, so the caller decides whether to advance the counter with
     * generateNextOrder first. Keys match the LocalDB keys, except cnv, which carries the constant
     * core version.
     */
    public static JSONObject createCoreDataJson(int order) {
        JSONObject json = new JSONObject();
        try {
            json.put("app", getAppId());
            json.put("sid", getSessionId());
            json.put("iid", getInstallUid());
            json.put("aid", getAdvertiseId());
            json.put("gid", getGameUserId());
            json.put("bid", getBundleId());
            json.put("lat", isLimitAdTracking());
            json.put("ln", getLanguage());
            json.put("ord", order);
            json.put("pv", getPluginVersion());
            json.put("cnv", getCoreNativeVersion());
            json.put("cv", getClientVersion());
            json.put("ref", getReferrer());
            json.put("srv", getServerId());
            json.put("igeo", getInstallGeo());
            json.put("tsi", getInstallTime());
            json.put("mc", getMediaCampaign());
            json.put("ms", getMediaSource());
            json.put("mt", getTrafficType());
            json.put("reg", getRegistrationTime());
            json.put("log", getLoginTime());



            // ab and abg are sent only as a pair and only when both are non-zero; for example,
            // ab=3 with abg=0 leaves both out.
            if (getAb() != 0 && getAbGroup()  != 0) {
                json.put("ab", getAb());
                json.put("abg", getAbGroup());
            }
        } catch (JSONException e) {
            Logger.i("Exception when creating coreDataJson = " + e);
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Uses the same keys as createCoreDataJson. sid, gid, mc, ms, mt, reg, log, ab and abg come
     * from the prev_ copy, while app, iid, aid, bid, lat, ln, pv, cnv, cv, ref, srv, igeo and tsi
     * are the current install-wide values.
     */
    public static JSONObject createCoreDataJsonForPreviousAccount(int order) {
        JSONObject json = new JSONObject();
        try {
            json.put("app", getAppId());
            json.put("sid", getPreviousSessionId());
            json.put("iid", getInstallUid());
            json.put("aid", getAdvertiseId());
            json.put("gid", getPreviousGameUserId());
            json.put("bid", getBundleId());
            json.put("lat", isLimitAdTracking());
            json.put("ln", getLanguage());
            json.put("ord", order);
            json.put("pv", getPluginVersion());
            json.put("cnv", getCoreNativeVersion());
            json.put("cv", getClientVersion());
            json.put("ref", getReferrer());
            json.put("srv", getServerId());
            json.put("igeo", getInstallGeo());
            json.put("tsi", getInstallTime());
            json.put("mc", getPreviousMediaCampaign());
            json.put("ms", getPreviousMediaSource());
            json.put("mt", getPreviousTrafficType());
            json.put("reg", getPreviousRegistrationTime());
            json.put("log", getPreviousLoginTime());



            // The same rule applies as in the current-account payload: both saved A/B values must
            // be non-zero before either is sent.
            if (getPreviousAb() != 0 && getPreviousAbGroup()  != 0) {
                json.put("ab", getPreviousAb());
                json.put("abg", getPreviousAbGroup());
            }
        } catch (JSONException e) {
            Logger.i("Exception when creating coreDataJson = " + e);
            e.printStackTrace();
        }
        return json;
    }
}
