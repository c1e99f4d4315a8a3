/*
 * Implements the account calls. Most of them POST form parameters to endpoints under the host's
 * services/lexin path and turn the JSON reply into a Result or PasscodeRetrieve with Gson. Every
 * public method first runs initBeans, which fetches the shared HttpUtils bean and fixes baseUrl
 * and uid on the first call. Login is a GET whose path carries the ciphered credentials. Its
 * ContactDTO reply is saved to the settings manager and, for matching accounts in one build
 * variant, passed to initJXTData. initJXTData fetches an auth token, resets the AppContext account
 * state and starts the eclass data setup.
 */
package cn.com.belterix.account.api;

import android.content.Context;
import android.text.TextUtils;

import cn.com.belterix.account.Account;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.bean.AuthTokenBean;
import cn.com.belterix.clover.common.BeanFactoryProxy;
import cn.com.belterix.clover.entity.Result;
import cn.com.belterix.clover.enums.AppType;
import cn.com.belterix.clover.enums.CustomVersion;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.clover.model.PasscodeRetrieve;
import cn.com.belterix.clover.pushnotification.PushUtils;
import cn.com.belterix.clover.utils.CustomPrivateKeyCipher;
import cn.com.belterix.contact.bean.ContactDTO;
import cn.com.belterix.exception.HttpException;
import cn.com.belterix.lechat.core.exception.ContactLoginException;
import cn.com.belterix.util.CollectionUtils;
import cn.com.belterix.util.LogUtils;
import cn.com.belterix.util.NetWorkUtils;
import cn.com.belterix.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.eclass.controllers.LoginController;
import com.iflytek.eclass.mvc.EClassApplication;
import com.tools.HttpUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AccountApiImpl implements AccountApi {

    /**
     * Shared HTTP helper taken from BeanFactoryProxy. It stays null until initBeans runs, and its
     * nullness is the only guard that makes initBeans a one-time setup.
     */
    private HttpUtils httpUtils;
    /**
     * Id of the host, read once in initBeans. It goes into the /user/{uid}/ paths of
     * updatePassword, updateMobile and updateEmail, and string concatenation turns it into the
     * text "null" there if it was captured before login.
     */
    private String uid;
    /**
     * Host plus "services/lexin" with no trailing slash, so each endpoint path below starts with
     * "/".
     */
    private String baseUrl;

    /**
     * The body runs only while httpUtils is null, so baseUrl and uid are captured together on the
     * first call of any method and kept for the life of this instance.
     */
    private void initBeans() {
        if(httpUtils == null) {
            httpUtils = (HttpUtils)BeanFactoryProxy.getBean("httpUtils");
            baseUrl = httpUtils.getHost() + "services/lexin";

            // Before login there is no host yet, and uid stays null.
            uid = AppContext.getInstance().getHost() == null ? null : AppContext.getInstance().getHost().getId();
        }
    }

    @Override
    public Result updatePassword(String oldPsw, String newPsw) throws HttpConnectException {
        initBeans();

        Result result = new Result();

        // With uid "42" the path ends in "/user/42/update/password".
        String url = baseUrl + "/user/" + uid + "/update/password";

        Map<String, Object> params = new HashMap<>();
        params.put("oldPwd", oldPsw);
        params.put("newPwd", newPsw);

        try{
            String jsonString = httpUtils.httpPostForString(AppContext.getInstance(), url, params);

            // A reply that is not JSON, such as an empty body, leaves the default empty Result to
            // be returned.
            if(StringUtils.isJson(jsonString)){
                Gson gson = new Gson();
                result = gson.fromJson(jsonString, new TypeToken<Result>() {
                }.getType());
            }

        }catch(Exception e) {
            // Any failure here, including a Gson parse error, is wrapped in HttpConnectException,
            // so callers catch a single exception type.
            throw new HttpConnectException(e);
        }

        return result;
    }

    @Override
    public Result requestCaptcha(String viewFlag, String userId, String mobile) throws HttpConnectException {
        initBeans();

        Result result = new Result();

        String url;

        Map<String, Object> params = new HashMap<>();

        // A viewFlag of "myaccount_view_flag" selects the mobile-change captcha and adds the
        // shielding flag. Any other value selects the password-recovery captcha; null counts as
        // another value, because equals is called on the literal.
        if ("myaccount_view_flag".equals(viewFlag)) {//根据viewFlag判断操作用户或者传值为空
            url = baseUrl + "/user/update/mobile/captcha";
            params.put("shielding", "shielding");
        }else {
            url = baseUrl + "/user/password/captcha";
        }

        // An empty mobile or userId is left out of the form rather than sent blank.
        if(!StringUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }

        if(!StringUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }

        try{
            String jsonString = httpUtils.httpPostForString(AppContext.getInstance(), url, params);

            if(StringUtils.isJson(jsonString)){
                Gson gson = new Gson();
                result = gson.fromJson(jsonString, new TypeToken<Result>() {}.getType());
            }

        }catch(Exception e) {
            throw new HttpConnectException(e);
        }

        return result;
    }

    @Override
    public Result updateMobile(String mobile, String captcha, String shielding) throws HttpConnectException {
        initBeans();

        Result result = new Result();

        String url = baseUrl + "/user/" + uid + "/update/mobile";

        Map<String, Object> params = new HashMap<>();

        if(!StringUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }

        if(!StringUtils.isEmpty(captcha)) {
            params.put("captcha", captcha);
        }

        // shielding is sent whatever its value, unlike mobile and captcha, which are dropped when
        // empty.
        params.put("shielding", shielding);

        try{
            String jsonString = httpUtils.httpPostForString(AppContext.getInstance(), url, params);

            if(StringUtils.isJson(jsonString)){
                Gson gson = new Gson();
                result = gson.fromJson(jsonString, new TypeToken<Result>() {}.getType());
            }

        }catch(Exception e) {
            throw new HttpConnectException(e);
        }

        return result;
    }

    @Override
    public Result retrievePasswordBySms(String userId, String mobile, String captcha) throws HttpConnectException {
        initBeans();

        Result result = new Result();

        // Recovery is keyed by the userId and mobile in the form, not by the cached uid, so this
        // path needs no logged-in host.
        String url = baseUrl + "/user/password/mobile";

        Map<String, Object> params = new HashMap<>();

        if(!StringUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }

        if(!StringUtils.isEmpty(captcha)) {
            params.put("captcha", captcha);
        }

        if(!StringUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }

        try{
            String jsonString = httpUtils.httpPostForString(AppContext.getInstance(), url, params);

            if(StringUtils.isJson(jsonString)){
                Gson gson = new Gson();
                result = gson.fromJson(jsonString, new TypeToken<Result>() {}.getType());
            }

        }catch(Exception e) {
            throw new HttpConnectException(e);
        }

        return result;
    }

    @Override
    public Result retrievePasswordByMail(String userId, String email) throws HttpConnectException {
        initBeans();

        Result result = new Result();

        String url = baseUrl + "/user/password/email";

        Map<String, Object> params = new HashMap<>();

        if(!StringUtils.isEmpty(email)) {
            params.put("email",email);
        }

        if(!StringUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }

        try{
            String jsonString = httpUtils.httpPostForString(AppContext.getInstance(), url, params);

            if(StringUtils.isJson(jsonString)){
                Gson gson = new Gson();
                result = gson.fromJson(jsonString, new TypeToken<Result>() {}.getType());
            }

        }catch(Exception e) {
            throw new HttpConnectException(e);
        }

        return result;
    }

    @Override
    public Result updateEmail(String email) throws HttpConnectException {
        initBeans();

        Result result = new Result();

        String url = baseUrl + "/user/" + uid + "/update/email";

        Map<String, Object> params = new HashMap<>();

        // An empty email leaves the form empty, and the request is still sent.
        if(!StringUtils.isEmpty(email)) {
            params.put("email", email);
        }

        try{
            String jsonString = httpUtils.httpPostForString(AppContext.getInstance(), url, params);

            if(StringUtils.isJson(jsonString)){
                Gson gson = new Gson();
                result = gson.fromJson(jsonString, new TypeToken<Result>() {}.getType());
            }

        }catch(Exception e) {
            throw new HttpConnectException(e);
        }

        return result;
    }

    @Override
    public PasscodeRetrieve getRetrieveInfo(String account, String role) throws HttpConnectException {
        initBeans();

        // Falls back to an empty PasscodeRetrieve when the reply is not JSON.
        PasscodeRetrieve result = new PasscodeRetrieve();

        // Looks up the recovery options for an account and role, and both are optional form
        // fields.
        String url = baseUrl + "/user/password";

        Map<String, Object> params = new HashMap<>();

        if(!StringUtils.isEmpty(account)) {
            params.put("account", account);
        }

        if(!StringUtils.isEmpty(role)) {
            params.put("role", role);
        }

        try{
            String jsonString = httpUtils.httpPostForString(AppContext.getInstance(), url, params);

            if(StringUtils.isJson(jsonString)){
                Gson gson = new Gson();
                result = gson.fromJson(jsonString, new TypeToken<PasscodeRetrieve>() {}.getType());
            }

        }catch(Exception e) {
            throw new HttpConnectException(e);
        }

        return result;
    }

    @Override
    public Result logoutPush(String userId) throws HttpConnectException {
        initBeans();

        Result result = new Result();

        // Uses the caller's userId rather than uid and posts an empty form. A null userId ends the
        // path in "null".
        String url = baseUrl + "/logout/" +userId;

        Map<String, Object> params = new HashMap<>();

        try{
            String jsonString = httpUtils.httpPostForString(AppContext.getInstance(), url, params);

            if(StringUtils.isJson(jsonString)){
                Gson gson = new Gson();
                result = gson.fromJson(jsonString, new TypeToken<Result>() {}.getType());
            }

        }catch(Exception e) {
            throw new HttpConnectException(e);
        }

        return result;
    }

    /**
     * 登录
     */
    @Override
    public Account login(String userName, String password, Context context) throws ContactLoginException {
        initBeans();

        LogUtils.e("1:loginTime:start" + new Date().getTime());
        String result = null;
        ContactDTO dto;
        Gson gson = new Gson();
        Account contact = null;
        try {
            // The credentials are never sent as form fields: getPrivateCipherAuthKey turns them
            // into a ciphered string, which becomes the last path segment.
            String url = httpUtils.getHost() + "services/lexin/login/" + getPrivateCipherAuthKey(gson, userName, password);
            Map<String, Object> params = new HashMap<>();
            params.put("noSchoolLogin", "true");
            params.put("noVerifyLogin", "true");

            // The "from" marker is added only for the DAXING school type.
            if (Constants.SCHOOL_TYPE == CustomVersion.DAXING) {
                params.put("from", "daxing");
            }

            // deviceToken is sent only once push registration has produced an id; before that the
            // server gets no token.
            if (!StringUtils.isEmpty(PushUtils.getRegId())) {
                String deviceToken = PushUtils.getDeviceToken();
                params.put("deviceToken", deviceToken);
                LogUtils.d("deviceToken=" + deviceToken);
            }
            // Login is a GET, so the params go to formatUrl together with the URL instead of being
            // posted.
            url = HttpUtils.formatUrl(url, params);

            result = httpUtils.httpGetForString(context, url);

            LogUtils.e("1:login:end:" + new Date().getTime());
        } catch (HttpException e) {
            throw new ContactLoginException(context, R.string.ex_login_failed_server_not_response);
        } catch (Exception e) {
            throw new ContactLoginException(context, R.string.ex_login_failed_username_or_password_invalide);
        }

        // Reset before each parse, so a false left by an earlier login does not carry over.
        Constants.isMatching = true;
        dto = null;
        // An empty reply skips parsing entirely, and login then returns null.
        if (!StringUtils.isEmpty(result)) {
            try {
                dto = gson.fromJson(result, ContactDTO.class);
                // A reply without a userId means the login was rejected. The server's message is
                // used when it has one, and the invalid-credentials text otherwise.
                if (TextUtils.isEmpty(dto.getUserId())) {
                    if (StringUtils.isEmpty(dto.getMessage())) {
                        throw new ContactLoginException(context, R.string.ex_login_failed_username_or_password_invalide);
                    } else {
                        throw new ContactLoginException(dto.getMessage());
                    }
                }
                // Login info is saved before the role check, so it is stored even when the account
                // is later marked as not matching.
                AppContext.getInstance().getSettingManager().saveLoginInfos(dto);
                if (StringUtils.isEmpty(dto.getUserId())) {
                    throw new ContactLoginException(context, R.string.ex_login_failed_username_or_password_invalide);
                }
                // On any app role other than NORM, an account whose role is not "parent" is marked
                // as not matching and skips initJXTData.
                if (Constants.DEVICE_APP_ROLE != AppType.NORM && !dto.getRole().equals("parent")) {
                    Constants.isMatching = false;
                }
                if (Constants.isMatching) {//是否匹配
                    // Only the build variant checked here sends a matching login through
                    // initJXTData, and only for a userId other than "10". Every other case
                    // converts the DTO directly.
                    if (Constants.isXunFeiVersion() && !"10".equals(dto.getUserId())) {
                        contact = initJXTData(userName, password, context, dto);
                    } else {
                        contact = dto.toAccount();
                    }
                } else {
                    contact = dto.toAccount();
                }
            } catch (Exception e) {
                // Every exception in this block, including the ContactLoginExceptions thrown above
                // and any from initJXTData, is rethrown here, and a non-empty DTO message takes
                // precedence over the original error. Example: initJXTData fails with the
                // network-error text on a DTO whose message is empty, and this still ends as the
                // invalid-credentials error.
                if (dto != null && !TextUtils.isEmpty(dto.getMessage())) {
                    throw new ContactLoginException(dto.getMessage());
                } else {
                    throw new ContactLoginException(context, R.string.ex_login_failed_username_or_password_invalide);
                }
            }
        }


        return contact;
    }

    /**
     * Serializes a map of "username" and "password" to JSON with Gson and returns what
     * CustomPrivateKeyCipher.encrypt gives for it. HashMap does not fix the order of the keys in
     * that JSON.
     */
    private String getPrivateCipherAuthKey(Gson gson, String userName, String password) {
        Map<String, String> authMap = new HashMap<>();
        authMap.put("username", userName);
        authMap.put("password", password);
        String authKey = gson.toJson(authMap);
        return new CustomPrivateKeyCipher().encrypt(authKey);
    }

    /**
     * Fetches the user's auth token and replaces the app's current account state with the account
     * built from the DTO. It then stores the token and hands everything to LoginController to set
     * up the eclass data.
     */
    @Override
    public Account initJXTData(String userName, String password, Context context, ContactDTO dto) throws HttpException {
        initBeans();

        LoginController loginController = new LoginController(context);

        LogUtils.e( "initJXTData:Task start");
        String resultString;
        String authTokenUrl = httpUtils.getHost() + "services/lexin/iflytek/user/" + dto.getUserId() + "/token";
        // The network is checked before any request, so a missing connection fails with the
        // network-error message and leaves AppContext untouched.
        if (!NetWorkUtils.hasNet(context)) {
            throw new ContactLoginException(context, R.string.ex_network_error);
        }
        AuthTokenBean bean;

        resultString = httpUtils.httpGetForString(context, authTokenUrl);
        Gson gson = new Gson();
        // Gson returns null for an empty reply, and the check below treats that as a failed login.
        bean = gson.fromJson(resultString, AuthTokenBean.class);
        Account account = dto.toAccount();

        // The current JXT account, the current child and the host are cleared, and the new default
        // account is stored, all before the token is validated. A bad token therefore still leaves
        // the host null and the new account saved as the default.
        EClassApplication.getApplication().clearJXTCurrentAccout();
        AppContext.getInstance().setCurrentChild(null);
        AppContext.getInstance().setHost(null);
        AppContext.getInstance().setDefaultAccount(AppContext.getSharedPreferenceUtils(), account);
        // The token is accepted only when both the access token and the openId are non-blank.
        if (null != bean && StringUtils.isNotBlank(bean.getAccess_Token())&&StringUtils.isNotBlank(bean.getOpenId())) {
            AppContext.getInstance().setDefaultAuthTokenBean(bean);
        } else {
            throw new ContactLoginException(context, R.string.ex_login_failed_username_or_password_invalide);
        }

        // For a parent with linked children, the first child in the token's list becomes the
        // current child.
        if (dto.getRole().equals("parent") && !CollectionUtils.isEmpty(bean.getChildOpenInfo())) {
            AppContext.getInstance().setCurrentChild(bean.getChildOpenInfo().get(0));
        }
        // Runs last, after the token bean is stored. It receives the raw userName and password
        // along with the DTO and the token.
        loginController.initEClassDatas(dto, bean, userName, password);

        return account;
    }
}
