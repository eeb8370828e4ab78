package com.zallarix.pushservice.sdk.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.zallarix.pushservice.sdk.PushEventHandler;
import com.zallarix.pushservice.sdk.PushProxy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The push servers on loopback: an HTTP server that answers the service's register, group and
 * MQTT lookup calls (devices, ids, keys and groups kept in memory), and a moquette MQTT broker
 * that tests publish to. Config is pointed at both.
 */
public final class PushServers {
    public final HttpServer http;
    private final int mqttPort;
    private Server broker;
    public volatile boolean refuseRegister;
    /** "path?query" of each HTTP request, and "clientId topic" / "-clientId topic" of each (un)subscribe. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<String> subscriptions = Collections.synchronizedList(new ArrayList<>());
    public final List<String> connects = Collections.synchronizedList(new ArrayList<>());
    public final List<String> lost = Collections.synchronizedList(new ArrayList<>());
    public final List<String> disconnects = Collections.synchronizedList(new ArrayList<>());
    /** device name → [deviceId, key, groups...] */
    final Map<String, List<String>> devices = new LinkedHashMap<>();
    final Map<String, String> groupKeys = new LinkedHashMap<>();

    public PushServers() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::answer);
        http.start();
        try (ServerSocket free = new ServerSocket(0)) {
            mqttPort = free.getLocalPort();
        }
        startBroker();
        Config.useServers(baseUrl(), "tcp://127.0.0.1:" + mqttPort);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void startBroker() throws IOException {
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(mqttPort));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(props), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "test";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onConnect(InterceptConnectMessage msg) {
                connects.add(msg.getClientID() + " " + msg.getUsername());
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage msg) {
                disconnects.add(msg.getClientID());
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage msg) {
                lost.add(msg.getClientID());
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                subscriptions.add(msg.getClientID() + " " + msg.getTopicFilter());
            }

            @Override
            public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
                subscriptions.add("-" + msg.getClientID() + " " + msg.getTopicFilter());
            }
        }));
    }

    public void stopBroker() {
        broker.stopServer();
    }

    public void close() {
        broker.stopServer();
        http.stop(0);
    }

    /** Forgets every device, group and request. */
    public synchronized void reset() {
        refuseRegister = false;
        devices.clear();
        groupKeys.clear();
        requests.clear();
        subscriptions.clear();
        connects.clear();
        lost.clear();
        disconnects.clear();
        Config.resetRetryDelay();
    }

    /** Waits for this "clientId topic" (un)subscription at the broker and takes it off the list. */
    public void awaitSubscription(String subscription) {
        await(subscription, () -> subscriptions.remove(subscription));
    }

    public synchronized List<String> device(String id) {
        for (List<String> device : devices.values()) {
            if (device.get(0).equals(id)) {
                return device;
            }
        }
        return null;
    }

    public synchronized String groupKey(String group) {
        return groupKeys.computeIfAbsent(group, g -> newKey());
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + "?" + query);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        int status = 200;
        List<String> device = device(params.get("deviceId"));
        switch (path) {
            case "/dns":
                send(exchange, 200, "tcp://127.0.0.1:" + mqttPort);
                return;
            case "/api/register":
                if (refuseRegister) {
                    status = 403;
                    body.put("error", "refused");
                    break;
                }
                device = devices.computeIfAbsent(params.get("deviceName"),
                        n -> new ArrayList<>(List.of("dev" + (devices.size() + 1), newKey())));
                body.put("deviceId", device.get(0));
                body.put("encryptionKey", device.get(1));
                List<Map<String, String>> groups = new ArrayList<>();
                for (String group : device.subList(2, device.size())) {
                    groups.add(Map.of("id", group, "encryptionKey", groupKey(group)));
                }
                body.put("groups", groups);
                break;
            case "/api/joinGroup":
            case "/api/quitGroup":
                String group = params.get("groupId");
                body.put("success", device != null);
                body.put("id", group);
                if (device == null) {
                    body.put("error", "unknown device");
                } else if (path.endsWith("joinGroup")) {
                    if (!device.contains(group)) {
                        device.add(group);
                    }
                    body.put("encryptionKey", groupKey(group));
                } else {
                    device.subList(2, device.size()).remove(group);
                }
                break;
            default:
                status = 404;
        }
        send(exchange, status, new Gson().toJson(body));
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String newKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    /** Publishes at QoS 1, as the push server does. */
    public void publish(String topic, byte[] payload) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false).payload(Unpooled.wrappedBuffer(payload)).build(), "push-server");
    }

    /**
     * A push message as the server sends it: a msgpack map of PushMessage's fields, the content
     * AES/CBC encrypted with key (Base64) and sent as an array of byte values.
     */
    public static byte[] message(String packageName, int style, boolean isGroup, String targetId, String key, byte[] content) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(content);
            BufferPacker packer = new MessagePack().createBufferPacker();
            packer.writeMapBegin(isGroup ? 7 : 6);
            packer.write("type").write(1);
            packer.write("packageName").write(packageName);
            packer.write("style").write(style);
            packer.write("isGroup").write(isGroup);
            if (isGroup) {
                packer.write("targetId").write(targetId);
            }
            packer.write("iv").write(Base64.encodeToString(iv, Base64.NO_WRAP));
            packer.write("payload").writeArrayBegin(sealed.length);
            for (byte b : sealed) {
                packer.write((int) b);
            }
            packer.writeArrayEnd().writeMapEnd();
            return packer.toByteArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A control message (type 2) with this action, e.g. 3 to sync. */
    public static byte[] control(int action) {
        try {
            BufferPacker packer = new MessagePack().createBufferPacker();
            packer.writeMapBegin(2);
            packer.write("type").write(2);
            packer.write("action").write(action);
            packer.writeMapEnd();
            return packer.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** msgpack map of string keys and values, e.g. the content of a common message. */
    public static byte[] map(String... keysAndValues) {
        try {
            BufferPacker packer = new MessagePack().createBufferPacker();
            packer.writeMapBegin(keysAndValues.length / 2);
            for (String s : keysAndValues) {
                packer.write(s);
            }
            packer.writeMapEnd();
            return packer.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers the app for push with this handler, as the game does (from a context that is no
     * activity, so no permission is asked), and waits for the handler to be stored.
     */
    public static void initialize(Class<? extends PushEventHandler> handler) {
        ReflectionHelpers.setStaticField(PushProxy.class, "eventHandler", null);
        ReflectionHelpers.setStaticField(PushProxy.class, "initFailed", false);
        ReflectionHelpers.setStaticField(PushProxy.class, "permissionRequested", false);
        Context app = RuntimeEnvironment.getApplication();
        PushProxy.initialize(handler, app, false);
        await("the stored handler", () -> app.getSharedPreferences("ZALLARIX_PUSH_STORAGE", Context.MODE_PRIVATE)
                .getString("KEY_EVENT_HANDLER_CLASS_NAME", null) != null);
    }

    /** Registers, runs the service the registration starts, and waits for its MQTT session. */
    public ServiceController<ZallarixPushService> register(Class<? extends PushEventHandler> handler) {
        initialize(handler);
        ServiceController<ZallarixPushService> service = runService(nextServiceStart());
        awaitSubscription("dev1 personal_dev1");
        return service;
    }

    /** The push service as the system runs it for a start intent. */
    public static ServiceController<ZallarixPushService> runService(Intent intent) {
        return Robolectric.buildService(ZallarixPushService.class, intent).create().startCommand(0, 1);
    }

    /** The next start of the push service the app asked for, waiting for background threads to ask. */
    public static Intent nextServiceStart() {
        Intent[] started = new Intent[1];
        await("a push service start", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (ZallarixPushService.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    /** Fires the alarm whose broadcast has this action, as the system does when its time comes. */
    public static void fireAlarm(String action) {
        ShadowAlarmManager.ScheduledAlarm due = alarm(action);
        shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).fireAlarm(due);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the alarm whose broadcast has this action. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm[] due = new ShadowAlarmManager.ScheduledAlarm[1];
        await("an alarm for " + action, () -> {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    due[0] = alarm;
                    return true;
                }
            }
            return false;
        });
        return due[0];
    }

    /** Waits up to ten seconds for the condition, running the main looper's due tasks meanwhile. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
