/*
 * Wraps SweetAlert dialogs for one Context and keeps the latest one in the dialog field. Each
 * SweetAlert show method first returns early when isFinishActivity reports the screen as
 * finishing, dismisses the tracked dialog if it is showing, then builds, configures and shows a
 * new one in its place. In the methods that take a Runnable, confirm dismisses the dialog and
 * posts the Runnable through a Handler, so the action runs after the click handling returns.
 * closeDialog dismisses whichever dialog was created last, while showChooseDialog builds a plain
 * AlertDialog outside this tracking.
 */
package com.lorbera.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.lorbera.framework.R;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

public class DialogUtil {
    /**
     * Context used for resources and dialogs; it must be an Activity for any guarded dialog to
     * appear, see isFinishActivity.
     */
    Context mContext;
    /**
     * Most recently created SweetAlert dialog; it is replaced on each show and is the one
     * closeDialog dismisses.
     */
    SweetAlertDialog dialog;

    public DialogUtil(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isFinishActivity() {
        try {
            // A non-Activity context makes the cast throw ClassCastException, which is caught and
            // treated as finishing, so every method guarded by this check then does nothing.
            return ((Activity) mContext).isFinishing();
        } catch (Exception e) {
            return true;
        }
    }

    public void showMsgDialog(String title, String content) {
        // Passes an empty confirm text, which the three-argument overload skips, so the library's
        // own confirm label stays.
        showMsgDialog(title, content, "");
    }

    public void showMsgDialog(String title, int contentId) {
        showMsgDialog(title, mContext.getResources().getString(contentId), "");
    }

    public void showMsgDialog(String title, String content,String confirmText) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);
        if (title != null)
            dialog.setTitleText(title);
        // A null content hides the content area entirely, while an empty string still shows it; a
        // null title leaves the library's title untouched.
        if (content == null) {
            dialog.showContentText(false);
        } else {
            dialog.setContentText(content);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.setConfirmText(confirmText);
        }
        // Cancelable, so the back key closes it, and the cancel button is hidden.
        dialog.setCancelable(true);
        dialog.showCancelButton(false);
        dialog.show();
    }

    public void showTopMsgDialog(String title, String content) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (content == null) {
            dialog.showContentText(false);
        } else {
            dialog.setContentText(content);
        }
        // Pulls the window to the top of the screen by rewriting its gravity before show; the rest
        // matches showMsgDialog.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.showCancelButton(false);
        dialog.show();
    }

    public void showMsgDialog(String title, String content, final Runnable run) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        String confirmText = mContext.getString(R.string.confirm);
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);
        if (title != null)
            dialog.setTitleText(title);
        if (content == null) {
            dialog.showContentText(false);
        } else {
            dialog.setContentText(content);
        }
        // With an action the dialog cannot be cancelled by back, and with the cancel button
        // hidden, confirm is the only way out besides closing it from code.
        if (run != null) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }
        dialog.setConfirmText(confirmText);
        dialog.setConfirmClickListener(new OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Dismisses first, then posts the Runnable to the looper of the thread handling
                // the click, so it runs after this callback has returned.
                sweetAlertDialog.dismiss();
                new Handler().post(run);
            }
        });
        dialog.showCancelButton(false);
        dialog.show();
    }

    public void showRetryDialog(String title, String content, final Runnable run) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        String confirmText = mContext.getString(R.string.retry);
        String cancelText = mContext.getString(R.string.cancel);
        // Error-styled dialog. Unlike the confirm dialogs, it stays cancelable even with an
        // action, so the retry Runnable may never run.
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
        if (title != null)
            dialog.setTitleText(title);
        if (content == null) {
            dialog.showContentText(false);
        } else {
            dialog.setContentText(content);
        }
        dialog.setCancelable(true);
        dialog.setConfirmText(confirmText);
        dialog.setConfirmClickListener(new OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                new Handler().post(run);
            }
        });
        // The cancel button gets its text here but no listener.
        dialog.setCancelText(cancelText);
        dialog.show();
    }

    public void showTokenFailDialog() {
    }

    public void showConfirmDialog(String title, String content, final Runnable run) {
        // Null texts fall back to the default confirm and cancel labels in the full overload.
        showConfirmDialog(title, content, null, null, run);
    }

    /**
     * 显示通用确认对话框
     *
     * @param title          标题
     * @param content        内容
     * @param confirmText    确定按钮的文字
     * @param cancelText     取消按钮的文字
     * @param confirmRun     确定事件
     */
    public void showConfirmDialog(String title, String content, String confirmText, String cancelText, final Runnable confirmRun) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Null or empty labels are replaced by the confirm and cancel string resources; for
        // example, a confirmText of "" becomes the text of R.string.confirm.
        if (TextUtils.isEmpty(confirmText)) {
            confirmText = mContext.getString(R.string.confirm);
        }

        if (TextUtils.isEmpty(cancelText)) {
            cancelText = mContext.getString(R.string.cancel);
        }
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (content == null) {
            dialog.showContentText(false);
        } else {
            dialog.setContentText(content);
        }
        // A confirm action makes the dialog non-cancelable, so back cannot close it without the
        // user making a choice.
        if (confirmRun != null) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }
        dialog.setConfirmText(confirmText);
        dialog.setConfirmClickListener(new OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                new Handler().post(confirmRun);
            }
        });
        dialog.setCancelText(cancelText);
        dialog.show();
    }

    public void showConfirmCancelDialog(String title, String content, String confirmText, String cancelText, final Runnable confirmRun,final SweetAlertDialog.OnSweetClickListener cancelRun) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (TextUtils.isEmpty(confirmText)) {
            confirmText = mContext.getString(R.string.confirm);
        }

        if (TextUtils.isEmpty(cancelText)) {
            cancelText = mContext.getString(R.string.cancel);
        }

        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);

        if (title != null) {
            dialog.setTitleText(title);
        }

        if (content == null) {
            dialog.showContentText(false);
        } else {
            dialog.setContentText(content);
        }
        if (confirmRun != null) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }
        dialog.setConfirmText(confirmText);
        dialog.setConfirmClickListener(new OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                new Handler().post(confirmRun);
            }
        });
        // The cancel listener goes straight to the library, whereas confirm is wrapped to dismiss
        // and post. Whether the dialog closes on cancel depends on that listener and the library.
        dialog.setCancelClickListener(cancelRun);
        dialog.setCancelText(cancelText);
        dialog.show();
    }

    public void showLoadingDialog() {
        showLoadingDialog(mContext.getString(R.string.sweetaLert_dialog_loading));
    }

    public void showLoadingDialog(String contentText) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Progress dialog with the text as its title. It replaces any showing dialog and is ended
        // by closeDialog or by another show call that dismisses it.
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(contentText);
        dialog.show();
    }

    /**
     * 显示选择对话框
     *
     * @param mContext
     * @param items
     * @param itemClick
     */
    public void showChooseDialog(Context mContext, String[] items,
                                 DialogInterface.OnClickListener itemClick) {
        // Uses the mContext parameter, not the field, and skips the finishing check. The dialog is
        // not stored in the dialog field, so closeDialog cannot dismiss it; each item click
        // reaches itemClick.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setItems(items,
                itemClick);
        builder.create().show();
    }

    public void closeDialog() {
        if (isFinishActivity()) {
            return;
        }
        // Dismisses the last created dialog even when it is not showing; when the screen is
        // finishing, nothing is dismissed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
