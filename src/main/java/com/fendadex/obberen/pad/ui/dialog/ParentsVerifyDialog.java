/*
 * Shows a multiplication check in a dialog and reports whether the user picked the right product.
 * createContentView inflates the layout and binds the topic text and the answer grid. initView
 * sets up a three-column adapter whose click handler dismisses the dialog and calls onCorrect or
 * onWrong. initData builds a random MathQuestion, fills the grid with its six choices and writes
 * the prompt. initData uses answerAdapter, so initView must run before it, and the click handler
 * reads the question that initData stores.
 */
package com.fendadex.obberen.pad.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.base.MyRecyclerViewAdapter;

import app.common.core.view.dialog.base.BaseFragmentDialog;
import app.common.core.view.dialog.base.DialogOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ParentsVerifyDialog extends BaseFragmentDialog {
    @BindView(R.id.tv_topic)
    public TextView mTvTopic;
    @BindView(R.id.rv_answer)
    public RecyclerView mRvAnswer;

    public MyRecyclerViewAdapter<Integer> answerAdapter;
    public MathQuestion question;
    public AnswerListener listener;

    public ParentsVerifyDialog(Context context, FragmentManager fragmentManager, AnswerListener listener) {
        super(context, fragmentManager);
        this.listener = listener;
    }

    @Override
    public void initView() {
        // Three columns match the i % 3 margin logic in bind, so the six choices fill two rows.
        mRvAnswer.setLayoutManager(new GridLayoutManager(getContext(), 3));
        answerAdapter = new MyRecyclerViewAdapter<Integer>(getContext()) {
            @Override
            @NonNull
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new AnswerViewHolder();
            }

            public class AnswerViewHolder extends ViewHolder {
                public TextView answerText = findViewById(R.id.tv_text);
                public ViewGroup cardRoot = findViewById(R.id.card_root);

                public AnswerViewHolder() {
                    super(R.layout.item_parent_verify);
                }

                @Override
                public void bind(int i) {
                    Integer answer = getData().get(i);
                    answerText.setText(String.valueOf(answer));

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardRoot.getLayoutParams();
                    // Column within the row: outer edges get 2 dp and inner gaps 10 dp. For
                    // example, item 4 gives pos 1, the middle column, with 10 dp on both sides.
                    int pos = i % 3;
                    if (pos == 0) {
                        layoutParams.leftMargin = dpToPx(2);
                        layoutParams.rightMargin = dpToPx(10);
                    } else if (pos == 1) {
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

        answerAdapter.setOnItemClickListener((v, holder, position) -> {
            dismiss();
            // position indexes choices directly because initData added them to the adapter in the
            // same order. The dialog is dismissed before the listener runs, whichever answer was
            // picked.
            if (question.choices[position] == question.factorA * question.factorB) {
                if (listener != null) {
                    listener.onCorrect();
                }
            } else {
                if (listener != null) {
                    listener.onWrong();
                }
            }
        });
        mRvAnswer.setAdapter(answerAdapter);
    }

    @Override
    public void initData() {
        // Each call makes a fresh question, so the factors and the choice order change whenever
        // the data is loaded again.
        question = MathQuestion.create();
        List<Integer> answers = new ArrayList<>();
        for (int choice : question.choices) {
            answers.add(choice);
        }
        answerAdapter.setData(answers);

        // For factors 12 and 13 the prompt reads "12 X 13 = ".
        mTvTopic.setText(String.format("%d X %d = ", question.factorA, question.factorB));
    }

    @Override
    public View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_parents_verify, null, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void configure(DialogOptions options) {
        options.setStyle(BaseDialog.AnimStyle.DEFAULT);
    }

    /**
     * Two factors plus six distinct candidate answers, exactly one of which equals factorA *
     * factorB.
     */
    public static class MathQuestion {
        public int factorA;
        public int factorB;
        public int[] choices;

        public MathQuestion(int factorA, int factorB, int[] answers) {
            this.factorA = factorA;
            this.factorB = factorB;
            this.choices = answers;
        }


        public static MathQuestion create() {
            return generate();
        }


        public static MathQuestion generate() {

            int factorA = randomFactor();
            int factorB = randomFactor();

            HashSet<Integer> set = new HashSet<>();
            int answer = factorA * factorB;
            // Takes values 0 to 4, so the product is added on one of the first five passes.
            int answerPos = (int) (Math.random() * 5); // 确定正确答案位置
            // Six passes: one adds the product and the other five add neighbours. addDistinct
            // keeps the neighbours apart from each other, and randomNeighbor keeps them apart from
            // the product, so the set ends with exactly six entries to fill choices.
            for (int i = 0; i < 6; i++) {
                if (answerPos == i) {
                    set.add(answer);
                } else {
                    addDistinct(set, answer);
                }
            }
            int[] choices = new int[6];
            int idx = 0;
            // Values come out in HashSet iteration order, not insertion order, so the product's
            // place in the grid is not set by answerPos.
            for (int num : set) {
                choices[idx] = num;
                idx++;
            }
            return new MathQuestion(factorA, factorB, choices);
        }

        public static int randomFactor() {
            // Truncation gives 11 to 39; for example, a random value of 0.5 yields 25.5 and so 25.
            // 20 and 30 are drawn again, which leaves 27 possible factors and products from 121 to
            // 1521.
            int factor = (int) (11 + Math.random() * 29);
            if (factor == 20 || factor == 30) {
                return randomFactor();
            }
            return factor;
        }


        public static void addDistinct(HashSet<Integer> set, int answer) {
            int rand = randomNeighbor(answer);
            // Retries recursively until a value not yet in the set comes up. There are twelve
            // candidates and at most five are taken, so a free one always exists.
            if (!set.contains(rand)) {
                set.add(rand);
            } else {
                addDistinct(set, answer);
            }
        }


        public static int randomNeighbor(int answer) {
            // Picks from answer - 6 to answer + 6; for 156 that is 150 to 162. The product itself
            // is drawn again, and so is 0, though products here are at least 121.
            int rand = (int) ((answer - 6) + Math.random() * 13);
            if (rand == answer || rand == 0) {
                return randomNeighbor(answer);
            }
            return rand;
        }
    }

    public interface AnswerListener {
        void onWrong();

        void onCorrect();
    }

}
