/*
 * Shows one web page in a fragment and swaps it for an error page when the main document fails to
 * load. The URL comes from the arguments in onCreate unless setUrl ran first; onViewCreated sets
 * up the WebView and its client, then loads the page. The client keeps one flag, mFailed, across
 * each load: onPageStarted clears it, a main-frame error sets it and shows the error page, and
 * onPageFinished, which still runs after an error, only brings the WebView back when the flag is
 * clear.
 */
package com.ai.guard.vicohome.modules;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addxbase.mvvm.BaseFragment;
import com.ai.guard.vicohome.R;

/**
 * The home screen's web tab (tenants with their own portal): shows one web page (set by newInstance or
 * setUrl, shown by loadUrl). A page that fails to load shows an error page with retry; back goes back in the
 * page's history first.
 */
public class WebViewFragment extends BaseFragment {
    private static final String ARG_URL = "ARG_URL";
    private static final String ARG_TITLE = "ARG_TITLE";

    private WebView mWebView;
    private View mErrorPage;
    private String mUrl;
    private boolean mFailed;

    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills mUrl from the arguments when setUrl has not already set it, so a URL set
        // before creation wins.
        if (mUrl == null && getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = view.findViewById(R.id.web_view_fragment);
        mErrorPage = view.findViewById(R.id.rl_error_page);
        // JavaScript and DOM storage are on for the page's scripts; wide viewport with overview
        // mode fits the page to the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of images or other sub-resources are ignored; only a failing main
                // document replaces the page with the error view.
                if (request.isForMainFrame()) {
                    mFailed = true;
                    showError(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mFailed) {
                    showError(false);
                }
            }
        });
        // Retry reloads the same URL through loadUrl, which hides the error page before loading.
        view.findViewById(R.id.ll_error_retry).setOnClickListener(v -> loadUrl());
        loadUrl();
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Shows the page of the current URL (once the view exists). */
    public void loadUrl() {
        // Before onViewCreated, or after onDestroyView nulls mWebView, this does nothing; an empty
        // URL is never loaded.
        if (mWebView == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        showError(false);
        mWebView.loadUrl(mUrl);
    }

    private void showError(boolean show) {
        if (mErrorPage != null) {
            mErrorPage.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mWebView != null) {
            mWebView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the page's own history took the back press.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Nulling the field after destroy makes later loadUrl, showError and back calls skip
            // the destroyed view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
