/*
 * Page activity that lays a publish button over its content; a tap finishes the page, first saving
 * today's yyyy-MM-dd day in the settings when the intent came from the emotion note entry.
 */
package cn.com.belterix.tweet;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.view.PageActivity;
import cn.com.belterix.util.DateUtils;

import java.util.Date;

/**
 * Publishes a mood or an essay (key_main_menu_id); a mood records the day under the host's id.
 */
public class NotePubView extends PageActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button publish = new Button(this);
        publish.setText(R.string.publish);
        publish.setOnClickListener(this);
        // addContentView adds the button on top of the existing content instead of replacing it,
        // and Gravity.BOTTOM pins it to the bottom edge.
        addContentView(publish, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void onClick(View v) {
        // A missing extra reads as 0 and skips the save.
        if (getIntent().getIntExtra("key_main_menu_id", 0) == R.id.view_main_menu_note_emotion) {
            AppContext app = AppContext.getInstance();
            // Keyed by the host id, so each save overwrites that host's earlier day.
            app.getSettingManager().putString(app.getHost().getId(), DateUtils.formatDay(new Date()));
        }
        finish();
    }
}
