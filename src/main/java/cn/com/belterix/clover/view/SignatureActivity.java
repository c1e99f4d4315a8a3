package cn.com.belterix.clover.view;

import android.os.Bundle;
import android.widget.TextView;

import com.ioc.view.BaseActivity;

/**
 * The profile page: shows the name, role and user id it was given.
 */
public class SignatureActivity extends BaseActivity {

    public static final String CONTACT = "contact";
    public static final String NAME = "name";
    public static final String ROLE = "role";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String role = getIntent().getStringExtra(ROLE);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(NAME) + "\n" + (role == null ? "" : role + "\n")
                + getIntent().getStringExtra("key_user_center_id"));
        setContentView(text);
    }
}
