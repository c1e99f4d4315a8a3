package cn.com.belterix.clover.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.belterix.chat.bean.SysType;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.tools.UIhelper;
import cn.com.belterix.clover.common.SettingManager;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.clover.utils.UIUtils;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.clover.widget.HeaderView;
import cn.com.belterix.clover.widget.ViewType;
import cn.com.belterix.contact.ContactsFragment;
import cn.com.belterix.contact.friend.AddfriendsView;
import cn.com.belterix.homework.ui.HomeWorkListFragment;
import cn.com.belterix.lechat.core.model.XmppMsgController;
import cn.com.belterix.notice.NoticeFragment;
import cn.com.belterix.tweet.NotePubView;
import cn.com.belterix.tweet.TweetView;
import cn.com.belterix.util.DateUtils;
import cn.com.belterix.weike.WeikeUploadActivity;

import com.ioc.view.BaseActivity;
import com.ioc.view.BaseFragment;
import com.widget.path.PathMenuBean;
import com.widget.path.PathMenuWindow;

import java.lang.ref.WeakReference;
import java.util.Date;

public class HomeSchoolFragment extends BaseFragment {

	@Bind(R.id.iv_notice) ImageView ivNotice;
	@Bind(R.id.tv_notice_count) TextView tvNoticeCount;
	@Bind(R.id.tv_tweet_count) TextView tvTweetCount;
	@Bind(R.id.tv_homework_count) TextView tvHomeworkCount;
	@Bind(R.id.view_notice) RelativeLayout viewNotice;
	@Bind(R.id.view_tweet) RelativeLayout viewTweet;
	@Bind(R.id.view_homework) RelativeLayout viewHomework;
	@Bind(R.id.iv_tweet) ImageView ivTweet;
	@Bind(R.id.iv_homework) ImageView ivHomework;
	
	private View view;
	private XmppMsgController msgController = XmppMsgController.Factory.create(4);
	private final static int VIEW_STATE_CONVERSATION_REFRESH_SUCCESS = 1;
	private MyHandler mHandler = new MyHandler(this);
	/**
	 * Static handler holding only a weak reference, so queued messages do not keep the fragment
	 * alive after it is gone.
	 */
	private static class MyHandler extends Handler{
		WeakReference<HomeSchoolFragment> reference;
		public MyHandler(HomeSchoolFragment fragment){
			reference = new WeakReference<HomeSchoolFragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			HomeSchoolFragment fragment = reference.get();
			// Drops the message once the fragment is collected or its view is destroyed, because
			// refreshData() writes to the bound views.
			if(fragment==null || fragment.getView()==null){
				return;
			}
			// Only VIEW_STATE_CONVERSATION_REFRESH_SUCCESS triggers work; other codes are passed
			// on untouched.
			switch(msg.what){
				case VIEW_STATE_CONVERSATION_REFRESH_SUCCESS:
					fragment.refreshData();
					break;
			}
			super.handleMessage(msg);
		}
	}
	
	private AppContext appContext;
	private BaseActivity activity;
	private RecentChatBroadcastReceiver recentChatBroaadcastReceiver;
	private SettingManager setting;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
		appContext = (AppContext) activity.getApplication();
		setting = appContext.getSettingManager();
		recentChatBroaadcastReceiver = new RecentChatBroadcastReceiver();
		registReceiver();
	}

	@Override
	public View onCreateView(BaseLayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused, so the header and click listeners are set up only
		// on the first call.
		if(view == null){
			view = inflater.inflate(R.layout.fragment_home_school,null);
			if(Constants.isXFNormal()){
				ivNotice.setImageResource(R.drawable.icon_homeschool_notice);
				ivTweet.setImageResource(R.drawable.icon_homeschool_tweet);
				ivHomework.setImageResource(R.drawable.icon_homeschool_homework);
			}
			initHeader(view);
			viewTweet.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToTweet();
				}
			});
			viewNotice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToNotice();
				}
			});
			viewHomework.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToHomework();
				}
			});
		}else if(view.getParent() instanceof ViewGroup){
			((ViewGroup)view.getParent()).removeAllViews();
		}
		return view;
	}

	private HeaderView headerView;
	private boolean needInit = true;
	private ImageView plus;
	private PathMenuWindow mMenuWindow;
	
	private void initHeader(View view) {
		// Guards against building a second HeaderView and adding listeners twice when initHeader
		// is reached again.
		if(needInit){
			needInit = false;
			
			headerView = new HeaderView(view);
			headerView.onCreate(null);
			headerView.setTitle(R.string.st_classroom);
			
			headerView.getRivBack().setVisibility(View.GONE);
			headerView.getRivSift().setVisibility(View.VISIBLE);
			headerView.getRivSift().setImageResource(R.drawable.ic_menu_search);
			headerView.getRivSift().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIhelper.toSearchView(activity);
				}
			});
			plus = (ImageView) view.findViewById(R.id.widget_header_plus);
			plus.setImageResource(R.drawable.ic_right_plus);
			if(Constants.isXunFeiVersion()){
				if(appContext.getHost().isParent()){
					UIhelper.headerLeftParentPermission(activity, headerView.getRivBack());
				}
				UIhelper.headerRivPlusPermission(getActivity(),headerView.getRivPlus(),true);
			}else{
				UIhelper.headerCommonLeftScanClick(activity,headerView.getRivBack());
				//设置加号
				plus.setVisibility(View.VISIBLE);
				headerView.getRivPlus().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMenuWindow = new PathMenuWindow(getActivity(),v);
						mMenuWindow.setOnMenuClickListener(mMenuListener);
						// Menu fills the space below the header. For example 1920 screen px minus
						// a 96 px bar minus a 144 px header gives a height of 1680 px.
						mMenuWindow.setHeight(UIhelper.getScreenHeight()
										-UIhelper.getNativeBarHeight()
										-getResources().getDimensionPixelSize(R.dimen.widget_header_height_dimen));
						mMenuWindow.show();
					}
				});
			}
		}
	}

	/**
	 * Registered once in onCreate and removed in onDestroy.
	 */
	private void registReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.belterix.clover.xm.newMessage");
		filter.addAction("cn.com.belterix.Message.MESSAGE_RECEIVED");
		filter.addAction("cn.com.belterix.conversation_refresh_success");
		getActivity().registerReceiver(recentChatBroaadcastReceiver, filter);
	}
	
	class RecentChatBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ( intent.getAction().equals("cn.com.belterix.clover.xm.newMessage") || 
					"cn.com.belterix.Message.MESSAGE_RECEIVED".equals(intent.getAction()) || 
					"cn.com.belterix.conversation_refresh_success".equals(intent.getAction()) ) {
				// Routed through mHandler so the refresh is dropped if the view no longer exists
				// when it runs.
				mHandler.sendEmptyMessage(VIEW_STATE_CONVERSATION_REFRESH_SUCCESS);
			}
		}
	}
	/**
	 * A badge is shown only for a count above zero. The text is written either way, so a hidden
	 * badge may hold "0".
	 */
	private void refreshData() {
		if(!Constants.isXFNormal()){
			if(XmppMsgController.tweetCounter.get() > 0){
				tvTweetCount.setVisibility(View.VISIBLE);
			}else{
				tvTweetCount.setVisibility(View.GONE);
			}
			if(XmppMsgController.noticeCounter.get() > 0){
				tvNoticeCount.setVisibility(View.VISIBLE);
			}else{
				tvNoticeCount.setVisibility(View.GONE);
			}
			if(XmppMsgController.zuoyCounter.get() > 0){
				tvHomeworkCount.setVisibility(View.VISIBLE);
			}else{
				tvHomeworkCount.setVisibility(View.GONE);
			}
			tvTweetCount.setText(String.valueOf(XmppMsgController.tweetCounter.get()));
			tvNoticeCount.setText(String.valueOf(XmppMsgController.noticeCounter.get()));
			tvHomeworkCount.setText(String.valueOf(XmppMsgController.zuoyCounter.get()));
		}else{
			// Here the tweet badge counts new feeds, praises and comments together, for example 2
			// + 1 + 3 shows 6.
			if(getNewTweetCount() > 0){
				tvTweetCount.setVisibility(View.VISIBLE);
			}else{
				tvTweetCount.setVisibility(View.GONE);
			}
			if(XmppMsgController.noticeCounter.get() > 0){
				tvNoticeCount.setVisibility(View.VISIBLE);
			}else{
				tvNoticeCount.setVisibility(View.GONE);
			}
			//讯飞学校没有课业
			tvHomeworkCount.setVisibility(View.GONE);
			tvTweetCount.setText(String.valueOf(getNewTweetCount()));
			tvNoticeCount.setText(String.valueOf(XmppMsgController.noticeCounter.get()));
		}
	}
	
	/**
	 * Sum of three unread counters, read separately, so the result is not one atomic snapshot.
	 */
	private int getNewTweetCount() {
		return XmppMsgController.jxTweetCounter.get()+
				XmppMsgController.jxPraiseCounter.get()+
				XmppMsgController.jxCommentCounter.get();
	}

	private void jumpToTweet(){
		boolean forceRefresh = false;
		// Counters are reset before refreshData() at the end, so the badge clears as the page
		// opens. A forced refresh is requested only when there was something unread.
		if(!Constants.isXFNormal()){
			if(XmppMsgController.tweetCounter.get() > 0){
				msgController.reset(SysType.NEW_FEED);
				forceRefresh = true;
			}
		}else{
			if(XmppMsgController.jxTweetCounter.get() > 0){
				msgController.reset(SysType.JX_TEACHER_FEED);
				forceRefresh = true;
				msgController.refresh();
			}
		}
		if(Constants.isXFNormal()){
			com.iflytek.utilities.UIUtils.showTweet(getActivity());
		}else{
			TweetView tweetPage = new TweetView();
			tweetPage.setForceRefresh(forceRefresh);
			UIhelper.addFragmentToStack(activity, tweetPage);
		}
		refreshData();
	}

	private void jumpToNotice(){
		boolean forceRefresh = false;
		// Checked in order: unread notices, then bit 0 of the refresh tag, then the notice-list
		// flag. Only the first match sets forceRefresh.
		if(XmppMsgController.noticeCounter.get() > 0){
			forceRefresh = true;
			msgController.reset(SysType.NEW_NOTICE);
		}else if((setting.getRefreshTag() & 1)!=0){
			forceRefresh = true;
			// Clears bit 0 alone so the forced refresh is used up once and other bits stay. For
			// example a tag of 5 becomes 4.
			setting.setRefreshTag((setting.getRefreshTag() & (~1)));
		}else if(setting.isRefreshNoticeList()){
			forceRefresh = true;
		}
		NoticeFragment noticePage = new NoticeFragment();
		noticePage.setForceRefresh(forceRefresh);
		UIhelper.addFragmentToStack(activity, noticePage);
		
		refreshData();
	}

	private void jumpToHomework(){
		// In this branch the counters are reset even when the class-list error is shown instead of
		// the homework page.
		if(Constants.isXFNormal()){
			if(!AppContext.getInstance().getSettingManager().isHaveClass()){
				UIhelper.showClassListException(getActivity());
			}else{
				com.iflytek.utilities.UIUtils.showHomework(getActivity());
			}
			if(XmppMsgController.jxHomeworkCounter.get() > 0){
				msgController.reset(SysType.JX_HOMEWORK);
			}
			if(XmppMsgController.jxHomeworkAppraiseCounter.get() > 0){
				msgController.reset(SysType.JX_HOMEWORK_APPRAISE);
			}
		}else if(operAuthorVerify()){
			// Teachers clear homework reminders and other roles clear new-homework notices. The
			// reset only happens when the homework counter is above zero.
			String sysType = null;
			if(appContext.getHost().isTeacher()){
				sysType = SysType.HOMEWORK_REMIND.getSysTypeValue();
			}else{
				sysType = SysType.NEW_HOMEWORK.getSysTypeValue();
			}
			UIhelper.addFragmentToStack(getActivity(), new HomeWorkListFragment());
			
			if(XmppMsgController.zuoyCounter.get()>0){
				msgController.reset(SysType.getByName(sysType));
				msgController.refresh();
			}
			refreshData();
		}
	}

	/**
	 * Returns false after showing the join-class dialog, so callers only need to skip their
	 * action.
	 */
	private boolean operAuthorVerify(){
		boolean isOper = true;
		if(!appContext.OperAuthorVerify()){
			UIhelper.showJoinClassDialog(activity, null);
			isOper = false;
		}
		return isOper;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Asks the controller to refresh before the badges are redrawn from the counters.
		msgController.refresh();
		refreshData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops pending refresh messages so none run against a destroyed view.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(recentChatBroaadcastReceiver);
	}
	
	private PathMenuWindow.OnMenuClickListener mMenuListener = new PathMenuWindow.OnMenuClickListener() {
		@Override
		public void onMenuClick(PathMenuBean menuItem) {
			if(menuItem != null){
				// A school notice bypasses the author check below when school notices are enabled.
				if(menuItem.getAction().equals(PathMenuWindow.MenuAction.SCHOOL_NOTICE) && setting.isHaveSchoolNotice()){
					UIUtils.toTweetPubView(getActivity(), ViewType.TWEET_PUB_NOTIFACATION, true);
				}else{
					// Every other action needs a verified operator or an authorized teacher
					// account. Otherwise the join-class dialog is shown.
					if(appContext.OperAuthorVerify() || appContext.isAuthTeacherAccount()){
						switch(menuItem.getAction()){
							case CALL:
								ContactsFragment contactsPage = new ContactsFragment();
								contactsPage.setCallFlag();
								UIhelper.addFragmentToStack(getActivity(),contactsPage);
								break;
							case ADD:
								startActivity(new Intent(getActivity(),AddfriendsView.class));
								break;
							case EMOTION: 
								// Only one mood post per day. The stored value under the host id
								// is compared with today's formatted date.
								if (DateUtils.formatDay(new Date()).equals(setting.getString(appContext.getHost().getId()))) {
									FoxToast.showToast(appContext, R.string.view_emotion_tweet_publish_failer, Toast.LENGTH_SHORT);
								}else{
									Intent intent = new Intent(getActivity(),NotePubView.class);
									intent.putExtra("key_main_menu_id", R.id.view_main_menu_note_emotion);
									startActivity(intent);
								}
								break;
							case CLASS_NOTICE:
                                // Class notices, homework and micro-lesson uploads all require the
                                // user to belong to a class.
                                if(!setting.isHaveClass()){
                                    UIhelper.showJoinClassDialog(getActivity(),null);
                                }else{
                                    UIUtils.toTweetPubView(getActivity(), ViewType.TWEET_PUB_NOTIFACATION, false);
                                }
								break;
							case HOMEWORK:
                                if(!setting.isHaveClass()){
                                    UIhelper.showJoinClassDialog(getActivity(),null);
                                }else{
                                    UIUtils.toTweetPubView(getActivity(), ViewType.TWEET_PUB_HOMEWORK, false);
                                }
								break;
							case WEIKE:
                                if(!setting.isHaveClass()){
                                    UIhelper.showJoinClassDialog(getActivity(),null);
                                }else{
                                    startActivity(new Intent(getActivity(), WeikeUploadActivity.class).setAction("upload"));
                                }
								break;
							case EASSY:
								Intent intent = new Intent(getActivity(),NotePubView.class);
								intent.putExtra("key_main_menu_id",11);
								startActivity(intent);
								break;
						}
					}else{
						//同一管理处验证弹出提示框并且加入班级
						UIhelper.showJoinClassDialog(getActivity(), null);
					}
				}
			}
		}
	};
	
}
