/*
 * Stand-in servers (test sources): starts every stand-in server of the project once per JVM on 127.0.0.1 and
 * points the app's own server setting at them. Backend HTTP on 18080 (standin.backend), MQTT broker on 18830
 * (moquette, standin.mqtt); the quote socket (18090) and the web socket (18085) are added by their parts.
 */
package standin;

import java.lang.reflect.Method;

import standin.backend.Backend;
import standin.mqtt.MqttBroker;
import standin.quote.QuotationWebSocketServer;
import standin.quote.QuoteSocketServer;

public final class StandIns {

    public static final String HOST = "127.0.0.1";
    public static final int BACKEND_PORT = 18080;
    public static final int QUOTE_PORT = 18090;
    public static final int WEB_SOCKET_PORT = 18085;
    public static final int MQTT_PORT = 18830;

    /** System properties that the app's server setting reads (com.sina.ggt.domain.config.ServerFactory). */
    public static final String HTTP_PROPERTY = "ggt.server.http";
    public static final String MQTT_PROPERTY = "ggt.server.mqtt";
    /** The quote sockets' server setting (com.lorneza.httpprovider.server.ServerUrls). */
    public static final String QUOTE_PROPERTY = "ggt.server.quote";
    public static final String QUOTATION_PROPERTY = "ggt.server.quotation";

    /** Interned, so one lock for every class loader that holds a copy of this class. */
    private static final Object LOCK = "standin.StandIns.lock".intern();
    private static final String STARTED = "standin.started";

    private StandIns() {
    }

    /**
     * Starts the servers once per JVM and sets the app's server setting to this machine. Inside a Robolectric
     * sandbox the servers run from the system class loader's copy of these classes: uninstrumented (real time,
     * real threads) and shared by every sandbox.
     */
    public static void start() {
        synchronized (LOCK) {
            if (System.getProperty(STARTED) == null) {
                if (!callSystemCopy("startHere")) {
                    startHere();
                }
                System.setProperty(STARTED, "true");
            }
            System.setProperty(HTTP_PROPERTY, "http://" + HOST + ":" + BACKEND_PORT);
            System.setProperty(MQTT_PROPERTY, "tcp://" + HOST + ":" + MQTT_PORT);
            System.setProperty(QUOTE_PROPERTY, HOST + ":" + QUOTE_PORT);
            System.setProperty(QUOTATION_PROPERTY, "ws://" + HOST + ":" + WEB_SOCKET_PORT + "/");
        }
    }

    /** Publishes a message from the broker itself to whoever subscribes the topic. */
    public static void publish(String topic, String payload) {
        start();
        if (!callSystemCopy("publishHere", topic, payload)) {
            publishHere(topic, payload);
        }
    }

    public static void startHere() {
        try {
            Backend.start(HOST, BACKEND_PORT);
            MqttBroker.start(HOST, MQTT_PORT);
            QuoteSocketServer.start(HOST, QUOTE_PORT);
            QuotationWebSocketServer.start(HOST, WEB_SOCKET_PORT);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
    }

    /** Closes every connection of the quote socket and the quotation web socket; the app connects again. */
    public static void dropQuoteConnections() {
        start();
        if (!callSystemCopy("dropQuoteConnectionsHere")) {
            dropQuoteConnectionsHere();
        }
    }

    public static void dropQuoteConnectionsHere() {
        QuoteSocketServer.dropAll();
        QuotationWebSocketServer.dropAll();
    }

    public static void publishHere(String topic, String payload) {
        MqttBroker.publish(topic, payload);
    }

    private static boolean callSystemCopy(String name, String... args) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StandIns.class.getClassLoader() == system) {
            return false;
        }
        Class<?> copy;
        try {
            copy = Class.forName(StandIns.class.getName(), true, system);
        } catch (ClassNotFoundException e) {
            return false;
        }
        try {
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            Method method = copy.getMethod(name, types);
            method.invoke(null, (Object[]) args);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in servers: " + name, e.getCause() != null ? e.getCause() : e);
        }
    }

    /** Starts the servers and keeps them running (used by the start command). */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in servers on " + HOST + ": backend " + BACKEND_PORT + ", mqtt " + MQTT_PORT
                + ", quote socket " + QUOTE_PORT + ", quotation web socket " + WEB_SOCKET_PORT);
        Thread.currentThread().join();
    }
}
