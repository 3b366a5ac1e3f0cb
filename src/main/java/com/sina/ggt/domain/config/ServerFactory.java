package com.sina.ggt.domain.config;

import android.content.Context;

import com.nortevio.domain.AltDomainKey;
import com.nortevio.domain.AltDomainLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads ServerConfig's TEST or PRODUCT map for DomainManager. The system properties
 * "ggt.server.http" and "ggt.server.mqtt" (each "scheme://host:port") move every HTTP base and the
 * MQTT broker to another host; each base keeps its path.
 */
public class ServerFactory extends AltDomainLoader {

    public static final String HTTP_HOST = "ggt.server.http";
    public static final String MQTT_HOST = "ggt.server.mqtt";

    @Override
    public Map<AltDomainKey, String> getDomain(Context context, boolean isTest) {
        Map<AltDomainKey, String> domains = ServerConfig.getDomain(isTest);
        String httpHost = System.getProperty(HTTP_HOST);
        String mqttHost = System.getProperty(MQTT_HOST);
        if (httpHost == null && mqttHost == null) {
            return domains;
        }
        Map<AltDomainKey, String> moved = new HashMap<>();
        for (Map.Entry<AltDomainKey, String> entry : domains.entrySet()) {
            String base = entry.getValue().trim();
            String host = base.startsWith("tcp:") ? mqttHost : httpHost;
            moved.put(entry.getKey(), host == null ? entry.getValue() : host + pathOf(base));
        }
        return moved;
    }

    /**
     * "https://host:1/a/b/" gives "/a/b/"; a base with no path gives "".
     */
    private static String pathOf(String base) {
        int hostStart = base.indexOf("://") + 3;
        int pathStart = base.indexOf('/', hostStart);
        return pathStart < 0 ? "" : base.substring(pathStart);
    }
}
