/*
 * Static helpers used across the SDK. Some work out which process is running: the one hosting the
 * SDK's content provider or another one. Some call that provider across processes, and some gate
 * device-info lookups through a day-long cache in DataCache and policy checks in PolicyChecker.
 * Remote JSON configuration is read from the F singleton by reflection and split into sections
 * saved to CloudPreferences, SwitchPreferences and LoadPreferences. Request payloads are
 * gzip-compressed and encrypted under a random 16-character session key. The remaining helpers
 * read APK signer keys, ROM name and version, camera sizes, files and streams, and server key
 * hashes, and also do reflection and marker-file work. Most methods catch every Throwable and fall
 * back to an empty string, null, -1 or a default.
 */
package com.baidu.liantian.helper;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.InputDevice;

import com.baidu.liantian.LiantianProvider;
import com.baidu.liantian.LiantianReceiver;
import com.baidu.liantian.ac.F;
import com.baidu.liantian.ac.FI;
import com.baidu.liantian.ac.RequestInfo;
import com.baidu.liantian.api.KeyProvider;
import com.baidu.liantian.base.BasePreferences;
import com.baidu.liantian.base.DebugConfig;
import com.baidu.liantian.cache.ClientConfig;
import com.baidu.liantian.cache.DataCache;
import com.baidu.liantian.callback.ValueCallback;
import com.baidu.liantian.camera.PreviewSizeComparator;
import com.baidu.liantian.camera.VideoSizeComparator;
import com.baidu.liantian.config.SdkInfo;
import com.baidu.liantian.device.AppContextHolder;
import com.baidu.liantian.device.BrandProvider;
import com.baidu.liantian.device.DeviceInfoCollector;
import com.baidu.liantian.device.ModelProvider;
import com.baidu.liantian.env.EnvChecker;
import com.baidu.liantian.env.EnvConfig;
import com.baidu.liantian.loader.LoadPreferences;
import com.baidu.liantian.policy.PolicyChecker;
import com.baidu.liantian.security.AppKeyUtil;
import com.baidu.liantian.security.CipherUtil;
import com.baidu.liantian.security.HashUtil;
import com.baidu.liantian.security.SecurityPreferences;
import com.baidu.liantian.settings.SwitchPreferences;
import com.baidu.liantian.store.CloudPreferences;
import com.baidu.liantian.sys.ExtraConfig;
import com.baidu.liantian.sys.PropertyReader;
import com.baidu.liantian.sys.SysLog;
import com.baidu.liantian.ui.EncryptException;
import com.baidu.liantian.ui.UiCallbackDispatcher;
import com.baidu.liantian.utility.WbEncryptUtil;
import com.baidu.liantian.x0.EngineImpl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, and the fields below are process-wide values
 * written by initialize and by the process-name lookups.
 */
public final class LiantianHelper {
    /**
     * KeyProvider passed to initialize; in debug mode its channel and extra info are copied into
     * ClientConfig.
     */
    public static KeyProvider callback = null;
    public static Context appContext = null;
    /**
     * Set to true before any other initialization step, so a second initialize call returns at
     * once even if the first one threw partway through.
     */
    public static boolean initialized = false;
    public static boolean debugMode = false;
    /**
     * Process name declared by the SDK's content provider, filled by getProviderProcessName; stays
     * empty when the provider is not found or is declared multiprocess.
     */
    public static String cachedProcessName = "";
    /**
     * Filled lazily from getProcessName(myPid) by getProcessType and isNotCurrentProcess, then
     * reused for the life of the process.
     */
    public static String currentProcessName = "";
    /**
     * Once set to 1, getProviderProcessName stops querying PackageManager, so an empty result from
     * the first attempt is not retried.
     */
    public static int providerCheckState = -1; // 1: 已尝试定位provider进程名
    public static int pluginState = -1;

    /**
     * Returns 1 when this process should act as the provider process, 0 when it should not, and -1
     * on error. An active LiantianProvider answers 1 at once. Otherwise getProcessType decides:
     * type 1 gives 1 and type 2 gives 0. Types 0, 3 and 4 mean no separate provider process is
     * known, so the answer falls back to LiantianProvider.isActive again.
     */
    public static int getProcessRole(Context context) {
        int procType = 0;
        try {
            if (LiantianProvider.isActive) {
                return 1;
            }
            procType = getProcessType(context);
            if (procType == 1) {
                return 1;
            } else if (procType == 2) {
                return 0;
            } else {
                return LiantianProvider.isActive ? 1 : 0;
            }
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
            return -1;
        }
    }

    /**
     * Classifies this process by comparing its name with the provider's declared process name,
     * using the codes in the inline comments. Example: for package a.b whose provider runs in
     * a.b:ac, the process a.b:ac gives 1 and a.b gives 2. With no declared provider process, a.b
     * gives 3 and a.b:x gives 4. An exception gives 0, the same as an unknown name.
     */
    public static int getProcessType(Context context) {
        try {
            String providerProcessName = getProviderProcessName(context);
            // Name lookup is done once and cached in the static, since getProcessName may fall
            // back to reading /proc.
            if (TextUtils.isEmpty(currentProcessName)) {
                currentProcessName = getProcessName(android.os.Process.myPid());
            }
            if (TextUtils.isEmpty(currentProcessName)) {
                return 0; // 当前进程的名称为空
            }
            if (!TextUtils.isEmpty(providerProcessName)) { // ac.provider声明了进程名称
                if (providerProcessName.equals(currentProcessName)) {
                    return 1; // 在provider声明的进程里面
                }
                return 2; // 不是provider进程
            }
            if (context.getPackageName().equals(currentProcessName)) {
                return 3; // 应用主进程
            }
            return 4; // 既不是主进程，也不是provider进程
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
            return 0;
        }
    }

    /**
     * A synchronous call passes soVersion through unchanged. An async call returns a status code
     * instead: -1001 when PolicyChecker denies, otherwise -1000. getCodeForFlag returns the same
     * codes as strings.
     */
    public static int resolveCode(Context context, int soVersion, boolean isAsync) {
        if (!isAsync) {
            return soVersion;
        }
        if (PolicyChecker.isDenied(context)) {
            return -1001;
        }
        return -1000;
    }

    /**
     * Resolves the provider authority through PackageManager and caches the provider's
     * processName. A multiprocess provider is instantiated in each caller's process, so it has no
     * fixed process to compare against and the cache stays empty. providerCheckState is set after
     * the attempt whether or not it succeeded.
     */
    public static String getProviderProcessName(Context context) {
        try {
            // 是否已有缓存provider进程名称
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName;
            }
            // 是否有尝试定位过 provider声明的进程名
            if (providerCheckState == 1) {
                return cachedProcessName;
            }
            // The authority built here is package name + ".liantian.ac.provider"; it must match
            // the provider's manifest entry and the content URI built in callProvider.
            StringBuilder builder = new StringBuilder();
            builder.append(context.getPackageName());
            builder.append(".");
            builder.append("liantian");
            builder.append(".ac.provider");
            String providerAuthority = builder.toString();
            try {
                // 找到对应名字的provider
                ProviderInfo info = context.getPackageManager().resolveContentProvider(providerAuthority, 0);
                // Both a missing provider (null) and a multiprocess one leave cachedProcessName
                // unchanged.
                if (info != null && !info.multiprocess) {
                    cachedProcessName = info.processName;
                }
            } catch (Throwable e) {
                int aLong = DebugConfig.level;
            }
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
        }
        // Reached after success and after caught failures alike, so later calls return the cached
        // value directly.
        providerCheckState = 1;
        return cachedProcessName;
    }

    /**
     * Tries three sources in order and returns the first non-empty one, trimmed. First
     * Application.getProcessName on API 28 and above, then the hidden
     * ActivityThread.currentProcessName by reflection, then this pid's /proc cmdline file. If the
     * first source throws, the method returns right away with whatever processName holds. The
     * result may be null or empty when every source fails.
     */
    public static String getProcessName(int pid) {
        String processName = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName.trim();
                }
            }
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
            return processName;
        }
        try {
            // The class is loaded with initialize=false, so no static initializer runs just to
            // look up the method.
            Method declaredMethod = Class.forName("android.app.ActivityThread", false,
                    Application.class.getClassLoader()).getDeclaredMethod("currentProcessName");
            // currentProcessName is not public API, so access checks are turned off before the
            // static invoke with a null receiver.
            declaredMethod.setAccessible(true);
            Object result = declaredMethod.invoke(null);
            if (result instanceof String) {
                processName = (String) result;
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName.trim();
            }
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
        }
        try {
            // 最后从 /proc/<pid>/cmdline 读取
            processName = readTextFile(String.format("/proc/%d/cmdline", Integer.valueOf(pid)));
            if (!TextUtils.isEmpty(processName)) {
                return processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
        }
        return processName;
    }

    /**
     * True when processName differs from this process's name. A null processName throws inside the
     * try and yields false. A null current name makes equals return false, so the result is true.
     */
    public static boolean isNotCurrentProcess(String processName) {
        try {
            if (TextUtils.isEmpty(currentProcessName)) {
                currentProcessName = getProcessName(android.os.Process.myPid());
            }
            return !processName.equals(currentProcessName);
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
            return false;
        }
    }

    /**
     * Calls method on the SDK's content provider and returns the provider's Bundle, or null on any
     * failure. It uses an unstable client, so if the provider's process dies the call fails with
     * an exception here, which is caught, instead of the caller being killed with it. A null
     * client from acquire also ends in the catch.
     */
    public static Bundle callProvider(Context context, String method, Bundle extras) {
        try {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            StringBuilder builder = new StringBuilder();
            builder.append("content://");
            builder.append(context.getPackageName());
            builder.append(".");
            builder.append("liantian");
            builder.append(".ac.provider");
            Uri uri = Uri.parse(builder.toString());
            ContentProviderClient contentProviderClient = null;
            try {
                contentProviderClient = contentResolver.acquireUnstableContentProviderClient(uri);
                extras = contentProviderClient.call(method, null, extras);
                return extras;
            } catch (Throwable e) {
                int aLong = DebugConfig.level;
            } finally {
                if (contentProviderClient != null) {
                    contentProviderClient.release();
                    contentProviderClient = null;
                }
            }
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
        }
        return null;
    }

    /**
     * Runs once per process and stores the application context, the KeyProvider and the debug
     * flag. In debug mode, channel and extra info come from keyProvider, and both are left
     * untouched when keyProvider is null. Otherwise the channel is deviceChannel, or a value
     * derived from clientId when deviceChannel is empty, and extra info is cleared. The
     * ClientConfig block has its own catch, so DataCache.init still runs if it throws.
     */
    public static void initialize(Context context, String clientId, String deviceChannel, boolean isDebug,
                                  KeyProvider keyProvider) {
        // 是否初始化
        if (initialized) {
            return;
        }

        try {
            initialized = true;

            // The application context is kept rather than the caller's, so the static does not
            // hold an Activity alive.
            appContext = context.getApplicationContext();

            callback = keyProvider;
            debugMode = isDebug;
            try {
                ClientConfig.debug = isDebug;
                if (isDebug) {
                    if (keyProvider != null) {
                        ClientConfig.channel = keyProvider.getChannel();
                        ClientConfig.extraInfo = keyProvider.getExtraInfo();
                    }
                } else {
                    if (TextUtils.isEmpty(deviceChannel)) {
                        ClientConfig.channel = ClientConfig.resolveChannel(clientId);
                    } else {
                        ClientConfig.channel = deviceChannel;
                    }
                    ClientConfig.extraInfo = "";
                }
            } catch (Throwable e) {
            }
            DataCache.init(clientId);
        } catch (Throwable e) {
        }
    }

    /**
     * Checks each permission for this pid and uid and stops at the first denied one. An empty
     * array gives true, and a null array throws inside the try and gives false.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        try {
            for (String permission : permissions) {
                if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
            return false;
        }
    }

    /**
     * Returns a connectivity type in priority order. Any network with a VPN transport gives
     * TYPE_VPN. A non-empty http.proxyHost system property gives 16. Otherwise the active
     * network's type is returned. The result is -1 without ACCESS_NETWORK_STATE, with no active
     * network, or on any exception.
     */
    public static int getNetworkType(Context context) {
        try {
            if (hasPermissions(context, new String[]{"android.permission.ACCESS_NETWORK_STATE"})) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] allNetworks = connectivityManager.getAllNetworks();
                // VPN is checked across all networks, not only the active one, so a VPN present
                // alongside Wi-Fi still wins.
                for (int i = 0; i < allNetworks.length; i++) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(allNetworks[i]);
                    if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return ConnectivityManager.TYPE_VPN;
                    }
                }
                // The proxy check runs before the active network lookup, so a configured proxy
                // hides the real transport type.
                String property = System.getProperties().getProperty("http.proxyHost");
                if (!TextUtils.isEmpty(property)) {
                    return 16;
                }
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null) {
                    return -1;
                }
                return activeNetworkInfo.getType();
            }
        } catch (Throwable th) {
            int aLong = DebugConfig.level;
        }
        return -1;
    }

    /**
     * Creates the collector's ModelProvider on first use and reads code 68 through
     * getValueForCode. The value is therefore cached for a day and subject to the device-info
     * policy that gates codes 68 to 72. The collector's static context is used, not the argument.
     */
    public static String getDeviceModel(Context context) {
        DeviceInfoCollector collector = DeviceInfoCollector.getInstance(context);
        if (collector.modelProvider == null) {
            collector.modelProvider = new ModelProvider(collector);
        }
        return getValueForCode(DeviceInfoCollector.context, 68, false, collector.modelProvider, new Object[0]);
    }

    /**
     * Same path as getDeviceModel but for code 71 with a BrandProvider; getRomName and
     * getRomVersion build on this value.
     */
    public static String getDeviceBrand(Context context) {
        DeviceInfoCollector collector = DeviceInfoCollector.getInstance(context);
        if (collector.brandProvider == null) {
            collector.brandProvider = new BrandProvider(collector);
        }
        return getValueForCode(DeviceInfoCollector.context, 71, false, collector.brandProvider, new Object[0]);
    }

    /**
     * Returns the value for an info code, preferring a fresh cached copy and calling callback only
     * when needed. Gated codes may return a status string from getCodeForFlag instead of data. Any
     * exception, including a null callback, gives "". The steps below decide whether the code is
     * gated, whether it may run, and whether the cache is fresh.
     */
    public static String getValueForCode(Context context, int code, boolean isAsync, ValueCallback<String> callback, Object... args) {
        String result = "";
        try {
            boolean isAsyncReq = false;
            // supportReq is false only for code 64 while DataCache.code64Disabled is set.
            boolean supportReq = !(code == 64 && DataCache.code64Disabled);
            boolean isAsyncStatic = false;
            // Codes 68 through 72 are device-info codes and need PolicyChecker.isDeviceInfoAllowed
            // before they count as gated requests.
            if (code == 68 || code == 69 || code == 70 || code == 71 || code == 72) {
                isAsyncStatic = true;
            }
            // isAsyncReq ends up true only when the code is supported and either not a device-info
            // code or allowed by policy; a disallowed device-info code is treated as ungated.
            if (!isAsyncStatic || PolicyChecker.isDeviceInfoAllowed(context)) {
                isAsyncReq = supportReq;
            }
            // A gated code that DataCache has not enabled skips everything and returns "". Ungated
            // codes always proceed.
            if (!isAsyncReq || DataCache.isEnabled(code)) {
                // 优先取缓存，缓存失效后进行请求刷新
                String cCode = "" + code;
                if (!TextUtils.isEmpty(null)) {
                    cCode = cCode + "";
                }
                String value;
                // Fresh entry path (less than a day old): a non-empty cached string is returned
                // without calling the callback.
                if (!isStale(cCode)) {
                    if (DataCache.prefs.contains(cCode)) {
                        String cached = DataCache.getString(cCode, "");
                        if (!TextUtils.isEmpty(cached)) {
                            return cached;
                        }
                    }
                    // A gated code whose feature is off returns a status string and never calls
                    // the callback. getCodeForFlag gives "" for synchronous calls.
                    if (isAsyncReq && !isFeatureEnabled(context, code)) {
                        value = getCodeForFlag(context, isAsync);
                    } else {
                        // Otherwise the callback computes the value, and only a non-empty result
                        // is cached, so an empty answer is recomputed next time.
                        value = callback.call(null, args);
                        if (!TextUtils.isEmpty(value)) {
                            DataCache.putString(cCode, value);
                        }
                    }
                } else if (isAsyncReq && !isFeatureEnabled(context, code)) {
                    if (DataCache.prefs.contains(cCode)) {
                        String cached = DataCache.getString(cCode, "");
                        if (!TextUtils.isEmpty(cached)) {
                            return cached;
                        }
                    }
                    value = getCodeForFlag(context, isAsync);
                } else {
                    // Stale path for runnable codes: the callback runs first, and the old cached
                    // value is only a fallback when it returns empty.
                    value = callback.call(null, args);
                    // 如果返回空值，用缓存兜底
                    if (TextUtils.isEmpty(value)) {
                        if (!DataCache.prefs.contains(cCode)) {
                            // Nothing cached and nothing computed gives the initial "".
                            return result;
                        }
                        value = DataCache.getString(cCode, "");
                    } else {
                        DataCache.putString(cCode, value);
                    }
                }
                result = value;
            }
        } catch (Throwable th) {
        }
        return result;
    }

    /**
     * True when at least 24 hours (86,400,000 ms) have passed since the timestamp stored under
     * key. A missing key reads as 0, so an entry with no recorded time always counts as stale. A
     * clock moved backwards gives a negative gap, which counts as fresh.
     */
    public static boolean isStale(String key) {
        long duration = 24 * 60 * 60 * 1000;
        long lastTimestamp = DataCache.prefs.getLong(key + "", 0);
        long currentTimestamp = System.currentTimeMillis();
        return currentTimestamp - lastTimestamp >= duration;
    }

    /**
     * A code listed in DataCache.enabledCodes is enabled outright. Otherwise
     * PolicyChecker.isAllowed decides, and an error reading the list falls through to that policy
     * check.
     */
    public static boolean isFeatureEnabled(Context context, int code) {
        JSONObject jsonObject = DataCache.config;
        boolean arrEnable = false;
        try {
            arrEnable = DataCache.enabledCodes.contains(code);
        } catch (Throwable th) {
        }
        if (arrEnable) {
            return true;
        }
        return PolicyChecker.isAllowed(context);
    }

    /**
     * String form of resolveCode's status: "" when isFallback is false, otherwise "-1001" when
     * PolicyChecker denies and "-1000" when it does not.
     */
    public static String getCodeForFlag(Context context, boolean isFallback) {
        if (!isFallback) {
            return "";
        }
        if (PolicyChecker.isDenied(context)) {
            return "-1001";
        }
        return "-1000";
    }

    /**
     * Reads a JSON string from the F singleton by reflection and stops when it is empty or the
     * read fails. The "sec" object goes to applyRemoteConfig. Section "14" of a nested JSON string
     * goes to SwitchPreferences. Another string field is copied into ExtraConfig.content. Each
     * part has its own catch, so one bad section does not stop the later ones.
     */
    public static void fetchRemoteConfig(Context context) {
        String source = "";
        try {
            Class clazz = Class.forName("com.baidu.liantian.ac.F");
            Object cryptInterfaceObject = clazz.getDeclaredMethod("getInstance").invoke(clazz);
            FI cryptoInterface = (FI) cryptInterfaceObject;
            if (cryptoInterface != null) {
                source = (String) clazz.getDeclaredMethod("").invoke(cryptoInterface);
            }
        } catch (Throwable e) {
            source = "";
        }
        try {
            if (TextUtils.isEmpty(source)) {
                return;
            }
            // Malformed JSON throws here and is caught by the outer block, which skips every
            // section.
            JSONObject jsonObject = new JSONObject(source);
            try {
                // getJSONObject throws when "sec" is missing; the inner catch absorbs that and
                // processing moves on to the switch section.
                JSONObject jsonObjectSec = jsonObject.getJSONObject("sec");
                if (jsonObjectSec != null) {
                    applyRemoteConfig(context, jsonObjectSec);
                }
            } catch (Throwable e) {
            }
            try {
                String subConfig = jsonObject.optString("");
                if (subConfig != null && !TextUtils.isEmpty(subConfig)) {
                    SwitchPreferences sp = new SwitchPreferences(context);
                    // The nested value is itself a JSON string and is parsed a second time before
                    // section "14" is taken from it.
                    JSONObject switchJson = new JSONObject(subConfig).optJSONObject("14");
                    if (switchJson != null) {
                        sp.editor.putString("", switchJson.toString());
                        try {
                            // commit writes synchronously; a failure is absorbed so the remaining
                            // config is still applied.
                            sp.editor.commit();
                        } catch (Throwable e) {
                            int aLong = SysLog.level;
                        }
                    }
                }
            } catch (Throwable e) {
            }
            String webViewContent = jsonObject.optString("");
            if (webViewContent != null) {
                ExtraConfig.content = webViewContent;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Writes the known sections of the "sec" object ("3", "15", "16", "18", "20", "51", "71", "83"
     * and "84") into CloudPreferences as JSON strings, committing after each one. optJSONObject
     * returns null for a missing section, so that section is skipped. Nothing is written if
     * CloudPreferences cannot be created. After all sections, a done flag and the current time are
     * recorded.
     */
    public static void applyRemoteConfig(Context context, JSONObject jsonObject) {
        CloudPreferences sp = null;
        try {
            sp = new CloudPreferences(context);
        } catch (Throwable e) {
            return;
        }
        try {
            JSONObject subJSONObject = jsonObject.optJSONObject("3");
            if (subJSONObject != null) {
                sp.editor.putString("", subJSONObject.toString());
                sp.editor.commit();
            }
        } catch (Throwable e) {
        }
        try {
            // Sections "15" to "20" are handled in saveConfigSections, before "51" so those are
            // stored even if applying cloud switches fails.
            saveConfigSections(jsonObject, sp);
        } catch (Throwable e) {
            return;
        }
        try {
            JSONObject subJSONObject = jsonObject.optJSONObject("51");
            if (subJSONObject != null) {
                sp.editor.putString("", subJSONObject.toString());
                sp.editor.commit();
                // After section "51" is persisted, its switches are applied at once through
                // applyCloudConfig, which may unload the engine.
                applyCloudConfig(context, sp, subJSONObject);
            }
        } catch (Throwable e) {
        }
        try {
            JSONObject subJSONObject = jsonObject.optJSONObject("71");
            if (subJSONObject != null) {
                sp.editor.putString("", subJSONObject.toString());
                sp.editor.commit();
            }
        } catch (Throwable e) {
        }
        try {
            JSONObject subJSONObject = jsonObject.optJSONObject("83");
            if (subJSONObject != null) {
                sp.editor.putString("", subJSONObject.toString());
                sp.editor.commit();
            }
            // "83" and "84" share one try, so an exception on "83" also skips "84".
            subJSONObject = jsonObject.optJSONObject("84");
            if (subJSONObject != null) {
                sp.editor.putString("", subJSONObject.toString());
                sp.editor.commit();
            }
        } catch (Throwable e) {
        }
        try {
            // Done flag and sync time are written even when every section was absent.
            sp.editor.putBoolean("", true);
            sp.editor.putLong("", System.currentTimeMillis());
            sp.editor.commit();
        } catch (Throwable e) {
        }
    }

    /**
     * Copies sections "15", "16", "18" and "20" into sp in that order. One try covers all four, so
     * the first exception stops the remaining writes.
     */
    public static void saveConfigSections(JSONObject result, CloudPreferences sp) {
        try {
            JSONObject subJSONObject = result.optJSONObject("15");
            if (subJSONObject != null) {
                sp.editor.putString("", subJSONObject.toString());
                sp.editor.commit();
            }
            subJSONObject = result.optJSONObject("16");
            if (subJSONObject != null) {
                sp.editor.putString("", subJSONObject.toString());
                sp.editor.commit();
            }
            subJSONObject = result.optJSONObject("18");
            if (subJSONObject != null) {
                sp.editor.putString("", subJSONObject.toString());
                sp.editor.commit();
            }
            subJSONObject = result.optJSONObject("20");
            if (subJSONObject != null) {
                sp.editor.putString("", subJSONObject.toString());
                sp.editor.commit();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Applies the switches in the inner "5" object of section "51". Field "1" is the cloud switch,
     * stored as cloud_sw. LoadPreferences gets the library load switch "2" plus fields "5", "6"
     * and "7", with defaults 50, true and 3. Fields "9" and "15" (defaults 0 and 3) go back into
     * CloudPreferences. Nothing changes when "5" is absent.
     */
    public static void applyCloudConfig(Context context, CloudPreferences sp, JSONObject cloudJson) {
        try {
            JSONObject innerJson = cloudJson.optJSONObject("5");
            if (innerJson != null) {
                int cloudSwitch = innerJson.optInt("1", 0);
                if (cloudSwitch == 0) {
                    // The old switch is read before the put below overwrites it; reversing the
                    // order would lose the on-to-off transition that triggers the unload.
                    int oldCloudSwitch = sp.prefs.getInt("cloud_sw", 0);
                    if (oldCloudSwitch == 1) {
                        // 开关由开变关时卸载引擎
                        EngineImpl.getInstance(context).unload();
                    }
                }
                sp.editor.putInt("cloud_sw", cloudSwitch);
                sp.editor.commit();

                LoadPreferences spL = LoadPreferences.getInstance(context);
                int clear = innerJson.optInt("16", 0);
                // A clear value of 1 wipes every LoadPreferences entry first, so only the values
                // written after it remain.
                if (clear == 1) {
                    spL.editor.clear();
                    spL.editor.commit();
                }
                int switcher = innerJson.optInt("2", 0);
                // Stored under load_lib_sw; a missing field stores 0 rather than keeping the
                // previous value.
                spL.editor.putInt("load_lib_sw", switcher);
                spL.editor.commit();
                int threshold = innerJson.optInt("5", 50);
                spL.editor.putInt("", threshold);
                spL.editor.commit();
                boolean needVerify = innerJson.optBoolean("6", true);
                spL.editor.putBoolean("", needVerify);
                spL.editor.commit();
                int attempts = innerJson.optInt("7", 3);
                spL.editor.putInt("", attempts);
                spL.editor.commit();

                int sleepSupport = innerJson.optInt("9", 0);
                sp.editor.putInt("", sleepSupport);
                sp.editor.commit();

                int gestureSwitch = innerJson.optInt("15", 3);
                sp.editor.putInt("", gestureSwitch);
                sp.editor.commit();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Saves the URL array from config as a JSON string under lt_sha in SecurityPreferences;
     * buildShaArray reads it back later. A second integer is stored only when it is positive, so 0
     * or a missing field keeps the earlier value. The two steps fail independently, and a null
     * context returns before either runs.
     */
    public static void saveShaUrls(Context context, JSONObject config) {
        if (context == null) {
            return;
        }
        UiCallbackDispatcher dispatcher = UiCallbackDispatcher.getInstance(context);
        SecurityPreferences preferences = SecurityPreferences.getInstance(dispatcher.context);
        try {
            String urls = config.getJSONArray("").toString();
            preferences.editor.putString("lt_sha", urls);
            preferences.editor.commit();
        } catch (JSONException e) {
            int aLong = DebugConfig.level;
        }
        try {
            int value = config.optInt("");
            if (value > 0) {
                preferences.editor.putInt("", value);
                preferences.editor.commit();
            }
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
        }
    }

    /**
     * Makes sure the DeviceInfoCollector singleton exists so that its static context is set, then
     * asks PolicyChecker using that context rather than the argument.
     */
    public static boolean checkDeviceFlag(Context context) {
        DeviceInfoCollector.getInstance(context);
        boolean devFlag = false;
        devFlag = PolicyChecker.isAllowed(DeviceInfoCollector.context);
        return devFlag;
    }

    /**
     * Registers a new LiantianReceiver for the SDK's VIEW action. An intent matches only if every
     * category it carries is in the filter, so broadcasts with no category, either of these two
     * categories, or both are delivered.
     */
    public static void registerLiantianReceiver(Context context) {
        try {
            LiantianReceiver liantianReceiver = new LiantianReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.baidu.action.Liantian.VIEW");
            intentFilter.addCategory("com.baidu.category.liantian");
            intentFilter.addCategory("android.intent.category.DEFAULT");
            registerReceiverSafe(context, liantianReceiver, intentFilter);
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
        }
    }

    /**
     * Registers the receiver so that only senders holding the package's
     * ".permission.liantian.RECEIVE" permission can deliver to it. The null scheduler makes
     * onReceive run on the main thread. Returns false if registration throws.
     */
    public static boolean registerReceiverSafe(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            StringBuilder liantianReceiverPermBuilder = new StringBuilder();
            liantianReceiverPermBuilder.append(context.getPackageName());
            liantianReceiverPermBuilder.append(".permission.liantian.RECEIVE");
            context.registerReceiver(receiver, filter, liantianReceiverPermBuilder.toString(), null);
            return true;
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
        }
        return false;
    }

    /**
     * Wrapper over getStoredBoolean that returns flag if anything escapes it.
     */
    public static boolean getBooleanSetting(Context context, String liantianKey,
                                            boolean flag) {
        try {
            return getStoredBoolean(context, liantianKey, flag);
        } catch (Throwable e) {
            int l2 = SysLog.level;
        }
        return flag;
    }

    /**
     * Reads a JSON string stored under liantianKey in SwitchPreferences and treats its integer
     * field "1" as a switch. 0 means false and any other integer means true, so a stored {"1":2}
     * returns true. A missing or empty entry, invalid JSON or a missing "1" field returns flag.
     */
    public static boolean getStoredBoolean(Context con, String liantianKey, boolean flag) {
        try {
            SwitchPreferences preferences = new SwitchPreferences(con);
            String storedValue = preferences.prefs.getString(liantianKey, "");
            if (TextUtils.isEmpty(storedValue)) {
                return flag;
            }
            JSONObject jsonObject = new JSONObject(storedValue);
            int booleanValue = jsonObject.getInt("1");
            if (booleanValue == 0) {
                return false;
            } else {
                return true;
            }
        } catch (Throwable e) {
            int l2 = SysLog.level;
        }
        return flag;
    }

    /**
     * Builds an encrypted request. A fresh 16-character session key is drawn, the payload in
     * liantianKey is gzip-compressed, encrypted with F.ae under that key and Base64-encoded into
     * dataObj. The session key itself is encrypted with F.re under a hash of the app key and
     * becomes skey. When liantianSecret and subKey are both present, the secret goes through
     * WbEncryptUtil.wbEncrypt and then F.ae, and is written to a new file under the subKey
     * directory whose path is added to the RequestInfo. Any empty encryption result throws
     * EncryptException.
     */
    public static RequestInfo buildRequestInfo(Context context, String liantianKey,
                                               byte[] liantianSecret, String subKey) throws IOException, JSONException {
        // skey
        String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // Each of the 16 characters is drawn from 62 symbols, giving 62^16 (about 4.8e28, roughly
        // 2^95) possible keys.
        SecureRandom random = new SecureRandom();
        char[] secretChars = new char[16];
        for (int i = 0; i < 16; i++) {
            secretChars[i] = str.charAt(random.nextInt(str.length()));
        }
        // All key characters are ASCII, so the default-charset bytes are exactly 16 bytes long.
        byte[] skeyBytes = new String(secretChars).getBytes();
        // An empty liantianKey leaves rBytes empty, so the request carries empty data.
        byte[] rBytes = (!TextUtils.isEmpty(liantianKey)) ? liantianKey.getBytes() : "".getBytes();
        if (!TextUtils.isEmpty(liantianKey)) {
            byte[] buff = liantianKey.getBytes();
            byte[] rBufBytes = new byte[buff.length];
            ByteArrayInputStream inputStream = new ByteArrayInputStream(buff); // 获取压缩之前内存数组
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();// 获取压缩之后内存数组.
            // 指定GZIP方式压缩
            GZIPOutputStream gzipOuputStream = new GZIPOutputStream(outputStream);
            // The input is copied into the gzip stream in 2048-byte blocks.
            int offset = 2048;
            byte[] block = new byte[offset];
            int length;
            while ((length = inputStream.read(block, 0, offset)) != -1) {
                gzipOuputStream.write(block, 0, length);
            }
            gzipOuputStream.flush();
            // finish writes the gzip trailer; toByteArray must come after it, otherwise the
            // compressed data would be incomplete.
            gzipOuputStream.finish();
            gzipOuputStream.close();

            rBufBytes = outputStream.toByteArray();

            outputStream.flush();
            outputStream.close();
            inputStream.close();
            // 关键数据本地加密
            rBytes = F.getInstance().ae(rBufBytes, skeyBytes);
            if (rBytes == null || rBytes.length == 0) {
                throw new EncryptException("Data local encrypt error.");
            }
        }
        //加密后的data内容
        JSONObject dataObj = new JSONObject();
        // Base64.DEFAULT breaks lines every 76 characters; removing \n, \t and \r turns the value
        // into one line for the JSON field.
        dataObj.put("data", Base64.encodeToString(rBytes, Base64.DEFAULT).replace("\n", "").replace("\t", "").replace(
            "\r",
            ""));
        dataObj.put("app", "android");

        //加密后的skey
        byte[] appKeyHash = HashUtil.hash(AppKeyUtil.getAppKey(context)).getBytes();
        byte[] keyBytes = F.getInstance().re(skeyBytes, appKeyHash);
        if (keyBytes == null || keyBytes.length == 0) {
            throw new EncryptException("Skey r encrypt error.");
        }
        String skey = Base64.encodeToString(keyBytes, Base64.DEFAULT);
        String appId = HashUtil.hash(AppKeyUtil.getAppKey(context));


        // Without a secret or a target directory, the request has no file part.
        if (liantianSecret == null || liantianSecret.length == 0 || TextUtils.isEmpty(subKey)) {
            return new RequestInfo(skey, appId, dataObj);
        }
        // 媒体文件加密
        byte[] encF = WbEncryptUtil.wbEncrypt(context, liantianSecret);
        if (encF == null || encF.length <= 0) {
            throw new EncryptException("Media file wb encrypt error.");
        }
        byte[] eEncF = F.getInstance().ae(encF, skeyBytes);
        if (eEncF == null || eEncF.length == 0) {
            throw new EncryptException("Media file local encrypt error.");
        }
        // If subKey names an existing plain file, that file is deleted so a directory can be
        // created at the same path.
        File f = new File(subKey);
        if (f.exists() && f.isFile()) {
            f.delete();
        }
        if (!f.exists()) {
            f.mkdirs();
        }
        // File name is "tmp_v_" plus the current milliseconds, e.g. tmp_v_1700000000000.
        f = new File(f, "tmp_v_" + System.currentTimeMillis());
        // writeBytesToFile returns false for a null context or empty data as well as for I/O
        // errors, and each case raises this RuntimeException.
        if (!LiantianHelper.writeBytesToFile(context,eEncF, f)) {
            throw new RuntimeException("Wirte file error.");
        }
        return new RequestInfo(skey, appId, dataObj, f.getAbsolutePath());
    }

    /**
     * Opens the APK as a JarFile and reads every checked entry to the end, because
     * JarEntry.getCertificates is filled only after the entry's data has been read and verified.
     * Every checked entry must carry the same certificate set as the first one. An unsigned entry,
     * a mismatch or any error returns null. Otherwise the first certificate's public key is
     * returned.
     */
    public static PublicKey loadSignaturePublicKey(String applicationPath) {
        if (TextUtils.isEmpty(applicationPath))
            return null;
        JarFile jarFile = null;
        try {
            byte[] buffer = new byte[8192];
            Certificate[] certs = null;
            jarFile = new JarFile(applicationPath);
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                final JarEntry entry = entries.nextElement();
                if (entry.isDirectory())
                    continue;

                InputStream is = null;
                String entryName = entry.getName();
                if (entryName.startsWith(""))
                    continue;
                Certificate[] entryCerts;
                try {
                    is = new BufferedInputStream(jarFile.getInputStream(entry));
                    while (is.read(buffer, 0, buffer.length) != -1) {
                        // we just read. this will throw a SecurityException if a signature was invalid.
                    }
                    entryCerts = entry.getCertificates();
                } catch (Throwable e) {
                    // A read or verification failure turns into an empty certificate set, which
                    // the check below treats as unsigned and returns null.
                    entryCerts = new Certificate[0];
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ioe) {
                        // close quietly.
                    }
                }

                if (entryCerts == null || entryCerts.length == 0) {
                    return null;
                }

                if (certs == null) {
                    certs = entryCerts;
                } else {
                    // 每个条目的证书必须与第一个条目一致
                    for (int i = 0; i < certs.length; i++) {
                        boolean ok = false;
                        for (int j = 0; j < entryCerts.length; j++) {
                            // Certificate.equals compares encoded forms, so the same certificate
                            // from different entries matches.
                            if (certs[i] != null && certs[i].equals(entryCerts[j])) {
                                ok = true;
                                break;
                            }
                        }
                        // The lengths must match too. Example: a first entry signed by {A} and a
                        // later one by {A, B} gives ok=true for A, but 1 != 2, so the result is
                        // null.
                        if (!ok || (certs.length != entryCerts.length)) {
                            return null;
                        }
                    }
                }
            }
            if (certs != null && certs.length > 0) {
                return certs[0].getPublicKey(); // certs[0] same for all
            }
        } catch (Throwable e) {
        } finally {
            try {
                if (jarFile != null)
                    jarFile.close();
            } catch (IOException ioe) {
                // close quietly.
            }
        }
        return null;
    }

    /**
     * Maps getDeviceBrand's result, ignoring case, to a ROM label. Some brands get a fixed label,
     * and some read a system property through PropertyReader with a default. Unknown brands give
     * "". Branches are tested in order, so the first match wins. An empty brand or any exception
     * also gives "".
     */
    public static String getRomName(Context context) {
        String name = "";
        try {
            name = getDeviceBrand(context);
            if (TextUtils.isEmpty(name)) {
                return "";
            }
            if (name.equalsIgnoreCase("")) {
                name = "EmotionUI";
            } else if (name.equalsIgnoreCase("HONOR")) {
                name = "MagicUI";
            } else if (name.equalsIgnoreCase("")) {
                name = PropertyReader.get("", "");
            } else if (name.equalsIgnoreCase("OPPO")) {
                name = "ColorOS";
            } else if (name.equalsIgnoreCase("VIVO")) {
                name = PropertyReader.get("ro.vivo.os.name", "Funtouch");
            } else if (name.equalsIgnoreCase("")) {
                name = "";
            } else if (name.equalsIgnoreCase("")) {
                name = PropertyReader.get("ro.build.user", "Flyme");
            } else if (name.equalsIgnoreCase("samsung")) {
                name = "SAMSUNG";
            } else if (name.equalsIgnoreCase("GiONEE")) {
                name = PropertyReader.get("ro.build.display.id", "Amigo");
            } else if (name.equalsIgnoreCase("")) {
                // For this brand the model is also checked, and a matching model gets a fixed
                // label instead of the property lookup.
                String rrName = getDeviceModel(context);
                if (!TextUtils.isEmpty(rrName)
                    && rrName.equalsIgnoreCase("")) {
                    name = "Bliss";
                } else {
                    name = PropertyReader.get("ro.build.nubia.rom.name", "");
                }
            } else if (name.equalsIgnoreCase("LeMobile")) {
                name = "";
            } else if (name.equalsIgnoreCase("Letv")) {
                name = "";
            } else if (name.equalsIgnoreCase("LENOVO")) {
                name = "LENOVO";
            } else if (name.equalsIgnoreCase("YuLong")) {
                name = "COOLUI";
            } else if (name.equalsIgnoreCase("OnePlus")) {
                name = "";
            } else if (name.equalsIgnoreCase("")) {
                name = "";
            } else if (name.equalsIgnoreCase("nubia")) {
                name = PropertyReader.get("ro.build.nubia.rom.name", "NUBIAUI");
            } else if (name.equalsIgnoreCase("motorola")) {
                name = "MOTOROLA";
            } else if (name.equalsIgnoreCase("")) {
                name = "HTC Sense";
            } else if (name.equalsIgnoreCase("")) {
                name = "";
            } else if (name.equalsIgnoreCase("coolpad")) {
                name = "COOLPAD";
            } else if (name.equalsIgnoreCase("360")) {
                name = PropertyReader.get("ro.build.uiversion", "360");
            } else if (name.equalsIgnoreCase("K-Touch")) {
                name = "KTOUCH";
            } else if (name.equalsIgnoreCase("")) {
                name = PropertyReader.get("ro.build.user", "MEITU");
            } else if (name.equalsIgnoreCase("DOOV")) {
                name = PropertyReader.get("", "DOOV");
            } else if (name.equalsIgnoreCase("")) {
                name = "";
            } else if (name.equalsIgnoreCase("Yota Devices Limited")) {
                name = "";
            } else if (name.equalsIgnoreCase("")) {
                name = PropertyReader.get("ro.build.product", "");
            } else if (name.equalsIgnoreCase("hisense")) {
                name = "VISION";
            } else if (name.equalsIgnoreCase("Changhong")) {
                name = "CHANGHONG";
            } else if (name.equalsIgnoreCase("Sony")) {
                name = "Sony";
            } else if (name.equalsIgnoreCase("smartisan")) {
                name = "smartisan";
            } else if (name.equalsIgnoreCase("")) {
                name = "newman";
            } else if (name.equalsIgnoreCase("REALME")) {
                name = "realmeUI";
            } else {
                name = "";
            }
        } catch (Throwable th) {
            int l1 = SysLog.level;
            name = "";
        }

        return name;
    }

    /**
     * Starts from ro.build.display.id as the default and, for each known brand, reads a
     * brand-specific version property that falls back to that default. Unknown or empty brands get
     * the default itself. Example: when the brand's property is unset, PropertyReader returns
     * defaultProp, so the result equals ro.build.display.id. Any exception gives "".
     */
    public static String getRomVersion(Context context) {
        String version = "";
        try {
            String name = getDeviceBrand(context);
            String defaultProp = PropertyReader.get("ro.build.display.id", "");
            if (TextUtils.isEmpty(name)) {
                version = defaultProp;
            } else if (name.equalsIgnoreCase("")) {
                version = PropertyReader.get("ro.build.version.emui", defaultProp);
            } else if (name.equalsIgnoreCase("")) {
                version = PropertyReader.get("ro.build.version.incremental", defaultProp);
            } else if (name.equalsIgnoreCase("OPPO")) {
                version = PropertyReader.get("ro.build.version.opporom", defaultProp);
            } else if (name.equalsIgnoreCase("VIVO")) {
                version = PropertyReader.get("ro.vivo.rom.version", defaultProp);
            } else if (name.equalsIgnoreCase("")) {
                version = PropertyReader.get("ro.build.version.bbk", defaultProp);
            } else if (name.equalsIgnoreCase("")) {
                version = PropertyReader.get("ro.build.version.incremental", defaultProp);
            } else if (name.equalsIgnoreCase("SAMSUNG")) {
                version = defaultProp;
            } else if (name.equalsIgnoreCase("GiONEE")) {
                version = defaultProp;
            } else if (name.equalsIgnoreCase("")) {
                // Each later property is tried only when the previous lookup came back equal to
                // the default, i.e. was absent.
                version = PropertyReader.get("", defaultProp);
                if (defaultProp.equals(version)) {
                    version = PropertyReader.get("apps.setting.product.release", defaultProp);
                    if (defaultProp.equals(version)) {
                        version = PropertyReader.get("ro.bliss.display.version", defaultProp);
                    }
                }
            } else if (name.equalsIgnoreCase("LeMobile")
                || name.equalsIgnoreCase("Letv")) {
                version = PropertyReader.get("ro.letv.release.version", defaultProp);
            } else if (name.equalsIgnoreCase("LENOVO")) {
                // Two specific models read their own properties; every other model of this brand
                // uses the default.
                String rrName = getDeviceModel(context);
                if (!TextUtils.isEmpty(rrName)
                    && rrName.equalsIgnoreCase("Lenovo A5800-D")) {
                    version = PropertyReader.get("ro.build.cmccdisplay.id", defaultProp);
                } else if (!TextUtils.isEmpty(rrName)
                    && rrName.equalsIgnoreCase("Lenovo K900")) {
                    version = PropertyReader.get("ro.build.version.incremental", defaultProp);
                } else {
                    version = defaultProp;
                }
            } else if (name.equalsIgnoreCase("YuLong")) {
                version = defaultProp;
            } else if (name.equalsIgnoreCase("OnePlus")) {
                version = PropertyReader.get("", defaultProp);
            } else if (name.equalsIgnoreCase("")) {
                version = PropertyReader.get("ro.build.uiversion", defaultProp);
            } else if (name.equalsIgnoreCase("nubia")) {
                version = PropertyReader.get("", defaultProp);
            } else if (name.equalsIgnoreCase("motorola")) {
                version = defaultProp;
            } else if (name.equalsIgnoreCase("")) {
                version = PropertyReader.get("ro.build.sense.version", defaultProp);
            } else if (name.equalsIgnoreCase("")) {
                version = PropertyReader.get("ro.build.version.incremental", defaultProp);
            } else if (name.equalsIgnoreCase("K-Touch")) {
                version = PropertyReader.get("ro.yunos.version", defaultProp);
            } else if (name.equalsIgnoreCase("")) {
                version = PropertyReader.get("ro.build.version.meios", defaultProp);
            } else if (name.equalsIgnoreCase("DOOV")) {
                version = PropertyReader.get("ro.fota.version", defaultProp);
            } else if (name.equalsIgnoreCase("hisense")) {
                // As above, only two listed models read a dedicated property.
                String rrName = getDeviceModel(context);
                if (!TextUtils.isEmpty(rrName)
                    && rrName.equalsIgnoreCase("hisense e76")) {
                    version = PropertyReader.get("", defaultProp);
                } else if (!TextUtils.isEmpty(rrName)
                    && rrName.equalsIgnoreCase("hisense e51-m")) {
                    version = PropertyReader.get("hw.cabl.version", defaultProp);
                } else {
                    version = defaultProp;
                }
            } else if (name.equalsIgnoreCase("Changhong")) {
                version = PropertyReader.get("ro.fota.version", defaultProp);
            } else if (name.equalsIgnoreCase("smartisan")) {
                version = PropertyReader.get("ro.smartisan.version", defaultProp);
            } else if (name.equalsIgnoreCase("")) {
                version = PropertyReader.get("ro.xh.display.version", defaultProp);
            } else if (name.equalsIgnoreCase("HONOR")) {
                version = PropertyReader.get("ro.build.version.emui", defaultProp);
            } else if (name.equalsIgnoreCase("REALME")) {
                version = PropertyReader.get("ro.build.version.opporom", defaultProp);
            } else {
                version = defaultProp;
            }
        } catch (Throwable th) {
            int l1 = SysLog.level;
            version = "";

        }

        return version;
    }

    /**
     * Returns a File, not yet created, inside <tmpDirPath>/.records and named after the current
     * milliseconds; the directory is created if needed. Returns null when the directory is missing
     * and cannot be made. Two calls in the same millisecond get the same path.
     */
    public static File createRecordFile(String tmpDirPath) {
        File file;
        File dirFile = new File(tmpDirPath, ".records");
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            return null;
        } else {
            String fileName = String.valueOf(System.currentTimeMillis());
            file = new File(dirFile.getPath() + File.separator + "" + fileName + "");
        }
        return file;
    }

    /**
     * Maps an input string to a label. Some inputs pick one entry from a four-entry table, chosen
     * uniformly with Random.nextInt over the table length. Null or empty input returns null before
     * any table is checked, and input matching no branch also returns null.
     */
    public static String pickNextColor(String str) {
        String nextColor = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Random random = new Random();
        if ("".equals(str)) {
            String[] vendors = {
                "",
                "",
                "",
                ""
            };
            return vendors[random.nextInt(vendors.length)];
        }
        if ("".equals(str)) {
            String[] vendors = {
                "",
                "",
                "",
                ""
            };
            return vendors[random.nextInt(vendors.length)];
        }
        if ("".equals(str)) {
            String[] vendors = {
                "",
                "",
                "",
                ""
            };
            return vendors[random.nextInt(vendors.length)];
        }
        if ("".equals(str)) {
            return "";
        }
        if ("".equals(str)) {
            return "";
        }
        if ("".equals(str)) {
            return "";
        }
        return nextColor;
    }

    /**
     * Builds a JSON array with one object per input device. Keys "0" to "5" hold the name, the
     * virtual flag (1 or 0), the vendor id, the source bit mask, the location and the id. Devices
     * that come back null from getDevice are skipped. Any failure gives "".
     */
    public static String getInputDevicesJson() {
        try {
            int[] devicesId = InputDevice.getDeviceIds();
            JSONArray inputJson = new JSONArray();
            for (int i = 0; i < devicesId.length; i++) {
                InputDevice inputDevice = InputDevice.getDevice(devicesId[i]);
                if (inputDevice != null) {
                    JSONObject temp = new JSONObject();
                    temp.put("0", inputDevice.getName());
                    temp.put("1", inputDevice.isVirtual() ? 1 : 0);
                    temp.put("2", inputDevice.getVendorId());
                    temp.put("3", inputDevice.getSources());
                    String dv = inputDevice.toString();
                    // Location is read from the device's text description: 1 when "Location:
                    // built-in" appears after its first character, 2 for "Location: external",
                    // else 0.
                    temp.put("4", (dv.indexOf("Location: built-in") > 0) ? 1 : ((dv.indexOf("Location: external") > 0) ? 2 : 0));
                    temp.put("5", inputDevice.getId());
                    inputJson.put(temp);
                }
            }
            String result = inputJson.toString();
            // Removes every run of three spaces from the serialized JSON, including any inside
            // device names.
            result = result.replace("   ", "");
            return result;
        } catch (Throwable e) {
            int l1 = SysLog.level;
        }
        return "";
    }

    /**
     * Reflectively gets F's singleton and invokes a method with the arguments (1, SdkInfo.name);
     * any failure is ignored.
     */
    public static void loadPluginInfo() {
        try {
            Class clazz = Class.forName("com.baidu.liantian.ac.F");
            Object cryptInterfaceObject = clazz.getDeclaredMethod("getInstance").invoke(clazz);
            FI cryptoInterface = (FI) cryptInterfaceObject;
            if (cryptoInterface != null) {
                clazz.getDeclaredMethod("", int.class, String.class).invoke(cryptoInterface, 1, SdkInfo.name);
            }
            int level = EnvConfig.level;
            TextUtils.isEmpty("setStaticPluginInfo done ");
        } catch (Throwable e) {
        }
    }

    /**
     * Closes a non-null Closeable and prints, rather than rethrows, an IOException; unchecked
     * exceptions from close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With useInternal, returns the context's own AssetManager. Otherwise it asks F's singleton
     * for the path of the com.baidu.liantian.x0 package and, if that file exists, builds a new
     * AssetManager pointed at it. Returns null when the path is missing or any reflective step
     * fails, so callers must handle null.
     */
    public static AssetManager createAssetManager(Context context, boolean useInternal) {
        AssetManager assetManager;

        if (useInternal) {
            try {
                assetManager = context.getAssets();
            } catch (Exception e) {
                assetManager = null;
            }
        } else {
            String path;
            try {
                Class ac = Class.forName("com.baidu.liantian.ac.F");
                Object obj = ac.getDeclaredMethod("getInstance").invoke(ac);
                FI mac = (FI) obj;
                path = mac.p("com.baidu.liantian.x0");
                boolean isFileExist = new File(path).exists();
                if (!isFileExist) {
                    path = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                path = "";
            }
            try {
                if (!TextUtils.isEmpty(path)) {
                    // AssetManager's no-argument constructor and addAssetPath are not public API,
                    // so both are reached by reflection.
                    assetManager = AssetManager.class.newInstance();
                    AssetManager.class.getDeclaredMethod("addAssetPath", String.class).invoke(
                        assetManager, path);
                } else {
                    assetManager = null;
                }
            } catch (Exception e) {
                assetManager = null;
            }
        }
        return assetManager;
    }

    /**
     * Loads fileName from the chosen assets as a Properties file and returns the named property. A
     * missing file, a null AssetManager or a parse error gives "". A loaded file without the
     * property gives null.
     */
    public static String loadPropertyFromAssets(Context context, String fileName, String property, boolean useInternal) {
        Properties properties = new Properties();
        String result = "";
        InputStream in = null;
        try {
            AssetManager assetManager = createAssetManager(context, useInternal);
            in = assetManager.open(fileName);
            properties.load(in);
            result = properties.getProperty(property);
        } catch (Throwable e) {

        } finally {
            // When the asset never opened there is nothing to close, so the current result is
            // returned from finally.
            if (in == null) {
                return result;
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Reads the whole stream as text without closing it. An empty charsetName falls back to the
     * file.encoding system property, or utf-8 when that is unset. An unknown charset throws an
     * UnsupportedEncodingException, which is an IOException.
     */
    public static String readStreamAsString(InputStream inputStream, String charsetName) throws IOException {
        if (inputStream == null) {
            throw new IllegalArgumentException("stream may not be null.");
        }
        String charset = TextUtils.isEmpty(charsetName) ? System.getProperty("file.encoding", "utf-8") : charsetName;
        InputStreamReader reader = new InputStreamReader(inputStream, charset);
        StringWriter writer = new StringWriter();
        char[] buffer = new char[4096];
        int length;
        while ((length = reader.read(buffer)) > 0) {
            writer.write(buffer, 0, length);
        }
        return writer.toString();
    }

    /**
     * Copies the stream into memory in 1 KB chunks and returns the bytes, or null on IOException.
     * The input stream is left open, and a null stream throws NullPointerException.
     */
    public static byte[] readAllBytes(InputStream inputStream) {
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        byte[] data = null;
        try {
            byte[] buf = new byte[1024];
            int length;
            while ((length = inputStream.read(buf)) != -1) {
                bytesOut.write(buf, 0, length);
            }

            data = bytesOut.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bytesOut);
        }

        return data;
    }

    /**
     * Reflectively gets F's singleton and calls a method taking two byte arrays, returning its
     * result. A reflection or call failure gives an empty array rather than null.
     */
    public static byte[] transformBytesLogged(byte[] data, byte[] key) {
        byte[] result = new byte[0];
        try {
            Class clazz = Class.forName("com.baidu.liantian.ac.F");
            Object cryptInterfaceObject = clazz.getDeclaredMethod("getInstance").invoke(clazz);
            FI cryptoInterface = (FI) cryptInterfaceObject;
            if (cryptoInterface != null) {
                result = (byte[]) clazz.getDeclaredMethod("", byte[].class, byte[].class).invoke(cryptoInterface, data, key);
            }
        } catch (Throwable e) {
            int l2 = SysLog.level;
        }
        return result;
    }

    /**
     * Same reflective call as transformBytesLogged, differing only in the failure branch, which
     * here does nothing.
     */
    public static byte[] transformBytes(byte[] data, byte[] key) {
        byte[] result = new byte[0];
        try {
            Class clazz = Class.forName("com.baidu.liantian.ac.F");
            Object cryptInterfaceObject = clazz.getDeclaredMethod("getInstance").invoke(clazz);
            FI cryptoInterface = (FI) cryptInterfaceObject;
            if (cryptoInterface != null) {
                result = (byte[]) clazz.getDeclaredMethod("", byte[].class, byte[].class).invoke(cryptoInterface, data, key);
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Writes data to file, replacing any existing content, and reports success. A null context or
     * empty data returns false without touching the file. Null data throws inside the try and
     * returns false. The stream is closed in finally even after a write failure, and the parent
     * directory must already exist.
     */
    public static boolean writeBytesToFile(Context context, byte[] data, File file) {
        boolean isSuccess = false;
        FileOutputStream fileOutputStream = null;

        try {
            if (context == null || data.length <= 0) {
                return false;
            }
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            isSuccess = true;
        } catch (Throwable e) {
            int l1 = DebugConfig.level;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    int l1 = DebugConfig.level;
                }
            }
        }

        return isSuccess;
    }

    /**
     * Returns null when the file does not exist, its full contents on success, and an empty array
     * on a read failure, so callers can tell a missing file from a failed read.
     */
    public static byte[] readFileBytes(File file) {
        if (!file.exists()) {
            return null;
        }
        // The output buffer starts at the file's length so it does not regrow while copying.
        ByteArrayOutputStream bout = new ByteArrayOutputStream((int) file.length());
        byte[] data = null;
        BufferedInputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(file));
            byte[] buf = new byte[1024];
            int len;
            while (-1 != (len = in.read(buf, 0, buf.length))) {
                bout.write(buf, 0, len);
            }
            data = bout.toByteArray();
            return data;
        } catch (Throwable e) {
            int l1 = DebugConfig.level;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    int l2 = DebugConfig.level;
                }
            }
            try {
                bout.close();
            } catch (IOException e) {
                int l2 = DebugConfig.level;
            }
        }
        return new byte[0];
    }

    /**
     * Reads the file as UTF-8 text and joins lines with '\n'. readLine drops the final line break
     * and turns \r\n into \n, so "a\nb\n" becomes "a\nb". Returns null on any failure.
     */
    public static String readTextFile(String path) {
        FileInputStream inputStream = null;
        String ret = null;
        try {
            inputStream = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    sb.append('\n');
                } else {
                    first = false;
                }
                sb.append(line);
            }
            ret = sb.toString();
        } catch (Throwable e) {
            int l1 = DebugConfig.level;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable e2) {
            }
        }
        return ret;
    }

    /**
     * Releases a non-null camera and absorbs any error from release.
     */
    public static void releaseCamera(Camera camera) {
        if (camera != null) {
            try {
                camera.release();
            } catch (Throwable e) {
                int l1 = DebugConfig.level;
            }
        }
    }

    /**
     * Picks a video size from those listed as both video and preview sizes, within 640x480 to
     * 1920x1080 pixels and with even sides, whose long/short ratio is closest to width/height.
     * Ties keep the earlier size in VideoSizeComparator order. Without size lists or without a
     * candidate, the result is 640x480. Example: a 1280x720 target has ratio 1.778, so 1920x1080
     * (diff 0) beats 1280x960 (diff 0.444).
     */
    public static Point chooseVideoSize(Camera.Parameters parameters, int width, int height) {
        List<Camera.Size> supportPreviewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> supportVideoSizes = parameters.getSupportedVideoSizes();
        List<Camera.Size> commonSizes = new ArrayList<Camera.Size>();
        if (supportVideoSizes == null || supportPreviewSizes == null) {
            return new Point(640, 480);
        }
        // Merging both lists lets the counting below find sizes present in both; Camera.Size
        // compares by width and height.
        supportVideoSizes.addAll(supportPreviewSizes);
        double targetRatio;
        if (width > height) {
            targetRatio = (double) width / (double) height;
        } else {
            targetRatio = (double) height / (double) width;
        }
        // 统计每个尺寸的出现次数，保留出现多于一次的尺寸
        HashMap<Camera.Size, Integer> counts = new HashMap<Camera.Size, Integer>();
        for (Camera.Size size : supportVideoSizes) {
            int count = 0;
            if (counts.get(size) != null) {
                count = counts.get(size) + 1;
            }
            // The first occurrence stores 0 and each repeat adds 1, so a count above 0 means the
            // size appeared more than once.
            counts.put(size, count);
        }
        for (Camera.Size size : counts.keySet()) {
            if (counts.get(size) != null && counts.get(size) > 0) {
                commonSizes.add(size);
            }
        }
        Collections.sort(commonSizes, new VideoSizeComparator());
        Point bestPoint = null;
        double minDiff = Double.MAX_VALUE;
        for (Iterator<Camera.Size> it = commonSizes.iterator(); it.hasNext(); ) {
            Camera.Size currentSize = it.next();
            int realWidth = currentSize.width;
            int realHeight = currentSize.height;
            // Example bounds: 640*480 = 307,200 and 1920*1080 = 2,073,600 pixels, both inclusive.
            int pixels = realWidth * realHeight;
            if (pixels < 640 * 480 || pixels > 1920 * 1080
                || realHeight % 2 != 0 || realWidth % 2 != 0) {
                it.remove();
                continue;
            }
            double currentRatio;
            if (realWidth > realHeight) {
                currentRatio = (double) realWidth / realHeight;
            } else {
                currentRatio = (double) realHeight / realWidth;
            }
            double currentDiff = Math.abs(currentRatio - targetRatio);
            if (currentDiff < minDiff) {
                bestPoint = new Point(currentSize.width, currentSize.height);
                minDiff = currentDiff;
            }
        }
        if (bestPoint == null) {
            return new Point(640, 480);
        }
        return bestPoint;
    }

    /**
     * Picks the preview size whose long/short ratio is within 0.25 of the screen's, among sizes
     * from 640x480 to 1920x1080 pixels with even sides. Because the comparison uses >=, a later
     * size in PreviewSizeComparator order replaces an earlier one with an equal difference.
     * Example: a 2340x1080 screen has ratio 2.167, so 1920x1080 (diff 0.389) is rejected and
     * 1440x720 (ratio 2.0, diff 0.167) is accepted. Without a match the result is 640x480.
     */
    public static Point choosePreviewSize(Camera.Parameters parameters,
                                          Point screenResolution) {
        List<Camera.Size> supportPreviewSizes = parameters
            .getSupportedPreviewSizes();
        if (supportPreviewSizes == null) {
            parameters.getPreviewSize();
            return new Point(640, 480);
        }
        List<Camera.Size> rawSupportedSizes = new ArrayList<Camera.Size>(
            supportPreviewSizes);
        Collections.sort(rawSupportedSizes, new PreviewSizeComparator());

        double screenRatio = 0.0;
        if (screenResolution.x > screenResolution.y) {
            screenRatio = (double) screenResolution.x
                / (double) screenResolution.y;
        } else {
            screenRatio = (double) screenResolution.y
                / (double) screenResolution.x;
        }
        double diff = -1.0;
        Camera.Size optimalSize = null;
        for (Iterator<Camera.Size> it = rawSupportedSizes.iterator(); it
            .hasNext(); ) {
            Camera.Size currentSize = it.next();
            int realWidth = currentSize.width;
            int realHeight = currentSize.height;
            int pixels = realWidth * realHeight;
            if (pixels >= 640 * 480 && pixels <= 1920 * 1080
                && realHeight % 2 == 0 && realWidth % 2 == 0) {
                double currentRatio = 0.0;
                if (currentSize.width > currentSize.height) {
                    currentRatio = (double) currentSize.width
                        / (double) currentSize.height;
                } else {
                    currentRatio = (double) currentSize.height
                        / (double) currentSize.width;
                }
                double currentDiff = Math.abs(currentRatio - screenRatio);
                boolean isChangeSize = false;
                // 比例差不超过0.25时取差值最小的尺寸
                if (diff == -1.0 && currentDiff <= 0.25) {
                    isChangeSize = true;
                } else if (diff >= currentDiff && currentDiff <= 0.25) {
                    isChangeSize = true;
                }
                if (isChangeSize) {
                    optimalSize = currentSize;
                    diff = currentDiff;
                }
            } else {
                // Out-of-range sizes are removed from the local copy; the list returned by the
                // camera parameters is not modified.
                it.remove();
            }
        }
        if (optimalSize != null) {
            return new Point(optimalSize.width, optimalSize.height);
        }
        // 没有合适的
        parameters.getPreviewSize();
        return new Point(640, 480);
    }

    /**
     * Reads a Settings.Secure integer only when code 48 is enabled in DataCache and
     * isFeatureEnabled allows it. A missing or non-integer setting gives -1. When the code is
     * gated off, resolveCode is called synchronously with -1 and passes it through, so the result
     * is also -1.
     */
    public static int getSystemSettingInt(Context context, String key) {
        int result = -1;
        DeviceInfoCollector.getInstance(context);
        boolean isAsync = false;
        if (!DataCache.isEnabled(48)) {
            isAsync = false;
        } else {
            isAsync = isFeatureEnabled(DeviceInfoCollector.context, 48);
        }

        if (isAsync) {
            try {
                result = Settings.Secure.getInt(DeviceInfoCollector.context.getContentResolver(), key);
            } catch (Settings.SettingNotFoundException e) {
                result = -1;
            }
        } else {
            result = resolveCode(DeviceInfoCollector.context, -1, false);
        }
        return result;
    }

    /**
     * Returns <filesDir>/<SdkInfo.name>, creating the directory when it is absent; the path is
     * returned whether or not mkdirs succeeds, and any exception gives "".
     */
    public static String getFilesDirPath(Context context) {
        try {
            File outFile = new File(context.getFilesDir(), SdkInfo.name);
            if (!outFile.exists()) {
                outFile.mkdirs();
            }
            return outFile.getAbsolutePath();
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Creates the AppContextHolder singleton on first use, then queries PackageManager only when
     * code 19 is enabled in DataCache. Returns null when the code is off, the package is not
     * installed, or anything throws.
     */
    public static PackageInfo getPackageInfoSafe(Context context, String pkgName, int flags) {
        PackageInfo info = null;
        if (AppContextHolder.instance == null) {
            synchronized (AppContextHolder.class) {
                AppContextHolder.instance = new AppContextHolder(context);
            }
        }
        try {
            if (DataCache.isEnabled(19)) {
                info = AppContextHolder.context.getPackageManager().getPackageInfo(pkgName, flags);
            }
        } catch (Throwable e) {
        }
        return info;
    }

    /**
     * Connects to urlString with a 10-second connect timeout and, for https, returns
     * readServerCertificates' key hashes. Plain http or any failure gives "". The certificates are
     * read before finally disconnects the connection.
     */
    public static String fetchUrlCertificate(Context context, String urlString) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            int proxyPort = 80;
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            String proxyHost;
            // 非WiFi网络时使用系统代理设置
            if (activeNetworkInfo == null || ConnectivityManager.TYPE_WIFI != activeNetworkInfo.getType()) {
                proxyHost = System.getProperties().getProperty("http.proxyHost");
                String portValue = System.getProperties().getProperty("http.proxyPort");
                if (!TextUtils.isEmpty(portValue)) {
                    try {
                        proxyPort = Integer.parseInt(portValue);
                    } catch (Throwable e) {
                        int aLong = DebugConfig.level;
                        proxyPort = -1;
                    }
                } else {
                    proxyPort = -1;
                }
            } else {
                proxyHost = null;
            }
            URLConnection urlConnection;
            if (proxyHost != null && proxyPort > 0) {
                // createUnresolved leaves resolving the proxy host name to the connection itself.
                InetSocketAddress address = InetSocketAddress.createUnresolved(proxyHost, proxyPort);
                urlConnection = url.openConnection(new Proxy(Proxy.Type.HTTP, address));
            } else {
                urlConnection = url.openConnection();
            }
            connection = (HttpURLConnection) urlConnection;
            connection.setConnectTimeout(10000);
            connection.connect();
            if ("https".equalsIgnoreCase(url.getProtocol())) {
                return readServerCertificates((HttpsURLConnection) connection);
            }
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    /**
     * For each X.509 certificate in the server chain, hashes the Base64 form of its encoded public
     * key with HashUtil and joins the hashes with ';'. Example: two certificates give "h1;h2;" and
     * then "h1;h2". A certificate that throws is skipped without a separator. An empty chain or
     * any failure gives "".
     */
    public static String readServerCertificates(HttpsURLConnection connection) {
        try {
            StringBuilder builder = new StringBuilder();
            Certificate[] serverCertificates = connection.getServerCertificates();
            int aLong = DebugConfig.level;
            String keyHashes = "";
            for (int i = 0; i < serverCertificates.length; i++) {
                try {
                    X509Certificate x509Certificate = (X509Certificate) serverCertificates[i];
                    builder.append(x509Certificate.toString());
                    builder.append(";");
                    byte[] encoded = x509Certificate.getPublicKey().getEncoded();
                    if (encoded != null) {
                        // The Base64 text has line breaks removed before hashing, so the hash
                        // covers the key bytes only and not the line layout.
                        keyHashes = keyHashes + HashUtil.hash(Base64.encodeToString(encoded, 0).replace("\n", "")
                                .replace("\r", ""));
                    }
                } catch (Throwable e) {
                    int level = DebugConfig.level;
                    continue;
                }
                keyHashes = keyHashes + ";";
            }
            if (TextUtils.isEmpty(keyHashes)) {
                return "";
            }
            // 去掉末尾的分隔符
            String result = keyHashes.substring(0, keyHashes.length() - 1);
            connection.getURL().toString();
            return result;
        } catch (Throwable e) {
            int aLong = DebugConfig.level;
            return "";
        }
    }

    /**
     * Concatenates the unsigned hex form of each byte in uppercase; masking with 0xff turns byte
     * -1 into 255, which gives "FF". A null array throws.
     */
    public static String bytesToHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xff);
            if (hex.length() == 1) {
                hex = "" + hex;
            }
            result = result + hex.toUpperCase();
        }
        return result;
    }

    /**
     * On API 23 and above asks Process.is64Bit. On older releases it reads the maps file named
     * from this pid and returns true at the first line containing /system/lib64/libc.so. It
     * returns false when the file is absent, no line matches, or reading fails.
     */
    public static boolean is64BitRuntime() {
        boolean b64 = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            b64 = android.os.Process.is64Bit();
        } else {
            try {
                String mapsPath = new StringBuilder().append("").append(android.os.Process.myPid())
                    .append(
                        "/maps").toString();
                File mapFile = new File(mapsPath);
                if (!mapFile.exists() || mapFile.isDirectory()) {
                    return false;
                }
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(mapFile));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.contains("/system/lib64/libc.so")) {
                            return true;
                        }
                    }
                } catch (Throwable e) {

                } finally {
                    if (null != reader) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } catch (Throwable th) {
            }
        }
        return b64;
    }

    /**
     * Manages a named marker file under <filesDir>/.tmp_liantian_st. side > 0 deletes it, side 0
     * creates it when absent, and a negative side does nothing. Errors are absorbed.
     */
    public static void setMarkerFile(Context context, String name, int side) {
        if (side < 0) {
            return;
        }
        try {
            File mDirs = new File(context.getFilesDir(), ".tmp_liantian_st");
            if (!mDirs.exists()) {
                mDirs.mkdir();
            }

            File f = new File(mDirs, name);
            if (side > 0) {
                if (f.exists()) {
                    f.delete();
                }
            } else if (side == 0) {
                if (!f.exists()) {
                    f.createNewFile();
                }
            }
        } catch (Throwable th) {
            int aLong = DebugConfig.level;
        }
    }

    /**
     * Returns whether the marker exists, with one exception. When the BasePreferences switch is
     * on, the marker is missing and getProcessRole says this is the provider process, the marker
     * is created and true is returned. A failure while checking the file counts as the marker
     * being present.
     */
    public static boolean checkMarkerFile(Context context) {
        boolean enabled = new BasePreferences(context).prefs.getBoolean("", false);
        boolean result = true;
        boolean markerMissing;
        try {
            File mDirs = new File(context.getFilesDir(), ".tmp_liantian_st");
            if (!mDirs.exists()) {
                mDirs.mkdir();
            }
            markerMissing = !new File(mDirs, "").exists();
        } catch (Throwable th) {
            int aLong = DebugConfig.level;
            markerMissing = false;
        }
        boolean markerExists = !markerMissing;
        // 开关打开且标记不存在时，在provider进程里创建标记
        if (enabled && !markerExists && getProcessRole(context) == 1) {
            setMarkerFile(context, "", 0);
        } else {
            result = markerExists;
        }
        return result;
    }

    /**
     * Reads field "24" through EnvChecker.readFlag with false as the default; an exception also
     * gives false.
     */
    public static boolean readPluginFlag(Context context) {
        boolean flag = false;
        try {
            flag = EnvChecker.readFlag(context, "", "24", false);
        } catch (Throwable e) {
        }
        return flag;
    }

    /**
     * For each Base64-encoded path in EnvChecker.paths, records "1" or "0" under its index as a
     * string key, depending on whether that file exists. One more index records a directory check:
     * "1" if any entry name matches the prefix, otherwise "0", including when the directory is
     * absent. Example: two paths, the first present and the directory absent, give
     * {"0":"1","1":"0","2":"0"}. An error keeps the entries recorded so far.
     */
    public static JSONObject collectInstallState() {
        JSONObject result = new JSONObject();
        try {
            String[] paths = EnvChecker.paths;
            int index = 0;
            for (int i = 0; i < paths.length; i++) {
                String path = new String(Base64.decode(paths[i], 0));
                if (new File(path).exists()) {
                    result.put(Integer.toString(index), "1");
                } else {
                    result.put(Integer.toString(index), "0");
                }
                index++;
            }
            String dirPath = new String(Base64.decode("", 0));
            File dir = new File(dirPath);
            if (dir.exists() && dir.isDirectory()) {
                // "0" is written first and replaced by "1" only on a matching entry, so an empty
                // directory still records "0".
                result.put(Integer.toString(index), "0");
                String[] names = dir.list();
                for (int i = 0; i < names.length; i++) {
                    if (names[i].startsWith("")) {
                        result.put(Integer.toString(index), "1");
                        return result;
                    }
                }
                return result;
            }
            result.put(Integer.toString(index), "0");
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Maps a string containing a wrapper class's canonical name to the matching primitive class,
     * testing Integer, Boolean, Character, Byte, Short, Long, Float, then Double. Because contains
     * is used, "java.lang.Integer[]" also gives int. Returns null for no match or null input.
     */
    public static Class<?> toPrimitiveClass(String argCls) {
        try {
            if (argCls.contains(Integer.class.getCanonicalName())) {
                return Integer.TYPE;
            } else if (argCls.contains(Boolean.class.getCanonicalName())) {
                return Boolean.TYPE;
            } else if (argCls.contains(Character.class.getCanonicalName())) {
                return Character.TYPE;
            } else if (argCls.contains(Byte.class.getCanonicalName())) {
                return Byte.TYPE;
            } else if (argCls.contains(Short.class.getCanonicalName())) {
                return Short.TYPE;
            } else if (argCls.contains(Long.class.getCanonicalName())) {
                return Long.TYPE;
            } else if (argCls.contains(Float.class.getCanonicalName())) {
                return Float.TYPE;
            } else if (argCls.contains(Double.class.getCanonicalName())) {
                return Double.TYPE;
            }
        } catch (Throwable e) {
            int l2 = DebugConfig.level;
        }
        return null;
    }

    /**
     * Inverse of toPrimitiveClass: maps a primitive class to its wrapper's canonical name, e.g.
     * int.class gives "java.lang.Integer". Returns null for any non-primitive or null class.
     */
    public static String toWrapperClassName(Class<?> className) {
        try {
            if (className.getCanonicalName().equals(int.class.getCanonicalName())) {
                return Integer.class.getCanonicalName();
            } else if (className.getCanonicalName().equals(boolean.class.getCanonicalName())) {
                return Boolean.class.getCanonicalName();
            } else if (className.getCanonicalName().equals(char.class.getCanonicalName())) {
                return Character.class.getCanonicalName();
            } else if (className.getCanonicalName().equals(byte.class.getCanonicalName())) {
                return Byte.class.getCanonicalName();
            } else if (className.getCanonicalName().equals(short.class.getCanonicalName())) {
                return Short.class.getCanonicalName();
            } else if (className.getCanonicalName().equals(long.class.getCanonicalName())) {
                return Long.class.getCanonicalName();
            } else if (className.getCanonicalName().equals(float.class.getCanonicalName())) {
                return Float.class.getCanonicalName();
            } else if (className.getCanonicalName().equals(double.class.getCanonicalName())) {
                return Double.class.getCanonicalName();
            }
        } catch (Throwable e) {
            int l2 = DebugConfig.level;
        }
        return null;
    }

    /**
     * Invokes the first method declared on the object's own class, not its superclasses, whose
     * name matches and whose parameter types match paramTypes exactly, with null and empty arrays
     * treated alike. Types compare by identity, so int.class does not match Integer.class. Throws
     * NoSuchMethodException for a null object, an empty name, a length mismatch between paramTypes
     * and args, or no match. A non-public method is not made accessible, so invoking it throws
     * IllegalAccessException.
     */
    public static Object invokeMethodByName(Object object, String methodName, Class<?>[] paramTypes, Object... args) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
        if (object == null || TextUtils.isEmpty(methodName)) {
            int l1 = DebugConfig.level;
            throw new NoSuchMethodException("object=" + object + ", methodName=" + methodName);
        }

        // The length check runs only when both arrays are non-null.
        if (!(paramTypes == null || args == null)) {
            if (paramTypes.length != args.length) {
                int l2 = DebugConfig.level;
                throw new NoSuchMethodException("paramTypes or args fail");
            }
        }

        Method[] methods = object.getClass().getDeclaredMethods();
        Method method = null;
        for (Method m : methods) {
            boolean isFind = false;
            if (methodName.equals(m.getName())) {
                int l3 = DebugConfig.level;
                Class<?>[] methodParamTypes = m.getParameterTypes();
                if (((methodParamTypes == null || methodParamTypes.length == 0))
                    && (paramTypes == null || paramTypes.length == 0)) {
                    isFind = true;
                } else if ((paramTypes == null || paramTypes.length == 0) && (methodParamTypes != null && methodParamTypes.length > 0)) {
                    isFind = false;
                } else if ((methodParamTypes == null || methodParamTypes.length == 0) && (paramTypes != null && paramTypes.length > 0)) {
                    isFind = false;
                } else if (methodParamTypes != null && paramTypes != null && methodParamTypes.length == paramTypes.length) {
                    isFind = true;
                    // 参数类型必须逐个完全一致
                    for (int i = 0; i < methodParamTypes.length; i++) {
                        if (methodParamTypes[i] != paramTypes[i]) {
                            isFind = false;
                            break;
                        }
                    }
                }
            }
            if (isFind) {
                method = m;
                break;
            }
        }

        if (method == null) {
            int l4 = DebugConfig.level;
            throw new java.lang.NoSuchMethodException("cannot find method in target methodName=" + methodName);
        }

        return method.invoke(object, args);
    }

    /**
     * Lists each public method declared by clazz as "name|types|modifiers", with parameter types
     * joined by '#' and the "class " and "interface " prefixes of Class.toString removed. Example:
     * public void f(int, String) gives "f|int#java.lang.String|1". Order follows
     * getDeclaredMethods, which is unspecified. An error returns the entries collected so far.
     */
    public static String describeMethods(Class clazz) {
        JSONArray methods = new JSONArray();
        try {
            Method[] methodList = clazz.getDeclaredMethods();
            for (Method m1 : methodList) {
                int modifier = m1.getModifiers();
                if (Modifier.isPublic(modifier)) {
                    StringBuilder parmameterTypeBuilder = new StringBuilder();
                    Class<?>[] parameterTypes = m1.getParameterTypes();
                    if (parameterTypes != null) {
                        for (int i = 0; i < parameterTypes.length; i++) {
                            parmameterTypeBuilder.append(parameterTypes[i]);
                            if (i != parameterTypes.length - 1) {
                                parmameterTypeBuilder.append("#");
                            }
                        }
                    }
                    String parameterTypeStr = parmameterTypeBuilder.toString();
                    parameterTypeStr = parameterTypeStr.replace("interface ", "").replace("class ", "");
                    String methodDesc = (m1.getName() + "|" + parameterTypeStr + "|" + modifier)
                        .replaceAll("\t", ";")
                        .replaceAll("\n", ";");
                    methods.put(methodDesc);
                }
            }
        } catch (Throwable e) {
            int l2 = DebugConfig.level;
        }
        return methods.toString();
    }

    /**
     * Renders the full stack trace on one line by turning tabs and newlines into ';', so "a\n\tat
     * b" becomes "a;;at b"; any failure gives "".
     */
    public static String stackTraceToString(Throwable throwable) {
        PrintWriter pw = null;
        try {
            StringWriter writer = new StringWriter();
            pw = new PrintWriter(writer);
            throwable.printStackTrace(pw);
            String str = writer.toString();
            str = str.replaceAll("\t", ";");
            str = str.replaceAll("\n", ";");

            return str;
        } catch (Throwable e) {
            int l1 = DebugConfig.level;
        } finally {
            if (pw != null) {
                try {
                    pw.close();
                } catch (Throwable e) {
                    int l2 = DebugConfig.level;
                }
            }
        }
        return "";
    }

    /**
     * Decodes URL-safe, unwrapped Base64, passes the bytes to CipherUtil.crypt with fixed key
     * bytes and flag true, and reads the result as UTF-8. Returns "" on failure or on an empty
     * result.
     */
    public static String decryptBase64String(String data) {
        try {
            byte[] byts = Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP);
            byte[] keyBytes = "".getBytes();
            byte[] decryptByts = CipherUtil.crypt(keyBytes, byts, true);
            data = new String(decryptByts, "UTF-8");
            if (!TextUtils.isEmpty(data)) {
                return data;
            }
        } catch (Throwable e) {
            int l1 = DebugConfig.level;
        }
        return "";
    }

    /**
     * Returns Base64 of "<random UUID>_<millis>_<session>" with line breaks removed; the UUID
     * makes each call different, and a null session appears as the text "null".
     */
    public static String buildToken(String session) {
        try {
            long curr = System.currentTimeMillis();
            byte[] data = (UUID.randomUUID() + "_" + curr + "_" + session).getBytes();
            String token = Base64.encodeToString(data, Base64.DEFAULT).replace("\n", "").replace("\t", "").replace("\r", "");
            return token;
        } catch (Throwable e) {
            int l1 = DebugConfig.level;
        }
        return "";
    }

    /**
     * Reads the URL list saved by saveShaUrls and builds one object per URL with its certificate
     * key hashes from fetchUrlCertificate. That opens a network connection for each URL, so it
     * cannot run on the main thread. No saved list gives an empty array, and any error discards
     * partial results and returns an empty array.
     */
    public static JSONArray buildShaArray(Context context) {
        JSONArray result = null;
        try {
            String shurls = SecurityPreferences.getInstance(context).prefs.getString("lt_sha", "");
            if (TextUtils.isEmpty(shurls)) {
                int l1 = DebugConfig.level;
                return new JSONArray();
            }
            result = new JSONArray();
            JSONArray urls = new JSONArray(shurls);
            for (int i = 0; i < urls.length(); i++) {
                String shUrl = urls.optString(i);
                String certs = LiantianHelper.fetchUrlCertificate(context, shUrl);
                JSONObject jsobj = new JSONObject();
                jsobj.put("url", shUrl);
                jsobj.put("", certs);
                result.put(jsobj);
            }
        } catch (Throwable e) {
            int l2 = DebugConfig.level;
            result = new JSONArray();
        }
        return result;
    }

    /**
     * Returns a stored "a-b" value from BasePreferences as two parts when splitting on '-' gives
     * exactly two. "x-y" gives {x, y}, while "x-y-z" and "x-" (which splits to one part) are
     * rejected. TextUtils.isEmpty(null) is true, so the flow always reaches both preference
     * lookups and ends with {"", ""} when neither matches.
     */
    public static String[] readSplitPair(Context context) {
        String z1 = null;
        String z2;
        if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
            int l1 = DebugConfig.level;
            return new String[]{null, null};
        }
        if ((TextUtils.isEmpty(null)) || TextUtils.isEmpty(null)) {
            String z = new BasePreferences(context).prefs.getString("", "");
            if (!TextUtils.isEmpty(z)) {
                String[] vs = z.split("-");
                if (vs != null && vs.length == 2) {
                    int l3 = DebugConfig.level;
                    return vs;
                }
            }
        }
        if ((TextUtils.isEmpty(null)) || TextUtils.isEmpty(null)) {
            String z = new BasePreferences(context).prefs.getString("", "");
            if (!TextUtils.isEmpty(z)) {
                String[] vs = z.split("-");
                if (vs != null && vs.length == 2) {
                    int l6 = DebugConfig.level;
                    return vs;
                }
            }
        }
        if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
            z2 = null;
        } else {
            int l9 = DebugConfig.level;
            z1 = "";
            z2 = "";
        }
        return new String[]{z1, z2};
    }

    public static void logNoop() {
        int l1 = DebugConfig.level;
    }

}
