package com.iflytek.eclass.controllers;

import android.content.Context;

import cn.com.belterix.clover.bean.AuthTokenBean;
import cn.com.belterix.contact.bean.ContactDTO;

import com.iflytek.eclass.mvc.EClassApplication;

public class LoginController {

    public LoginController(Context context) {
    }

    /**
     * Starts the e-class session of the user that just signed in, with its token.
     */
    public void initEClassDatas(ContactDTO dto, AuthTokenBean bean, String userName, String password) {
        EClassApplication.getApplication().setJXTCurrentAccount(bean);
    }
}
