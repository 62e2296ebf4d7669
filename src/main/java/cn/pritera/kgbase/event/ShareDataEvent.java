/*
 * Plain holder for share content; of its fields, ShareUtil uses only title, text and url.
 */
package cn.pritera.kgbase.event;

import android.graphics.Bitmap;

/**
 * 分享的内容
 */
public class ShareDataEvent {
    public Bitmap bitmap;
    public String imageURL;
    public String title;
    public String site;
    public String text;
    public String siteUrl;
    public String titleUrl;
    public String comment;
    public String url;
}
