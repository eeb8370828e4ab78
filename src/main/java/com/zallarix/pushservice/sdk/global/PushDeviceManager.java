/*
 * Holds a device's push registration: the device id, its encryption key and its group
 * subscriptions. recover loads these from shared preferences, or from the server when none are
 * stored or a sync was forced. It then pushes any pending join or quit requests to the server and
 * sends bound info to packages queued while unrecovered. addGroups and removeGroups only change
 * local status and persist it; the network work happens in the next syncGroups run. Every change
 * to groups is written back to the same preferences key, so a later local recovery sees it.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zallarix.androiddns.ZallarixDNSClient;
import com.zallarix.androiddns.ZallarixDNSOptions;
import com.zallarix.pushservice.sdk.EndpointPool;
import com.zallarix.pushservice.sdk.global.apidata.APIJoinGroupResponse;
import com.zallarix.pushservice.sdk.global.apidata.APIQuitGroupResponse;
import com.zallarix.pushservice.sdk.global.apidata.APIRegisterResponse;
import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.logger.PayloadCipher;
import com.zallarix.pushservice.sdk.shared.BroadcastSender;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.zallarix.pushservice.sdk.shared.data.GroupInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PushDeviceManager {
    /**
     * Set by recoverFromLocal; the other methods fetch the same preferences again on each write.
     */
    private SharedPreferences prefs;
    ZallarixPushService service;

    String deviceId;
    String encryptionKey;

    /**
     * While false, sendBoundInfoOrQueue queues packages instead of sending; recover sets it, and
     * reset or requestForceSync clears it.
     */
    boolean recovered;

    /**
     * Maps a group id to its GroupInfo. Status 1 (set by addGroups) asks for a join and 2 (set by
     * removeGroups) asks for a quit; syncGroups treats 4 (joined) and 5 (quit) as settled.
     */
    Map<String, GroupInfo> groups;

    ZallarixDNSClient dnsClient;

    /**
     * Rotated by moveToNext when a register request fails; syncGroups uses whichever endpoint is
     * current.
     */
    private EndpointPool endpoints;

    String packageName;
    String deviceName;

    /**
     * Only the device id is filled in, so this must follow a successful recover to carry a value.
     */
    public BoundApplicationInfo buildBoundInfo(String str) {
        BoundApplicationInfo boundApplicationInfo = new BoundApplicationInfo();
        boundApplicationInfo.deviceId = this.deviceId;
        return boundApplicationInfo;
    }

    public PushDeviceManager(ZallarixPushService service) {
        this.service = service;
        this.recovered = false;
        this.groups = new ConcurrentHashMap();
        this.dnsClient = new ZallarixDNSClient(new ZallarixDNSOptions(), this.service);
        this.endpoints = new EndpointPool(0);
        if (Config.testMode) {
            this.endpoints.setEndpoints(new String[]{Config.pushBaseUrl});
        } else {
            this.endpoints.setEndpoints(new String[]{Config.apsBaseUrl, Config.aps4BaseUrl});
        }
    }

    public boolean recover() throws IOException {
        // Java precedence reads this as (no forced sync AND local data found) OR network recovery.
        // For example, with force_sync true the local step is skipped and the network must
        // succeed.
        if (!this.service.getSharedPreferences("ZALLARIX_PUSH_STORAGE", 4).getBoolean("force_sync", false) && recoverFromLocal() || recoverFromNetwork()) {
            this.recovered = true;
            // Clears the flag only after success, so a failed forced sync keeps skipping local
            // data on later calls.
            this.service.getSharedPreferences("ZALLARIX_PUSH_STORAGE", 4).edit().putBoolean("force_sync", false).commit();
            // Any IOException from syncGroups propagates out of recover after recovered has
            // already been set true.
            syncGroups();
            sendPendingBoundInfos();
        }
        return this.recovered;
    }

    public void reset() {
        this.recovered = false;
    }

    /**
     * Makes the next recover skip local storage and register over the network again.
     */
    public void requestForceSync() {
        this.recovered = false;
        this.service.getSharedPreferences("ZALLARIX_PUSH_STORAGE", 4).edit().putBoolean("force_sync", true).commit();

    }
    /**
     * Succeeds only when both the device id and the decrypted key are present. The key is stored
     * encrypted with PayloadCipher, and a group string that fails to parse is logged and skipped
     * without failing recovery.
     */
    private boolean recoverFromLocal() {
        boolean z = false;
        this.prefs = this.service.getSharedPreferences("ZALLARIX_PUSH_STORAGE", 4);
        if (this.prefs.contains("device_id")) {
            this.deviceId = this.prefs.getString("device_id", null);
            this.encryptionKey = this.prefs.getString("encryption_key_encry", null);
            if (this.encryptionKey != null) {
                this.encryptionKey = PayloadCipher.decrypt(this.encryptionKey);
            }
            String string = this.prefs.getString("key_groups", null);
            if (string != null) { //have subscribed some groups before
                try {
                    Logger.debug("recoverFromSharedPreference groupString =" + string);
                    this.groups.putAll(GroupInfo.parse(string));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        if (this.deviceId == null || this.encryptionKey == null) {
            Logger.info("Basic Push data is not found in local storage. Will connect internet to obtain.");
        } else {
            Logger.info("Basic Push data is recovered from local storage.");
            z = true;
        }
        return z;
    }

    private boolean recoverFromNetwork() throws IOException {
        boolean z;
        // The device name joins the Android ID and the hardware serial with an underscore.
        this.deviceName = Settings.Secure.getString(this.service.getContentResolver(), "android_id") + "_" + Build.SERIAL;
        this.packageName = this.service.getPackageName();
        String resolveURLString;
        Request request;
        Response response;
        OkHttpClient client = HttpClientFactory.getClient();
        String token = null;
        Logger.info("Bound recover form network");
        int tryCount = 0;
        // Tries each endpoint at most once, starting from the current one, and stops at the first
        // non-empty body.
        for (int i = 0; i < endpoints.size(); i++) {
            Logger.info("query deviceId from : " + endpoints.getCurrent());
            resolveURLString = this.dnsClient.resolveURLString(endpoints.getCurrent() + Config.registerPath);
            resolveURLString = (resolveURLString + "?deviceName=" + this.deviceName) + this.packageName;
            request = new Request.Builder().url(resolveURLString).build();
            Logger.info("url =" + resolveURLString);
            try {
                response = client.newCall(request).execute();
                Logger.info("response =" + response.toString());
                // A failed or non-2xx response is closed and the next endpoint is tried.
                if (response == null || !response.isSuccessful()) {
                    if (response != null) {
                        response.close();
                    }
                    endpoints.moveToNext();
                    continue;
                } else {
                    token = response.body().string();
                }
            } catch (Exception e2) {
                Logger.warn("get token error =" + e2.toString());
            }
            if (!TextUtils.isEmpty(token)) {
                break;
            }
            endpoints.moveToNext();
        }
        // Gson returns null for a null string, so if every endpoint fails this takes the failure
        // branch.
        APIRegisterResponse apiRegisterResponse = new Gson().fromJson(token, APIRegisterResponse.class);
        if (apiRegisterResponse != null) {
            this.deviceId = apiRegisterResponse.deviceId;
            this.encryptionKey = apiRegisterResponse.encryptionKey;
            Map hashMap = new HashMap();
            // Groups from the server are merged into the existing map as joined (status 4). The
            // index reuses tryCount, which the endpoint loop never touches.
            if (apiRegisterResponse.groups != null) {
                while (tryCount < apiRegisterResponse.groups.length) {
                    GroupInfo groupInfo = new GroupInfo(apiRegisterResponse.groups[tryCount].id, 4, apiRegisterResponse.groups[tryCount].encryptionKey);
                    hashMap.put(groupInfo.id, groupInfo);
                    this.groups.put(groupInfo.id, groupInfo);
                    tryCount++;
                }
                // Any group the server did not list, such as one added locally but not yet synced,
                // is marked quit (status 5).
                for (Map.Entry<String, GroupInfo> entry : this.groups.entrySet()) {
                    if (!hashMap.containsKey(entry.getKey())) {
                        this.groups.get(entry.getKey()).status = 5;
                    }
                }
            }
            // Writes the new identity and group map together, so a later recoverFromLocal can
            // succeed without the network.
            SharedPreferences.Editor edit = this.service.getSharedPreferences("ZALLARIX_PUSH_STORAGE", 4).edit();
            edit.putString("encryption_key_encry", PayloadCipher.encrypt(this.encryptionKey));
            edit.putString("device_id", this.deviceId);
            edit.putString("key_groups", GroupInfo.serialize(this.groups));
            edit.commit();
            Logger.info("Basic Push data is recovered from network.");
            Config.resetRetryDelay();
            z = true;
        } else {
            Logger.info("Basic Push data failed to recover from network. Will retry when network is available.");
            z = false;
        }
        return z;
    }

    private void sendBoundInfo(String str) {
        Logger.info("Sending bound info to " + str);
        Intent intent = new Intent();
        intent.setAction("com.zallarix.pushservice.sdk.event.BIND_APPLICATION_SUCCESS");
        // Lets the broadcast reach packages that are in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("BOUNDED_APPLICATION_INFO", this.service.manager.buildBoundInfo(str));
        intent.putExtra("BOUNDED_APPLICATION_PACKAGE_NAME", this.service.getPackageName());
        intent.setPackage(str);
        BroadcastSender.send(this.service, intent);
    }

    /**
     * Flushes every package queued while unrecovered, then empties the queue so none is sent
     * twice.
     */
    private void sendPendingBoundInfos() {
        if (this.service.groupIds.size() != 0) {
            Iterator it = this.service.groupIds.iterator();
            while (it.hasNext()) {
                sendBoundInfo((String) it.next());
            }
            this.service.groupIds.clear();
        }
    }

    /**
     * Sends at once when recovered; otherwise the package waits in service.groupIds until recover
     * flushes it.
     */
    public void sendBoundInfoOrQueue(String str) {
        if (this.recovered) {
            sendBoundInfo(str);
        } else {
            this.service.groupIds.add(str);
        }
    }

    /**
     * Sends one synchronous join or quit request for each group with status 1 or 2, using the
     * current endpoint. A success moves the group to 4 or 5; a failure removes the entry
     * altogether. An IOException from execute ends the run and propagates.
     */
    private void syncGroups() throws IOException {
        GroupInfo groupInfo;
        Logger.info("Start syncing group subscription.");
        OkHttpClient client = HttpClientFactory.getClient();
        Iterator<Map.Entry<String, GroupInfo>> it = this.groups.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, GroupInfo> entry = it.next();
            groupInfo = entry.getValue();
            // Settled groups are skipped, so repeated runs send requests only for pending changes.
            if (!(groupInfo.status == 4 || groupInfo.status == 5)) {
                Request request = null;
                switch (groupInfo.status) {
                    case 1:
                        request = new Request.Builder().url(this.dnsClient.resolveURLString(endpoints.getCurrent() + Config.joinGroupPath) + "?deviceId=" + this.deviceId + "&groupId=" + groupInfo.id).build();
                        break;
                    case 2:
                        request = new Request.Builder().url(this.dnsClient.resolveURLString(endpoints.getCurrent() + Config.quitGroupPath) + "?deviceId=" + this.deviceId + "&groupId=" + groupInfo.id).build();
                        break;
                }
                if (request != null) {
                    Response response = client.newCall(request).execute();
                    Gson gson = new Gson();
                    APIJoinGroupResponse apiJoinGroupResponse;
                    switch (groupInfo.status) {
                        case 1:
                            apiJoinGroupResponse = gson.fromJson(response.body().string(), APIJoinGroupResponse.class);
                            if (!apiJoinGroupResponse.success) {
                                // Removing through the ConcurrentHashMap iterator drops the failed
                                // group from the map and from what is persisted next.
                                it.remove();
                                Logger.error("Failed to join group: " + groupInfo.id + ", error: " + apiJoinGroupResponse.error);
                                break;
                            } else {
                                Logger.info("Successfully joined group: " + apiJoinGroupResponse.id);
                                groupInfo.encryptionKey = apiJoinGroupResponse.encryptionKey;
                                groupInfo.status = 4;
                                break;
                            }
                        case 2:
                            APIQuitGroupResponse apiQuitGroupResponse = gson.fromJson(response.body().string(), APIQuitGroupResponse.class);
                            if (!apiQuitGroupResponse.success) {
                                it.remove();
                                Logger.warn("Failed to quit group: " + groupInfo.id + ", error: " + apiQuitGroupResponse.error);
                                break;
                            }
                            Logger.info("Successfully quit group: " + apiQuitGroupResponse.id);
                            groupInfo.status = 5;
                            break;
                    }
                    // Persists after each request, so groups that succeeded are saved even if a
                    // later request throws.
                    this.service.getSharedPreferences("ZALLARIX_PUSH_STORAGE", 4).edit().putString("key_groups", GroupInfo.serialize(this.groups)).commit();
                }
            }
        }
        // Rescans because addGroups or removeGroups may have changed statuses during the run. For
        // example, a group added mid-loop is still 1 here, so the method recurses until every
        // group is 4 or 5.
        boolean z = false;
        Iterator<Map.Entry<String, GroupInfo>> it2 = this.groups.entrySet().iterator();
        while (it2.hasNext()) {
            groupInfo = it2.next().getValue();
            if (!(groupInfo.status == 4 || groupInfo.status == 5)) {
                z = true;
                break;
            }
        }
        if (z) {
            Logger.info("Group subscription changed while syncing, will sync again.");
            syncGroups();
        }
        Logger.info("Group subscription synced");
    }

    /**
     * Forgets groups already quit on the server (status 5) and persists the smaller map.
     */
    public void clearQuitGroups() {
        Iterator<Map.Entry<String, GroupInfo>> it = this.groups.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().status == 5) {
                it.remove();
            }
        }
        Logger.info("Clearing quit group information.");
        this.service.getSharedPreferences("ZALLARIX_PUSH_STORAGE", 4).edit().putString("key_groups", GroupInfo.serialize(this.groups)).commit();
    }

    /**
     * Only ids not yet in the map are added, with status 1 and no key; an existing id is left
     * unchanged whatever its status. For example, with a already present, adding [a, b] inserts
     * only b and returns true. Returns false for null, an empty array or all-known ids.
     */
    public boolean addGroups(String[] strArr) {
        boolean z = false;
        if (strArr != null) {
            int i = 0;
            boolean z2 = false;
            while (i < strArr.length) {
                if (!this.groups.containsKey(strArr[i])) {
                    GroupInfo groupInfo = new GroupInfo(strArr[i], 1, null);
                    this.groups.put(groupInfo.id, groupInfo);
                    z2 = true;
                }
                i++;
            }
            if (z2) {
                Logger.info("Adding groups to local storage.");
                this.service.getSharedPreferences("ZALLARIX_PUSH_STORAGE", 4).edit().putString("key_groups", GroupInfo.serialize(this.groups)).commit();
            }
            z = z2;
        }
        return z;
    }

    /**
     * Marks known ids with status 2 so the next syncGroups sends a quit; unknown ids are ignored.
     * The entry stays in the map until clearQuitGroups runs after the quit succeeds.
     */
    public boolean removeGroups(String[] strArr) {
        boolean z = false;
        if (strArr != null) {
            boolean z2 = false;
            int i = 0;
            while (i < strArr.length) {
                if (this.groups.containsKey(strArr[i])) {
                    this.groups.get(strArr[i]).status = 2;
                    z2 = true;
                }
                i++;
            }
            if (z2) {
                Logger.info("Removing groups from local storage.");
                this.service.getSharedPreferences("ZALLARIX_PUSH_STORAGE", 4).edit().putString("key_groups", GroupInfo.serialize(this.groups)).commit();
            }
            z = z2;
        }
        return z;
    }
}
