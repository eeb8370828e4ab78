package com.zallarix.pushservice.org.eclipse.paho.client.mqttv3;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttPingSender;

/**
 * Replacement for the one member of the push service's repackaged Paho client that no Paho
 * release has: isConnecting(). Everything else is the stock
 * org.eclipse.paho.client.mqttv3.MqttAsyncClient (1.2.5); isConnecting asks its ClientComms.
 */
public class MqttAsyncClient extends org.eclipse.paho.client.mqttv3.MqttAsyncClient {

    public MqttAsyncClient(String serverURI, String clientId, MqttClientPersistence persistence,
                           MqttPingSender pingSender) throws MqttException {
        super(serverURI, clientId, persistence, pingSender);
    }

    public boolean isConnecting() {
        return comms.isConnecting();
    }
}
