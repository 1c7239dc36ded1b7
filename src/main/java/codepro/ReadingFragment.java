/*
 * Loads the phrases of the category_id argument once, in onCreateView, and then loops.
 * nextQuestion picks a random phrase and up to three others as choices, ask shows the prompt, and
 * a tapped choice goes to check, which scores it and draws the next question. Subclasses override
 * only ask, expected and the views. They share check and the right/total counts, and use the
 * package-visible current, tvQuestion, btnAction and llAnswers.
 */
package codepro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvemex.learngreek.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The reading test: a phrase's Greek text and up to four English answers, one of them right.
 * ListeningFragment and SpeakingFragment ask and answer their own way and share the scoring.
 */
public class ReadingFragment extends Fragment {
    private final Random random = new Random();
    /**
     * There are four slots; with fewer phrases, the unused buttons are hidden.
     */
    private final Button[] answers = new Button[4];
    private ArrayList<DetailItem> items;
    private int right;
    private int total;
    private TextView tvScore;
    private TextView tvResult;
    /**
     * The phrase now asked. It is null before the first question, and stays null if the category
     * has no phrases.
     */
    DetailItem current;
    TextView tvQuestion;
    Button btnAction;
    View llAnswers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz, container, false);
        tvScore = (TextView) view.findViewById(R.id.tv_quiz_score);
        tvQuestion = (TextView) view.findViewById(R.id.tv_quiz_question);
        tvResult = (TextView) view.findViewById(R.id.tv_quiz_result);
        btnAction = (Button) view.findViewById(R.id.btn_quiz_action);
        llAnswers = view.findViewById(R.id.ll_quiz_answers);
        int[] ids = {R.id.btn_quiz_answer0, R.id.btn_quiz_answer1, R.id.btn_quiz_answer2, R.id.btn_quiz_answer3};
        for (int i = 0; i < answers.length; i++) {
            answers[i] = (Button) view.findViewById(ids[i]);
            // The button's own text is the answer, so check compares English text, not ids; two
            // phrases with the same English text both count as right.
            answers[i].setOnClickListener(v -> check(((Button) v).getText().toString()));
        }
        tvScore.setText(getString(R.string.score, 0, 0));

        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        // readItems closes the cursor, and the phrases stay in memory after the helper is closed.
        items = DatabaseHelper.readItems(dbHelper.getItemsByCategory(getArguments().getString("category_id")));
        dbHelper.closeDatabase();
        nextQuestion();
        return view;
    }

    private void nextQuestion() {
        // With no phrases, no question is asked and the buttons keep their layout text.
        if (items.isEmpty()) return;
        current = items.get(random.nextInt(items.size()));
        ArrayList<DetailItem> choices = new ArrayList<>(items);
        // remove(Object) relies on equals, which DetailItem does not override, so only this exact
        // object is removed.
        choices.remove(current);
        Collections.shuffle(choices, random);
        // With 10 phrases, 9 others are shuffled, 3 are kept and the right one makes 4. With 2
        // phrases there is 1 other, so 2 choices, and buttons 2 and 3 are hidden. The copy is
        // taken so that it no longer depends on the subList view.
        choices = new ArrayList<>(choices.subList(0, Math.min(3, choices.size())));
        choices.add(current);
        // A second shuffle keeps the right answer from always landing last.
        Collections.shuffle(choices, random);
        for (int i = 0; i < answers.length; i++) {
            answers[i].setVisibility(i < choices.size() ? View.VISIBLE : View.GONE);
            if (i < choices.size()) answers[i].setText(choices.get(i).english);
        }
        ask();
    }

    void ask() {
        tvQuestion.setText(current.japanese);
    }

    // The answer that counts as right, shown after a wrong one.
    String expected() {
        return current.english;
    }

    void check(String answer) {
        // Trimmed and case-insensitive, so " two " matches "Two".
        boolean ok = answer.trim().equalsIgnoreCase(expected().trim());
        if (ok) right++;
        total++;
        tvResult.setText(ok ? getString(R.string.right) : getString(R.string.wrong, expected()));
        tvScore.setText(getString(R.string.score, right, total));
        // A new question follows every answer, right or wrong, and any phrase can come up again.
        nextQuestion();
    }
}
