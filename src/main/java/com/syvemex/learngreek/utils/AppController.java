/*
 * Keeps one process-wide instance, set in onCreate, that screens reach through getInstance. It
 * owns the shared TextToSpeech engine and the latest interstitial ad. rateApp and shareApp start
 * activities from the application context, so each adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.syvemex.learngreek.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.syvemex.learngreek.R;

import java.util.Locale;

/**
 * The application: speech, the phrase panels, ads and the drawer's settings, rate and share
 * actions.
 */
public class AppController extends Application {
    /**
     * Application.onCreate runs before any activity is created, so screens find this set.
     */
    private static AppController instance;
    private TextToSpeech textToSpeech;
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The engine starts now, so that it is ready by the first phrase.
        textToSpeech = new TextToSpeech(this, status -> {
            // The language is set in the init callback because the engine can take it only once it
            // reports SUCCESS.
            if (status == TextToSpeech.SUCCESS) textToSpeech.setLanguage(new Locale("el", "GR"));
        });
    }

    public static AppController getInstance() {
        return instance;
    }

    public void speak(Context context, String text) {
        // QUEUE_FLUSH drops anything still being said, so a new phrase cuts off the old one; the
        // text doubles as the utterance id.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
    }

    // Both take a row or its rl_hide panel: findViewById finds the panel in either.
    public void showView(Context context, View view) {
        view.findViewById(R.id.rl_hide).setVisibility(View.VISIBLE);
    }

    public void hideView(Context context, View view) {
        view.findViewById(R.id.rl_hide).setVisibility(View.GONE);
    }

    public void loadBannerAd(Activity activity, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadInterstitialAd(String adUnitId) {
        // Each call replaces any earlier ad, loaded or not.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAd(Activity activity) {
        // A call before loading has finished shows nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
    }

    public void openSettings(Context context) {
        // This implicit action opens the system text-to-speech settings and is started from the
        // given context.
        context.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
    }

    public void rateApp() {
        // The application has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ": " + storeLink());
        // The chooser has no title, and the flag goes on the chooser intent because that is the
        // one started.
        startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private String storeLink() {
        // The store's details page with this app's package name as the id parameter, which both
        // rate and share use.
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }
}
