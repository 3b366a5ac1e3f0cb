/*
 * Stand-in for the shanyan one-key login SDK (com.chuanglan.shanyan_sdk), which no registry serves. One-key login is a carrier sign-in service, so this is a plain stand-in: it answers that one-key login is not available: tool.ShanYanUIConfig, how the login page looks (kept, never shown: the page is not available).
 */
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {

    /** A view added to the page, whether tapping it closes the page, and its tap listener. */
    public static final class CustomView {
        public final View view;
        public final boolean isFinish;
        public final boolean type;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean isFinish, boolean type, ShanYanCustomInterface listener) {
            this.view = view;
            this.isFinish = isFinish;
            this.type = type;
            this.listener = listener;
        }
    }

    int navColor;
    String navText;
    int navTextColor;
    String navReturnImgPath;
    String logoImgPath;
    int logoWidth;
    int logoHeight;
    int logoOffsetY;
    boolean logoHidden;
    int numberColor;
    int numFieldOffsetY;
    String logBtnText;
    int logBtnTextColor;
    String logBtnImgPath;
    int logBtnOffsetY;
    String privacyOneName;
    String privacyOneUrl;
    int privacyBaseColor;
    int privacyProtocolColor;
    int privacyOffsetBottomY;
    int sloganTextColor;
    int sloganOffsetY;
    final List<CustomView> customViews = new ArrayList<>();

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setNavColor(int color) {
            config.navColor = color;
            return this;
        }

        public Builder setNavText(String text) {
            config.navText = text;
            return this;
        }

        public Builder setNavTextColor(int color) {
            config.navTextColor = color;
            return this;
        }

        public Builder setNavReturnImgPath(String name) {
            config.navReturnImgPath = name;
            return this;
        }

        public Builder setLogoImgPath(String name) {
            config.logoImgPath = name;
            return this;
        }

        public Builder setLogoWidth(int dp) {
            config.logoWidth = dp;
            return this;
        }

        public Builder setLogoHeight(int dp) {
            config.logoHeight = dp;
            return this;
        }

        public Builder setLogoOffsetY(int dp) {
            config.logoOffsetY = dp;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            config.logoHidden = hidden;
            return this;
        }

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder setNumFieldOffsetY(int dp) {
            config.numFieldOffsetY = dp;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(String name) {
            config.logBtnImgPath = name;
            return this;
        }

        public Builder setLogBtnOffsetY(int dp) {
            config.logBtnOffsetY = dp;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyOneName = name;
            config.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            config.privacyBaseColor = baseColor;
            config.privacyProtocolColor = protocolColor;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int dp) {
            config.privacyOffsetBottomY = dp;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            config.sloganTextColor = color;
            return this;
        }

        public Builder setSloganOffsetY(int dp) {
            config.sloganOffsetY = dp;
            return this;
        }

        public Builder addCustomView(View view, boolean isFinish, boolean type, ShanYanCustomInterface listener) {
            config.customViews.add(new CustomView(view, isFinish, type, listener));
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
