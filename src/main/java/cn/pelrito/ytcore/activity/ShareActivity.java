package cn.pelrito.ytcore.activity;

import android.app.Activity;

/**
 * 分享界面,认证或分享结束后被关闭
 */
public class ShareActivity extends Activity {
}
