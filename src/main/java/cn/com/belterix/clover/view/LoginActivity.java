package cn.com.belterix.clover.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.belterix.account.Account;
import cn.com.belterix.account.api.AccountApiImpl;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.lechat.core.exception.ContactLoginException;

import com.ioc.view.BaseActivity;

/**
 * The launcher: signs in off the main thread and opens the main screen, or shows why not.
 */
public class LoginActivity extends BaseActivity {

    private EditText etUserName;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(etUserName.getText().toString(), etPassword.getText().toString());
            }
        });
    }

    private void login(final String userName, final String password) {
        BaseTask<Void, Account> task = new BaseTask<Void, Account>() {
            @Override
            protected Account doInBackground(Void... params) {
                try {
                    return new AccountApiImpl().login(userName, password, LoginActivity.this);
                } catch (ContactLoginException e) {
                    publishProgress(new HttpConnectException(e.getMessage()));
                    return null;
                }
            }
        };
        task.setTaskListener(new BaseTask.TaskListener<Account>() {
            @Override
            public void onSuccess(Account account) {
                AppContext.getInstance().setHost(account);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailed(HttpConnectException exception) {
                // An empty reply gives no account and no message.
                FoxToast.showException(LoginActivity.this, exception != null ? exception.getMessage()
                        : getString(R.string.ex_login_failed_username_or_password_invalide), Toast.LENGTH_SHORT);
            }
        });
        task.execute();
    }
}
