package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for QMUI's arch module, which no registry serves: a plain AppCompatActivity that hosts
 * fragments.
 */
public class QMUIFragmentActivity extends AppCompatActivity {
}
