/*
 * Turns link strings into app navigation. openUrl and openUrlWithTitle normalize and parse the
 * URL, resolve its path to a NavigationRoute and collect decoded query parameters. dispatchRoute
 * then wraps route and parameters in a message that NuggetNavigationHandler resolves before the
 * inherited navigate runs. Links with no path or a disabled route are dropped, and exceptions
 * while resolving are printed, not thrown.
 */
package com.soltetec.newstar.provider.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.notification.route.NotificationRouter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

public class NavigationRouter extends NotificationRouter {

    public static Uri toUri(String url) {
        // Null becomes "". The entity "&amp;" is turned back into "&" so the query splits into
        // separate parameters; for example "/web?a=1&amp;b=2" yields parameters a and b.
        if (url == null) url = "";

        return Uri.parse(url.replaceAll("&amp;", "&"));
    }

    public static HashMap<String, String> parseQueryParams(Uri uri) {
        Set<String> paramNames = uri.getQueryParameterNames();
        // Returns null rather than an empty map when there is no query; openUrlWithTitle replaces
        // that null with an empty map.
        if (paramNames == null || paramNames.isEmpty()) {
            return null;
        }

        HashMap<String, String> params = new HashMap<>();
        for (String name : paramNames) {
            try {
                String val = uri.getQueryParameter(name);
                // getQueryParameter has already decoded once, so non-URL values are decoded a
                // second time: "%2520" becomes "%20" and then " ". http(s) values keep their own
                // escaped query.
                if(!val.startsWith("http://")&&!val.startsWith("https://")) {
                    val = URLDecoder.decode(val, "utf-8");
                }

                params.put(name, val);
            } catch (Throwable e) {
                // On a malformed escape or a null value, the once-decoded value is stored instead.
                params.put(name, uri.getQueryParameter(name));
            }
        }

        return params;
    }

    /**
     * dispatch the route with its params
     */
    public static void dispatchRoute(Context context, NavigationRoute route, HashMap<String, String> params) {
        NuggetNavigationMessage message = new NuggetNavigationMessage();
        message.route = route;
        message.params = params;
        Intent intent = new Intent();
        // The key is the message's simple class name, the same key createNavigation reads back.
        intent.putExtra(message.getClass().getSimpleName(), message);
        navigate(context, NuggetNavigationHandler.getInstance().resolveNavigation(context, intent));
    }

    /**
     * open uri and dispatch routes
     */
    public static void openUrl(Context context, String url) {
        Uri uri = toUri(normalizeUrl(url));
        if (uri == null) {
            return;
        }
        try {
            String path = uri.getPath();
            if (path == null || path.isEmpty()) {
                return;
            }

            // Unmatched paths give UNKNOW, which is disabled, so they return here.
            NavigationRoute route = NavigationRoute.fromPath(path);
            if (route == null || !route.isEnabled()) {
                return;
            }
            dispatchRoute(context, route, parseQueryParams(uri));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void openUrlWithTitle(Context context, String url, String title) {
        Uri uri = toUri(normalizeUrl(url));
        if (uri == null) {
            return;
        }
        try {
            String path = uri.getPath();
            if (path == null || path.isEmpty()) {
                return;
            }

            NavigationRoute route = NavigationRoute.fromPath(path);
            if (route == null || !route.isEnabled()) {
                return;
            }
            HashMap<String, String> params = parseQueryParams(uri);
            if (params == null) {
                params = new HashMap<>();
            }
            // A title already present in the URL wins over the argument.
            if (!params.containsKey("title")) {
                params.put("title", title);
            }
            dispatchRoute(context, route, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static String normalizeUrl(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        // Only http and https links are rewritten through NavigationLinks.buildWebLink; other
        // schemes and bare paths pass through unchanged.
        if (!input.startsWith("http://") && !input.startsWith("https://")) {
            return input;
        }
        return NavigationLinks.buildWebLink(input);
    }
}
