/*
 * Stand-in server (test sources): the H5 pages that the app's web views open (PageConfig's pages, moved to this
 * host by PageFactory). Each page is a small HTML document naming the page path and the query it was opened
 * with (before the "#" route, which stays in the browser), and calling the app's JS bridge
 * (WebViewJavascriptBridge.callHandler "ytx:analytics") to report the page view; an unknown page is a 404.
 */
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class WebPageRoutes implements Routes {

    static final List<String> PAGES = Arrays.asList(
            "portal/htz-app-h5/index.html", "gmg/gmg-app-h5/index.html", "portal/plutostar-app-h5/index.html",
            "portal/app-live-common/index.html", "portal/ai-diagnosis/index.html", "plutostar/disclaimer/index.html",
            "plutostar/accord/index.html");

    @Override
    public void register(Backend backend) {
        for (String page : PAGES) {
            backend.get(page, call -> page(page, call));
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply page(String path, Call call) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : call.queries().entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(path) + "</title></head>"
                + "<body><h1 id=\"page\">" + escape(path) + "</h1><p id=\"query\">" + escape(query.toString()) + "</p>"
                + "<script>function ready(b){b.callHandler('ytx:analytics',JSON.stringify({event:'page_view',page:document.title}));}"
                + "if(window.WebViewJavascriptBridge){ready(window.WebViewJavascriptBridge);}"
                + "else{document.addEventListener('WebViewJavascriptBridgeReady',function(){ready(window.WebViewJavascriptBridge);});}"
                + "</script></body></html>";
        return Reply.of(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
