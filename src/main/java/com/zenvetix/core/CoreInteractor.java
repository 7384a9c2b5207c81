/*
 * A static bridge, called from the Unity side, that forwards each request to the native managers
 * (InitialiseManager, SessionManager, AnalyticsManager, ValidationManager) or to the stored values
 * in CoreData and SystemData, logging arguments and results through Logger on the way. The class
 * keeps no state of its own; everything it reads or writes lives in those classes. Two results are
 * not returned directly: init completion and purchase validation both come back through
 * UnitySendMessage, addressed to the Unity object name the caller passed in. Nearly every method
 * catches Exception and returns a neutral fallback instead of throwing back across the bridge.
 */
package com.zenvetix.core;

import com.unity3d.player.UnityPlayer;
import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.data.SystemData;
import com.zenvetix.core.library.LibraryApplication;
import com.zenvetix.core.managers.AnalyticsManager;
import com.zenvetix.core.managers.InitialiseManager;
import com.zenvetix.core.managers.MigrationDBManager;
import com.zenvetix.core.managers.SessionManager;
import com.zenvetix.core.managers.ValidationManager;
import com.zenvetix.core.utils.Logger;
import com.zenvetix.core.utils.SystemUtils;

/**
 * Nearly every method follows one pattern: log, delegate, and on any Exception log only its
 * message and return a neutral value (false, 0, "", an empty array or null). Four methods have no
 * catch of their own, so their exceptions reach the caller: initSDK, setLogEnabled, setStore and
 * setPaymentProvider. Only Exception is caught, so an Error such as OutOfMemoryError still
 * propagates from every method. When adding a method, follow the same pattern unless the caller
 * should see the failure.
 */
public class CoreInteractor {

    /**
     * Passes every setting unchanged to InitialiseManager.init, together with a callback that
     * reports completion to Unity. appId arrives as a short, so ids outside -32768..32767 cannot
     * be passed here, although getAppId later hands the stored value back as an int.
     * unityObjectName is declared final because the anonymous callback captures it. There is no
     * try/catch here, so an exception thrown synchronously by init or by the logging reaches the
     * Unity caller.
     */
    public static void initSDK(
            final String unityObjectName,
            short appId,
            boolean isAutoSessionManagementEnabled,
            String pluginVersion,
            String clientVersion,
            String clientTypeName,
            boolean isGlobalAnalyticsEnabled,
            boolean isPrivacyMode
    ) {
        Logger.i("initSDK : appId = " + appId + " : isAutoSessionManagementEnabled = " + isAutoSessionManagementEnabled + " : pluginVersion = " + pluginVersion + " : clientVersion = " + clientVersion + " : gpuType = " + clientTypeName + " : isGlobalAnalyticsEnabled = " + isGlobalAnalyticsEnabled + " : isPrivacyMode = " + isPrivacyMode);
        // Whether onInitFinished runs before init returns or on a later call is decided inside
        // InitialiseManager, so nothing after this call should assume init has already finished.
        InitialiseManager.init(
                appId,
                isAutoSessionManagementEnabled,
                pluginVersion,
                clientVersion,
                clientTypeName,
                isGlobalAnalyticsEnabled,
                isPrivacyMode,
                new InitialiseManager.Callback() {
                    @Override
                    public void onInitFinished() {
                        // Runs whenever InitialiseManager invokes the callback. Nothing here
                        // catches, so an exception from either step below ends the callback before
                        // Unity is notified.
                        Logger.i("onInitFinished()");
                        // Runs before the Unity notification, so by the time Unity receives
                        // "onInitFinished" this step has already returned. If it throws, the
                        // message on the next line is never sent.
                        MigrationDBManager.removeUnsyncEventsIfNecessary();
                        // UnitySendMessage calls the method "onInitFinished" on the Unity
                        // GameObject with this name, passing the string "success". This code has
                        // no path that sends a failure value, so the Unity side only ever sees
                        // "success" or no message at all.
                        UnityPlayer.UnitySendMessage(unityObjectName, "onInitFinished", "success");
                    }
                }
        );
    }

    /**
     * Assigns Logger's static flag directly, with no try/catch and no log line of its own. The new
     * value applies from the next Logger call onward, including calls made from other threads.
     */
    public static void setLogEnabled(boolean logEnabled) {
        Logger.LOG_ENABLED = logEnabled;
    }

    /**
     * Each session method logs before delegating, so the log shows the attempt even when
     * SessionManager throws. A failure is reduced to a log line, and Unity gets no signal that the
     * session state did not change.
     */
    public static void startSession() {
        try {
            Logger.i("startSession");
            SessionManager.startSession();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static void finishSession() {
        try {
            Logger.i("finishSession");
            SessionManager.finishSession();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static void pauseSession() {
        try {
            Logger.i("pauseSession");
            SessionManager.pauseSession();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static void unpauseSession() {
        try {
            Logger.i("unpauseSession");
            SessionManager.unpauseSession();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    /**
     * Returns false both when the flag is really off and when CoreData throws, so a caller cannot
     * tell the two apart from the result alone.
     */
    public static boolean isAutoSessionManagementEnabled() {
        try {
            boolean isEnabled = CoreData.isAutoSessionManagementEnabled();
            Logger.i("isAutoSessionManagementEnabled = " + isEnabled);
            return isEnabled;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return false;
        }
    }

    /**
     * The value is passed unchanged to CoreData; no range or sign check happens at this layer, so
     * zero or negative values are stored as given.
     */
    public static void setInterSessionTime(int interSessionTime) {
        try {
            Logger.i("setInterSessionTime : interSessionTime = " + interSessionTime);
            CoreData.setInterSessionTime(interSessionTime);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    /**
     * Stores the event first and only then touches session activity. If createAndSaveEvent throws,
     * the activity time is not updated either, because control jumps straight to the catch.
     */
    public static void saveEvent(String eventName, String eventData, boolean sendWithPreviousToken) {
        try {
            Logger.i("saveEvent : eventName = " + eventName + " : eventData = " + eventData + " : sendWithPreviousToken = " + sendWithPreviousToken);
            AnalyticsManager.createAndSaveEvent(eventName, eventData, sendWithPreviousToken);

            // Events flagged sendWithPreviousToken do not refresh the last active time. For
            // example, saveEvent("level_up", "{}", true) stores the event but leaves the session's
            // activity time as it was, while the same call with false refreshes it.
            if (!sendWithPreviousToken) {
                SessionManager.updateLastActiveTime();
            }
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    /**
     * iapEventsCount is passed unchanged to getEventsFromQueue. Any failure, including one raised
     * while logging, yields a zero-length array, so callers can always read .length without a null
     * check.
     */
    public static String[] getNextEvents(int iapEventsCount) {
        try {
            String[] nextEvents = AnalyticsManager.getEventsFromQueue(iapEventsCount);
            // Reading .length here also guards against a null result. If the queue call returned
            // null, the NullPointerException would be caught below, and the caller would get new
            // String[0] instead of null.
            Logger.i("getNextEvents " + nextEvents.length);
            return nextEvents;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return new String[0];
        }
    }

    /**
     * order is forwarded as given, so it must identify the event the same way AnalyticsManager
     * does. A value that matches no event produces whatever AnalyticsManager does for it; any
     * exception is only logged.
     */
    public static void deleteEvent(int order) {
        try {
            Logger.i("deleteEvent : order = " + order);
            AnalyticsManager.deleteEvent(order);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static void deleteAllEvents() {
        try {
            Logger.i("deleteAllEvents");
            AnalyticsManager.deleteAllEvents();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    /**
     * Mirrors getNextEvents for the separate global queue. Global and regular events are fetched
     * and deleted through different AnalyticsManager methods, so an order from one queue should
     * not be passed to the other queue's delete.
     */
    public static String[] getNextGlobalEvents(int globalEventsCount) {
        try {
            String[] nextGlobalEvents = AnalyticsManager.getGlobalEventsFromQueue(globalEventsCount);
            Logger.i("getNextGlobalEvents " + nextGlobalEvents.length);
            return nextGlobalEvents;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return new String[0];
        }
    }

    /**
     * The whole JSON string is written to the log, unlike the token setters below, which mask
     * their value.
     */
    public static void setIapJsonString(String iapJsonString) {
        try {
            Logger.i("setIapJsonString : iapJsonString = " + iapJsonString);
            AnalyticsManager.setIapJsonString(iapJsonString);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    /**
     * Unlike the getters further down, which fall back to "", these three JSON builders return
     * null on failure. Unity callers must check for null before using the result.
     */
    public static String generateEventJsonString() {
        try {
            Logger.i("generateEventJsonString");
            return AnalyticsManager.generateEventJsonString();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return null;
        }
    }

    public static String getFullCoreJsonString() {
        try {
            Logger.i("getFullCoreJsonString");
            return AnalyticsManager.getFullCoreJsonString();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return null;
        }
    }

    public static String getFullSystemJsonString() {
        try {
            Logger.i("getFullSystemJsonString");
            return AnalyticsManager.getFullSystemJsonString();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return null;
        }
    }

    /**
     * Counterpart of deleteEvent for the global queue; eventOrder is forwarded unchanged and any
     * failure is only logged.
     */
    public static void deleteGlobalEvent(int eventOrder) {
        try {
            Logger.i("deleteGlobalEvent : order = " + eventOrder);
            AnalyticsManager.deleteGlobalEvent(eventOrder);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static void deleteAllGlobalEvents() {
        try {
            Logger.i("deleteAllGlobalEvents");
            AnalyticsManager.deleteAllGlobalEvents();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    /**
     * Returns 0 on failure, which a caller cannot tell apart from a stored appId of 0.
     */
    public static int getAppId() {
        try {
            int appId = CoreData.getAppId();
            Logger.i("getAppId : appId = " + appId);
            return appId;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return 0;
        }
    }

    /**
     * String getters from here on return "" on failure, so an empty result means either "not set"
     * or "lookup threw". Only the log line shows which one happened.
     */
    public static String getSessionId() {
        try {
            String sessionId = CoreData.getSessionId();
            Logger.i("getSessionId : sessionId = " + sessionId);
            return sessionId;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getInstallUid() {
        try {
            String installUid = CoreData.getInstallUid();
            Logger.i("getInstallUid : installUid = " + installUid);
            return installUid;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getAdvertisingId() {
        try {
            String advertisingId = CoreData.getAdvertiseId();
            Logger.i("getAdvertisingId : advertiseId = " + advertisingId);
            return advertisingId;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    /**
     * Setters pass the value to CoreData unchanged. A null or empty gameUserId is stored as given,
     * with no check at this layer.
     */
    public static void setGameUserId(String gameUserId) {
        try {
            Logger.i("setGameUserId : gameUserId = " + gameUserId);
            CoreData.setGameUserId(gameUserId);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static String getGameUserId() {
        try {
            String gameUserId = CoreData.getGameUserId();
            Logger.i("getGameUserId : gameUserId = " + gameUserId);
            return gameUserId;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getBundleId() {
        try {
            String bundleId = CoreData.getBundleId();
            Logger.i("getBundleId : bundleId = " + bundleId);
            return bundleId;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static boolean isLimitAdTracking() {
        try {
            boolean limitAdTracking = CoreData.isLimitAdTracking();
            Logger.i("isLimitAdTracking = " + limitAdTracking);
            return limitAdTracking;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return false;
        }
    }

    /**
     * Stores the language as given; getLanguage below returns what CoreData holds, or "" if
     * reading it throws.
     */
    public static void setLanguage(String language) {
        try {
            Logger.i("setLanguage : language = " + language);
            CoreData.setLanguage(language);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static String getLanguage() {
        try {
            String language = CoreData.getLanguage();
            Logger.i("setLanguage : language = " + language);
            return language;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getPluginVersion() {
        try {
            String pluginVersion = CoreData.getPluginVersion();
            Logger.i("getPluginVersion : version = " + pluginVersion);
            return pluginVersion;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getCoreNativeVersion() {
        try {
            String coreVersion = CoreData.getCoreNativeVersion();
            Logger.i("getCoreNativeVersion : version = " + coreVersion);
            return coreVersion;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getClientVersion() {
        try {
            String clientVersion = CoreData.getClientVersion();
            Logger.i("getClientVersion : version = " + clientVersion);
            return clientVersion;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getReferrer() {
        try {
            String referrer = CoreData.getReferrer();
            Logger.i("getReferrer : referrer = " + referrer);
            return referrer;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    /**
     * Like the other setters, the id is stored without a check, and a failure only reaches the
     * log.
     */
    public static void setServerId(String serverId) {
        try {
            Logger.i("setServerId : id = " + serverId);
            CoreData.setServerId(serverId);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static String getServerId() {
        try {
            String serverId = CoreData.getServerId();
            Logger.i("getServerId : id = " + serverId);
            return serverId;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    /**
     * The time is an int here, and getInstallTime returns an int, so the value is passed through
     * with no unit conversion at this layer.
     */
    public static void setInstallTime(int installTime) {
        try {
            Logger.i("setInstallTime : installTime = " + installTime);
            CoreData.setInstallTime(installTime);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static int getInstallTime() {
        try {
            int installTime = CoreData.getInstallTime();
            Logger.i("getInstallTime : installTime = " + installTime);
            return installTime;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return 0;
        }
    }

    public static void setInstallGeo(String installGeo) {
        try {
            Logger.i("setInstallGeo : installGeo = " + installGeo);
            CoreData.setInstallGeo(installGeo);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static String getInstallGeo() {
        try {
            String installGeo = CoreData.getInstallGeo();
            Logger.i("getInstallGeo : installGeo = " + installGeo);
            return installGeo;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    /**
     * The two values are written in sequence. If setAb throws, setAbGroup is skipped, so the
     * stored group may still belong to an earlier ab value.
     */
    public static void setAbInfo(int ab, int abGroup) {
        try {
            Logger.i("setAbInfo : ab = " + ab + " : abGroup = " + abGroup);
            CoreData.setAb(ab);
            CoreData.setAbGroup(abGroup);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static int getAb() {
        try {
            int ab = CoreData.getAb();
            Logger.i("getAb : ab = " + ab);
            return ab;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return 0;
        }
    }

    public static int getAbGroup() {
        try {
            int abGroup = CoreData.getAbGroup();
            Logger.i("getAbGroup : abGroup = " + abGroup);
            return abGroup;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return 0;
        }
    }

    /**
     * The five values are written one after another. A failure partway leaves the earlier fields
     * updated and the later ones unchanged; for example, if setMediaCampaign throws, the
     * registration and login times are new but the campaign, source and traffic type are old.
     */
    public static void setAccountInfo(int registrationTime, int loginTime, String mediaCampaign, String mediaSource, String trafficType) {
        try {
            Logger.i("setAccountInfo : registrationTime = " + registrationTime + " : loginTime = " + loginTime + " : mediaCampaign = " + mediaCampaign + " : mediaSource = " + mediaSource + " : trafficType = " + trafficType);
            CoreData.setRegistrationTime(registrationTime);
            CoreData.setLoginTime(loginTime);
            CoreData.setMediaCampaign(mediaCampaign);
            CoreData.setMediaSource(mediaSource);
            CoreData.setTrafficType(trafficType);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    /**
     * The same update that saveEvent performs for events not sent with the previous token, exposed
     * so Unity can report activity without saving an event.
     */
    public static void updateLastActiveTime() {
        try {
            Logger.i("updateLastActiveTime");
            SessionManager.updateLastActiveTime();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    /**
     * The token is never written to the log, only "<hidden>", while userId is logged in full. The
     * token setters and getters below keep the same masking.
     */
    public static void setCurrentToken(String token, long userId) {
        try {
            Logger.i("setCurrentToken : token = <hidden> : userId = " + userId);
            CoreData.setCurrentToken(token, userId);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static String getCurrentToken() {
        try {
            String token = CoreData.getCurrentToken();
            Logger.i("getCurrentToken : token = <hidden>");
            return token;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    /**
     * Counterpart of setCurrentToken for the previous token. The token is masked in the log and
     * the userId is logged.
     */
    public static void setPreviousToken(String token, long userId) {
        try {
            Logger.i("setPreviousToken : token = <hidden> : userId = " + userId);
            CoreData.setPreviousToken(token, userId);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    public static String getPreviousToken() {
        try {
            String token = CoreData.getPreviousToken();
            Logger.i("getPreviousToken : token = <hidden>");
            return token;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    /**
     * Delegates to CoreData with no argument; whatever that call moves or keeps is decided there.
     * Failures are only logged.
     */
    public static void savePreviousAccountData() {
        try {
            Logger.i("savePreviousAccountData");
            CoreData.SavePreviousAccountData();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    /**
     * Like savePreviousAccountData, this takes no argument and reports no result. Unity gets no
     * signal if CoreData throws.
     */
    public static void clearAccountData() {
        try {
            Logger.i("clearAccountData");
            CoreData.ClearAccountData();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    /**
     * From here on, device and environment values are read from SystemData, with the same
     * fallbacks as the CoreData getters above: "" for strings and 0 for ints.
     */
    public static String getDeviceId() {
        try {
            String deviceId = SystemData.getDeviceId();
            Logger.i("getDeviceId : id = " + deviceId);
            return deviceId;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getDeviceModel() {
        try {
            String deviceModel = SystemData.getDeviceModel();
            Logger.i("getDeviceModel : model = " + deviceModel);
            return deviceModel;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getDeviceManufacturer() {
        try {
            String manufacturer = SystemData.getDeviceManufacturer();
            Logger.i("getDeviceManufacturer : manufacturer = " + manufacturer);
            return manufacturer;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getDeviceCategory() {
        try {
            String deviceCategory = SystemData.getDeviceCategory();
            Logger.i("getDeviceCategory() : category = " + deviceCategory);
            return deviceCategory;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getOsVersion() {
        try {
            String osVersion = SystemData.getOsVersion();
            Logger.i("getOsVersion : osVersion = " + osVersion);
            return osVersion;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getOpenGLVersion() {
        try {
            String openGLVersion = SystemData.getOpenGLVersion();
            Logger.i("getOpenGLVersion : openGLVersion = " + openGLVersion);
            return openGLVersion;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getBatteryLevel() {
        try {
            String batteryLevel = SystemData.getBatteryLevel();
            Logger.i("getBatteryLevel : batteryLevel = " + batteryLevel);
            return batteryLevel;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getSpaceTotal() {
        try {
            String spaceTotal = SystemData.getSpaceTotal();
            Logger.i("getSpaceTotal : spaceTotal = " + spaceTotal);
            return spaceTotal;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getSpaceFree() {
        try {
            String spaceFree = SystemData.getSpaceFree();
            Logger.i("getSpaceFree : spaceFree = " + spaceFree);
            return spaceFree;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    /**
     * 0 is returned on failure. For width and height this is easy to spot, since a real screen
     * size is not 0.
     */
    public static int getScreenWidth() {
        try {
            int screenWidth = SystemData.getScreenWidth();
            Logger.i("getScreenWidth : screenWidth = " + screenWidth);
            return screenWidth;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return 0;
        }
    }

    public static int getScreenHeight() {
        try {
            int screenHeight = SystemData.getScreenHeight();
            Logger.i("getScreenHeight : screenHeight = " + screenHeight);
            return screenHeight;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return 0;
        }
    }

    public static String getScreenDpi() {
        try {
            String screenDpi = SystemData.getScreenDpi();
            Logger.i("getScreenDpi : screenDpi = " + screenDpi);
            return screenDpi;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getCpuModel() {
        try {
            String cpuModel = SystemData.getCpuModel();
            Logger.i("getCpuModel : cpuModel = " + cpuModel);
            return cpuModel;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getCpuMake() {
        try {
            String cpuMake = SystemData.getCpuMake();
            Logger.i("getCpuMake : cpuMake = " + cpuMake);
            return cpuMake;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getGpuType() {
        try {
            String gpuType = SystemData.getGpuType();
            Logger.i("getGpuType : gpuType = " + gpuType);
            return gpuType;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    /**
     * 0 on failure, which callers should treat as "unknown" rather than as a measured amount.
     */
    public static int getDeviceRam() {
        try {
            int deviceRam = SystemData.getDeviceRam();
            Logger.i("getDeviceRam : deviceRam = " + deviceRam);
            return deviceRam;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return 0;
        }
    }

    /**
     * The platform is an int code defined by SystemData, and 0 is returned if reading it throws.
     */
    public static int getOsPlatform() {
        try {
            int osPlatform = SystemData.getOsPlatform();
            Logger.i("getOsPlatform : osPlatform = " + osPlatform);
            return osPlatform;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return 0;
        }
    }

    public static int getStore() {
        try {
            int store = SystemData.getStore();
            Logger.i("getStore : store = " + store);
            return store;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return 0;
        }
    }

    /**
     * Unlike getStore, this setter has no try/catch, so an exception from SystemData.setStore
     * reaches the Unity caller.
     */
    public static void setStore(int store) {
        Logger.i("setStore : store = " + store);
        SystemData.setStore(store);
    }

    public static int getPaymentProvider() {
        try {
            int paymentProvider = SystemData.getPaymentProvider();
            Logger.i("getPaymentProvider : paymentProvider = " + paymentProvider);
            return paymentProvider;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return 0;
        }
    }

    /**
     * No try/catch here either, matching setStore; failures propagate to the caller instead of
     * being logged and swallowed.
     */
    public static void setPaymentProvider(int paymentProvider) {
        Logger.i("setPaymentProvider : paymentProvider = " + paymentProvider);
        SystemData.setPaymentProvider(paymentProvider);
    }

    public static String getNetwork() {
        try {
            String network = SystemData.getNetwork();
            Logger.i("getOsPlatform : getNetwork() = " + network);
            return network;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getCarrier() {
        try {
            String carrier = SystemData.getCarrier();
            Logger.i("getCarrier : carrier = " + carrier);
            return carrier;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getOperator() {
        try {
            String operator = SystemData.getOperator();
            Logger.i("getOperator : operator = " + operator);
            return operator;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getMacAddress() {
        try {
            String macAddress = SystemData.getMacAddress();
            Logger.i("getMacAddress : macAddress = " + macAddress);
            return macAddress;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    /**
     * false is returned both for a non-WiFi connection and for a failed lookup.
     */
    public static boolean isWiFi() {
        try {
            boolean isWiFi = SystemData.isWiFi();
            Logger.i("isWiFi = " + isWiFi);
            return isWiFi;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return false;
        }
    }

    /**
     * 0 is the fallback, but 0 is also a valid time zone value, so a failure cannot be told apart
     * from a device set to a zero offset.
     */
    public static int getTimeZone() {
        try {
            int timeZone = SystemData.getTimeZone();
            Logger.i("getTimeZone : timeZone = " + timeZone);
            return timeZone;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return 0;
        }
    }

    public static String getLocale() {
        try {
            String locale = SystemData.getLocale();
            Logger.i("getLocale = " + locale);
            return locale;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    public static String getCountry() {
        try {
            String country = SystemData.getCountry();
            Logger.i("getCountry = " + country);
            return country;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return "";
        }
    }

    /**
     * The context comes from LibraryApplication's singleton. If getInstance() returned null, the
     * resulting NullPointerException would be caught, and the method would report false, the same
     * as "not installed".
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            Logger.i("isAppInstalled : packageName = " + packageName);
            return SystemUtils.isAppInstalled(LibraryApplication.getInstance().getContext(), packageName);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
            return false;
        }
    }

    /**
     * Uses the same context lookup as isAppInstalled. Any failure, including a missing package,
     * only produces a log line.
     */
    public static void openInstalledApp(String packageName) {
        try {
            Logger.i("openInstalledApp : packageName = " + packageName);
            SystemUtils.openInstalledApp(LibraryApplication.getInstance().getContext(), packageName);
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
    }

    /**
     * The result arrives through the listener and is sent to the Unity object named
     * unityObjectName. The method itself returns nothing, so a caller learns the outcome only from
     * the "receivePurchaseValidationStatus" message.
     */
    public static void validatePurchase(final String unityObjectName, String purchaseData, String dataSignature) {
        try {
            ValidationManager.validatePurchase(purchaseData, dataSignature, new ValidationManager.ValidatePurchaseListener() {
                @Override
                public void onValidatePurchase(String productId, ValidationManager.ValidationStatus validationStatus) {
                    // This inner try guards only the listener body, which may run outside the
                    // outer try's scope. An exception while notifying Unity is printed and logged
                    // but not re-sent.
                    try {
                        // The product id and the status's enum position are joined by a newline;
                        // for example, a product "coins_100" with a status at ordinal 2 becomes
                        // "coins_100\n2". The Unity side must split on "\n" and map the number
                        // back, so reordering ValidationStatus constants changes what Unity
                        // receives.
                        String message = productId + "\n" + validationStatus.ordinal();
                        UnityPlayer.UnitySendMessage(unityObjectName, "receivePurchaseValidationStatus", message);

                        Logger.i("TEST 1 = " + message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.i("TEST 2 = " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Covers only exceptions thrown synchronously by ValidationManager.validatePurchase.
            // In that case the listener may never fire, and Unity receives no status message.
            e.printStackTrace();
            Logger.i("TEST 3 = " + e.getMessage());
        }
    }
}
