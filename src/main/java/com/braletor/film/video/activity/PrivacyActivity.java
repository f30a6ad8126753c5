/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra
 * that start() puts into the intent. initView sets up the WebView, then asks api/getPolicyInfo for
 * the page address. A code of 200 loads the returned remote page, and any other code or a request
 * error loads a bundled asset file instead. After each page finishes loading, two JavaScript
 * functions are called with the company name and app name from string resources.
 */
package com.braletor.film.video.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.braletor.film.video.base.BaseActivity;
import com.braletor.film.video.entity.ChannelIdConfig;
import com.braletor.film.video.entity.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.RxHttp;
import rxhttp.RxHttpNoBodyParam;

import xingua.cucumber.player.R;

public class PrivacyActivity extends BaseActivity {
    /**
     * Filled by PrivacyActivity_ViewBinding from the layout returned by getLayoutId; the same
     * holds for topBar.
     */
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initView() {
        // Type 0 selects the privacy policy and any other value selects the user agreement; a
        // missing extra also gives 0, so it opens the privacy policy.
        int type = getIntent().getIntExtra("type", 0);

        // JavaScript is turned on so that the page scripts and the evaluateJavascript calls in
        // onPageFinished can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after every finished page, including the asset fallback; the resource text
                // is placed inside single quotes in the script, and the returned value is ignored.
                webView.evaluateJavascript("setCompany('"+getString(R.string.companyname)+"')",new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });

                webView.evaluateJavascript("textModify('"+getString(R.string.app_name)+"')",new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });

        // The title and the loader are chosen together, so the title always matches the document
        // that is requested.
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(v ->
                onBackClick(v));

    }

    /**
     * 加载用户协议
     */
    private void loadUserAgreement() {
        showLoading("加载中...");
        RxHttpNoBodyParam request = RxHttp.get("api/getPolicyInfo");
        // The umengid value tells the server which document to return; it differs from the privacy
        // request only by the ".UserRule" suffix.
        request.add("umengid", "xingua.cucumber.player.UserRule");
        request.add("channelId", ChannelIdConfig.getValue());
        // RxLife.to(this) ties the subscription to the activity's lifecycle, so the request is
        // disposed with the activity instead of calling back into it later.
        ObservableLife<PolicyInfoModel> observable = request.asClass(PolicyInfoModel.class).to(RxLife.to(this));
        observable.subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onComplete() {
                System.out.println("onComplete");
                dismissLoading();
            }

            @Override
            public void onNext(PolicyInfoModel data) {
                System.out.println("onNext: " + data);
                dismissLoading();
                // Only code 200 uses the server's page: the remote address is the fixed base plus
                // getObj().getPageUrl(). Any other code loads the local user_agreement.html.
                if (data.getCode() == 200) {
                    webView.loadUrl("http://advert.example/m/" + data.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/user_agreement.html");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A network or parsing failure uses the same asset fallback, so a failed request
                // still shows the bundled agreement text.
                dismissLoading();
                System.out.println("onError: " + throwable.getMessage());
                webView.loadUrl("file:///android_asset/user_agreement.html");
            }
        });
    }

    /**
     * 加载隐私政策
     */
    private void loadPrivacyPolicy() {
        showLoading("加载中...");
        RxHttpNoBodyParam request = RxHttp.get("api/getPolicyInfo");
        // Same request as loadUserAgreement, but with the plain package-style umengid, which
        // selects the privacy policy.
        request.add("umengid", "xingua.cucumber.player");
        request.add("channelId", ChannelIdConfig.getValue());
        ObservableLife<PolicyInfoModel> observable = request.asClass(PolicyInfoModel.class).to(RxLife.to(this));
        observable.subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onComplete() {
                System.out.println("onComplete");
                dismissLoading();
            }

            @Override
            public void onNext(PolicyInfoModel data) {
                System.out.println("onNext: " + data);
                dismissLoading();
                // Code 200 opens the remote page. Any other code falls back to the bundled
                // privacy_policy.html.
                if (data.getCode() == 200) {
                    webView.loadUrl("http://advert.example/m/" + data.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the loading dialog is closed and the bundled policy is shown.
                dismissLoading();
                System.out.println("onError: " + throwable.getMessage());
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Callers pass type 0 to open the privacy policy and any other value to open the user
     * agreement, as read back in initView.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
