/*
 * Declares the account calls the app makes against the server: password, mobile and email changes,
 * captcha requests, password recovery, push logout and login. Most calls return a server Result or
 * PasscodeRetrieve and throw HttpConnectException on failure, while login and initJXTData build an
 * Account instead.
 */
package cn.com.belterix.account.api;

import android.content.Context;

import cn.com.belterix.account.Account;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.entity.Result;
import cn.com.belterix.clover.model.PasscodeRetrieve;
import cn.com.belterix.contact.bean.ContactDTO;
import cn.com.belterix.exception.HttpException;
import cn.com.belterix.lechat.core.exception.ContactLoginException;

public interface AccountApi {

    Result updatePassword(String oldPsw, String newPsw) throws HttpConnectException;

    /**
     * viewFlag selects which captcha flow is used, and userId and mobile may be left empty.
     */
    Result requestCaptcha(String viewFlag, String userId, String mobile) throws HttpConnectException;

    Result updateMobile(String mobile, String captcha, String shielding) throws HttpConnectException;

    Result retrievePasswordBySms(String userId, String mobile, String captcha) throws HttpConnectException;

    Result retrievePasswordByMail(String userId, String email) throws HttpConnectException;

    Result updateEmail(String email) throws HttpConnectException;

    PasscodeRetrieve getRetrieveInfo(String account, String role) throws HttpConnectException;

    Result logoutPush(String userId) throws HttpConnectException;

    /**
     * Returns an Account built from the server's login reply, and reports failures as
     * ContactLoginException with a message for the user.
     */
    Account login(String userName, String password, Context context) throws ContactLoginException;

    Account initJXTData(String userName, String password, Context context, ContactDTO contactDTO) throws HttpException;
}
