package cn.com.belterix.clover.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.ioc.view.BaseActivity;

/**
 * A page of the larger program: shows its title (the manifest's label), action and extras.
 */
public class PageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        setContentView(show(this, action == null ? getTitle().toString() : getTitle() + " " + action,
                getIntent().getExtras()));
    }

    /**
     * The title over a "key: value" line per value given.
     */
    public static TextView show(Context context, String title, Bundle given) {
        StringBuilder text = new StringBuilder(title);
        if (given != null) {
            for (String key : given.keySet()) {
                text.append('\n').append(key).append(": ").append(given.get(key));
            }
        }
        TextView page = new TextView(context);
        page.setText(text);
        page.setPadding(24, 24, 24, 24);
        page.setBackgroundColor(Color.WHITE);
        page.setClickable(true);
        return page;
    }
}
