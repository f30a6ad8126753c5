/*
 * Splash entry screen that fetches a remote ad configuration, writes it into the static fields of
 * AdConfig and AdActivity, starts analytics and the ad SDK, may show a full-screen splash ad, and
 * then opens MainActivity and finishes. initView picks either the keyed config request or a
 * fallback request that also fills in the ad ids. Both requests end in showMain, which waits 500
 * ms before calling initAdSdk. A disabled config, an SDK init failure, banners being off, a failed
 * splash load or render, and closing the splash ad each lead to goToMain. The two requests share
 * one retry counter.
 */
package com.braletor.film.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.braletor.film.video.MainActivity;
import com.braletor.film.video.ad.AdActivity;
import com.braletor.film.video.ad.AdConfig;
import com.braletor.film.video.ad.AdManager;
import com.braletor.film.video.ad.ScreenUtils;
import com.braletor.film.video.base.BaseActivity;
import com.braletor.film.video.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.RxHttp;

import java.util.Map;

import xingua.cucumber.player.R;

public class LauncherActivity extends BaseActivity {

    /**
     * Filled by the generated view binding class; it holds the splash ad view while the ad shows
     * and is emptied on exit.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Shared by loadAdConfig and loadFallbackConfig and never reset. Starting at 1, the first
     * error moves it to 2 and retries, and the second error moves it to 3 and retries. The third
     * error sees 3 > 2 and goes on to showMain, so one chain makes at most three requests.
     */
    private int retryCount = 1;
    //跳转至主页
    private void goToMain() {

        // Starts MainActivity, then empties the splash container so the ad view is detached, then
        // finishes through the overridden finish() below, which plays no transition.
        startActivity(new Intent(this, MainActivity.class));

        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }

        finish();
    }

    //加载广告配置项
    private void loadAdConfig() {
        // Requests the config stored under the current app id. RxLife ties the subscription to
        // this activity's lifecycle.
        RxHttp.get("api/queryConfigByKey")
                .add("key", AdConfig.getAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.to(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {//rxLife
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        Log.i("广告TAG","http--"+adConfigModel.toString());
                        // Strategy, delay and banner flags are updated only for a code of 200 with
                        // a non-null obj map. Every other response applies just the closeAd flag.
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                // Ads are disabled only when status is "0" and the entry keyed by
                                // this build's channel string equals "1.9", ignoring case.
                                if ("0".equals(obj.get("status"))
                                        && "1.9".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                                    AdConfig.adDisabled = true;
                                }
                                if (adConfigModel.getCloseAd() == 1) {
                                    AdConfig.adDisabled = true;
                                }
                                // Strategy starts as the response's vacation value. An adMode of
                                // "1" to "5" overrides it with that number; any other adMode, or
                                // none, keeps the vacation value.
                                AdConfig.adStrategy = adConfigModel.getVacation();
                                String adMode = obj.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adStrategy = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adStrategy = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adStrategy = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adStrategy = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adStrategy = 5;
                                }

                                String delay = obj.get("adDelay");
                                if (!TextUtils.isEmpty(delay)) {
                                    try {
                                        // adDelay is counted in minutes: "3" gives 3 * 60 * 1000 =
                                        // 180000 ms. A non-numeric value is logged and the
                                        // previous interval stays.
                                        AdActivity.adIntervalMillis = Integer.parseInt(delay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Banners, and with them the splash ad, are turned off only when
                                // AdConfig.isHuawei() is true and either "zol" is non-empty or the
                                // strategy is 3. Every other case sets the flag back to true.
                                if ((!TextUtils.isEmpty(obj.get("zol")) || AdConfig.adStrategy == 3) && AdConfig.isHuawei()) {
                                    AdConfig.bannerEnabled = false;
                                } else {
                                    AdConfig.bannerEnabled = true;
                                }
                            } else {
                                // Without obj, adDisabled comes from closeAd alone, so it ends up
                                // false unless closeAd is 1.
                                AdConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                        }
                        // showMain can still disable ads after this if no native ad id is set.
                        showMain();

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Once the retries are used up, startup continues with whatever AdConfig
                        // already holds.
                        if(retryCount>2){
                            showMain();
                        }else {
                            retryCount++;
                            loadAdConfig();
                        }
                    }
                });
    }

    //友盟初始化
    private void initUmeng() {
        // Uses the build's channel string resource as the analytics channel.
        UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        // 选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    //广告初始化
    private void initAdSdk() {
        // When ads are disabled, analytics init is skipped as well and the app goes straight to
        // MainActivity.
        if (AdConfig.adDisabled) {
            goToMain();
        } else {
            initUmeng();
            Log.i("广告TAG","开始初始化");
            // In both branches goToMain is run through runOnUiThread, so navigation happens on the
            // main thread whatever thread the SDK calls back on.
            AdManager.init(new TTAdSdk.Callback() {
                @Override
                public void fail(int i, String s) {
                    Log.i("广告TAG","初始化失败");
                    // Records the failure in the shared AdConfig flag before leaving.
                    AdConfig.adDisabled = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goToMain();
                        }
                    });
                }

                @Override
                public void success() {
                    Log.i("广告TAG","初始化成功");
                    // bannerEnabled, set from the config, decides whether a splash ad is tried at
                    // all.
                    if (AdConfig.bannerEnabled) {
                        loadSplashAd2();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMain();
                            }
                        });
                    }

                }
            });
        }
    }

    //加载开屏广告
    private void loadSplashAd2() {
        // Keeps AdManager.get() from being used before SDK init has completed.
        if(!AdManager.isInitialized()) return;

        //创建TTAdNative对象
        TTAdNative mTTAdNative = AdManager.get().createAdNative(this);
        //获取屏幕宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        // The image size is given in pixels and the express view size in dp, both covering the
        // full screen.
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        float expressWidth = ScreenUtils.getScreenWidthDp(this);
        float expressHeight = ScreenUtils.pxToDp(this, height);

        // The slot uses the native ad id. It is loaded with 5000 passed as the timeout argument of
        // loadSplashAd.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getNativeAdId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        //获取广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Nothing happens here; the ad is shown only once rendering succeeds below.
            @Override
            public void onSplashLoadSuccess(final CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
                // A load failure moves on to MainActivity without showing anything.
                goToMain();
            }

            @Override
            public void onSplashRenderSuccess(final CSJSplashAd ad) {
                if (ad == null) return;
                // The container is made visible before the SDK draws the splash view into it.
                mSplashContainer.setVisibility(View.VISIBLE);
                ad.showSplashView(mSplashContainer);

                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int i) {
                        // Closing the splash ad leads to MainActivity whatever close type i
                        // reports.
                        goToMain();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError csjAdError) {
                Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                // A render failure also skips the ad.
                goToMain();
            }
        },5000);
    }


    //加载默认配置
    private void loadFallbackConfig() {
        // Uses a fixed key instead of AdConfig.getAppId(). Unlike loadAdConfig, it also writes the
        // app id and five ad ids from obj.
        RxHttp.get("api/queryConfigByKey")
                .add("key", "xingua.cucumber.player")
                .asClass(AdConfigModel.class)
                .to(RxLife.to(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {//rxLife
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                // Each setter gets the entry for the key named here; a missing key
                                // passes null.
                                AdConfig.setAppId(obj.get("appName"));
                                AdConfig.setDefaultAdId(obj.get("huawei"));
                                AdConfig.setSplashAdId(obj.get("vivo"));
                                AdConfig.setRewardAdId(obj.get("xiaomi"));
                                AdConfig.setInterstitialAdId(obj.get("oppo"));
                                AdConfig.setFeedAdId(obj.get("three"));

                                // There is no status/channel check here; closeAd == 1 is the only
                                // thing that disables ads in this branch.
                                if (adConfigModel.getCloseAd() == 1) {
                                    AdConfig.adDisabled = true;
                                }
                                AdConfig.adStrategy = adConfigModel.getVacation();
                                String adMode = obj.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adStrategy = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adStrategy = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adStrategy = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adStrategy = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adStrategy = 5;
                                }

                                String delay = obj.get("adDelay");
                                if (!TextUtils.isEmpty(delay)) {
                                    try {
                                        AdActivity.adIntervalMillis = Integer.parseInt(delay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if ((!TextUtils.isEmpty(obj.get("zol")) || AdConfig.adStrategy == 3) && AdConfig.isHuawei()) {
                                    AdConfig.bannerEnabled = false;
                                } else {
                                    AdConfig.bannerEnabled = true;
                                }
                            } else {
                                AdConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Same retry rule as loadAdConfig, drawing on the same counter.
                        if(retryCount>2){
                            showMain();
                        }else {
                            retryCount++;
                            loadFallbackConfig();
                        }
                    }
                });
    }

    /**
     * The Handler is created on the calling thread's looper, and initAdSdk runs on that looper 500
     * ms later.
     */
    private void showMain() {
        Log.i("广告TAG","showMain--" + AdConfig.adDisabled);
        // An empty native ad id disables ads regardless of the config, since the splash slot is
        // built from that id.
        if(TextUtils.isEmpty(AdConfig.getNativeAdId())){
            AdConfig.adDisabled = true;
        }
        //延迟500毫秒后初始化广告
        new Handler().postDelayed(this::initAdSdk, 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // When the intent was brought to the front of an existing task, the activity just finishes
        // and does not repeat the splash flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the shared ad timers and re-enables ads before any config is fetched for this
        // launch.
        AdActivity.lastAdLoadTime = 0;
        AdActivity.lastAdShowTime = 0;
        AdActivity.isAdEnabled = true;
        // An app id of "1" or an empty native ad id sends startup to the fallback request, which
        // sets these ids. Otherwise the keyed request runs.
        if ("1".equals(AdConfig.getAppId()) || TextUtils.isEmpty(AdConfig.getNativeAdId())) {
            loadFallbackConfig();
            return;
        }
        Log.i("广告TAG","开始InitAdConfig");
        loadAdConfig();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations, so no launcher transition shows when it closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume to report this page's lifecycle to analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
