/*
 * Main screen after sign-in: a sliding pane whose menu shows the current user's profile and whose
 * content area opens the app's feature screens. onCreate must find views in initTitleBar and
 * initMenuView before initUserInfo and bgMusic fill them. bgMusic, music_intent and the stored
 * "home" flag together drive a background music service. The home-key receiver stops it and sets
 * the flag, and onResume starts it again. Leaving goes through logoutApp, which either signs out
 * to LoginActivity or quits through HealthApp.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.User;
import com.calvaria.mentalhealthclub.util.ShareUtil;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.TimeUtil;
import com.calvaria.mentalhealthclub.util.UIHelper;
import com.squareup.picasso.Picasso;

public class MainAnimatedSliding extends FragmentActivity implements
        View.OnClickListener {

    /**
     * Request code shared by both profile screens. A RESULT_OK return with it redraws the menu.
     */
    public static final int REQUEST_UPDATE_USERINFO = 100;
    private SlidingPaneLayout paneLayout;
    private ImageButton menuButton;
    private TextView titleView;

    /**
     * 滑动菜单上的用户信息
     */
    private ImageView userinfo_head;
    private TextView userinfo_username;
    private ImageView userinfo_sex;
    private TextView userinfo_age;
    private TextView userinfo_birthday;
    private TextView userinfo_money;
    private TextView userinfo_phone;
    private ProgressBar userinfo_completepercentage;
    private TextView userinfo_completepercentage_tv;
    private TextView bg_music_in;
    /**
     * Read once in onCreate. initUserInfo always draws from this reference, not from a fresh
     * HealthApp lookup.
     */
    private User currentUser;
    private ShareUtil shareUtil;
    /**
     * true means the music is off, because bgMusic() stops the service in that state. It starts as
     * true, so the music begins off.
     */
    private boolean bgMusic = true;
    /**
     * Built the first time bgMusic() runs and reused for every later start and stop.
     */
    private Intent music_intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_animated_layout);
        HealthApp.getInstance().setActivity(this);
        // Registered here and unregistered in onDestroy, so the pair must stay together.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shareUtil = new ShareUtil(this);
        currentUser = HealthApp.getInstance().getCurUser();
        initTitleBar();
        initContentView();
        initMenuView();
        // The user must already be set by the sign-in flow, because initUserInfo reads
        // currentUser's fields directly.
        initUserInfo();
        // Runs with bgMusic true, so it stops any running service and sets the label text.
        bgMusic();
    }

    /** 初始化标题栏 */
    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.mainname);
        titleView.setText("掌上心理会所");
        menuButton = (ImageButton) this.findViewById(R.id.menu_button);
        menuButton.setBackgroundResource(R.drawable.slidemenu);
        menuButton.setOnClickListener(this);
        paneLayout = (SlidingPaneLayout) this.findViewById(R.id.slide_panel);
    }

    /** 初始化滑动菜单 */
    private void initMenuView() {
        userinfo_head = (ImageView) this.findViewById(R.id.userinfo_head);
        userinfo_username = (TextView) this
                .findViewById(R.id.userinfo_username);
        userinfo_sex = (ImageView) this.findViewById(R.id.userinfo_sex);
        userinfo_age = (TextView) this.findViewById(R.id.userinfo_age);
        userinfo_birthday = (TextView) this
                .findViewById(R.id.userinfo_birthday);
        userinfo_money = (TextView) this
                .findViewById(R.id.userinfo_virtual_money);
        userinfo_phone = (TextView) this.findViewById(R.id.userinfo_phone);
        userinfo_completepercentage = (ProgressBar) this
                .findViewById(R.id.userinfo_completepercentage);
        userinfo_completepercentage_tv = (TextView) this
                .findViewById(R.id.userinfo_completepercentage_tv);

        // Label of the music toggle, rewritten by every bgMusic() call.
        bg_music_in = (TextView) this.findViewById(R.id.bg_music_in);

        this.findViewById(R.id.userinfo_edit).setOnClickListener(this);
        this.findViewById(R.id.lay_money).setOnClickListener(this);
        this.findViewById(R.id.userinfo_detail).setOnClickListener(this);
        this.findViewById(R.id.bg_music).setOnClickListener(this);
        this.findViewById(R.id.userinfo_logout).setOnClickListener(this);
    }

    /** 初始化内容区域 */
    private void initContentView() {
        this.findViewById(R.id.lay_default).setOnClickListener(this);
        this.findViewById(R.id.lay_hospital).setOnClickListener(this);
        this.findViewById(R.id.lay_mental_help).setOnClickListener(this);
        this.findViewById(R.id.lay_hot).setOnClickListener(this);
        this.findViewById(R.id.lay_my_test).setOnClickListener(this);
        this.findViewById(R.id.lay_self).setOnClickListener(this);
    }

    /** 初始化用户信息 */
    private void initUserInfo() {
        // An empty headImg loads nothing and leaves the layout's own image.
        if (!StringUtils.isEmpty(currentUser.headImg)) {
            Picasso.with(this).load(currentUser.headImg)
                    .into(userinfo_head);
        }
        userinfo_username.setText(currentUser.username);
        // Sex code 2 shows the female icon. Every other value, including 0, shows the male icon.
        if (currentUser.sex == 2) {
            userinfo_sex.setImageResource(R.drawable.female);
        } else {
            userinfo_sex.setImageResource(R.drawable.male);
        }
        // A missing birthday or the value "0" leaves both labels with only their prefixes.
        if(StringUtils.isEmpty(currentUser.birthday)||currentUser.birthday.equals("0")) {
            userinfo_age.setText("年龄: ");
            userinfo_birthday.setText("生日: ");
        }else {
            userinfo_age.setText("年龄: " + TimeUtil.getAgeByBirthday(currentUser.birthday));
            userinfo_birthday.setText("生日: " + TimeUtil.formatDateSimple(currentUser.birthday));
        }

        // The (int) cast truncates toward zero, so a value of 12.9 would show as 12.
        userinfo_money.setText("我的开心豆:" + (int) (currentUser.virtualAccount));
        userinfo_phone.setText(currentUser.mobile);
        // The same percentage drives the bar and the text, for example 75 shows as "75%".
        userinfo_completepercentage.setProgress(currentUser.completePercentage);
        userinfo_completepercentage_tv.setText(currentUser.completePercentage
                + "%");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled edit, changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_UPDATE_USERINFO:
                    initUserInfo();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键，退出应用程序
            // The first back press closes an open pane, and only a press with the pane closed asks
            // to quit. Returning true stops the system from handling the key itself.
            if (paneLayout.isOpen()) {
                paneLayout.closePane();
            } else {
                logoutApp(1);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, keyEvent);
        }
        return result;
    }

    /**
     * logoutTag 1 asks whether to quit the app and 0 asks whether to sign out. Picking the first
     * item carries out the action, and the second item only closes the dialog.
     */
    private void logoutApp(final int logoutTag) {
        CharSequence[] items = {"确认", "取消"};
        AlertDialog imageDialog = new AlertDialog.Builder(this)
                .setTitle(logoutTag == 1 ? "确认要退出程序吗？" : "确认要退出登录吗？")
                .setIcon(android.R.drawable.btn_star)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            // The current user is cleared on both paths.
                            HealthApp.getInstance().setCurUser(null);
                            if (logoutTag == 0) {
                                // Clearing hasLogin keeps LoginActivity from signing in again
                                // automatically.
                                shareUtil.updateSp("hasLogin", false);
                                UIHelper.toActivityCommon(
                                        MainAnimatedSliding.this, LoginActivity.class);
                                MainAnimatedSliding.this.finish();
                            } else {
                                // The music service is stopped before HealthApp ends the app.
                                stopService(music_intent);
                                HealthApp.getInstance().logoutApp();
                            }
                        }
                    }
                }).create();
        imageDialog.show();
    }

    @Override
    public void onClick(View v) {
        // One listener serves the menu button, the menu items and the content tiles. The profile
        // screens open for a result so that edits redraw the menu.
        switch (v.getId()) {
            case R.id.userinfo_edit:
                UIHelper.toActivityCommonForResult(MainAnimatedSliding.this,
                        UserInfoActivity.class, REQUEST_UPDATE_USERINFO);
                break;
            case R.id.userinfo_detail:
                UIHelper.toActivityCommonForResult(MainAnimatedSliding.this,
                        UserInfoDetailActivity.class, REQUEST_UPDATE_USERINFO);
                break;

            case R.id.bg_music:
                // Flips the flag, then applies it: from off (true) to on (false) starts the
                // service.
                bgMusic = !bgMusic;
                bgMusic();
                break;
            case R.id.userinfo_logout:
                logoutApp(0);
                break;
            case R.id.menu_button:
                if (paneLayout.isOpen()) {
                    paneLayout.closePane();
                } else {
                    paneLayout.openPane();
                }
                break;
            case R.id.lay_default:
                UIHelper.toActivityCommon(MainAnimatedSliding.this,
                        DefaultActivity.class);
                break;
            case R.id.lay_hospital:
                UIHelper.toActivityCommon(MainAnimatedSliding.this,
                        MentalDoctorActivity.class);
                break;
            case R.id.lay_mental_help:
                UIHelper.toActivityCommon(MainAnimatedSliding.this,
                        MentalHelpActivity.class);
                break;
            case R.id.lay_hot:
                UIHelper.toActivityCommon(MainAnimatedSliding.this,
                        HotSpotActivity.class);
                break;
            case R.id.lay_my_test:
                UIHelper.toActivityCommon(MainAnimatedSliding.this,
                        MyTestActivity.class);
                break;
            case R.id.lay_self:
                UIHelper.toActivityCommon(MainAnimatedSliding.this,
                        MentalSelfActivity.class);
                break;
            case R.id.lay_money:
                UIHelper.toActivityCommon(MainAnimatedSliding.this,
                        MyPayListActivity.class);
                break;
        }
    }

    private void bgMusic() {
        if (music_intent == null) {
            // The action comes from Constant.bg_music, and setPackage limits matching to this
            // app's own package.
            music_intent = new Intent(Constant.bg_music).setPackage(getPackageName());
        }
        // The label always names what the next tap will do, the opposite of the current state.
        if (bgMusic) {
            stopService(music_intent);
            bg_music_in.setText("开启背景音乐");
        } else {
            startService(music_intent);
            bg_music_in.setText("关闭背景音乐");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentUser != null) {
            initUserInfo();
        }
        // The service restarts only when music is on and the receiver marked a home-key exit. The
        // flag is then cleared so later resumes do not repeat it. music_intent is already built
        // here because bgMusic() ran in onCreate.
        if (!bgMusic && shareUtil.getBooleanValues("home")) {
            startService(music_intent);
            shareUtil.updateSp("home", false);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate before the activity is torn down.
        unregisterReceiver(mHomeKeyEventReceiver);
        super.onDestroy();
    }

    /**
     * Listens for the system-dialog close broadcast, whose "reason" extra tells a home-key press
     * apart from other causes.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    if (!bgMusic) {
                        stopService(music_intent);
                        shareUtil.updateSp("home", true);
                    }
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键,显示最近使用的程序列表
                }
            }
        }
    };
}
