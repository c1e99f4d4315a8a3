/*
 * Static helpers for UI text and user checks. They truncate text to a display width and pick
 * role-based notices and permissions from the AppContext host. Others read a cached homework-app
 * flag, build album entries and launch the profile screen with intent extras. The rest read the
 * app's label and version name from the PackageManager.
 */
package com.iflytek.utilities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import cn.com.belterix.appstore.bean.ClassApp;
import cn.com.belterix.classcenter.bean.AlbumModel;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.view.SignatureActivity;

import com.iflytek.eclass.utilities.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

	/**
	 * 设置限定长度的文字，超出部分加省略号 注意：中文占两个长度，英文与数字占1各长度
	 */
	public static void setRestrictedText(TextView textView, String str,
			int maxLength) {
		// Width is counted per char, 2 for a CJK ideograph and 1 otherwise; once the running total
		// exceeds maxLength, "..." replaces the overflowing char and the loop stops. Example:
		// maxLength 5 and "ab中文" counts 1, 2, 4, then 6 > 5, giving "ab中...". Text that fits is
		// shown whole without dots.
		int currentLength = 0;
		String showText = "";
		for (int i = 0; i < str.length(); i++) {
			String word = "" + str.charAt(i);
			if (isChineseCharacter(word)) {
				currentLength += 2;
			} else {
				currentLength += 1;
			}
			if (currentLength > maxLength) {
				showText += "...";
				break;
			} else {
				showText += word;
			}
		}
		textView.setText(showText);
	}

	/**
	 * 检测传入的字符和字符串是否为汉字
	 * 
	 * @param cc
	 * @return boolean
	 */
	public static boolean isChineseCharacter(CharSequence cc) {
		// Matches exactly one char in U+4E00..U+9FA5, so any string longer than one char returns
		// false; the pattern is compiled again on every call.
		Pattern p = Pattern.compile("[" + '\u4E00' + '-' + '\u9FA5' + "]");
		Matcher m = p.matcher(cc);
		return m.matches();
	}

	/**
	 * 每个学生在每个消息中，只有被老师禁言才会显示该文字
	 */
	public static String getBanSpeechNotice() {
		// Parents are checked first; a host that is neither parent nor student gets an empty
		// notice.
		String notice = "";
		if (AppContext.getInstance().getHost().isParent()) {
			notice = "您的孩子已被教师禁言";
		} else if (AppContext.getInstance().getHost().isStudent()) {
			notice = "你已被教师禁言";
		}
		return notice;
	}

	/**
	 * 在显示相册列表的时候，默认显示第一个为创建相册，
	 */
	public static AlbumModel getCreateAlbum(String classCode) {
		AlbumModel cca = new AlbumModel();
		// The fixed id -2 and fixed name mark this model as the create-album entry rather than a
		// stored album.
		cca.setId(-2L);
		cca.setName("创建相册");
		cca.setClassId(classCode);
		return cca;
	}

	/**
	 * 判断是否有作业应用
	 * @param result
	 */
	public static boolean hasHWApp(ArrayList<ClassApp> result) {
		// Scans in order and stops at the first app whose name equals a fixed homework-app name;
		// an empty list gives false.
		boolean hasHWApp = false;
		for (ClassApp app : result) {
			if ("畅言作业".equals(app.getName())) {
				hasHWApp = true;
				break;
			}
		}
		return hasHWApp;
	}

	/**
	 * 当前用户是否为学生或者家长
	 */
	public static boolean isStudentOrParent() {
		return AppContext.getInstance().getHost().isStudent()
				|| AppContext.getInstance().getHost().isParent();
	}

	/**
	 * 是否要显示作业消息
	 */
	public static boolean showHWTab() {
		// Any role other than student or parent always sees the tab; students and parents rely on
		// the cached install state, which defaults to false when nothing is cached.
		if(!isStudentOrParent()) {
			return true;
		} else {
			Serializable cacheObj= AppContext.getInstance().getCacheUtils().readObject("KEY_HWAPP_INSTALL_STATE");
			if(cacheObj!=null)
			return (Boolean)cacheObj;
			else
				return false;
		}
	}

	/**
	 * 是否需要在底部弹窗显示畅言作业的作业布置
	 */
	public static boolean showAssignHWInWindow() {
		// Unlike showHWTab, this ignores the role and reads only the cached flag.
		Serializable cacheObj= AppContext.getInstance().getCacheUtils().readObject("KEY_HWAPP_INSTALL_STATE");
		if(cacheObj!=null)
			return ( Boolean)cacheObj;
		else
		return  false;
	}

	/**
	 * 判断该相册是否为当前用户创建
	 * @param am
	 */
	public static boolean isCurrentUserCreatedThisAlbum(AlbumModel am) {
		// Compares the album's creator with the open id of the current auth token.
		return am.getCreator().equals(AppContext.getInstance().getAuthToken().getOpenId());
	}
	/**
	 * 跳转到个人资料页面
	 * @param context
	 * @param userIdCode
	 * @param name
	 */
	public static void goPersonalProfilePage(Context context, String userIdCode, String name) {
		// The contact and isLongId extras are always set, and the name only when non-null;
		// FLAG_ACTIVITY_FORWARD_RESULT passes a pending result request on to the profile screen.
		Intent intent = new Intent(context, SignatureActivity.class);
		intent.putExtra(SignatureActivity.CONTACT, true);
		intent.putExtra("key_user_center_id", userIdCode);
		if(name!=null)
		intent.putExtra(SignatureActivity.NAME, name);
		intent.putExtra("isLongId",true);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		context.startActivity(intent);
	}
	/**
	 * Reuses the caller's intent. isLongId is set only for ids longer than nine chars, e.g. a
	 * ten-char id. A start for result needs both the flag and an Activity context; otherwise a
	 * plain start is used and requestCode is ignored.
	 */
	public static void goPersonalProfilePage(Context context, Intent intent, String userIdCode, String name, String role,boolean startForResult, int requestCode) {
		intent.setClass(context, SignatureActivity.class);
		intent.putExtra("key_user_center_id", userIdCode);
		intent.putExtra(SignatureActivity.NAME, name);
		if(role!=null)
			intent.putExtra(SignatureActivity.ROLE, role);
		if(userIdCode.length()>9) {
			intent.putExtra("isLongId",true);
		}
		if(startForResult && context instanceof Activity){
			((Activity)context).startActivityForResult(intent, requestCode);
		}else {
			context.startActivity(intent);
		}
	}
	public static String getAppName() {
		String name = "";
		Application context = AppContext.getInstance();
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		try {
			// Any lookup failure is logged and leaves the name empty.
			ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
			name = ai.loadLabel(pm).toString();
		} catch (Exception e) {
			LogUtil.debug("getAppName", ""+e.getMessage());
		}
		return name;
	}
	public static String getVersionName() {
		String versionName = "";
		Application context = AppContext.getInstance();
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			LogUtil.debug("getAppName", ""+e.getMessage());
		}
		// Keeps only the part before the first hyphen, e.g. "2.1.0-beta" becomes "2.1.0"; a failed
		// lookup leaves the name empty.
		if (versionName.contains("-")) {
			versionName = versionName.substring(0, versionName.indexOf("-"));
		}
		return versionName;
	}
}
