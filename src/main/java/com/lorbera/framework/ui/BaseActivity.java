/*
 * Shared base for the app's screens: onCreate registers the activity with MyActivityManager and
 * EventBus, passes intent extras to getBundleExtras, inflates the subclass layout, binds
 * ButterKnife views and then calls initViewsAndEvents, and onDestroy undoes each registration.
 * Subclasses fill in three abstract hooks and may call the initTitleBar variants to style the
 * shared title bar. Event codes posted on EventBus let one screen finish others. Starting the same
 * activity twice within one second is refused, and the font scale is pinned to 1.0 on every
 * resource lookup.
 */
package com.lorbera.framework.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.lorbera.framework.BasePreferences;
import com.lorbera.framework.MyActivityManager;
import com.lorbera.framework.R;
import com.lorbera.framework.eventbus.BaseEventConstants;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.ui.widgets.CustomToast;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.lorbera.framework.utils.DialogUtil;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NotificationUtil;
import com.lorbera.framework.utils.StatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity{
	/**
	 * Static, so every instance shares one value, which onCreate overwrites with the simple class
	 * name of the most recently created activity.
	 */
	protected static String TAG_LOG;
	protected Context mContext;
	protected Activity activity;
	protected BroadcastReceiver broadcastReceiver;
	public TitleBarView mTitleBarView;
	public CustomToast mToast;
	public DialogUtil mDialog;
	private boolean isSuspended = false; //判断某项界面是否暂停过
	/**
	 * Set by showServerDownDialog, and never cleared in this class, so that later calls on this
	 * instance return at once.
	 */
	public boolean isShowServerDown = false; //判断是否为后台停用维护的提示框
	protected Bundle savedInstanceState;
	public Handler mHandler = new Handler();
	/**
	 * Subclasses set this before calling an initTitleBar variant to make the title bar extend
	 * under the status bar.
	 */
	protected boolean needSetStatusBar = false;
	protected boolean isHome  = false;//是否是主页面

	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pushed here and popped in onDestroy, so the manager holds each activity from creation
		// until destruction.
		MyActivityManager.getInstance().pushActivity(this);
		this.savedInstanceState = savedInstanceState;

		mContext = this;
		activity = this;

		// Overwrites the shared static tag each time any subclass is created.
		TAG_LOG = getClass().getSimpleName();
		mDialog = new DialogUtil(mContext);
		mToast = new CustomToast(mContext);
		// 获取传递过来的参数
		Bundle bundle = getIntent().getExtras();
		// Extras are handed over before the layout and views exist, so getBundleExtras should only
		// store values, not touch views.
		if(bundle != null){
			getBundleExtras(bundle);
		}

		// A layout ID of 0 skips both setContentView and the title bar lookup, leaving
		// mTitleBarView null so the initTitleBar variants return null.
		if(getContentViewLayoutID() != 0){
			setContentView(getContentViewLayoutID());
			// 初始化公共头部
			initBaseView();
		}
		// 注册 EventBus
		EventBus.getDefault().register(this);

		//设置状态栏亮色模式
		StatusBarUtil.setLightMode(this);
		// Binding must follow setContentView, because ButterKnife looks up the views it injects in
		// the already inflated layout.
		ButterKnife.bind(this);
		initViewsAndEvents();

		// Short-circuiting means the first-start date is only read and recorded once the user has
		// agreed, so the day's first check can still happen after agreement.
		if (BasePreferences.getPrefs().getBoolean("isAgree",false)
				&& isTodayFirstStartApp(mContext)
				&& !NotificationUtil.isNotificationEnabled(mContext)) {
			showNotificationDialog();
		}
	}

	protected abstract void getBundleExtras(Bundle extras);

	/**
	 * 设置根布局资源ID
	 *
	 * @return
	 */
	protected abstract int getContentViewLayoutID();

	/**
	 * 初始化控件和事件
	 */
	protected abstract void initViewsAndEvents();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}



	/**
	 * 判断是否为当日第一次启动APP
	 *
	 * @param context
	 * @return
	 */
	public static boolean isTodayFirstStartApp(Context context) {
		// Compares the stored yyyy-MM-dd string with today's; when they differ, today's string is
		// saved and true is returned. A second call on the same day finds a match and returns
		// false, so only the first caller of the day gets true.
		try {
			SharedPreferences preferences = context.getSharedPreferences("NB_TODAY_FIRST_START_APP", Context.MODE_PRIVATE);
			String key = "startAppTime";
			String tempData = preferences.getString(key, "2020-01-08");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			String currentTime = formatter.format(date);

			if (TextUtils.isEmpty(currentTime) || TextUtils.isEmpty(tempData)) {
				return false;
			} else if (!tempData.equals(currentTime)) {
				// commit writes synchronously, so a call made right afterwards already sees
				// today's date.
				preferences.edit().putString(key, currentTime).commit();
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.e(TAG_LOG, "是否为今日首次启动APP,获取异常: " + e.toString());
			// On any exception the method reports a first start, which lets the caller show its
			// prompt rather than skip it.
			return true;
		}
	}

	/**
	 * 通过反射将当前Activity的屏幕方向重置为未指定
	 */
	private boolean fixOrientation() {
		try {
			// Reaches the private mActivityInfo field of Activity and sets its orientation to
			// unspecified; any reflection failure is printed and false is returned.
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo activityInfo = (ActivityInfo)field.get(this);
			activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			field.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 8.0系统上透明或浮动的Activity不设置屏幕方向
	 * @param requestedOrientation
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Only on API 26 exactly, and only for translucent or floating windows, the orientation
		// request is dropped; on every other release, or when the check returns false, it goes to
		// the superclass.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
			Log.i("BaseActivity", "avoid calling setRequestedOrientation when Oreo.");
		} else {
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	private boolean isTranslucentOrFloating(){
		boolean isTranslucentOrFloating = false;
		try {
			// Reads the framework's internal Window styleable array, resolves it against this
			// activity's theme and calls the hidden static ActivityInfo.isTranslucentOrFloating on
			// the result. Any reflection failure leaves false, so the orientation is then applied
			// normally.
			int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
			final TypedArray ta = obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
			m.setAccessible(true);
			isTranslucentOrFloating = (boolean)m.invoke(null, ta);
			ta.recycle();
			m.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTranslucentOrFloating;
	}

	/**
	 * findViewById 的简写
	 */
	public <T extends View> T $(int id) {
		return super.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T $(int id, View.OnClickListener clickListener) {
		View view = super.findViewById(id);
		// The ID must exist in the layout; a missing view gives null here and setOnClickListener
		// then throws.
		view.setOnClickListener(clickListener);
		return (T) view;
	}

	public <T extends View> T $(View vs, int id) {
		return vs.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T $(View vs, int id,
								View.OnClickListener clickListener) {
		View view = vs.findViewById(id);
		view.setOnClickListener(clickListener);
		return (T) view;
	}

	/**
	 * 公用标题栏，需要时调用
	 */
	private void initBaseView() {
		// 公共titlebar
		mTitleBarView = $(R.id.titlebar);
	}

	public Context getContext() {
		return mContext;
	}

	public boolean isSuspended() {
		return isSuspended;
	}

	public void setSuspended(boolean isSuspended) {
		this.isSuspended = isSuspended;
	}

	/**
	 * Replaces the stored title bar with the given one before styling it, for layouts whose bar
	 * does not have the id titlebar.
	 */
	protected TitleBarView initTitleBar(TitleBarView titlebar, String title, boolean showBack) {
		mTitleBarView = titlebar;
		return initTitleBar(title, showBack);
	}

	protected TitleBarView initTitleBar(String title, boolean showBack) {
		if (mTitleBarView == null) {
			return null;
		}

		mTitleBarView.setBackgroundResource(R.color.title_bar_color);
		mTitleBarView.setTitleText(title);

		if (!showBack) {
			mTitleBarView.setBackVisibility(View.GONE);
		} else {
			mTitleBarView.setBackVisibility(View.VISIBLE);
			mTitleBarView.setOnBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KeyboardUtil.hideSoftKeyboard(mContext, v);
					finish();
				}
			});
		}

		// Example: with title_height at 48px and a 24px status bar on API 23 or later, the bar
		// becomes 72px tall with 24px top padding, so its content sits below the status bar.
		if (needSetStatusBar) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
				mTitleBarView.setTitleBarHeight(getResources().getDimensionPixelSize(R.dimen.title_height) + statusBarHeight);
				mTitleBarView.setPadding(0, statusBarHeight, 0, 0);
			} else {
				mTitleBarView.setTitleBarHeight(getResources().getDimensionPixelSize(R.dimen.title_height));
			}
		}

		return mTitleBarView;
	}

	/**
	 * Same as initTitleBar except that the title_bar_color background is not applied, so the view
	 * keeps the background from its layout.
	 */
	protected TitleBarView initTitleBarTransparent(String title, boolean showBack) {
		if (mTitleBarView == null) {
			return null;
		}

		mTitleBarView.setTitleText(title);

		if (!showBack) {
			mTitleBarView.setBackVisibility(View.GONE);
		} else {
			mTitleBarView.setBackVisibility(View.VISIBLE);
			mTitleBarView.setOnBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KeyboardUtil.hideSoftKeyboard(mContext, v);
					finish();
				}
			});
		}

		if (needSetStatusBar) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
				mTitleBarView.setTitleBarHeight(getResources().getDimensionPixelSize(R.dimen.title_height) + statusBarHeight);
				mTitleBarView.setPadding(0, statusBarHeight, 0, 0);
			} else {
				mTitleBarView.setTitleBarHeight(getResources().getDimensionPixelSize(R.dimen.title_height));
			}
		}

		return mTitleBarView;
	}

	/**
	 * Like the transparent variant, but also sets white title text and a white back icon for dark
	 * backgrounds.
	 */
	protected TitleBarView initTitleBarTransparentWhite(String title, boolean showBack) {
		if (mTitleBarView == null) {
			return null;
		}

		mTitleBarView.setTitleText(title);
		mTitleBarView.setTitleColor(ContextCompat.getColor(mContext, R.color.white));
		mTitleBarView.setBackImageView(R.drawable.titlebar_left_white);

		if (!showBack) {
			mTitleBarView.setBackVisibility(View.GONE);
		} else {
			mTitleBarView.setBackVisibility(View.VISIBLE);
			mTitleBarView.setOnBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KeyboardUtil.hideSoftKeyboard(mContext, v);
					finish();
				}
			});
		}

		if (needSetStatusBar) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
				mTitleBarView.setTitleBarHeight(getResources().getDimensionPixelSize(R.dimen.title_height) + statusBarHeight);
				mTitleBarView.setPadding(0, statusBarHeight, 0, 0);
			} else {
				mTitleBarView.setTitleBarHeight(getResources().getDimensionPixelSize(R.dimen.title_height));
			}
		}

		return mTitleBarView;
	}

	/**
	 * Returns 0 below API 23, matching the initTitleBar variants, which add no status-bar height
	 * there.
	 */
	public int getStatusBarHeight() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return StatusBarUtil.getStatusBarHeight(mContext);
		}

		return 0;
	}

	/**
	 * 跳转屏蔽双击
	 *
	 * @param intent
	 * @param requestCode
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Requests rejected by canStartActivity are dropped silently, so onActivityResult is not
		// called for them.
		if (canStartActivity(intent)) {
			super.startActivityForResult(intent, requestCode);
		}
	}

	public boolean canStartActivity(Intent intent) {
		long time = System.currentTimeMillis();
		long elapsed = time - lastStartActivityTime;
		String startActivityName = "";
		if (intent.getComponent() != null && intent.getComponent().getClassName() != null) {
			startActivityName = intent.getComponent().getClassName();
		}

		// Rejects only a repeat of the same target class within 0 to 1000 ms. Example: opening a
		// screen at t=0 and again at t=600 ms is refused; at t=1200 ms, or for a different class,
		// it is allowed and recorded. Intents without a component are all named "" and so throttle
		// each other. A negative elapsed time, for example after a clock change, is always
		// allowed.
		if ((0 <= elapsed && elapsed <= 1000) && startActivityName.equals(lastStartActivityName)) {
			return false;
		}

		lastStartActivityName = startActivityName;
		lastStartActivityTime = time;
		return true;
	}

	/**
	 * Both start at their defaults (0 and null), so the first request never matches the stored
	 * name.
	 */
	long lastStartActivityTime;

	String lastStartActivityName;

	protected TitleBarView initTitleBar(int titleId, boolean showBack) {
		return initTitleBar(getString(titleId), showBack);
	}

	/**
	 * 当子视图需要跨页面更新本页面的UI时,发送消息到本页面
	 *
	 * @param event
	 */
	@Subscribe
	public void onEventMainThread(EventCenter event) {
		if (event != null) {
			onEventComming(event);
		}
	}

	protected void onEventComming(EventCenter event) {
		int code = event.getEventCode();
		switch (code) {
			// Every activity receiving this event finishes, except those whose isMainPage returns
			// true.
			case BaseEventConstants.EVENTCODE_BACK_TO_MAIN:
				if (isMainPage()) {
					return;
				}

				finish();
				break;

			case BaseEventConstants.EVENTCODE_CLOSE_ALL_ACTIVITY:
				finish();
				break;
		}
	}

	/**
	 * Subclasses return true to survive EVENTCODE_BACK_TO_MAIN.
	 */
	protected boolean isMainPage() {
		return false;
	}

	/**
	 * A no-op hook; onCreate calls it for the day's first start when notifications are disabled.
	 */
	protected void showNotificationDialog() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The toast is told about resume and pause so it can follow the screen's visibility.
		mToast.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mToast.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解绑 EventBus
		EventBus.getDefault().unregister(this);
		mToast.cancel();
		// Cancels network requests associated with this activity so that they do not call back
		// into a destroyed screen.
		HttpComponent.cancel(this);
		MyActivityManager.getInstance().popActivity(this);
		if (broadcastReceiver != null) {
			// Only a receiver that a subclass stored in broadcastReceiver is unregistered here;
			// the field stays null otherwise.
			unregisterReceiver(broadcastReceiver);
		}
	}

	public void showStatusBar(boolean enable) {
		// true adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS to the window, and false clears
		// both.
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		if (resources != null) {
			Configuration configuration = resources.getConfiguration();
			if (configuration != null) {
				// Forcing fontScale to 1.0 keeps sp-sized text at its designed size whatever the
				// system font setting; the configuration is only updated when the scale differs.
				if (configuration.fontScale != 1.0f) {
					configuration.fontScale = 1.0f;
					resources.updateConfiguration(configuration, resources.getDisplayMetrics());
				}
			}
		}
		return resources;
	}

	private void showServerDownDialog(String endTime) {
		// Guards against stacking several maintenance dialogs on one activity.
		if (isShowServerDown) {
			return;
		}

		isShowServerDown = true;
		AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);

		Window window = dialog.getWindow();
		// The custom layout replaces the window content after show(); outside touches are ignored,
		// but the back key can still cancel the dialog.
		window.setContentView(R.layout.dialog_server_down);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		final TextView tv_resume_time_title = window.findViewById(R.id.tv_resume_time_title);
		final TextView tv_resume_time_content = window.findViewById(R.id.tv_resume_time_content);
		// A null end time hides both resume-time views, leaving only the general notice.
		if (endTime != null) {
			tv_resume_time_title.setVisibility(View.VISIBLE);
			tv_resume_time_content.setVisibility(View.VISIBLE);
			tv_resume_time_content.setText(endTime);
		} else {
			tv_resume_time_title.setVisibility(View.GONE);
			tv_resume_time_content.setVisibility(View.GONE);
		}

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancelling posts the close-all code, so every registered BaseActivity finishes.
				EventBus.getDefault().post(new EventCenter(BaseEventConstants.EVENTCODE_CLOSE_ALL_ACTIVITY));
			}
		});
	}
}
