/*
 * Reuses ReadingFragment's loop with the roles swapped. ask shows the English, expected is the
 * Greek, and the answer buttons are hidden. The action button starts a speech recognizer for
 * Greek, and the first result that comes back goes through the shared check, which scores it and
 * draws the next phrase.
 */
package codepro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvemex.learngreek.R;

/**
 * The speaking test: a phrase's English text; the Greek that speech recognition hears is the
 * answer.
 */
public class SpeakingFragment extends ReadingFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        llAnswers.setVisibility(View.GONE);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText(R.string.speak);
        // el-GR asks the recognizer for Greek, and the free-form model suits spoken phrases.
        btnAction.setOnClickListener(v -> startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "el-GR"), 1));
        return view;
    }

    @Override
    void ask() {
        tvQuestion.setText(current.english);
    }

    @Override
    String expected() {
        return current.japanese;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recognition, or one that returns no data, scores nothing and keeps the same
        // question.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only the first, most likely, result is checked. check trims it and ignores case, so
            // " ένα " matches "Ένα".
            check(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }
}
