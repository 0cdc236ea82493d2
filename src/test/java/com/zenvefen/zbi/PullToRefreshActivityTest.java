/*
 * Checks PullToRefreshActivity, which lists templates for the category given in the title extra.
 * The first test opens each category and compares the comma-joined row names and the header text.
 * The second builds a SampleAdapter over hand-made beans to check the new badge, then taps a row
 * of the real list and the return button. The third serves a red PNG from a local HTTP server and
 * polls until a row shows it.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenvefen.zbi.bean.bean;
import com.zenvefen.zbi.handleimg.BitmapTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshActivityTest {

    private PullToRefreshActivity open(String title) {
        return Robolectric.buildActivity(PullToRefreshActivity.class, new Intent().putExtra("title", title)).setup().get();
    }

    @Test
    public void eachCategoryShowsItsNamedRowsInOrderUnderItsTitle() {
        // Holds pairs of a title and the expected names. The last two titles give empty lists, and
        // one of them is a missing (null) extra.
        String[] cases = {
                "新闻类", "墙壁广告B,墙壁广告C,墙壁广告D,墙壁广告E,东方时空,新闻30分,新闻直播间,新闻直播",
                "恶搞类", "最惨工资条,朋友圈收租,武功秘籍,星光大道,厕所恶搞,老公听话丸,烟雨神丹,后悔药,绝情丹,割肾换iPhone 7",
                "表白类", "爱情年终总结,手臂爱心,明星生日祝福,白纸表白,爱情保证书,巧克力文字A,发光时钟B,发光时钟C,发光时钟D,幸运星,打印机表白,可乐罐表白,大白表白",
                "证书类", "吃屎能手,自定义奖状,锦旗,逗逼奖状,奖状一,三好学生,锦旗二,爱情火车票,装逼火车票,飞机票,飞机票二",
                "炫富类", "无敌芝麻分,金条刻字,加薪通知书,苹果7,飞机驾照,支票,跪拳道黑带",
                "明星类", "苍井空,陈学冬,赵丽颖,Angelababy,杨幂,金秀贤,佟丽娅,波多野结衣,萌宠举牌A,萌宠举牌B,萌宠举牌C,萌宠举牌D",
                "其他", "寂寞牌香烟,透明iPhone7,微信零钱,圣旨,圣旨二,智商充值卡,滴滴暖被窝,单身狗采访,vip贵宾",
                "惊喜", "", null, ""};
        for (int c = 0; c < cases.length; c += 2) {
            PullToRefreshActivity a = open(cases[c]);
            ListView list = a.findViewById(R.id.list_view);
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter inflate a fresh row, so every name is read
                // without scrolling the list.
                View row = list.getAdapter().getView(i, null, list);
                rows.append(i > 0 ? "," : "").append(((TextView) row.findViewById(R.id.text_view_name)).getText());
            }
            assertEquals(cases[c + 1], rows.toString());
            // A null title shows as empty header text.
            assertEquals(cases[c] == null ? "" : cases[c], ((TextView) a.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void badgeOnlyForNewRowTapOpensItsPageReturnFinishes() {
        PullToRefreshActivity a = open("恶搞类");
        // SampleAdapter is an inner class, so it is created through the activity with a.new.
        PullToRefreshActivity.SampleAdapter adapter = a.new SampleAdapter(a, R.layout.list_item,
                Arrays.asList(new bean("A", "new", "u", "i", 100, 0), new bean("B", "New", "u", "i", 100, 0)));
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.news_tip).getVisibility());
        // Passing row back as convertView checks that a reused row hides the badge it showed
        // before.
        assertEquals(View.INVISIBLE, adapter.getView(1, row, null).findViewById(R.id.news_tip).getVisibility());

        ((ListView) a.findViewById(R.id.list_view)).performItemClick(null, 2, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://templates.example/wx/238/index.php", next.getStringExtra("url"));
        assertEquals("http://templates.example/wx/238/icon.jpg", next.getStringExtra("url_img"));
        a.findViewById(R.id.btn_return).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowShowsTheIconServedFromItsUrl() throws Exception {
        // An 8x8 red bitmap is encoded as PNG, so the first pixel of whatever arrives can be
        // compared with Color.RED.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        byte[] png = BitmapTools.Bitmap2Bytes(red);
        // Port 0 lets the system pick a free port, and the handler answers every path with the
        // same PNG.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        server.start();
        try {
            PullToRefreshActivity a = open("恶搞类");
            ListView list = a.findViewById(R.id.list_view);
            String icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            // The replacement adapter gives a single row whose icon url points at the server.
            list.setAdapter(a.new SampleAdapter(a, R.layout.list_item, Arrays.asList(new bean("A", "", "u", icon, 100, 0))));
            int shown = 0;
            // Polls every 20 ms for up to 10 s, because the image arrives asynchronously. Each
            // round idles the main looper, so posted updates land before the drawable is read.
            for (long end = System.currentTimeMillis() + 10000; shown != Color.RED && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                Drawable d = list.getChildCount() > 0 ? ((ImageView) list.getChildAt(0).findViewById(R.id.img)).getDrawable() : null;
                // Anything but a BitmapDrawable counts as 0 and keeps the loop going.
                shown = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
            }
            assertEquals(Color.RED, shown);
        } finally {
            // stop(0) shuts the server down at once, even when the assertion fails.
            server.stop(0);
        }
    }
}
