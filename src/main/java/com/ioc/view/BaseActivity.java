/*
 * Empty subclass of the support library's FragmentActivity.
 */
package com.ioc.view;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
