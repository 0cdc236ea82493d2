/*
 * Holder for banner pages. createView inflates banner_item and keeps its image and title views,
 * while UpdateUI leaves them untouched, so every page shows the layout's own content whatever bean
 * it receives.
 */
package com.zenvefen.zbi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.zenvefen.zbi.bean.bean;

import java.util.List;

/**
 * 描述:图片Holder
 */
public class LocalImageHolderView implements Holder<bean> {
    private List<bean> imageView;
    private ImageView img;
    private TextView story_title;
    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null ,false);
        img = (ImageView) view.findViewById(R.id.img);
        story_title=(TextView)view.findViewById(R.id.story_title);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, bean data) {
    }

}
