/*
 * Keeps one MQTT connection to the push broker alive and turns incoming messages into broadcasts
 * to apps. start runs InitThread, which recovers the device id and key through service.manager and
 * then launches ConnectThread. ConnectThread asks the lookup endpoints for a broker address,
 * builds or replaces the MqttAsyncClient and connects, with ConnectActionListener handling the
 * outcome. Every failure path ends in connectionLost, which sets a wake-up alarm for retryIntent
 * after the backoff delay; reconnect then chooses which thread to restart. messageArrived decrypts
 * type 1 messages with the personal or group AES key and broadcasts them, and type 2 with action 3
 * forces a resync.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import com.zallarix.androiddns.ZallarixDNSClient;
import com.zallarix.androiddns.ZallarixDNSOptions;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import com.zallarix.pushservice.org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import com.zallarix.pushservice.sdk.EndpointPool;
import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.BroadcastSender;
import com.zallarix.pushservice.sdk.shared.DeviceInfo;
import com.zallarix.pushservice.sdk.shared.MsgPackDeserializer;
import com.zallarix.pushservice.sdk.shared.data.CommonContentMessage;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PushConnectionManager implements MqttCallback {
    /**
     * Shared with ConnectActionListener through ConnectThread.outer; ConnectThread may replace it
     * with a new client.
     */
    MqttAsyncClient mqttClient;
    String clientId;
    private MqttConnectOptions connectOptions;
    private String personalKey;
    ZallarixPushService service;
    /**
     * One PendingIntent is used both to set and to cancel the retry alarm, so at most one retry is
     * pending.
     */
    PendingIntent retryIntent = null;
    private IMqttToken connectToken;
    private InitThread initThread = null;
    private ConnectThread connectThread = null;
    private ZallarixDNSClient dnsClient = null;
    private EndpointPool serverList;
    class InitThread extends Thread{

        @Override
        public void run() {
            // Does nothing if the manager has already recovered its data.
            if (!service.manager.recovered){
                    try {
                        service.manager.recover();
                        // recover can return without setting recovered; in that case no connect
                        // starts and no retry is scheduled.
                        if (service.manager.recovered){
                            clientId = service.manager.deviceId;
                            personalKey = service.manager.encryptionKey;
                            connectThread = new ConnectThread();
                            connectThread.start();
                        }
                    } catch (Exception e) {
                        Logger.info("Cannot retrieve basic information from network. " +
                                "Push service will not start working until network is available and " +
                                "relevant meta data are downloaded.");
                        // Any recovery error schedules a retry through the alarm rather than
                        // failing.
                        connectionLost(e);
                    }
            }
        }
    }
    class ConnectThread extends Thread{
        // enclosing manager, used by ConnectActionListener
        final PushConnectionManager outer = PushConnectionManager.this;

        @Override
        public void run() {
            try {
                OkHttpClient client = HttpClientFactory.getClient();
                String id = null;
                // Tries each endpoint at most once; for example, with two endpoints, if the first
                // gives no id it moves to the second, and a non-empty body there ends the loop.
                for(int i = 0 ; i < serverList.size(); i++) {
                    String queryURL = serverList.getCurrent() + Config.dnsQueryPath + clientId;
                    Request request = new Request.Builder()
                            .url(queryURL)
                            .build();
                    Logger.debug("query mqtt server from : " + serverList.getCurrent());
                    try(Response response = client.newCall(request).execute()){
                        if(response != null && response.isSuccessful()){
                            // Response body text is used as the broker URL.
                            id = response.body().string();
                        }
                    }catch (Exception e){
                    }
                    // A request error leaves id as it was, so the next endpoint is tried.
                    if (!TextUtils.isEmpty(id)){
                        break;
                    }else{
                        serverList.moveToNext();
                    }
                }
                serverList.finishQuery();
                // Set even when null, so a failed lookup clears an earlier override and getMqttUrl
                // falls back to the configured broker.
                Config.mqttUrlOverride = id;
                String serverURL = Config.getMqttUrl();
                if (mqttClient == null){
                    Logger.error(serverURL + " mMqttClientId:" + clientId);
                    Logger.debug("server url "+serverURL);
                    // The broker URL passes through dnsClient before use, and AlarmPingSender
                    // drives the keep-alive pings.
                    mqttClient = new MqttAsyncClient(dnsClient.resolveURLString(serverURL), clientId,null, new AlarmPingSender(service));
                }
                // An existing idle client is reused with the URL it was created with; only a
                // connected or connecting one is shut down and rebuilt.
                if(mqttClient.isConnected() || mqttClient.isConnecting()){
                    Logger.debug("Actively disconnecting from MQTT server.");
                    mqttClient.disconnect(Config.disconnectTimeout * 1000);
                    mqttClient.close();
                    mqttClient = new MqttAsyncClient(dnsClient.resolveURLString(serverURL), clientId,null, new AlarmPingSender(service));
                }
                // Callback is set before connect so messageArrived and connectionLost receive this
                // connection's events.
                mqttClient.setCallback(PushConnectionManager.this);
                // connect returns at once; subscriptions happen later in
                // ConnectActionListener.onSuccess.
                connectToken = mqttClient.connect(connectOptions,null,new ConnectActionListener(this));
            } catch (MqttException e) {
                Logger.debug("MQTT Network Error " + e.getMessage());
                Logger.error("MqttException:" + e.getMessage());
                connectionLost(e);
            } catch (IOException e){
                Logger.debug("IOException " + e.getMessage());
                Logger.error("IOException:" + e.getMessage());
                connectionLost(e);
            } catch (Exception e){
                Logger.debug("Exception " + e.getMessage());
                Logger.error("Exception:" + e.getMessage());
                connectionLost(e);
            }
        }

    }

    public PushConnectionManager(ZallarixPushService service){
        this.service = service;
        connectOptions = new MqttConnectOptions();
        // In Paho, version 4 is MQTT 3.1.1.
        connectOptions.setMqttVersion(4);
        connectOptions.setConnectionTimeout(Config.connectionTimeout);
        connectOptions.setKeepAliveInterval(Config.keepAliveInterval);
        connectOptions.setCleanSession(Config.cleanSession);
        // User name has the form 0|deviceId|sdkLevel.
        connectOptions.setUserName("0" + "|" + DeviceInfo.getDeviceId() + "|" + Build.VERSION.SDK_INT);
        Logger.debug("PushConnectionManager "+connectOptions.getUserName());
        Intent intent = new Intent();
        intent.setAction("com.zallarix.pushservice.sdk.action.RETRY_NETWORK");
        intent.setPackage(service.getPackageName());
        // Request code 1911 with FLAG_UPDATE_CURRENT returns the same PendingIntent each time, so
        // cancel matches what was set.
        retryIntent = PendingIntent.getBroadcast(service, 1911, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        dnsClient = new ZallarixDNSClient(new ZallarixDNSOptions(), service);
        serverList = new EndpointPool(0);
        // Lookup endpoints are read from Config once, here, so any server URL changes must be made
        // before this constructor runs.
        if(Config.testMode){
            serverList.setEndpoints(new String[]{Config.testPushBaseUrl});
        }
        else{
            // Outside test mode the pool holds testApsBaseUrl and testAps4BaseUrl, in that order.
            serverList.setEndpoints(new String[]{Config.testApsBaseUrl, Config.testAps4BaseUrl});
        }
    }

    public void start(){
        initThread = new InitThread();
        initThread.start();
    }

    @Override
    public void connectionLost(Throwable cause) {
        cause.printStackTrace();
        Logger.error("Connection Lost " + cause.getMessage());
        AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first keeps one alarm pending even when several failures arrive close
        // together.
        am.cancel(retryIntent);
        int retrySeconds = Config.nextRetryDelay();
        // With a fresh backoff, the first loss gives 15 seconds, so retryAt is now plus 15000 ms;
        // the largest delay, 960 seconds, is 960000 ms.
        final long retryAt = System.currentTimeMillis() + ( retrySeconds * 1000 );
        Logger.debug("Connection Lost, will retry in "+ retrySeconds +" seconds." );
        // RTC_WAKEUP wakes the device to deliver the retry broadcast.
        am.set(AlarmManager.RTC_WAKEUP, retryAt, retryIntent);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PushMessage pushMessage = MsgPackDeserializer.fromBytes(message.getPayload(), PushMessage.class);
        // Payloads that cannot be parsed are dropped without further action.
        if (pushMessage == null){
            Logger.error("PushConnectionManager messageArrived parse msg ERROR");
            return;
        }
        Logger.info("Push Message received. PID:" + Process.myPid() +
                ", isGroup:" + pushMessage.isGroup +
                ", targetId:" + pushMessage.targetId +
                ", type:" + pushMessage.type +
                ", package:" + pushMessage.packageName);
        if (pushMessage.type == 1){
            String key = null;
            // Group messages use the key of the group named by targetId; a group not in the map
            // leaves the key null.
            if (pushMessage.isGroup){
                if (service.manager.groups.containsKey(pushMessage.targetId)){
                    key = service.manager.groups.get(pushMessage.targetId).encryptionKey;
                }
            }else{
                key = personalKey;
            }
            if (key == null){
                Logger.warn("A new message received but the corresponding key to descrpyt is not found, " +
                        "this is probably due to a delayed sync of group subscription. GroupId: "+pushMessage.targetId);
                return;
            }
            // Key and IV both arrive Base64-encoded; decryption errors are thrown out of this
            // method to the MQTT client.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"),
                    new IvParameterSpec(Base64.decode(pushMessage.iv, Base64.DEFAULT)));
            // The encrypted payload is replaced in place by the plaintext before the message is
            // sent on.
            pushMessage.payload = cipher.doFinal(pushMessage.payload);
            // Only style 1 payloads are also parsed into a CommonContentMessage; other styles
            // carry the raw plaintext.
            if (pushMessage.style == 1){
                pushMessage.commonContentMessage = MsgPackDeserializer.fromBytes(pushMessage.payload, CommonContentMessage.class);
            }
            Intent intent = new Intent();
            intent.setAction("com.zallarix.pushservice.sdk.event.RECEIVE_PUSH_MESSAGE");
            // Delivered only to the package named in the message, including one that is in the
            // stopped state.
            intent.setPackage(pushMessage.packageName);
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("APP_PUSH_MESSAGE", pushMessage);
            BroadcastSender.send(service,intent);
            Logger.info("Send broadcast "+pushMessage.style+", "+pushMessage.packageName);
        }else if(pushMessage.type == 2){
            // Type 2 messages with other actions, and types other than 1 and 2, are ignored.
            if (pushMessage.action == 3){
                Logger.info("SYNC action received. Will disconnect and load data from internet.");
                service.manager.requestForceSync();
                reconnect();
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    public void reconnect(){
        // Assumes start has already run, because initThread is dereferenced; a new InitThread is
        // started only when recovery is incomplete and none is running.
        if (!service.manager.recovered && !this.initThread.isAlive()){
            this.initThread = new InitThread();
            this.initThread.start();
        } else if(service.manager.recovered && connectThread != null && !connectThread.isAlive() &&
                (mqttClient == null || (!mqttClient.isConnected() && !mqttClient.isConnecting()))){
            connectThread = new ConnectThread();
            connectThread.start();
        }else{
            Logger.debug("Will not retry connection as connection is either established or undergo.");
        }
    }

    public void syncAndReconnect(){
        Logger.debug("Reloading GroupInfo to sync with server.");
        // Clears the manager's state before reconnect, so reconnect takes the recovery branch if
        // that clears recovered.
        service.manager.reset();
        this.reconnect();
    }

    public void forceClose(){
        try{
            // Only acts on a client that is connected or connecting; an idle client is left open.
            if(mqttClient != null && (mqttClient.isConnected() || mqttClient.isConnecting())){
                // Waits at most 1 ms for the disconnect to finish.
                mqttClient.disconnectForcibly(1);
                mqttClient.close();
                Logger.debug("Forcing Client to close.");
            }
        }catch(MqttException ex){
            // A failed close is only logged.
            Logger.warn("Cannot force client to close onDestroy()");
        }
    }
}
