/*
 * Runs one test as a sequence of question pages: onCreate reads the test id and name from the
 * intent, then getTest fetches the Test and fills a pager with one DefaultTestFragment per
 * question. Fragments report picks through the two callback interfaces, which write each
 * question's myAnswer in the shared Test t. nextQuestion then advances the pager, and past the
 * last answered question it sets complete and shows the submit area. commitTest sends the answered
 * list, opens TestResultActivity with the reply and finishes with RESULT_OK. The index field
 * follows the pager's current page and selects which question nextQuestion checks.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.api.TestApi;
import com.calvaria.mentalhealthclub.bean.MyTest;
import com.calvaria.mentalhealthclub.bean.Question;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.bean.Test;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.UIHelper;
import com.calvaria.mentalhealthclub.widget.CustomViewPager;
import com.calvaria.mentalhealthclub.widget.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.Map;

public class DefaultTestActivity extends FragmentActivity implements View.OnClickListener,
        DefaultTestFragment.AnswerCallBack, DefaultTestFragment.MultiAnswerCallBack {
    /**
     * Pager that shows the question fragments. Moves between pages come from setCurrentItem calls
     * made by the buttons and answer callbacks.
     */
    private CustomViewPager viewPager;
    /**
     * Scroller put into the pager's private scroller field in initView, so page changes started by
     * setCurrentItem animate with it.
     */
    private FixedSpeedScroller mScroller;
    private MyVpAdapter adapter;
    private LinearLayout layFront, layBack;
    private Button nextBtn, preBtn, test_tj;

    private Context context;
    private ProgressDialog mProgressDialog;
    /**
     * Loaded test, null until the getTest reply arrives. The adapter, the page listener,
     * nextQuestion and commitTest all read its questionList.
     */
    private Test t;
    /**
     * Taken from the "id" extra and used both to load the test and to submit it.
     */
    private String surveyId;
    /**
     * Set only in nextQuestion once the last question has an answer. commitTest refuses to submit
     * while it is false.
     */
    private boolean complete = false;
    /**
     * Position of the current question. It is kept equal to the pager page by onPageSelected and
     * read by the back button and nextQuestion.
     */
    private int index = 0;

    private ImageButton common_back, common_sure;
    private TextView titleView;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_test);
        HealthApp.getInstance().setActivity(this);
        context = this;
        surveyId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("name");
        mProgressDialog = new ProgressDialog(this);
        initTitleBar();
        initView();
        getTest();
    }

    private void initTitleBar() {
        common_back = (ImageButton) findViewById(R.id.common_back);
        common_back.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.article_detail_title);
        titleView.setText(title);
        common_sure = (ImageButton) findViewById(R.id.common_sure);
        common_sure.setOnClickListener(this);
    }

    private void initView() {
        test_tj = (Button) findViewById(R.id.test_tj);
        test_tj.setOnClickListener(this);
        viewPager = (CustomViewPager) findViewById(R.id.vp);
        try {
            // Reflection on ViewPager's private "mScroller" field swaps the pager's scroller for
            // the FixedSpeedScroller, which is given 300 via setmDuration below.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mScroller.setmDuration(300);
        // With up to 50 pages kept alive on each side, fragments are not rebuilt while paging back
        // and forth. A rebuilt multi-choice page would start over with a new empty selection map.
        viewPager.setOffscreenPageLimit(50);
        viewPager.setPagingEnabled(false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Fires after each setCurrentItem. The extra confirm button is shown only for type 2
            // questions, whose fragment reports picks without advancing; its click runs
            // nextQuestion like the next button.
            @Override
            public void onPageSelected(int position) {
                index = position;
                Question question = t.questionList.get(index);
                if (question.type == 2) {
                    common_sure.setVisibility(View.VISIBLE);
                } else {
                    common_sure.setVisibility(View.INVISIBLE);
                }
            }
        });
        preBtn = (Button) findViewById(R.id.leftbtn);
        nextBtn = (Button) findViewById(R.id.rightbtn);
        preBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        layFront = (LinearLayout) findViewById(R.id.lay_front);
        layBack = (LinearLayout) findViewById(R.id.lay_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                showDialogToBack();
                break;
            case R.id.common_sure:
                nextQuestion();
                break;
            case R.id.leftbtn:
                // Moving back needs no answer check. On the first question it only shows a toast.
                if (index > 0) {
                    viewPager.setCurrentItem(index - 1);
                } else {
                    UIHelper.ToastMessage(context, "已经是第一题");
                }
                break;
            case R.id.rightbtn:
                nextQuestion();
                break;
            case R.id.test_tj:
                commitTest();
                break;
            default:
                break;
        }
    }

    /**
     * Single-choice pick: stores the letter for that question and advances at once. For example,
     * tapping "B" on question 3 sets its myAnswer to "B" and moves to question 4 if there is one.
     */
    @Override
    public void answerSelected(int index, String answer) {
        t.questionList.get(index).myAnswer = answer;
        nextQuestion();
    }

    /**
     * Multi-choice toggle: rebuilds the whole answer from the map on every tap. Each value is
     * followed by "&", so picks A and C give "A&C&" or "C&A&" depending on HashMap order. An empty
     * or null map clears the answer, which makes nextQuestion refuse to move on.
     */
    @Override
    public void multiAnswerSelected(int index, Map<String, String> mselAnswer) {
        if (mselAnswer != null && mselAnswer.size() > 0) {
            StringBuffer sb = new StringBuffer();
            Object[] answerArr = mselAnswer.values().toArray();
            for (int i = 0; i < answerArr.length; i++) {
                sb.append(answerArr[i]);
                sb.append("&");
            }
            System.out.println("点击:" + sb.toString());
            t.questionList.get(index).myAnswer = sb.toString();
        } else {
            t.questionList.get(index).myAnswer = "";
        }
    }

    /**
     * An empty answer blocks moving on. On the last question this swaps the question area for the
     * submit area and sets complete, which commitTest requires. Before a test has loaded there
     * is no question to move past, so it does nothing.
     */
    private void nextQuestion() {
        if (t == null) {
            return;
        }
        System.out.println("第:" + (index + 1) + "题答案:" + t.questionList.get(index).myAnswer);
        if (StringUtils.isEmpty(t.questionList.get(index).myAnswer)) {
            UIHelper.ToastMessage(context, "请先答完当前题目在前往下一题");
        } else if (index < t.questionList.size() - 1) {
            viewPager.setCurrentItem(index + 1);
        } else {
            layFront.setVisibility(View.GONE);
            layBack.setVisibility(View.VISIBLE);
            complete = true;
            common_sure.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the title bar back button and the hardware back key. Picking the first item closes
     * the activity, and picking the second only dismisses the list dialog.
     */
    private void showDialogToBack() {
        CharSequence[] items = {"确认", "取消"};
        AlertDialog imageDialog = new AlertDialog.Builder(context).setTitle("确认是否要退出本次测试？")
                .setIcon(android.R.drawable.btn_star).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        //下标0为确认，退出测试
                        if (item == 0) {
                            finish();
                        }
                    }
                })
                .create();
        imageDialog.show();
    }

    private void getTest() {
        mProgressDialog.setMessage("题目加载中...");
        mProgressDialog.show();
        // The Handler is built on the main thread in onCreate, so handleMessage runs there and may
        // touch views. The reply is a Result stored under Constant.HTTP_BACK_RS in the message
        // data.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
                if (rs.getErrorcode() == 0) {
                    t = (Test) rs.getObj();
                    // The adapter is attached only when there are questions, because getCount and
                    // getItem read t.questionList. An empty test instead hides the navigation and
                    // confirm buttons.
                    if (t.questionList.size() != 0) {
                        adapter = new MyVpAdapter(getSupportFragmentManager());
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(index);
                    } else {
                        UIHelper.ToastMessage(context, "暂无题目");
                        preBtn.setVisibility(View.INVISIBLE);
                        nextBtn.setVisibility(View.INVISIBLE);
                        common_sure.setVisibility(View.INVISIBLE);
                    }
                } else {
                    UIHelper.ToastMessage(context, rs.getMsg());
                }
                // The loading dialog is dismissed whether the load succeeded or failed.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        };
        TestApi.getTest(surveyId, handler);
    }

    /**
     * Submission is allowed only after nextQuestion has passed the last question. The reply
     * message is shown as a toast in every case. Only on error code 0 does it open the result
     * screen with the returned MyTest, set RESULT_OK for the caller and finish.
     */
    private void commitTest() {
        if (!complete) {
            UIHelper.ToastMessage(context, "答题未完成");
        } else {
            mProgressDialog.setMessage("正在提交您的答题结果...");
            mProgressDialog.show();
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);

                    UIHelper.ToastMessage(context, rs.getMsg());
                    if (rs.getErrorcode() == 0) {
                        MyTest mt = (MyTest) rs.getObj();
                        UIHelper.toActivitySerialCommon(context, TestResultActivity.class, mt);
                        setResult(RESULT_OK);
                        finish();
                    }
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            };

            TestApi.commitTest(surveyId, t.questionList, handler);
        }
    }

    /**
     * Builds each page on demand from the loaded test. The position and the question go into the
     * fragment's arguments, which DefaultTestFragment reads in onCreate.
     */
    private class MyVpAdapter extends FragmentPagerAdapter {

        public MyVpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Question question = t.questionList.get(position);
            Fragment fragment = new DefaultTestFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putSerializable("question", question);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return t.questionList.size();
        }

    }

    /**
     * The back key is consumed (true is returned) and the exit confirmation is shown instead of
     * closing right away. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showDialogToBack();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
