/*
 * Response shape for a banner list: code and errorMessage sit beside a data block that holds
 * totalNumber and a list of BannerData. Gson fills the fields by name, and @SerializedName ties
 * data and list to their JSON keys. Each BannerData carries its images, link, sort order, begin
 * and end times as longs, and integer id lists for applications, channels and show permissions.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerResult {
    public int code;

    public String errorMessage;

    @SerializedName("data")
    public Data data;

    public static class Data {
        public int totalNumber;

        @SerializedName("list")
        public List<BannerData> list;
    }

    public static class BannerData {
        public int id;
        public String image;
        public String link;
        public int sort;
        public long beginTime;
        public long endTime;
        public String title;
        public String hiddenStatus;
        public String buttonImage;
        public String detailImage;
        public List<Integer> applicationIds;
        public List<Integer> channels;
        public List<Integer> showPermissions;
        public String position;
        public List<String> adviserLabelCodes;
        public String activityType;
        public String activityStatus;
        public String shareDescription;
        public String popupFrequency;
        public String guideType;
        public String guideContent;
        public String userType;
        public String updateUser;
        public long  updateTime;
    }
}
