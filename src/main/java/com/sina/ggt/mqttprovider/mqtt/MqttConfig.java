package com.sina.ggt.mqttprovider.mqtt;

/**
 * The account that the live rooms' MQTT connection logs in with.
 */
class MqttConfig {

    private static final String MQTT_USERNAME = "MQTT_USERNAME_PLACEHOLDER";
    private static final String MQTT_PASSWORD = "MQTT_PASSWORD_PLACEHOLDER";

    static String getMqttUsername() {
        return MQTT_USERNAME;
    }

    static String getMqttPassword() {
        return MQTT_PASSWORD;
    }
}
