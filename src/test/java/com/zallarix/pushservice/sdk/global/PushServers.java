package com.zallarix.pushservice.sdk.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zallarix.pushservice.sdk.PushEventHandler;
import com.zallarix.pushservice.sdk.PushProxy;
import com.zallarix.thtw.gp.GameActivity;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.*;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.evtevel.lib.Cocos2dxActivity;
import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import testing.GameHost;

/**
 * The push servers on loopback: an HTTP server that registers devices, hands out ids and keys,
 * keeps groups and names the broker (the service's /api/register, /api/joinGroup,
 * /api/quitGroup and /dns calls), and a moquette MQTT broker that tests publish to. Config is
 * pointed at both.
 */
public final class PushServers {
    private final HttpServer http;
    private final int mqttPort;
    private final ServerSocket relay;
    private Server broker;
    /** Connections the broker has taken (its CONNACK sent and the session marked connected). */
    private final AtomicInteger taken = new AtomicInteger();
    public volatile boolean refuseRegister;
    /** "path?query" of each HTTP request; "clientId username" of each MQTT connect. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<String> connects = Collections.synchronizedList(new ArrayList<>());
    /** "clientId topic" of each subscribe, "-clientId topic" of each unsubscribe. */
    public final List<String> subscriptions = Collections.synchronizedList(new ArrayList<>());
    /** clientId of each session that ended without a disconnect. */
    public final List<String> lost = Collections.synchronizedList(new ArrayList<>());
    /** device name → [deviceId, key, groups...] */
    private final Map<String, List<String>> devices = new LinkedHashMap<>();
    private final Map<String, String> groupKeys = new HashMap<>();

    public PushServers() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::answer);
        http.start();
        try (ServerSocket free = new ServerSocket(0)) {
            mqttPort = free.getLocalPort();
        }
        startBroker();
        relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::relay, "mqtt relay");
        accept.setDaemon(true);
        accept.start();
        Config.useServers("http://127.0.0.1:" + http.getAddress().getPort(), "tcp://127.0.0.1:" + relay.getLocalPort());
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
        broker.startServer(new MemoryConfig(props), List.of(new AbstractInterceptHandler() {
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
                taken.incrementAndGet();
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
        stopBroker();
        http.stop(0);
        try {
            relay.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Clients reach the broker through this relay. Moquette 0.17 marks a connection as connected
     * only after its CONNACK has gone out, and drops a SUBSCRIBE that overtakes that; so after the
     * CONNECT, a client's packets wait (up to five seconds) until the broker has taken the connection.
     */
    private void relay() {
        while (!relay.isClosed()) {
            Socket client = null;
            try {
                client = relay.accept();
                Socket server = new Socket(InetAddress.getLoopbackAddress(), mqttPort);
                int before = taken.get();
                pump(server, client, () -> false);
                long deadline = System.currentTimeMillis() + 5000;
                pump(client, server, () -> taken.get() == before && System.currentTimeMillis() < deadline);
            } catch (IOException e) {
                // the broker is down: the client's connection ends at once, as a refused one does
                try {
                    if (client != null) {
                        client.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Copies from one socket to the other until either closes; data after the first read waits while held. */
    private static void pump(Socket from, Socket to, BooleanSupplier held) {
        Thread thread = new Thread(() -> {
            try (Socket in = from; Socket out = to) {
                byte[] buf = new byte[8192];
                boolean first = true;
                for (int n; (n = in.getInputStream().read(buf)) != -1; first = false) {
                    while (!first && held.getAsBoolean()) {
                        Thread.sleep(5);
                    }
                    out.getOutputStream().write(buf, 0, n);
                }
            } catch (Exception ignored) {
                // either side closed
            }
        }, "mqtt relay pump");
        thread.setDaemon(true);
        thread.start();
    }

    /** Forgets every device, group and request. */
    public synchronized void reset() {
        refuseRegister = false;
        devices.clear();
        groupKeys.clear();
        requests.clear();
        connects.clear();
        subscriptions.clear();
        lost.clear();
    }

    /** Waits for this (un)subscription at the broker and takes it off the list. */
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
        return groupKeys.computeIfAbsent(group, g -> {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            return Base64.encodeToString(key, Base64.NO_WRAP);
        });
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + "?" + query);
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            params.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        List<String> device = device(params.get("deviceId"));
        String group = params.get("groupId");
        if (path.equals("/dns")) {
            send(exchange, 200, "tcp://127.0.0.1:" + relay.getLocalPort());
            return;
        } else if (path.equals("/api/register")) {
            if (refuseRegister) {
                send(exchange, 403, "{\"error\":\"refused\"}");
                return;
            }
            // a device keeps its id, key and groups; the key is made like a group's
            device = devices.computeIfAbsent(params.get("deviceName"), n -> new ArrayList<>(List.of("dev" + (devices.size() + 1), groupKey(n))));
            List<Map<String, String>> groups = new ArrayList<>();
            for (String id : device.subList(2, device.size())) {
                groups.add(Map.of("id", id, "encryptionKey", groupKey(id)));
            }
            body.put("deviceId", device.get(0));
            body.put("encryptionKey", device.get(1));
            body.put("groups", groups);
        } else if (device == null) {
            body.put("success", false);
            body.put("error", "unknown device");
        } else if (path.equals("/api/joinGroup")) {
            if (!device.contains(group)) {
                device.add(group);
            }
            body.put("success", true);
            body.put("id", group);
            body.put("encryptionKey", groupKey(group));
        } else {
            device.subList(2, device.size()).remove(group);
            body.put("success", true);
            body.put("id", group);
        }
        send(exchange, 200, new Gson().toJson(body));
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Publishes at QoS 1, as the push server does. */
    public void publish(String topic, byte[] payload) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false).payload(Unpooled.wrappedBuffer(payload)).build(), "push-server");
    }

    /**
     * A push message (type 1) as the server sends it: the content AES/CBC encrypted with the key
     * (Base64), its bytes sent as an array of ints.
     */
    public static byte[] message(String packageName, int style, String group, String key, byte[] content) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"), new IvParameterSpec(iv));
            return pack("type", 1, "packageName", packageName, "style", style, "isGroup", group != null, "targetId", group,
                    "iv", Base64.encodeToString(iv, Base64.NO_WRAP), "payload", cipher.doFinal(content));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A msgpack map of these keys and values; a byte[] as an array of ints, a null left out. */
    public static byte[] pack(Object... keysAndValues) {
        try {
            BufferPacker packer = new MessagePack().createBufferPacker();
            int size = 0;
            for (int i = 1; i < keysAndValues.length; i += 2) {
                size += keysAndValues[i] == null ? 0 : 1;
            }
            packer.writeMapBegin(size);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                Object value = keysAndValues[i + 1];
                if (value instanceof byte[]) {
                    packer.write(keysAndValues[i]).writeArrayBegin(((byte[]) value).length);
                    for (byte b : (byte[]) value) {
                        packer.write((int) b);
                    }
                    packer.writeArrayEnd();
                } else if (value != null) {
                    packer.write(keysAndValues[i]).write(value);
                }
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
        await("the stored handler", () -> app.getSharedPreferences("ZALLARIX_PUSH_STORAGE", 0)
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

    /** The next start of the push service that the app asked for, waiting for background threads to ask. */
    public static Intent nextServiceStart() {
        Intent[] started = new Intent[1];
        await("a push service start", () -> {
            while ((started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (started[0].getComponent().getClassName().equals(ZallarixPushService.class.getName())) {
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    /** Waits for the alarm whose broadcast has this action; fires it, as the system does when its time comes. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(String action, boolean fire) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm[] due = new ShadowAlarmManager.ScheduledAlarm[1];
        await("an alarm for " + action, () -> alarms.getScheduledAlarms().stream()
                .anyMatch(a -> action.equals(shadowOf((due[0] = a).operation).getSavedIntent().getAction())));
        if (fire) {
            alarms.fireAlarm(due[0]);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return due[0];
    }

    /** GameHost.release() once a launched game's splash has gone: its timer would take the next test's. */
    public static void retireGame() {
        if (Cocos2dxActivity.getContext() instanceof GameActivity) {
            FrameLayout root = ((GameActivity) Cocos2dxActivity.getContext()).getRootFrame();
            await("the splash to go", () -> !(root.getChildAt(root.getChildCount() - 1) instanceof ImageView));
        }
        GameHost.release();
    }

    /** Waits up to ten seconds for the condition, running the main looper's due tasks meanwhile. */
    public static void await(String what, BooleanSupplier condition) {
        GameHost.until(what, condition);
    }
}
