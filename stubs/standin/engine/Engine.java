/*
 * Stand-in for the SDK's native engine library (libsoftphone), which is not to be had: Robolectric
 * shadows of the Instance classes whose natives the application reaches. It keeps what the engine
 * keeps (accounts as XML, the default account, ringtone handles, add-on flags, private values,
 * mute, the active call group, the simulated microphone) and places no real call: a call gets an
 * id and is remembered. Audio routes go through the VoiceUnit it creates at init, and the network
 * type comes from the host's ConnectivityManager. State is cleared after each test.
 */
package standin.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.ali.SeekableResourceStream;
import cz.dorvezo.ali.XML;
import cz.dorvezo.internal.VoiceUnit;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.Observer;
import cz.dorvezo.libsoftphone.Preferences;
import cz.dorvezo.libsoftphone.data.Addon;
import cz.dorvezo.libsoftphone.data.AudioRoute;
import cz.dorvezo.libsoftphone.data.Call;
import cz.dorvezo.libsoftphone.data.Callee;
import cz.dorvezo.libsoftphone.data.Network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Engine {
    /** Accounts by id, in the order they were saved. */
    static final Map<String, XML> accounts = new LinkedHashMap<String, XML>();
    static String defaultAccount = "";
    static int nextAccount = 1;
    static Observer observer;
    static VoiceUnit voiceUnit;

    /** Numbers of the calls placed, in order; the call with id "call-N" is entry N-1. */
    public static final List<String> placedCalls = new ArrayList<String>();
    static String activeGroup = "";
    static boolean mute;
    static SeekableResourceStream simulatedMicrophone;
    /** Messages the engine has received and the user has not read; the stand-in receives none itself. */
    public static int unreadMessages;

    static final Map<String, String> ringtones = new LinkedHashMap<String, String>();
    static String defaultCallHandle = "default";
    static String defaultMessageHandle = "default";

    static final Map<String, String> privateValues = new HashMap<String, String>();
    static final List<String> enabledAddons = new ArrayList<String>();

    /** The DTMF tone sounding, 0 for none, and whether the local user hears it. */
    public static char dtmfTone;
    public static boolean dtmfLocal;
    /** Incoming calls rejected, by id, with whether each was declined busy. */
    public static final Map<String, Boolean> rejectedCalls = new LinkedHashMap<String, Boolean>();
    /** The force flag of each update of all registrations asked for. */
    public static final List<Boolean> registrationUpdates = new ArrayList<Boolean>();
    /** Ids of the accounts saved with new REGISTRATIONs. */
    public static final List<String> newRegistrations = new ArrayList<String>();
    static final Map<String, String> accountCallHandles = new HashMap<String, String>();
    static final Map<String, String> calleeCallHandles = new HashMap<String, String>();
    static final Map<String, String> accountMessageHandles = new HashMap<String, String>();
    static final Map<String, String> calleeMessageHandles = new HashMap<String, String>();

    private Engine() {
    }

    /** The stream the simulated microphone plays, or null while it is off. */
    public static SeekableResourceStream simulatedMicrophone() {
        return simulatedMicrophone;
    }

    /** The active call group, "" when every call is on hold. */
    public static String activeGroup() {
        return activeGroup;
    }

    @Implements(Instance.class)
    public static class ShadowInstance {
        @Implementation
        protected static void init(XML customProvisioning, Class<? extends Preferences> preferences) {
            try {
                Instance.preferences = (preferences != null ? preferences : Preferences.class).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + preferences, e);
            }
            voiceUnit = new VoiceUnit(AndroidUtil.getApplicationContext());
        }

        @Implementation
        protected static void setObserver(Observer o) {
            observer = o;
        }

        @Resetter
        public static void reset() {
            accounts.clear();
            defaultAccount = "";
            nextAccount = 1;
            observer = null;
            voiceUnit = null;
            placedCalls.clear();
            activeGroup = "";
            mute = false;
            simulatedMicrophone = null;
            unreadMessages = 0;
            ringtones.clear();
            defaultCallHandle = "default";
            defaultMessageHandle = "default";
            privateValues.clear();
            enabledAddons.clear();
            dtmfTone = 0;
            dtmfLocal = false;
            rejectedCalls.clear();
            registrationUpdates.clear();
            newRegistrations.clear();
            accountCallHandles.clear();
            calleeCallHandles.clear();
            accountMessageHandles.clear();
            calleeMessageHandles.clear();
        }
    }

    @Implements(Instance.Registration.class)
    public static class ShadowRegistration {
        @Implementation
        protected static String saveAccount(XML accountXml, boolean newREGISTRATIONs) {
            String id = accountXml.getAttribute("id");
            if (id == null || id.isEmpty()) {
                id = "account" + nextAccount++;
                accountXml.setAttribute("id", id);
            }
            accounts.put(id, accountXml);
            if (defaultAccount.isEmpty() && isAccountEnabled(id))
                defaultAccount = id;
            if (newREGISTRATIONs) newRegistrations.add(id);
            return id;
        }

        @Implementation
        protected static void updateAll(boolean forceUpdateScreenSdk) {
            registrationUpdates.add(forceUpdateScreenSdk);
        }

        @Implementation
        protected static boolean deleteAccount(String accountId) {
            if (accounts.remove(accountId) == null) return false;
            if (accountId.equals(defaultAccount)) {
                String[] enabled = getEnabledAccountIds();
                defaultAccount = enabled.length > 0 ? enabled[0] : "";
            }
            return true;
        }

        @Implementation
        protected static boolean isAccountEnabled(String accountId) {
            XML account = accounts.get(accountId);
            return account != null && !"0".equals(account.getAttribute("enabled"));
        }

        @Implementation
        protected static int getAccountCount() {
            return accounts.size();
        }

        @Implementation
        protected static XML getAccount(int index) {
            return index >= 0 && index < accounts.size() ? new ArrayList<XML>(accounts.values()).get(index) : null;
        }

        @Implementation
        protected static String getAccountId(int index) {
            XML account = getAccount(index);
            return account == null ? "" : account.getAttribute("id");
        }

        @Implementation
        protected static XML findAccount(String accountId) {
            return accountId == null ? null : accounts.get(accountId);
        }

        @Implementation
        protected static String[] getEnabledAccountIds() {
            List<String> ids = new ArrayList<String>();
            for (String id : accounts.keySet())
                if (isAccountEnabled(id)) ids.add(id);
            return ids.toArray(new String[0]);
        }

        @Implementation
        protected static int[] getEnabledAccounts() {
            List<String> ids = new ArrayList<String>(accounts.keySet());
            String[] enabled = getEnabledAccountIds();
            int[] indexes = new int[enabled.length];
            for (int i = 0; i < enabled.length; i++)
                indexes[i] = ids.indexOf(enabled[i]);
            return indexes;
        }

        @Implementation
        protected static String getDefaultAccount() {
            return defaultAccount;
        }

        @Implementation
        protected static void setDefaultAccount(String accountId) {
            if (accounts.containsKey(accountId)) defaultAccount = accountId;
        }

        /** A SIP account that is enabled can send messages; the phone's own (type "gsm") cannot. */
        @Implementation
        protected static boolean accountReadyForMessaging(String accountId) {
            return isAccountEnabled(accountId) && !accounts.get(accountId).hasAttributeWithValue("type", "gsm");
        }
    }

    @Implements(Instance.Calls.class)
    public static class ShadowCalls {
        @Implementation
        protected static String call(String accountId, Callee callee, Call.DesiredMedia desiredMedia) {
            if (accountId == null || !accounts.containsKey(accountId) || callee == null || callee.canonical().isEmpty())
                return "";
            placedCalls.add(callee.canonical());
            activeGroup = "call-" + placedCalls.size();
            return activeGroup;
        }

        @Implementation
        protected static String call(String accountId, Call.History.Record record, Call.DesiredMedia desiredMedia) {
            return record == null ? "" : call(accountId, record.callee, desiredMedia);
        }

        /** A call can be rejected once. */
        @Implementation
        protected static boolean rejectIncomingCall(String callId, boolean declineWithBusy) {
            return rejectedCalls.put(callId, declineWithBusy) == null;
        }

        @Implementation
        protected static Callee getCallee(String callId) {
            int n = callId != null && callId.startsWith("call-") ? Integer.parseInt(callId.substring(5)) : 0;
            return n >= 1 && n <= placedCalls.size() ? new Callee(placedCalls.get(n - 1)) : null;
        }

        @Implementation
        protected static boolean setActiveGroup(String callId) {
            activeGroup = callId;
            return true;
        }

        @Implementation
        protected static String getActiveGroup() {
            return activeGroup;
        }

        @Implementation
        protected static void startSimulatedMicrophone(SeekableResourceStream stream, Instance.Ringtones.Format format, boolean infinite) {
            simulatedMicrophone = stream;
        }

        @Implementation
        protected static void stopSimulatedMicrophone() {
            simulatedMicrophone = null;
        }

        @Implementation
        protected static boolean isSimulatedMicrophone() {
            return simulatedMicrophone != null;
        }
    }

    @Implements(Instance.Audio.class)
    public static class ShadowAudio {
        @Implementation
        protected static boolean isMute() {
            return mute;
        }

        @Implementation
        protected static void setMute(boolean m) {
            mute = m;
        }

        @Implementation
        protected static void setCallAudioRoute(AudioRoute route) {
            voiceUnit.setDesiredRoute(route);
        }

        @Implementation
        protected static AudioRoute getCallAudioRoute() {
            return voiceUnit.getRoute();
        }

        @Implementation
        protected static AudioRoute[] getAvailableCallAudioRoutes() {
            return voiceUnit.getAvailableRoutes();
        }

        @Implementation
        protected static void dtmfOn(byte codeInASCII, boolean local) {
            dtmfTone = (char) codeInASCII;
            dtmfLocal = local;
        }

        @Implementation
        protected static void dtmfOff() {
            dtmfTone = 0;
        }
    }

    @Implements(Instance.Ringtones.class)
    public static class ShadowRingtones {
        /** The handle is the resource id in decimal, the form the int setters store. */
        @Implementation
        protected static String registerRingtone(int file, Instance.Ringtones.Format format, String dirPathToStore, int duration, int size) {
            String handle = String.valueOf(file);
            ringtones.put(handle, AndroidUtil.getApplicationContext().getResources().getResourceEntryName(file) + "." + format.extension);
            return handle;
        }

        @Implementation
        protected static String[] getRingtones() {
            return ringtones.keySet().toArray(new String[0]);
        }

        @Implementation
        protected static String getTitle(String handle) {
            return ringtones.get(handle);
        }

        @Implementation
        protected static String getDefaultCallHandle() {
            return defaultCallHandle;
        }

        @Implementation
        protected static void setDefaultCallHandle(String handle) {
            defaultCallHandle = handle;
        }

        /** An account or callee without its own ringtone rings with the default one. */
        @Implementation
        protected static String getAccountCallHandle(String accountId) {
            return AndroidUtil.coalesce(accountCallHandles.get(accountId), defaultCallHandle);
        }

        @Implementation
        protected static void setAccountCallHandle(String accountId, String handle) {
            accountCallHandles.put(accountId, handle);
        }

        @Implementation
        protected static String getCalleeCallHandle(Callee callee) {
            return AndroidUtil.coalesce(calleeCallHandles.get(callee.canonical()), defaultCallHandle);
        }

        @Implementation
        protected static void setCalleeCallHandle(Callee callee, String handle) {
            calleeCallHandles.put(callee.canonical(), handle);
        }

        @Implementation
        protected static String getDefaultMessageHandle() {
            return defaultMessageHandle;
        }

        @Implementation
        protected static void setDefaultMessageHandle(String handle) {
            defaultMessageHandle = handle;
        }

        @Implementation
        protected static String getAccountMessageHandle(String accountId) {
            return AndroidUtil.coalesce(accountMessageHandles.get(accountId), defaultMessageHandle);
        }

        @Implementation
        protected static void setAccountMessageHandle(String accountId, String handle) {
            accountMessageHandles.put(accountId, handle);
        }

        @Implementation
        protected static String getCalleeMessageHandle(Callee callee) {
            return AndroidUtil.coalesce(calleeMessageHandles.get(callee.canonical()), defaultMessageHandle);
        }

        @Implementation
        protected static void setCalleeMessageHandle(Callee callee, String handle) {
            calleeMessageHandles.put(callee.canonical(), handle);
        }

        @Implementation
        protected static boolean save() {
            return true;
        }
    }

    @Implements(Instance.Settings.class)
    public static class ShadowSettings {
        @Implementation
        protected static void setPrivateValue(String key, String value, String nameSpace) {
            privateValues.put(nameSpace + "\n" + key, value);
        }

        @Implementation
        protected static String getPrivateValue(String key, String nameSpace) {
            return privateValues.get(nameSpace + "\n" + key);
        }

        @Implementation
        protected static String getAddonId(Addon addon) {
            return addon.name().toLowerCase();
        }

        @Implementation
        protected static String getFullyQualifiedAddonId(String addonId) {
            return AndroidUtil.getApplicationContext().getPackageName() + ".addon." + addonId;
        }

        @Implementation
        protected static boolean isAddonEnabled(String addonId) {
            return enabledAddons.contains(addonId);
        }

        @Implementation
        protected static void setAddonEnabled(String addonId, boolean state) {
            enabledAddons.remove(addonId);
            if (state) enabledAddons.add(addonId);
        }

        @Implementation
        protected static void flushChanges() {
        }
    }

    @Implements(Instance.System.class)
    public static class ShadowSystem {
        @Implementation
        @SuppressWarnings("deprecation")
        protected static Network getCurrentNetworkType() {
            ConnectivityManager cm = (ConnectivityManager) AndroidUtil.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected())
                return Network.NoneAvailable;
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return Network.Wifi;
                case ConnectivityManager.TYPE_MOBILE:
                    return Network.Mobile;
                default:
                    return Network.Other;
            }
        }
    }

    @Implements(Instance.Messaging.class)
    public static class ShadowMessaging {
        @Implementation
        protected static int getTotalUnreadCount() {
            return unreadMessages;
        }
    }
}
