/*
 * A parent check that shows a random multiplication and six candidate answers in a three-column
 * grid. onCreateContent inflates the views, onFirstShow builds the grid adapter, and requestData
 * generates a Question and fills the adapter. requestData needs the adapter, so it must run after
 * onFirstShow. Tapping any answer dismisses the dialog and reports onRight or onWrong by comparing
 * the tapped value with the product of the two factors.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.course.dialog.LayoutDialog;
import app.course.dialog.PopupDialog;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.base.MyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 家长验证对话框
 */
public class ParentVerifyDialog extends LayoutDialog {

  /**
   * 答题回调
   */
    public AnswerListener listener;
    /**
     * 题目
     */
    public TextView topicView;
    /**
     * 答案列表
     */
    public RecyclerView answerList;

    public MyRecyclerViewAdapter<Integer> adapter;

    public Question question;



    /**
     * listener may be null; onAnswerClicked then only dismisses.
     */
    public ParentVerifyDialog(@NonNull Context context, FragmentManager fragmentManager, AnswerListener listener) {
        super(context, fragmentManager);
        this.listener = listener;
    }

    @Override
    public void onConfigureDialog(PopupDialog window) {
        window.setWindowAnimation(BaseDialog.AnimStyle.DEFAULT);
        window.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateContent(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_parents_verify, null);
        topicView = view.findViewById(R.id.tv_topic);
        answerList = view.findViewById(R.id.rv_answer);
        return view;
    }

    @Override
    public void onFirstShow() {
        // Three columns here match the position % 3 margin rule in bind.
        answerList.setLayoutManager(new GridLayoutManager(getHostContext(), 3));
        adapter = new MyRecyclerViewAdapter<Integer>(getHostContext()) {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new AnswerViewHolder();
            }

            public class AnswerViewHolder extends ViewHolder {

                /**
                 * 数字
                 */
                public TextView numberText = (TextView) findViewById(R.id.tv_text);
                /**
                 * 卡片根布局
                 */
                public ViewGroup cardRoot = (ViewGroup) findViewById(R.id.card_root);

                public AnswerViewHolder() {
                    super(R.layout.item_parent_verify);
                }

                @Override
                public void bind(int position) {
                    Integer num = (Integer) getItems().get(position);
                    numberText.setText(String.valueOf(num));
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardRoot.getLayoutParams();
                    // Outer columns get a 2 dp edge margin and 10 dp on their inner side, and the
                    // middle column gets 10 dp on both sides. This leaves a 20 dp gap between
                    // neighbouring cards.
                    int mod = position % 3;
                    if (mod == 0) {
                        layoutParams.leftMargin = dpToPx(2);
                        layoutParams.rightMargin = dpToPx(10);
                    } else if (mod == 1) {
                        layoutParams.leftMargin = dpToPx(10);
                        layoutParams.rightMargin = dpToPx(10);
                    } else {
                        layoutParams.leftMargin = dpToPx(10);
                        layoutParams.rightMargin = dpToPx(2);
                    }
                    cardRoot.setLayoutParams(layoutParams);
                }
            }
        };
        adapter.setOnItemClickListener(this::onAnswerClicked);
        answerList.setAdapter(adapter);
    }

    @Override
    public void requestData() {
        // Generates a new question on every call and replaces all adapter items, keeping them in
        // choices order so an adapter position indexes question.choices.
        question = Question.generate();
        List<Integer> items = new ArrayList<>();
        for (int i : question.choices) {
            items.add(i);
        }
        adapter.setItems(items);
        // For example, factors 12 and 13 produce the text "12 X 13 = ".
        topicView.setText(String.format("%d X %d = ", question.factorA, question.factorB));
    }


    /**
     * Stores only the factors and the choices; the correct answer is recomputed as factorA *
     * factorB when an answer is tapped.
     */
    public static class Question {
        public int factorA;
        public int factorB;
        /**
         * 选择
         */
        public int choices[];

        public Question(int factorA, int factorB, int[] choices) {
            this.factorA = factorA;
            this.factorB = factorB;
            this.choices = choices;
        }

        /**
         * 生成一个题目
         */
        public static Question generate() {
            return buildQuestion();
        }

        public static Question buildQuestion() {
            int factorA = randomFactor();
            int factorB = randomFactor();
            HashSet<Integer> answers = new HashSet<>();
            int value = factorA * factorB;
            // rightIndex is 0 to 4, so loop slot 5 always adds a distractor. The correct value is
            // added exactly once, and the HashSet iteration order, not rightIndex, decides where
            // it lands in choices.
            int rightIndex = (int) (Math.random() * 5);
            for (int i = 0; i < 6; i++) {
                if (rightIndex == i) {
                    answers.add(value);
                } else {
                    addDistinct(answers, value);
                }
            }
            // The set always holds six distinct values: the correct value plus five distractors,
            // each unequal to it and to every distractor already added. This fills the array
            // exactly.
            int[] choices = new int[6];
            int index = 0;
            Iterator<Integer> iterator = answers.iterator();
            while (iterator.hasNext()) {
                choices[index] = iterator.next();
                index++;
            }
            return new Question(factorA, factorB, choices);
        }

        /**
         * 不重复的添加
         */
        public static void addDistinct(HashSet<Integer> target, int right) {
            // Retries by recursion until it draws a value not yet in the set. There are 12
            // candidates around the answer, which is enough for five distractors.
            int answer = randomNear(right);
            if (!target.contains(answer)) {
                target.add(answer);
            } else {
                addDistinct(target, right);
            }
        }

        /**
         * 在正确答案附近随机取一个非零的错误答案
         */
        public static int randomNear(int right) {
            int min = right - 6;
            int max = right + 7;
            // Yields right - 6 through right + 6; for example, right = 132 gives 126 to 138. The
            // correct value itself is redrawn.
            int ret = (int) (min + Math.random() * (max - min));
            if (ret == right || ret == 0) {
                ret = randomNear(right);
            }
            return ret;
        }

        public static int randomFactor() {
            // Yields 11 through 39, and 20 and 30 are redrawn, so each product is at least 121.
            int i = (int) (11 + Math.random() * 29);
            if (i == 20 || i == 30) {
                return randomFactor();
            }
            return i;
        }


    }

    /**
     * The dialog is dismissed before the answer is checked, so it closes whether the answer is
     * right or wrong.
     */
    private void onAnswerClicked(RecyclerView rv, View itemView, int i) {
        dismissAndNotify();
        int choice = question.choices[i];
        if (question.factorA * question.factorB == choice) {
            if (listener != null) {
                listener.onRight();
            }
        } else {
            if (listener != null) {
                listener.onWrong();
            }
        }
    }

    public interface AnswerListener {
        void onRight();

        void onWrong();
    }
}
