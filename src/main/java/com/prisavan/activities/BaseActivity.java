/*
 * Base for the app's activities. It listens for network changes from creation to destruction,
 * keeps one reusable loading dialog, shows toasts and confirm dialogs, and routes main-thread
 * handler messages to an overridable handleMessage. onDestroy unregisters the receiver, hides the
 * dialog and cancels requests sent with requestTag, so their responses are not delivered to a
 * destroyed page.
 */
package com.prisavan.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.fendarix.R;

import com.prisavan.utils.HttpUtil;
import com.prisavan.utils.NetworkChangeReceiver;
import com.prisavan.view.CommonDialog;
import com.prisavan.view.CustomToast;

/**
 * 页面基类：加载框、提示、确认框、主线程消息，网络断开时提示，关闭时取消本页请求
 */
public class BaseActivity extends FragmentActivity implements NetworkChangeReceiver.ConnectionListener {
    protected Context context = this;
    protected Activity mContext = this;
    //本页请求的tag，关闭页面时取消
    protected final Object requestTag = this;
    /**
     * Runs on the main looper whatever thread sends the message, and reports every message as
     * handled.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });
    private NetworkChangeReceiver networkChangeReceiver;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, and onDestroy expects it to be non-null, so subclasses must call
        // super.onCreate.
        networkChangeReceiver = new NetworkChangeReceiver(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        networkChangeReceiver.unregister();
        hideLoading();
        HttpUtil.cancel(requestTag);
    }

    protected void handleMessage(Message msg) {
    }

    @Override
    public void onNetworkChanged(int networkType) {
        // Only a type of -1 triggers the toast; every other type is ignored here.
        if (networkType == -1) {
            showToast(R.string.network_error);
        }
    }

    public void showLoading(boolean cancelable) {
        // Each activity creates one dialog lazily and reuses it, so repeated calls only update
        // cancelability and show it again.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Default hook for request callbacks; it only hides the loading dialog.
     */
    public void onRequestFinished() {
        hideLoading();
    }

    public void showToast(int resId) {
        CustomToast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showConfirmDialog(String title, String msg, String leftText,
                                  CommonDialog.OnButtonClickListener leftListener, String rightText,
                                  CommonDialog.OnButtonClickListener rightListener) {
        new CommonDialog(this, title, msg, leftText, leftListener, rightText, rightListener).show();
    }

    public void refresh() {
    }
}
