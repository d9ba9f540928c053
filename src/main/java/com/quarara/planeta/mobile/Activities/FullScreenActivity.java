/*
 * Shows one web page full screen. onCreate hides the status bar and shows the layout's WebView
 * with JavaScript and DOM storage on. It then loads the address given in the "url" extra, which
 * MainActivity's full-screen button passes.
 */
package com.quarara.planeta.mobile.Activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.quarara.planeta.mobile.R;

/**
 * Full-screen view of the page passed in the "url" extra.
 */
public class FullScreenActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen);
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps links that are followed inside this view; with no client
        // set, WebView hands them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
