/*
 * Settings screen, an activity despite its name, that shows a feed ad and routes taps to a switch
 * in viewClick. The notice button toggles the personalized flag in AdSettings, swaps its icon to
 * match and shows a toast. Two rows open PrivacyActivity with 0 or 1, one opens AdviceActivity,
 * and the top-bar back button finishes the activity.
 */
package com.braletor.film.video.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.braletor.film.video.activity.AdviceActivity;
import com.braletor.film.video.activity.PrivacyActivity;
import com.braletor.film.video.ad.AdActivity;
import com.braletor.film.video.ad.AdSettings;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import xingua.cucumber.player.R;

public class MineFragment extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.tv_provider)
    TextView tvProvider;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        // The icon is chosen from the stored flag each time the view is built, so it matches the
        // state left by earlier toggles.
        qib_user_notice.setImageResource(AdSettings.isPersonalizedEnabled() ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close);

        showFeedAd(flFeed);
    }

    @OnClick({R.id.qib_user_notice, R.id.tv_provider, R.id.qib_advice, R.id.qib_private, R.id.qib_user})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_user_notice:
                // Reads the current flag and writes its opposite, so each tap flips it, and the
                // icon set in each branch shows the new state.
                if (AdSettings.isPersonalizedEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSettings.setPersonalizedEnabled(false);
                    Toast.makeText(mContext, "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSettings.setPersonalizedEnabled(true);
                    Toast.makeText(mContext, "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qib_advice:
                startActivity(new Intent(mContext, AdviceActivity.class));
                break;
            case R.id.qib_private:
                PrivacyActivity.start(mContext, 0);
                break;
            case R.id.qib_user:
                PrivacyActivity.start(mContext, 1);
                break;
        }
    }

    /**
     * Back closes this activity, returning to the screen that started it.
     */
    private void onBackClick(View view) {
        finish();
    }
}
