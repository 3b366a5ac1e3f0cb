/*
 * Describes one page for the web view: its type, URL, titles, behaviour flags, right-hand action,
 * share object, tracking map and data for the page's script. Instances are created only through
 * BaseBuilder. The builder looks up the protected (WebDataType, String) constructor by reflection
 * and then writes fields directly, so subclasses get the same setters. writeToParcel and the
 * Parcel constructor move every field in one fixed order, sending enums as ordinals with -1 for
 * null.
 */
package com.soltetec.newstar.module.webview.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortevio.logutil.LogUtil2;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 传递给webview显示的数据
 */

public class WebViewData implements IWebData {
    private static final String TAG = "WebViewData";
    protected WebDataType dataType;
    // 指定页面title
    protected String title;
    protected String subTitle; // 副标题
    protected String url;
    protected boolean reloadEnable = false;  // 是否支持重新加载，默认不可刷新
    protected boolean isShowH5Title = false; // 是否强制显示服务器上定义的title,默认不显示
    protected boolean isNeedWithToken = true; // 是否需要token
    protected boolean hasTheme = false; // 是否需要有主题， 默认是没有主题
    protected boolean usePageHistory = true; //是否返回webview历史网页
    protected HashMap<String,Object> sensorsData; //神策数据
    // right action
    protected RightAction rightAction;
    // share object， 如果需要右上角分享的功能，该参数必须有效。
    protected Share share;
    protected Serializable injectData; //page parmas , will be injected to js

    /**
     * BaseBuilder finds this exact (WebDataType, String) signature by reflection, so a subclass
     * built through it must declare a constructor with the same parameters.
     */
    protected WebViewData(WebDataType type, String url) {
        this.dataType = type;
        this.url = url;
    }


    @Override
    public boolean canReload() {
        return reloadEnable;
    }

    @Override
    public boolean canUsePageHistory() {
        return usePageHistory;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public WebDataType getDataType() {
        return dataType;
    }

    @Override
    public RightAction getRightAction() {
        return rightAction;
    }

    @Override
    public Share getShare() {
        return share;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    //当rightAction是分享，而且share对象不为空的时候，才能被分享
    public boolean isCanShare() {
        return rightAction == RightAction.SHARE && share != null;
    }

    @Override
    public boolean isNeedWithToken() {
        return isNeedWithToken;
    }

    @Override
    public boolean isShowH5Title() {
        return isShowH5Title;
    }

    @Override
    public boolean hasTheme() {
        return hasTheme;
    }

    @Override
    public HashMap<String,Object> getSensorData() {
        return sensorsData;
    }

    /**
     * The only setter outside the builder, so history use can still be changed after build.
     */
    public void setUsePageHistory(boolean usePageHistory) {
        this.usePageHistory = usePageHistory;
    }

    @Override
    public Serializable getInjectData() {
        return injectData;
    }

    //-------------parcelable
    protected WebViewData(Parcel in) {
        // The reader indexes values() by the stored ordinal, so the enum constants must be in the
        // same order when writing and reading.
        int rightActionIndex = in.readInt();
        rightAction = rightActionIndex == -1 ? null : RightAction.values()[rightActionIndex];
        int dataTypeIndex = in.readInt();
        dataType = dataTypeIndex == -1 ? null : WebDataType.values()[dataTypeIndex];
        title = in.readString();
        subTitle = in.readString();
        url = in.readString();
        // Each read must match writeToParcel step for step; adding a field to only one of the two
        // methods shifts every later read.
        injectData = in.readSerializable();
        share = in.readParcelable(Share.class.getClassLoader());
        reloadEnable = in.readByte() != 0;
        usePageHistory = in.readByte() != 0;
        // Cast back to the map type that writeToParcel stored for sensorsData.
        sensorsData = (HashMap<String,Object>)in.readSerializable();
        isShowH5Title = in.readByte() != 0;
        isNeedWithToken = in.readByte() != 0;
        hasTheme = in.readByte() != 0;
    }

    public static final Creator<WebViewData> CREATOR = new Creator<WebViewData>() {
        @Override
        public WebViewData createFromParcel(Parcel in) {
            return new WebViewData(in);
        }

        @Override
        public WebViewData[] newArray(int size) {
            return new WebViewData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null enum becomes -1 so the reader can restore null; for example, a null rightAction
        // writes -1 and SHARE writes 0.
        dest.writeInt(rightAction == null ? -1 : rightAction.ordinal());
        dest.writeInt(dataType == null ? -1 : dataType.ordinal());
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(url);
        dest.writeSerializable(injectData);
        dest.writeParcelable(share, flags);
        dest.writeByte((byte) (reloadEnable ? 1 : 0));
        dest.writeByte((byte) (usePageHistory ? 1:0));
        dest.writeSerializable(sensorsData);
        dest.writeByte((byte) (isShowH5Title ? 1 : 0));
        dest.writeByte((byte) (isNeedWithToken ? 1 : 0));
        dest.writeByte((byte) (hasTheme ? 1 : 0));
    }

    /**
     * Generic so that builders for subclasses reuse these setters. Every setter writes straight
     * into the one instance that build later returns.
     */
    public abstract static class BaseBuilder<T extends WebViewData> {
        private T webData;
        public BaseBuilder(Class<T> webDataClass, WebDataType dataType, String url) {
            try {
                // The constructor must take exactly (WebDataType, String); setAccessible lets the
                // protected one be called from this nested class.
                Constructor<T> constructor = webDataClass.getDeclaredConstructor(WebDataType.class, String.class);
                constructor.setAccessible(true);
                webData = constructor.newInstance(dataType, url);
            } catch (NoSuchMethodException e) {
                LogUtil2.log(e.toString());
            } catch (IllegalAccessException e) {
                LogUtil2.log(e.toString());
            } catch (InstantiationException e) {
                LogUtil2.log(e.toString());
            } catch (InvocationTargetException e) {
                LogUtil2.log(e.toString());
            }
        }

        public BaseBuilder<T> canReload(boolean reloadEnable) {
            webData.reloadEnable = reloadEnable;
            return this;
        }
        public BaseBuilder<T> canShowH5Title(boolean showH5Title) {
            webData.isShowH5Title = showH5Title;
            return this;
        }
        public BaseBuilder<T> hasTheme(boolean hasTheme) {
            webData.hasTheme = hasTheme;
            return this;
        }
        /**
         * Only changes an existing share, so it has an effect only when called after share or
         * after a rightAction that resolves to SHARE.
         */
        public BaseBuilder<T> immediatelyShowShare(boolean immediate) {
            if (webData.share != null) {
                webData.share.immediately = immediate;
            }
            return this;
        }
        public BaseBuilder<T> injectData(Serializable data) {
            webData.injectData = data;
            return this;
        }
        public BaseBuilder<T> isNeedWithToken(boolean isNeedWithToken) {
            webData.isNeedWithToken = isNeedWithToken;
            return this;
        }
        public BaseBuilder<T> rightAction(String actionStr) {
            // An unknown string resolves to null, which clears any rightAction set earlier.
            webData.rightAction = RightAction.fromValue(actionStr);
            // if rightAction is share, a default share object will be set if share object is null
            if (webData.rightAction == RightAction.SHARE) {
                if (webData.share == null) {
                    // Uses the title as both title and content, taking title and url as set so
                    // far. For example, title("News").url("u").rightAction("share") gives
                    // Share("News", "News", "u"), while calling rightAction first would leave
                    // those values null.
                    webData.share = new Share(webData.title, webData.title, webData.url);
                }
            }
            return this;
        }
        public BaseBuilder<T> share(Share share) {
            // Replaces any default made by rightAction; passing null makes isCanShare false even
            // with the SHARE action.
            webData.share = share;
            return this;
        }

        public BaseBuilder<T> title(String title) {
            webData.title = title;
            return this;
        }
        public BaseBuilder<T> subTitle(String subTitle) {
            webData.subTitle = subTitle;
            return this;
        }
        public BaseBuilder<T> url(String url) {
            webData.url = url;
            return this;
        }

        public BaseBuilder<T> usePageHistory(boolean use) {
            webData.usePageHistory = use;
            return this;
        }
        public BaseBuilder<T> withSensorsData(HashMap<String,Object> data) {
            webData.sensorsData = data;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters used after build still change the
         * object already returned.
         */
        public T build() {
            return webData;
        }
    }

    /**
     * Concrete builder for plain WebViewData; the class literal tells BaseBuilder which
     * constructor to look up.
     */
    public static class Builder extends BaseBuilder<WebViewData> {

        public Builder(WebDataType dataType, String url) {
            super(WebViewData.class, dataType,url);
        }
    }


}
