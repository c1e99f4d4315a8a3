/*
 * Sets the activity_chat layout and binds the view fields with ButterKnife. The fields are not
 * private because ButterKnife assigns them directly.
 */
package cn.com.belterix.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belterix.clover.R;

import com.ioc.view.BaseActivity;

/**
 * The chat screen.
 */
public class FleafChatView extends BaseActivity {

    FrameLayout chatPanel;
    View chatInput;
    ListView lvMessages;
    View llRecorderBox;
    ImageView ivRecorderBmp;
    TextView tvRecorderTip;
    TextView newMsgText;
    TextView noticeHeader;
    LinearLayout inputLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super releases the bound views once the screen is gone.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
