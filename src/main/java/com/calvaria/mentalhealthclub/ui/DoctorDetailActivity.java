/*
 * Shows one doctor's profile, a grid of order plans and a list of comments. onCreate reads the
 * "uid" extra and starts two independent MentalApi requests: one for the doctor detail and plans,
 * one for the first page of comments. Each reply is handled on the UI thread by its own Handler.
 * Tapping a plan opens OrderActivity for a result, and when that returns RESULT_OK this screen
 * finishes too. Without intent extras the activity finishes at once.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.Constant;
import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.adapter.CommentAdapter;
import com.calvaria.mentalhealthclub.adapter.OderListAdapter;
import com.calvaria.mentalhealthclub.api.MentalApi;
import com.calvaria.mentalhealthclub.bean.JudgeComment;
import com.calvaria.mentalhealthclub.bean.MentalDoctor;
import com.calvaria.mentalhealthclub.bean.OrderPlan;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.StringUtils;
import com.calvaria.mentalhealthclub.util.UIHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生详情
 */
public class DoctorDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private OderListAdapter adapter;
    private CommentAdapter commentAdapter;
    /**
     * Order plans from the detail reply, shown in the grid. A grid position is passed to
     * OrderActivity as the chosen plan.
     */
    private ArrayList<OrderPlan> plans;
    /**
     * Null until a detail reply carries a MentalDoctor. Item clicks guard against null with an
     * empty name.
     */
    private MentalDoctor doctor;
    private ImageButton backButton;
    private Button telButton, askButton;
    private TextView tagView, priceView, goodView, payView, summaryView;
    private TextView titleView;
    private LinearLayout layComment, layNoComment;
    private String doctorId;
    private ProgressDialog mProgressDialog;
    /**
     * Request code for OrderActivity, checked in onActivityResult.
     */
    private static final int REQUSET_ORDER = 101;

    private GridView gridView;
    private ListView listView;

    private ImageView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        HealthApp.getInstance().setActivity(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras no views are wired and no request is made; the activity just closes.
        if (bundle == null) {
            finish();
        } else {
            mProgressDialog = new ProgressDialog(this);
            doctorId = bundle.getString("uid");
            initHead();
            initView();
            getDataFromWebServer();
            getCommentList();
        }
    }

    private void initHead() {
        backButton = (ImageButton) findViewById(R.id.menu_button);
        titleView = (TextView) findViewById(R.id.mainname);
        backButton.setOnClickListener(this);
    }

    private void initView() {
        headView = (ImageView) findViewById(R.id.user_head);
        tagView = (TextView) findViewById(R.id.tv_tag);
        priceView = (TextView) findViewById(R.id.tv_hospital);
        goodView = (TextView) findViewById(R.id.tv_good);
        payView = (TextView) findViewById(R.id.tv_pay);
        telButton = (Button) findViewById(R.id.btn_ask);
        telButton.setOnClickListener(this);
        // The phone and online-consult buttons start out hidden.
        telButton.setVisibility(View.GONE);
        askButton = (Button) findViewById(R.id.btn_online_ask);
        askButton.setOnClickListener(this);
        askButton.setVisibility(View.GONE);
        summaryView = (TextView) findViewById(R.id.tv_sumary);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        layComment = (LinearLayout) findViewById(R.id.lay_comment);
        layNoComment = (LinearLayout) findViewById(R.id.lay_no_comment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped position along with the doctor object, the id and the name. The name
        // falls back to "" if the detail has not loaded.
        Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("doctor", doctor);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("doctorName", doctor == null ? "" : doctor.name);
        startActivityForResult(intent, REQUSET_ORDER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_button:
                finish();
                break;
            case R.id.btn_ask:
                // Hyphens are removed from the stored number before it is handed to
                // UIHelper.toActivityCall.
                UIHelper.toActivityCall(this, doctor.tel.replace("-", ""));
                break;
            case R.id.btn_online_ask:
                // Opens the question screen for this doctor without waiting for a result.
                Intent i = new Intent(getApplicationContext(), MyAskActivity.class);
                i.putExtra("doctorId", doctorId);
                i.putExtra("doctorName", doctor == null ? "" : doctor.name);
                startActivity(i);
                break;
            default:
                break;
        }

    }

    /**
     * handleMessage runs on the UI thread. plans is replaced from the list on every successful
     * reply, while doctor is replaced only when the object is a MentalDoctor. The doctor is shown
     * when there is one, and the plans always.
     */
    private void getDataFromWebServer() {
        mProgressDialog.setMessage("获取数据中...");
        mProgressDialog.show();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
                if (rs.getErrorcode() == 0) {
                    plans = (ArrayList<OrderPlan>) rs.getList();
                    if (rs.getObj() instanceof MentalDoctor) {
                        doctor = (MentalDoctor) rs.getObj();
                    }
                    if (doctor != null) {
                        setDoctorDetailData();
                    }
                    setPlanView();
                } else {
                    UIHelper.ToastMessage(getApplicationContext(), rs.getMsg());
                }
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        };
        MentalApi.getMentalDoctorDetail(doctorId, handler);
    }

    private void setDoctorDetailData() {
        titleView.setText(doctor.name);
        tagView.setText(doctor.tags);
        // Price goes through StringUtils.keep2Point before being shown in yuan.
        priceView.setText("价格:" + StringUtils.keep2Point(doctor.price) + "元");
        goodView.setText("好评量:" + doctor.good);
        // needPay 0 shows "no", and any other value shows "yes".
        payView.setText("需要支付:" + (doctor.needPay == 0 ? "否" : "是"));
        summaryView.setText(doctor.summary);
        // The photo is loaded only when a URL is present; Picasso fills headView asynchronously.
        if (!StringUtils.isEmpty(doctor.imgUrl)) {
            Picasso.with(this).load(doctor.imgUrl).into(headView);
        }
    }

    /**
     * A new adapter is built from the current plans each time, replacing any previous one.
     */
    private void setPlanView() {
        adapter = new OderListAdapter(getApplicationContext(), plans);
        gridView.setAdapter(adapter);
    }

    /**
     * Runs without the progress dialog and asks for page 1 with Constant.common_pagesize items. A
     * non-empty list shows the comment layout, and a null or empty list shows the no-comment
     * layout. On an error only a toast is shown and both layouts keep their current visibility.
     */
    private void getCommentList() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Result rs = (Result) msg.getData().getSerializable(Constant.HTTP_BACK_RS);
                if (rs.getErrorcode() == 0) {
                    List<JudgeComment> comments = rs.getList();
                    if (comments != null && comments.size() != 0) {
                        commentAdapter = new CommentAdapter(DoctorDetailActivity.this, comments);
                        listView.setAdapter(commentAdapter);
                        layNoComment.setVisibility(View.GONE);
                        layComment.setVisibility(View.VISIBLE);
                    } else {
                        layNoComment.setVisibility(View.VISIBLE);
                        layComment.setVisibility(View.GONE);
                    }
                } else {
                    UIHelper.ToastMessage(getApplicationContext(), rs.getMsg());
                }
            }
        };
        MentalApi.getCommentList(doctorId, 1, Constant.common_pagesize, handler);
    }

    /**
     * A successful order made from this screen also closes it; other results and cancellations
     * leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUSET_ORDER) {
            finish();
        }
    }
}
