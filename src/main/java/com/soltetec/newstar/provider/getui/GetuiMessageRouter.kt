/*
 * Rewrites a push message's custom URL into an in-app deep link before navigation. convert picks
 * the target from the numeric dataType. Type 1 goes to the index route. Type 2 keeps the address
 * for a few routes and sends all others to index. Type 3 builds an article page URL and wraps it
 * in the web route. Other types go to index. encodeParams builds the web route's query string. The
 * message is changed in place and the same object is returned.
 */
package com.soltetec.newstar.provider.getui

import com.nortevio.domain.DomainUtil
import com.lorneza.trade.d.AppInfo
import com.soltetec.newstar.provider.navigation.NavigationRoute
import com.soltetec.newstar.provider.navigation.NavigationRouter
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.domain.config.PageType
import java.net.URLEncoder

class GetuiMessageRouter {

    companion object {

        /**
         * Appends "&key=value" for each entry, URL-encoding only the value as UTF-8, then strips
         * the leading "&". For example, {title: "a b"} gives "title=a+b". Pair order follows the
         * map's iteration order.
         */
        private fun encodeParams(params: MutableMap<String, String>): String {
            val sb = StringBuilder()
            for ((key, value) in params) { // kotlin的一种for循环写法，将params里的key和value赋值给以key和value命名的局部变量
                sb.append("&").append(key).append("=").append(URLEncoder.encode(value, "UTF-8")) // 对参数值进行编码
            }
            // Guard for an empty map, which yields an empty string instead of failing on delete.
            if (sb.isNotEmpty()) {
                sb.delete(0, 1)
            }
            return sb.toString()
        }

        /**
         * 消息体进行需求类型转换
         */
        @JvmStatic
        fun convert(msg: GetuiMessage): GetuiMessage {
            // A message without custom fields is returned untouched.
            if (msg.customFields != null) {
                val router: String
                when (msg.customFields.dataType.toInt()) {
                    1 -> router = NavigationRoute.INDEX.path
                    2 -> {
                        val navigationUri = NavigationRouter.toUri(msg.customFields.url)
                                ?: //不是导航路由地址
                                return msg
                        // http(s) links are wrapped in a web-route deep link that carries the
                        // original url, title and body. The route check below still uses
                        // navigationUri, which was parsed from the original url.
                        if (msg.customFields.url.trim().startsWith("http", true) ||
                                msg.customFields.url.trim().startsWith("https", true)) {
                            val params = HashMap<String, String>()
                            params["url"] = msg.customFields.url//链接地址
                            params["title"] = msg.title ?: "" //标题
                            params["content"] = msg.body ?: "" //内容摘要
                            params["shareTitle"] = msg.title ?: "" //分享标题
                            msg.customFields.url = "ytx://com.soltetec.superstars" + NavigationRoute.WEB.path + "?" + encodeParams(params)
                        }
                        // 以下页面保持原地址，其余跳转首页
                        router = when (NavigationRoute.fromPath(navigationUri.path)) {
                            // These routes return the message as it stands, including any web
                            // wrapper just built. Every other route falls to index, which
                            // overwrites the url at the end.
                            NavigationRoute.LIVE_VIDEO, NavigationRoute.TEXT_LIVE,
                            NavigationRoute.PAPER_PAGE, NavigationRoute.PRO_PAGE, NavigationRoute.VOICE_PAGE -> return msg
                            else -> {
                                NavigationRoute.INDEX.path
                            }
                        }
                    }
                    3 -> {
                        //文章
                        val token = UserHelper.getInstance().token
                        // Fills the article page template with the message id, the current user's
                        // token, the app version code and an empty fourth argument.
                        val url = String.format(DomainUtil.getPageDomain(PageType.RECOMMEND_ARTICLE),
                                msg.customFields.id,
                                token,
                                AppInfo.getVersionCode().toString(),
                                "")
                        val params = HashMap<String, String>()
                        params["url"] = url //链接地址
                        params["title"] = msg.title ?: "" //标题
                        params["content"] = msg.body ?: "" //内容摘要
                        params["shareTitle"] = msg.title ?: "" //分享标题
                        router = NavigationRoute.WEB.path + "?" + encodeParams(params)
                    }
                    else -> router = NavigationRoute.INDEX.path
                }
                // Each branch that does not return early ends here, prefixing the scheme and host
                // to the chosen route.
                msg.customFields.url = "ytx://com.soltetec.superstars" + router
            }
            return msg
        }
    }
}
