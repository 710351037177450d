/*
 * Keeps at most one loading dialog per fragment. showBaseLoading builds and shows a full-screen,
 * cancelable dialog only when none is held. closeBaseLoading dismisses and forgets it. Both paths,
 * and the cancel listener, set the field back to null so that the next show call can build a fresh
 * dialog.
 */
package com.talvovo.dy.view.fragment.maintab;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.talvovo.dy.view.ui.dialog.LoadingDialog;

public abstract class BaseFragment2 extends android.support.v4.app.Fragment{

    public BaseFragment2() {
        super();
    }

    /**
     * Null whenever no dialog is held. A second showBaseLoading before a close does nothing, and a
     * close with nothing held returns at once.
     */
    protected LoadingDialog loadingDialog;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 基础加载
     */
    public void showBaseLoading() {
        if(loadingDialog!=null)
            return;
        loadingDialog=new LoadingDialog(getActivity());
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.show();
        // The window is read after show(), so the layout changes below apply to the dialog already
        // on screen: no decor padding, centered, and sized MATCH_PARENT both ways.
        Window window = loadingDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp =window. getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Ignores a cancel from a dialog that is no longer held, such as one closed and
                // then replaced by a later showBaseLoading, so the newer dialog is not cleared.
                if(loadingDialog == null || loadingDialog != dialogInterface)
                    return;
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog=null;
            }
        });
    }



    public void closeBaseLoading() {
        if(loadingDialog == null)
            return;
        loadingDialog.dismiss();
        loadingDialog.cancel();
        loadingDialog=null;
    }
}
