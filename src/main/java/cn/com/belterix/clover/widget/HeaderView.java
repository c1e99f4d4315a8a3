package cn.com.belterix.clover.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belterix.clover.R;

/**
 * A screen's header inside its layout: the left button, the title, the search and plus buttons.
 */
public class HeaderView {

    private View view;
    private TextView title;
    private ImageView rivBack;
    private ImageView rivSift;
    private ImageView rivPlus;

    public HeaderView(View view) {
        this.view = view;
    }

    public void onCreate(Bundle savedInstanceState) {
        title = (TextView) view.findViewById(R.id.widget_header_title);
        rivBack = (ImageView) view.findViewById(R.id.widget_header_back);
        rivSift = (ImageView) view.findViewById(R.id.widget_header_sift);
        rivPlus = (ImageView) view.findViewById(R.id.widget_header_plus);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public ImageView getRivBack() {
        return rivBack;
    }

    public ImageView getRivSift() {
        return rivSift;
    }

    public ImageView getRivPlus() {
        return rivPlus;
    }
}
