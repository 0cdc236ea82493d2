package com.zenvefen.zbi.bean;

/**
 * One template row: its name, description ("new" shows the badge), page link, icon, count and tag.
 */
public class bean {
    private String mName;
    private String mDess;
    private String mLink;
    private String mIcon;
    private Integer mCount;
    private int mType;

    public bean(String name, String dess, String link, String icon, Integer count, int type) {
        mName = name;
        mDess = dess;
        mLink = link;
        mIcon = icon;
        mCount = count;
        mType = type;
    }

    public String getmName() {
        return mName;
    }

    public String getmDess() {
        return mDess;
    }

    public String getmLink() {
        return mLink;
    }

    public String getmIcon() {
        return mIcon;
    }

    public Integer getmCount() {
        return mCount;
    }
}
