/*
 * Checks the feedback text on submit. Empty or blank text shows a tip at the button and keeps the
 * page open. Otherwise a thank-you toast shows and the page closes.
 */
package com.braletor.film.video.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.braletor.film.video.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import xingua.cucumber.player.R;

/**
 * The feedback page: a text and a submit button.
 */
public class AdviceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText text = findViewById(R.id.et_advice);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // Whitespace-only text counts as empty: trim turns "   " into "", so the tip shows
            // instead.
            if (TextUtils.isEmpty(text.getText().toString().trim())) {
                showTip(v, "请输入反馈内容");
                return;
            }
            Toast.makeText(this, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
