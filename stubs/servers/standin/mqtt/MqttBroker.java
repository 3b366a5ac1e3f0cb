/*
 * Stand-in server (test sources): the MQTT broker for the live rooms, a real one (moquette, from Maven Central),
 * in-process on 127.0.0.1. publish() sends a message from the broker itself, as the live backend does.
 */
package standin.mqtt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;

public final class MqttBroker {

    private static Server server;

    private MqttBroker() {
    }

    public static synchronized void start(String host, int port) throws IOException {
        if (server != null) {
            return;
        }
        File dataDir = Files.createTempDirectory("standin-mqtt").toFile();
        dataDir.deleteOnExit();
        Properties properties = new Properties();
        properties.setProperty(BrokerConstants.HOST_PROPERTY_NAME, host);
        properties.setProperty(BrokerConstants.PORT_PROPERTY_NAME, String.valueOf(port));
        properties.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        properties.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        properties.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        properties.setProperty(BrokerConstants.DATA_PATH_PROPERTY_NAME, dataDir.getAbsolutePath());
        properties.setProperty(BrokerConstants.BUFFER_FLUSH_MS_PROPERTY_NAME, String.valueOf(BrokerConstants.IMMEDIATE_BUFFER_FLUSH));
        Server broker = new Server();
        broker.startServer(properties);
        Runtime.getRuntime().addShutdownHook(new Thread(broker::stopServer));
        server = broker;
    }

    public static synchronized void publish(String topic, String payload) {
        if (server == null) {
            throw new IllegalStateException("MQTT stand-in not started");
        }
        MqttPublishMessage message = MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8)))
                .build();
        server.internalPublish(message, "standin-backend");
    }
}
