/*
 * Stand-in for the multi-channel packaging helper (fc.multi.channel.library.ChannelUtil), which no
 * registry serves: the app's distribution channel, read from the name of the APK's
 * META-INF/channel_<name> entry that channel packaging writes; "" when the APK has none. The answer is
 * kept in the app's preferences for its version, so the APK is read once.
 */
package fc.multi.channel.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    private static final String CHANNEL_PREFIX = "META-INF/channel_";
    private static final String PREFS = "fc_multi_channel";
    private static String channel;

    public static synchronized String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String version = versionName(context);
        if (version.equals(prefs.getString("version", null))) {
            channel = prefs.getString("channel", "");
            return channel;
        }
        channel = readFromApk(context);
        prefs.edit().putString("version", version).putString("channel", channel).apply();
        return channel;
    }

    private static String readFromApk(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return "";
        }
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    return name.substring(CHANNEL_PREFIX.length());
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    private static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionName);
        } catch (Exception e) {
            return "";
        }
    }
}
