/*
 * Runs the main screen: a side menu slides over a three-tab content area, and the menu also holds
 * a profile panel, a background-music toggle and logout. The content layout starts shifted left by
 * the menu's width. The menu button, menu item clicks and the back key each decide the slide
 * direction from the current left margin, then slideMenuIn animates the move and sets the real
 * margin when the animation ends. Tab clicks set index, and showFragments swaps the visible
 * fragment. The music flag drives a service through bgMusic(), and the home-key receiver and
 * onResume use a stored "home" flag to stop that service and later restart it.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.User;
import com.calvaria.mentalhealthclub.util.BitmapManage;
import com.calvaria.mentalhealthclub.util.ShareUtil;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.TimeUtil;
import com.calvaria.mentalhealthclub.util.UIHelper;

public class AnimatedSlidingActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout menu;
    private LinearLayout content;
    private LinearLayout.LayoutParams contentParams;
    private ImageButton menu_button;
    private RadioButton main_tab_0, main_tab_1, main_tab_2;
    private Fragment defaultFragment;
    private Fragment hotspotFragment;
    private Fragment myTestFragment;
    /**
     * The order must match the tab indices 0..2 and the cases in getFragmentByTag, because
     * showFragments indexes this array with the same numbers.
     */
    private Fragment[] fragments;
    /**
     * Holds the fragment now shown; index holds the one asked for by the last tab click, and
     * showFragments brings the two back into step.
     */
    private int currentIndex = 0;
    private int index = 0;
    /**
     * These three fields are shared scratch values, filled by the touch listener and by onClick
     * just before they are passed to slideMenuIn.
     */
    int animateFromX;
    int animateToX = 0;
    int marginX;

    /**
     * Changes as soon as a slide starts, not when it ends; the back key reads it to choose between
     * closing the menu and showing the exit dialog.
     */
    boolean menuOpen = false;//菜单默认没有打开
    private TranslateAnimation slide;//Translate动画
    private TextView mainname;
    private Intent music_intent;
    boolean bgMusic = true;//背景音乐开关
    private TextView bg_music_in;

    /**
     * Both profile screens are started with this code, and a RESULT_OK reply redraws the profile
     * panel.
     */
    public static final int REQUEST_UPDATE_USERINFO = 100;
    private User curUser;
    private TextView userinfo_age;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animated_layout);
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        HealthApp.getInstance().setActivity(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyEventReceiver, filter);
        shareUtil = new ShareUtil(this);

        curUser = HealthApp.getInstance().getCurUser();
        menu = (LinearLayout) this.findViewById(R.id.menu);
        mainname = (TextView) this.findViewById(R.id.mainname);
        content = (LinearLayout) this.findViewById(R.id.content);
        contentParams = (LinearLayout.LayoutParams) content.getLayoutParams();
        // The content is made as wide as the display and pulled left by the menu's width; for
        // example, with a 200 px menu the closed state is leftMargin -200, the value every toggle
        // tests against.
        contentParams.width = getWindowManager().getDefaultDisplay().getWidth();
        contentParams.leftMargin = -menu.getLayoutParams().width;
        content.setLayoutParams(contentParams);
        menu_button = (ImageButton) this.findViewById(R.id.menu_button);
        menu_button.setOnClickListener(this);

        defaultFragment = new DefaultFragment();
        hotspotFragment = new HotspotFragment();
        myTestFragment = new MyTestFragment();
        fragments = new Fragment[]{defaultFragment, hotspotFragment, myTestFragment};
        // Each touch event the button delivers runs this toggle. A closed margin (-width) slides
        // right by the width and settles at 0; any other margin slides left and settles at -width.
        menu_button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (contentParams.leftMargin == -menu.getLayoutParams().width) {
                    animateFromX = 0;
                    animateToX = menu.getLayoutParams().width;
                    marginX = 0;
                    menuOpen = true;
                } else {
                    animateFromX = 0;
                    animateToX = -menu.getLayoutParams().width;
                    marginX = -menu.getLayoutParams().width;
                    menuOpen = false;
                }
                slideMenuIn(animateFromX, animateToX, marginX);
                // Returning false leaves the event unconsumed, so the button's normal handling,
                // including the shared onClick, still sees it.
                return false;
            }
        });

        main_tab_0 = (RadioButton) this.findViewById(R.id.main_tab_0);
        main_tab_1 = (RadioButton) this.findViewById(R.id.main_tab_1);
        main_tab_2 = (RadioButton) this.findViewById(R.id.main_tab_2);
        intiTab();
        // The first fragment is added at start-up, which matches currentIndex 0, so showFragments
        // only ever has to add the other two.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.simple_fragment, defaultFragment).show(defaultFragment)
                .commit();
        main_tab_0.setChecked(true);

        LinearLayout bg_music = (LinearLayout) this.findViewById(R.id.bg_music);
        bg_music_in = (TextView) this.findViewById(R.id.bg_music_in);
        bg_music.setOnClickListener(this);
        // bgMusic starts true, so this first call stops the service and sets the label; it also
        // creates music_intent, which the receiver, onResume and the exit dialog all use.
        bgMusic();

        // initUserInfo reads curUser's fields directly, so a current user must be set in HealthApp
        // before this activity is created.
        initUserInfo();
    }

    /**
     * Fills the profile panel from the curUser field captured in onCreate rather than asking
     * HealthApp again; onActivityResult calls it a second time to redraw the panel.
     */
    private void initUserInfo(){
        ImageButton userinfo_edit = (ImageButton) this.findViewById(R.id.userinfo_edit);
        userinfo_edit.setOnClickListener(this);
        RelativeLayout userinfo_detail = (RelativeLayout)this.findViewById(R.id.userinfo_detail);
        userinfo_detail.setOnClickListener(this);
        TextView userinfo_username = (TextView) this.findViewById(R.id.userinfo_username);
        userinfo_username.setText(curUser.username);
        ImageView userinfo_head = (ImageView)this.findViewById(R.id.userinfo_head);
        // With an empty headImg the view keeps whatever image it already had.
        if(!StringUtils.isEmpty(curUser.headImg)){
            BitmapManage.getThumbnail(curUser.headImg,userinfo_head);
        }
        TextView userinfo_phone = (TextView) this.findViewById(R.id.userinfo_phone);
        userinfo_phone.setText(curUser.mobile);
        TextView userinfo_birthday = (TextView) this.findViewById(R.id.userinfo_birthday);
        String birthday = curUser.birthday;

        userinfo_age = (TextView) this.findViewById(R.id.userinfo_age);
        // The age is always written, whatever the birthday holds; the birthday line is written
        // only when the value is non-empty and not "0", so otherwise it keeps its old text.
        userinfo_age.setText("年龄: "+TimeUtil.getAgeByBirthday(birthday));

        if(!StringUtils.isEmpty(birthday) && !birthday.equals("0")){
            userinfo_birthday.setText("生日: "+TimeUtil.formatDateSimple(birthday));
        }
        ImageView userinfo_sex = (ImageView)this.findViewById(R.id.userinfo_sex);
        // A sex of 2 shows the female icon; every other value shows the male icon.
        if(curUser.sex ==2) userinfo_sex.setImageResource(R.drawable.female); else userinfo_sex.setImageResource(R.drawable.male);
        LinearLayout userinfo_logout = (LinearLayout)this.findViewById(R.id.userinfo_logout);
        userinfo_logout.setOnClickListener(this);
        ProgressBar userinfo_completepercentage = (ProgressBar)this.findViewById(R.id.userinfo_completepercentage);
        TextView userinfo_completepercentage_tv = (TextView)this.findViewById(R.id.userinfo_completepercentage_tv);
        userinfo_completepercentage.setProgress(curUser.completePercentage);
        userinfo_completepercentage_tv.setText(curUser.completePercentage + "%");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with this activity's request code redraws the panel; other
        // replies change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_UPDATE_USERINFO:
                    initUserInfo();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // An open menu is closed first; otherwise the exit dialog appears. Returning true stops
        // the default back action in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//确定按下退出键
            if (menuOpen) {
                // Uses the same values as the close branch of the toggle: slide 0 to -width, then
                // settle at margin -width.
                slideMenuIn(0, -menu.getLayoutParams().width, -menu.getLayoutParams().width);
                menuOpen = false;
            } else {
                CharSequence[] items = new CharSequence[]{"确认", "取消"};
                AlertDialog imageDialog = new AlertDialog.Builder(this).setTitle("确认要退出登录吗？").setIcon(
                        android.R.drawable.btn_star).
                        setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // Item 0 is the first list entry, the confirm choice; the other
                                // choice only dismisses the dialog.
                                if (item == 0) {
                                    // The music stops only when the user confirms leaving.
                                    stopService(music_intent);
                                    HealthApp.getInstance().setCurUser(null);
                                    UIHelper.toActivityCommon(AnimatedSlidingActivity.this, LoginActivity.class);
                                    finish();
                                }
                            }
                        }).create();
                imageDialog.show();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * Every case except bg_music breaks and falls through to the shared toggle below, so opening a
     * profile screen or the logout dialog also slides the menu; bg_music returns early and leaves
     * the menu where it is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_edit:
                UIHelper.toActivityCommonForResult(this, UserInfoActivity.class,REQUEST_UPDATE_USERINFO);
                break;
            case R.id.userinfo_detail:
                UIHelper.toActivityCommonForResult(this, UserInfoDetailActivity.class,REQUEST_UPDATE_USERINFO);
                break;
            case R.id.bg_music:
                bgMusic = !bgMusic;
                bgMusic();
                return;
            case R.id.userinfo_logout:
                CharSequence[] items = new CharSequence[]{"确认", "取消"};
                AlertDialog imageDialog = new AlertDialog.Builder(this).setTitle("确认要退出登录吗？").setIcon(
                        android.R.drawable.btn_star).
                        setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                if (item == 0) {
                                    HealthApp.getInstance().setCurUser(null);
                                    UIHelper.toActivityCommon(AnimatedSlidingActivity.this, LoginActivity.class);
                                    finish();
                                }
                            }
                        }).create();
                imageDialog.show();
                break;
        }
        // The same margin test as the touch listener: closed means open to margin 0, and anything
        // else means close to margin -width.
        if (contentParams.leftMargin == -menu.getLayoutParams().width) {
            animateFromX = 0;
            animateToX = menu.getLayoutParams().width;
            marginX = 0;
            menuOpen = true;
        } else {
            animateFromX = 0;
            animateToX = -menu.getLayoutParams().width;
            marginX = -menu.getLayoutParams().width;
            menuOpen = false;
        }
        slideMenuIn(animateFromX, animateToX, marginX);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mHomeKeyEventReceiver);
        super.onDestroy();
    }

    /**
     * A TranslateAnimation only moves what is drawn, so the real margin is set in onAnimationEnd.
     * For example, with a 200 px menu, opening animates 0 to 200 and then sets margin 0, while
     * closing animates 0 to -200 and then sets margin -200.
     */
    public void slideMenuIn(int animateFromX, int animateToX, final int marginX) {
        slide = new TranslateAnimation(animateFromX, animateToX, 0, 0);//第一个参数为开始位置横坐标，第二个为结束位置坐，第三个为开始竖坐标，第四个参数为结束位置
        slide.setDuration(300);//设置动画效果时间
        slide.setFillEnabled(true);//设置是否使用动画的填充属性
        slide.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The margin changes only here, after 300 ms, so a toggle that fires during the
                // animation still sees the old margin and picks its direction from it.
                contentParams.setMargins(marginX, 0, 0, 0);
                content.setLayoutParams(contentParams);
            }
        });
        content.startAnimation(slide);
    }

    /**
     * Each tab listener checks its own button, unchecks the other two, stores its index and calls
     * showFragments.
     */
    private void intiTab() {
        main_tab_0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                main_tab_0.setChecked(true);
                main_tab_1.setChecked(false);
                main_tab_2.setChecked(false);
                index = 0;
                showFragments(true);
            }
        });
        main_tab_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                main_tab_0.setChecked(false);
                main_tab_1.setChecked(true);
                main_tab_2.setChecked(false);
                index = 1;
                showFragments(true);
            }
        });
        main_tab_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                main_tab_0.setChecked(false);
                main_tab_1.setChecked(false);
                main_tab_2.setChecked(true);
                index = 2;
                showFragments(true);
            }
        });
    }

    /**
     * Does nothing when the requested tab is already shown. Otherwise it hides the current
     * fragment, adds the target on first use, and shows it. For example, going from 0 to 2 the
     * first time hides the default fragment, adds the test fragment and shows it; going back to 0
     * just hides and shows, since fragment 0 was added in onCreate.
     */
    private void showFragments(boolean needback) {
        if (currentIndex != index) {//判断index与当前currentIndex，若不同则切换fragment
            // getFragmentByTag also sets the title text, and it runs only when the tab actually
            // changes.
            Fragment fragment = getFragmentByTag(index);
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments[currentIndex]);// 隐藏当前的fragment
            // 判断要显示的fragment是否添加过，如果添加过直接显示,没添加的添加之
            if (!fragments[index].isAdded()) {
                trx.add(R.id.simple_fragment, fragment);
            }
            trx.show(fragments[index]).commit();
        }
        currentIndex = index;
    }

    /**
     * Maps 0..2 to a fragment and sets the title to match; any other position returns null and
     * leaves the title unchanged.
     */
    private Fragment getFragmentByTag(int postion) {
        Fragment fragment = null;
        switch (postion) {

            case 0:
                mainname.setText("心理健康会所");
                fragment = defaultFragment;
                break;
            case 1:
                mainname.setText("热点关注");
                fragment = hotspotFragment;
                break;
            case 2:
                mainname.setText("我的测试");
                fragment = myTestFragment;
                break;

            default:
                break;
        }

        return fragment;
    }

    /**
     * The intent is built from Constant.bg_music on the first call only. A true flag stops the
     * service and shows the start label; a false flag starts the service and shows the stop label.
     */
    private void bgMusic() {
        if (music_intent == null) {
            music_intent = new Intent(Constant.bg_music);
        }
        if (bgMusic) {
            stopService(music_intent);
            bg_music_in.setText("开启背景音乐");
        } else {
            startService(music_intent);
            bg_music_in.setText("关闭背景音乐");
        }
    }

    /**
     * Watches for the broadcast sent when system dialogs close and checks its "reason" extra. For
     * "homekey", when the flag is false (the state in which bgMusic starts the service), it stops
     * the service and stores "home" = true so onResume can restart it. The "recentapps" reason
     * does nothing.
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
                    //表示按了home键
                    if (!bgMusic) {
                        stopService(music_intent);
                        shareUtil.updateSp("home", true);
                    }
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键，显示最近使用的程序列表
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the service only when the flag is false and the home key stopped it, then
        // clears "home" so each home press leads to one restart.
        if (!bgMusic && shareUtil.getBooleanValues("home")) {
            startService(music_intent);
            shareUtil.updateSp("home", false);
        }
    }

    /**
     * Assigned in onCreate, which always runs before onResume reads it.
     */
    private ShareUtil shareUtil;
}
