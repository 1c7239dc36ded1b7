package codepro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvemex.learngreek.R;
import com.syvemex.learngreek.utils.AppController;

/**
 * The listening test: the reading test with the Greek phrase spoken instead of shown.
 */
public class ListeningFragment extends ReadingFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tvQuestion.setVisibility(View.GONE);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText(R.string.listen_again);
        btnAction.setOnClickListener(v -> say());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        say();
    }

    // Only the tab on screen is resumed, so a hidden tab stays silent.
    @Override
    void ask() {
        if (isResumed()) say();
    }

    private void say() {
        if (current != null) AppController.getInstance().speak(getActivity(), current.getSpeechText());
    }
}
