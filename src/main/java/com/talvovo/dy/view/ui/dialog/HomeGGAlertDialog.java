/*
 * Shows a notice dialog with a title, an HTML body in a WebView, two text lines and a close
 * control, and sizes the body's ScrollView to fit short content. The nested Builder creates the
 * instance at once, and each setter writes straight into one view; show() then builds the
 * non-cancellable AlertDialog. A draw listener on the WebView calls setHeight(). When the rendered
 * body is shorter than a third of the display height, setHeight() shrinks the ScrollView below
 * that initial cap.
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mob.MobSDK;
import com.talvovo.dy.R;

public class HomeGGAlertDialog {
    private AlertDialog mBaseDialog = null;
    private AlertDialog.Builder mBaseDialogBuilder = null;
    private TextView tvTitle = null;
    private WebView tvContext = null;
    private TextView tvAuthz = null;
    private TextView tvTime = null;
    private View ivClose = null;
    private View llView = null;
    private View mDialogParentView = null;
    private Context mContext = null;
    private ScrollView slView;
    /**
     * Display height in pixels, read once in the constructor; height/3 is the cap for the
     * ScrollView.
     */
    private int height;
    /**
     * Last height that setHeight() applied to the ScrollView; 0 means none yet, and after that it
     * only ever decreases.
     */
    private int appliedHeight=0;

    private HomeGGAlertDialog(Context context) {
        mContext = context;
        mBaseDialogBuilder = new AlertDialog.Builder(mContext);
        mDialogParentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_home_gg, null);

        tvTitle = (TextView) mDialogParentView.findViewById(R.id.tvTitle);
        ivClose = (View) mDialogParentView.findViewById(R.id.ivClose);
        tvContext = mDialogParentView.findViewById(R.id.tvContext);
        tvAuthz = (TextView) mDialogParentView.findViewById(R.id.tvAuthz);
        tvTime = (TextView) mDialogParentView.findViewById(R.id.tvTime);
        slView = mDialogParentView.findViewById(R.id.slView);
        llView = mDialogParentView.findViewById(R.id.llView);
        mBaseDialogBuilder.setView(mDialogParentView);

        tvContext.setHorizontalScrollBarEnabled(false);
        tvContext.setVerticalScrollBarEnabled(false);
        // JavaScript is on for whatever HTML setContext() passes in.
        tvContext.getSettings().setJavaScriptEnabled(true);
        WindowManager wm = (WindowManager) MobSDK.getContext().getSystemService(Context.WINDOW_SERVICE);
        height = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams)slView.getLayoutParams();

        //ScrollView的高度先设为屏幕高度的三分之一
        para.height = height/3;
        slView.setLayoutParams(para);
        // Runs on every draw of the WebView's tree, and setHeight() changes layout params, so the
        // early returns in setHeight() are what stop it resizing again once the height has
        // settled.
        tvContext.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                setHeight();
            }
        });

    }

    /**
     * Example with a 1920-pixel display: the cap is 640. A 300-pixel body sets the ScrollView and
     * appliedHeight to 300, a later draw at 300 or more returns early, and a draw at 250 shrinks
     * it to 250. Bodies of 640 or more leave the ScrollView at 640 to scroll, and heights of 20 or
     * less are skipped.
     */
    private void setHeight() {
    Log.e("ggTag",tvContext.getHeight() + ","+ (height/3));
    if(tvContext.getHeight()<height/3) {
        if(tvContext.getHeight()<=20){
            return;
        }
        if(appliedHeight!=0&&appliedHeight<=tvContext.getHeight()){
            return;
        }
        appliedHeight = tvContext.getHeight();
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) slView.getLayoutParams();
        para.height = tvContext.getHeight();
        slView.setLayoutParams(para);
        }
    }

    private void setCancelButton(View.OnClickListener listener) {
        ivClose.setOnClickListener(listener);
    }


    private void setTitleMessage(String message) {
        tvTitle.setText(message);
    }

    private void setContextMessage(String message) {
        // Null base and history URLs; the string is loaded as an HTML page in UTF-8.
        tvContext.loadDataWithBaseURL(null, message,"text/html","UTF-8",null);

    }
    private void setAuthzMessage(String message) {
        tvAuthz.setText(message);
    }

    private void setTimeMessage(String message) {
        tvTime.setText(message);
    }


    public void show() {
        mBaseDialog = mBaseDialogBuilder.show();
        // Only setCancelable(false) is applied, which stops back presses and outside taps from
        // cancelling; the close control's listener must call dismiss().
        mBaseDialog.setCancelable(false);
    }

    public void dismiss() {
        // Requires show() first; mBaseDialog is null before it.
        mBaseDialog.dismiss();
    }

    public static class Builder {
        private HomeGGAlertDialog mChooseDialog = null;

        public Builder(Context context) {
            mChooseDialog = new HomeGGAlertDialog(context);
        }

        public Builder setTitle(String message) {
            mChooseDialog.setTitleMessage(message);
            return this;
        }
        public Builder setCancelListener(View.OnClickListener listener) {
            mChooseDialog.setCancelButton(listener);
            return this;
        }
        public Builder setContext(String message) {
            mChooseDialog.setContextMessage(message);
            return this;
        }
        public Builder setAuthz(String message) {
            mChooseDialog.setAuthzMessage(message);
            return this;
        }
        public Builder setTime(String message) {
            mChooseDialog.setTimeMessage(message);
            return this;
        }

        public void show() {
            mChooseDialog.show();
        }

        public void dismiss() {
            mChooseDialog.dismiss();
        }

        public HomeGGAlertDialog Build() {
            return mChooseDialog;
        }
    }
}
