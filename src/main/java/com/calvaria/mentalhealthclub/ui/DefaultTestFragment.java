/*
 * Shows one question of a test and reports the user's choice to the host activity. The position
 * and the question come from the fragment arguments, and onCreateView adds one button for each
 * non-empty answer text A to K. Type 1 questions report a single letter through AnswerCallBack on
 * each tap. Other types use toggle buttons whose letters are kept in a map, and the whole map is
 * sent through MultiAnswerCallBack after every toggle. onAttach requires the activity to implement
 * both callbacks.
 */
package com.calvaria.mentalhealthclub.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaria.mentalhealthclub.R;
import com.calvaria.mentalhealthclub.bean.Question;
import com.calvaria.mentalhealthclub.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DefaultTestFragment extends Fragment {
    private View view;
    private TextView test_question_index, test_question_title, test_question_type, test_question_info;
    private LinearLayout test_choose;

    private Question question;
    private int index;
    private AnswerCallBack callBack;
    private MultiAnswerCallBack multiCallBack;
    /**
     * Letters currently toggled on, each stored as both key and value. It is created fresh in
     * initChoose for type 2 questions, so a rebuilt view starts with no picks.
     */
    private Map<String, String> mselAnswer;

    /**
     * Both casts must succeed; an activity missing either interface gets a ClassCastException
     * naming it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callBack = (AnswerCallBack) activity;
            multiCallBack = (MultiAnswerCallBack) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement AnswerCallBack or MultiAnswerCallBack");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by the pager adapter when the page is created. index is the zero-based position used
        // in the label and in both callbacks.
        question = (Question) getArguments().getSerializable("question");
        index = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_default_test, null);
        test_question_index = (TextView) view.findViewById(R.id.test_question_index);
        test_question_title = (TextView) view.findViewById(R.id.test_question_title);
        test_question_type = (TextView) view.findViewById(R.id.test_question_type);
        test_question_info = (TextView) view.findViewById(R.id.test_question_info);
        test_choose = (LinearLayout) view.findViewById(R.id.test_choose);
        initChoose(question);
        return view;
    }

    private void initChoose(Question q) {
        // The label is one-based: position 0 shows question 1.
        test_question_index.setText("第" + (index + 1) + "题");
        test_question_title.setText(q.title);
        if (q.type == 2) {
            test_question_type.setText("多选题");
            test_question_info.setText("点击右上角按钮可以提交");
            mselAnswer = new HashMap<String, String>();
        } else {
            test_question_type.setText("单选题");
            test_question_info.setText("");
        }
        // Letters are fixed per slot, so if answerC is empty no C button appears, and the D button
        // still reports "D".
        createAnswerBtn(q.answerA, "A");
        createAnswerBtn(q.answerB, "B");
        createAnswerBtn(q.answerC, "C");
        createAnswerBtn(q.answerD, "D");
        createAnswerBtn(q.answerE, "E");
        createAnswerBtn(q.answerF, "F");
        createAnswerBtn(q.answerG, "G");
        createAnswerBtn(q.answerH, "H");
        createAnswerBtn(q.answerI, "I");
        createAnswerBtn(q.answerJ, "J");
        createAnswerBtn(q.answerK, "K");
    }

    /**
     * answerName is the text shown on the button. answerValue is the letter stored as the button
     * tag, and that tag is what gets reported. Empty texts produce no button.
     */
    private void createAnswerBtn(String answerName, String answerValue) {
        if (!StringUtils.isEmpty(answerName)) {
            Button button = new Button(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 5);
            button.setLayoutParams(params);
            button.setBackgroundResource(R.drawable.test_answer_press_btn);
            button.setText(answerName);
            button.setTextColor(getResources().getColor(R.color.shallowblue));
            button.setTag(answerValue);
            test_choose.addView(button);
            // Type 1 buttons report at once and the activity advances. Any other type gets toggle
            // buttons.
            if (question.type == 1) {
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String myAnswer = (String) v.getTag();
                        question.myAnswer = myAnswer;
                        callBack.answerSelected(index, myAnswer);
                    }
                });
            } else {
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String myAnswer = (String) v.getTag();
                        // The view's selected flag records the toggle state. It decides whether
                        // the letter is removed or added, and the background is swapped to match.
                        if (v.isSelected()) {
                            //设置未选中
                            v.setSelected(false);
                            mselAnswer.remove(myAnswer);
                            v.setBackgroundResource(R.drawable.unchoose);
                        } else {
                            //设置选中
                            v.setSelected(true);
                            mselAnswer.put(myAnswer, myAnswer);
                            v.setBackgroundResource(R.drawable.dochoose);
                        }
                        // The live map is passed, and the activity rebuilds the question's answer
                        // string from its values on every toggle.
                        multiCallBack.multiAnswerSelected(index, mselAnswer);
                    }
                });
            }

        }

    }

    /**
     * Implemented by the host activity; answer is the tapped button's letter.
     */
    public interface AnswerCallBack {
        void answerSelected(int index, String answer);
    }

    /**
     * Implemented by the host activity; it receives the full current selection map after each
     * toggle.
     */
    public interface MultiAnswerCallBack {
        void multiAnswerSelected(int index, Map<String, String> mselAnswer);
    }
}
