/*
 * Provides a loading dialog that sets the loading layout as its content when it is first created.
 * The two constructors that take no cancel flag make it impossible to dismiss by back presses or
 * outside taps, and the default constructor uses custom_dialog as its theme.
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.talvovo.dy.R;

public class LoadingDialog extends Dialog {


    private Context context;

    /**
     * Keeps the caller's cancel flag and listener instead of forcing the dialog to stay open.
     */
    public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.context=context;


    }
    public LoadingDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.context=context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading_progressbar);
    }
}
