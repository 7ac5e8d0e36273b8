/*
 * Hosts four tab fragments and switches between them from a bottom bar. fragmentClassNames and
 * fragments are parallel arrays indexed by tab position; fragments are built lazily by reflection
 * in getFragment and then hidden or shown by switchFragment. A tab is chosen by a bar tap, by a
 * "position" intent extra (used by the static start methods and handled in onCreate and
 * onNewIntent), or by saved state. selectTab updates the status bar, swaps the fragment and starts
 * a reward countdown with a site id per tab. Event-bus messages refresh user info and the red dot
 * on the last tab; BgmService stays bound from onCreate to onDestroy.
 */
package cn.evrovel.pfdh.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import app.drainage.welfare.DrainageWelfareFlow;
import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.MallApi;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.callback.ConfirmListener;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.DialogDismissEvent;
import cn.evrovel.pfdh.data.event.RefreshMallEvent;
import cn.evrovel.pfdh.data.event.UserDataEvent;
import cn.evrovel.pfdh.data.event.UserUIEvent;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.dialog.ExitAppDialog;
import cn.evrovel.pfdh.dialog.SignInDialog;
import cn.evrovel.pfdh.service.BgmService;
import cn.evrovel.pfdh.ui.activity.base.BaseEventActivity;
import cn.evrovel.pfdh.ui.fragment.ActivityFragment;
import cn.evrovel.pfdh.ui.fragment.DrawCardFragment;
import cn.evrovel.pfdh.ui.fragment.MallFragment;
import cn.evrovel.pfdh.ui.fragment.MineFragment;
import cn.evrovel.pfdh.ui.widget.NavigationbarBottom;
import cn.evrovel.pfdh.util.AdRewardCountdown;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.AppHelper;
import cn.evrovel.pfdh.util.CrashHandler;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import app.drainage.ui.login.LoginChecker;
import app.drainage.dialog.DrainageWelfareDialog;

public class MainActivity extends BaseEventActivity implements ServiceConnection
{
    /**
     * Index of the current tab, 0 to 3. It is saved in onSaveInstanceState and read back in
     * restoreFragments.
     */
    private int selectedPosition = 0;
    private NavigationbarBottom bottomNavigation;

    private String[] fragmentClassNames;
    private Fragment[] fragments;
    private Fragment currentFragment;

    /**
     * Tracks the last visibility that updateStatusBarState set, so that it only calls ViewUtils
     * when the state changes.
     */
    private boolean isStatusBarHidden = false;

    /**
     * isClicked is true when the bar itself reported the tap, so its selection is only set
     * programmatically for intent or startup selections.
     */
    private void selectTab(int position, boolean isClicked)
    {
        int siteId;

        selectedPosition = position;

        updateStatusBarState(position);
        switchFragment(getFragment(position));

        if (!isClicked)
        {
            bottomNavigation.setSelectedIndex(selectedPosition);
        }

        // Maps tab to countdown site id and status bar: 0→2, 1→5 and 3→11 hide the bar, while 2→8
        // shows it. These direct calls do not update isStatusBarHidden. Any other position uses
        // site 2 and leaves the bar unchanged.
        switch (position)
        {
            case 0:
                siteId = 2;
                ViewUtils.setStatusBarHidden(true, activity);
                break;

            case 1:
                siteId = 5;
                ViewUtils.setStatusBarHidden(true, activity);
                break;

            case 2:
                siteId = 8;
                ViewUtils.setStatusBarHidden(false, activity);
                break;

            case 3:
                siteId = 11;
                ViewUtils.setStatusBarHidden(true, activity);
                break;

            default:
                siteId = 2;
                break;
        }

        AdRewardCountdown.getInstance().startRewardCountdown(activity, siteId);
    }

    private void showExitDialog()
    {
        // Only onCancel is overridden, and it calls finish(), so that is the one dialog callback
        // here that exits.
        BaseDialog dialog = new ExitAppDialog(this);

        dialog.setCallback(new BaseDialog.Callback2() {
            @Override
            public void onCancel()
            {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Called after selectTab, so the new fragment already exists. The leaving fragment gets
     * onConfirm and the entering fragment gets onCancel, but only if it implements
     * ConfirmListener.
     */
    private void notifyFragmentVisibility(int newPosition, int oldPosition)
    {
        Fragment oldFragment = fragments[oldPosition];
        Fragment newFragment = fragments[newPosition];

        if (oldFragment != null && oldFragment instanceof ConfirmListener)
        {
            ((ConfirmListener) oldFragment).onConfirm();
        }

        if (newFragment != null && newFragment instanceof ConfirmListener)
        {
            ((ConfirmListener) newFragment).onCancel();
        }
    }

    private void initSdks()
    {
        // The welfare flow is offered here only to users who are not logged in. Later offers come
        // from onMessageEvent when the welfare dialog is dismissed.
        if (!LoginChecker.isLoggedIn(activity))
        {
            DrainageWelfareFlow.showWelfareIfEligible(activity);
        }

        AppHelper.scheduleConfigFetch(activity, handler);

        // 奔溃处理
        CrashHandler.getInstance(this);

        // 预加载视频广告
        TTAdSdkUtil.preloadVideo(activity);
        AppFlowUtils.fetchInterstitialConfig(activity);
    }

    /**
     * With saved state, fragments are looked up by their class-name key, all of them are hidden
     * and only the saved tab is shown, in one transaction. With no saved state, tab 0 is created
     * and shown.
     */
    private void restoreFragments(Bundle savedInstanceState)
    {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        Fragment fragment;
        int fragmentCount;

        if (savedInstanceState != null)
        {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentCount = fragmentClassNames.length;
            for (int i = 0; i < fragmentCount; i++)
            {
                fragments[i] = fragmentManager.getFragment(savedInstanceState, fragmentClassNames[i]);
                if (fragments[i] != null)
                {
                    fragmentTransaction.hide(fragments[i]);
                }
            }

            // getInt returns 0 when the key is absent, so the first tab is the fallback.
            selectedPosition = savedInstanceState.getInt("LAST_SELECTED_POSITION");
            // A tab that was never created was not saved, so this can be null. Nothing is shown
            // then, and currentFragment stays null for the next switch.
            fragment = fragments[selectedPosition];
            currentFragment = fragment;

            if (fragment != null)
            {
                fragmentTransaction.show(fragment);
            }

            fragmentTransaction.commit();

            // This path does not call selectTab, so no reward countdown starts unless the intent
            // then selects a tab.
            bottomNavigation.setSelectedIndex(selectedPosition);
            updateStatusBarState(selectedPosition);
        }
        else
        {
            selectedPosition = 0;
            fragments[0] = getFragment(0);
            switchFragment(fragments[selectedPosition]);
            bottomNavigation.setSelectedIndex(selectedPosition);

            // The fragment is already current, so its switch is a no-op here. The call still sets
            // the status bar and starts the countdown for site 2.
            selectTab(0, false);
        }
    }

    /**
     * Idempotent. Both the intent bounds check and the fragment array depend on it, so it runs
     * before restoreFragments and again from handleIntent.
     */
    private void initFragmentClassNames()
    {
        if (fragmentClassNames == null)
        {
            // The order here fixes the tab positions: mall 0, draw card 1, activity 2, mine 3. It
            // must match the bar arrays, startMall, startDrawCard and startActivityTab, and the
            // red dot on the last index.
            fragmentClassNames = new String[]{
                    MallFragment.class.getName(),
                    DrawCardFragment.class.getName(),
                    ActivityFragment.class.getName(),
                    MineFragment.class.getName()
            };
            fragments = new Fragment[fragmentClassNames.length];
        }
    }

    private void initBottomBar()
    {
        ViewUtils.initStatusBar(activity);

        bottomNavigation = findViewById(R.id.tab_bottom);
        // Three parallel arrays of four entries each: view ids, icon selectors and labels. The
        // index in each is the tab position.
        bottomNavigation.setup(new int[]{
                        R.id.view_tab1, R.id.view_tab2, R.id.view_tab3, R.id.view_tab4
                }, new int[]{
                        R.drawable.tab_bottom_001_selector, R.drawable.tab_bottom_002_selector,
                        R.drawable.tab_bottom_003_selector, R.drawable.tab_bottom_004_selector
                }, new int[]{
                        R.string.tab_index_1, R.string.tab_index_2, R.string.tab_index_3,
                        R.string.tab_index_4
                });
        bottomNavigation.setDelegate(new NavigationbarBottom.NavigationDelegate() {
            @Override
            public void onTabSelected(int position)
            {
                // The old position is read before selectTab overwrites selectedPosition, because
                // notifyFragmentVisibility needs both positions.
                int oldPosition = selectedPosition;

                selectTab(position, true);
                notifyFragmentVisibility(position, oldPosition);

                MallApi.refreshExchangeRedTip();
            }

            // Tapping the current tab again does nothing.
            @Override
            public void onTabReselected(int position)
            {
            }
        });
    }

    private void handleIntent(Intent intent)
    {
        if (intent == null)
        {
            return;
        }

        initFragmentClassNames();

        // A non-empty "clickLinkUrl" extra is passed to AppHelper.reportEvent.
        String pushUrl = intent.getStringExtra("clickLinkUrl");
        if (!TextUtils.isEmpty(pushUrl))
        {
            AppHelper.reportEvent(context, pushUrl);
        }

        // hasExtra guards against the 0 default selecting the mall tab for intents that carry no
        // position.
        if (intent.hasExtra("position"))
        {
            int position = intent.getIntExtra("position", 0);

            // Out-of-range values such as -1 or 4 are ignored, and the current tab stays.
            if (position >= 0 && position < fragmentClassNames.length)
            {
                selectTab(position, false);
            }
        }
    }

    private void updateRedDot()
    {
        // The dot state is 0 only when there is no mall entrance tip and the user has signed in
        // today; otherwise it is 1. Example: tip false and signed in gives 0, tip true gives 1.
        int redDotState = !MallApi.entranceRedTip && GlobalInfoCache.getInstance().hasSignedInToday() ? 0 : 1;

        if (bottomNavigation != null)
        {
            // The dot goes on the last tab, index 3.
            bottomNavigation.setRedDotVisible(fragmentClassNames.length - 1, redDotState);
        }
    }

    private void updateStatusBarState(int selectedPosition)
    {
        // -1 shows the bar, if it was hidden. Positions 0 to 3 hide it, if it was shown. Any other
        // value changes nothing.
        if (selectedPosition == -1)
        {
            if (isStatusBarHidden)
            {
                ViewUtils.setStatusBarHidden(false, activity);
                isStatusBarHidden = false;
            }
            return;
        }

        switch (selectedPosition)
        {
            case 0:
            case 1:
            case 2:
            case 3:
                if (!isStatusBarHidden)
                {
                    ViewUtils.setStatusBarHidden(true, activity);
                    isStatusBarHidden = true;
                }
                break;
        }
    }

    public static void start(Context context)
    {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void startDrawCard(Context context)
    {
        startAtPosition(context, 1);
    }

    public static void startMall(Context context)
    {
        startAtPosition(context, 0);
    }

    public static void startActivityTab(Context context)
    {
        startAtPosition(context, 2);
    }

    /**
     * The position extra is read by handleIntent, through onCreate for a new instance or
     * onNewIntent for a reused one. CLEAR_TOP removes any activities above an existing
     * MainActivity in the task.
     */
    private static void startAtPosition(Context context, int position)
    {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("position", position);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * Activity内 Fragment切换
     */
    public synchronized void switchFragment(Fragment fragment)
    {
        FragmentTransaction fragmentTransaction;

        // Asking for the fragment that is already current changes nothing except the assignment
        // below.
        if (currentFragment != fragment)
        {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // A fragment that is not yet added is added to the container, hiding the current one
            // if there is one. An added fragment is just shown in its place. fragment must not be
            // null.
            if (!fragment.isAdded() && !fragment.isVisible() && !fragment.isRemoving())
            {
                if (currentFragment == null)
                {
                    // Committing with state loss allowed means a switch after onSaveInstanceState
                    // does not throw; that switch may not be restored.
                    fragmentTransaction.add(R.id.fl_content_main, fragment).commitAllowingStateLoss();
                }
                else
                {
                    fragmentTransaction.hide(currentFragment).add(R.id.fl_content_main,
                            fragment).commitAllowingStateLoss();
                }
            }
            else
            {
                fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
        }

        currentFragment = fragment;
    }

    public Fragment getFragment(int index)
    {
        Fragment fragment = fragments[index];

        if (fragment == null)
        {
            try
            {
                // Uses the public no-argument constructor. On any of the three caught failures it
                // logs and returns null without caching, so the next call tries again.
                fragment = (Fragment) Class.forName(fragmentClassNames[index]).newInstance();
                fragments[index] = fragment;
            }
            catch (InstantiationException e)
            {
                LogUtils.error(e);
            }
            catch (IllegalAccessException e)
            {
                LogUtils.error(e);
            }
            catch (ClassNotFoundException e)
            {
                LogUtils.error(e);
            }
        }

        return fragment;
    }

    @Override
    public void onBackPressed()
    {
        // Back never leaves directly; it goes through the exit dialog.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 底部tab栏
        initBottomBar();

        // 初始化fragment
        initFragmentClassNames();
        restoreFragments(savedInstanceState);

        // 处理Intent: after the bar and the fragments, so that a requested tab can be selected
        handleIntent(getIntent());

        // 初始化SDK
        initSdks();

        // 【开启背景音乐服务】
        Intent bgmServiceIntent = new Intent(ResourceUtils.getContext(), BgmService.class);
        // BIND_AUTO_CREATE starts the music service if needed. The matching unbindService is in
        // onDestroy.
        bindService(bgmServiceIntent, this, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy()
    {
        // Unbinding pairs with the bind in onCreate and is done before the base teardown.
        unbindService(this);

        super.onDestroy();

        // These flags are set in onResume and stay set while the activity is paused or stopped;
        // only onDestroy clears them.
        AppHelper.initDone = false;

        AdSdkConfig.resumed = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key-down is consumed by returning true, so the default back handling does not
        // run for that key press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            showExitDialog();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event)
    {
        // Each event type is handled by one branch. User-data events refetch the user, and UI or
        // record-tip events recompute the red dot.
        if (event instanceof UserDataEvent)
        {
            TycoonApi.getUserInfo(activity);
        }
        else if (event instanceof UserUIEvent)
        {
            updateRedDot();
        }
        else if (event instanceof RefreshMallEvent)
        {
            if ("CLEAR_RECORD_RED".equals(event.getType()) || "SHOW_RECORD_RED".equals(event.getType()))
            {
                updateRedDot();
            }
        }
        else if (event instanceof DialogDismissEvent)
        {
            String dialogFlag;

            dialogFlag = event.getTag();

            // The dismissed dialog is identified by its class name in the event tag. After the
            // welfare dialog closes, eligibility is checked again unless a forced update is
            // pending.
            if (DrainageWelfareDialog.class.getName().equals(dialogFlag))
            {
                if (GlobalInfoCache.getInstance().isForceUpdateRequired())
                {
                    return;
                }

                DrainageWelfareFlow.showWelfareIfEligible(activity);
            }
            else if (SignInDialog.class.getName().equals(dialogFlag))
            {
                MallApi.refreshExchangeRedTip();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A reused instance can switch tabs or report a push link from a new intent.
        handleIntent(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // These flags are set on every resume, and trackPlayStart runs each time as well.
        AppHelper.initDone = true;

        AdSdkConfig.resumed = true;

        AppFlowUtils.trackPlayStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The position is written before super, and each created fragment is stored under its
        // class name. Tabs that were never created are skipped and come back as null in
        // restoreFragments.
        outState.putInt("LAST_SELECTED_POSITION", selectedPosition);
        super.onSaveInstanceState(outState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        int fragmentCount = fragmentClassNames.length;
        for (int i = 0; i < fragmentCount; i++)
        {
            if (fragments[i] != null)
            {
                fragmentManager.putFragment(outState, fragmentClassNames[i], fragments[i]);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        // Both connection callbacks only log, and the binder is not kept.
        LogUtils.debug(MainActivity.class.getSimpleName(), "BgmService>>>onServiceConnected()");
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        LogUtils.debug(MainActivity.class.getSimpleName(), "BgmService>>>onServiceDisconnected()");
    }
}
