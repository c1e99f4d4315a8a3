package cn.com.belterix.lechat.core.exception;

import android.content.Context;

import cn.com.belterix.exception.HttpException;

/**
 * A failed sign-in; its message is the text shown to the user.
 */
public class ContactLoginException extends HttpException {

    public ContactLoginException(Context context, int resId) {
        super(context.getString(resId));
    }

    public ContactLoginException(String message) {
        super(message);
    }
}
