package com.zenvefen.zbi.bean;

/**
 * One template row: its name, description ("new" shows the badge), page link, icon and count; the
 * last int, a tag, is read by nothing and not kept.
 */
public class bean {
    private String mName;
    private String mDess;
    private String mLink;
    private String mIcon;
    private Integer mCount;

    public bean(String name, String dess, String link, String icon, Integer count, int type) {
        mName = name;
        mDess = dess;
        mLink = link;
        mIcon = icon;
        mCount = count;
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
