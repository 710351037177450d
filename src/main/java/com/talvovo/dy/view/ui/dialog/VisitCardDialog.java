/*
 * Shows a dialog from the dialog_visit_card layout with an avatar image, two nick names, an
 * editable note field and cancel and send buttons. ButterKnife.bind fills the @BindView fields
 * through VisitCardDialog_ViewBinding, so those fields are null until the constructor's bind call.
 * Here show keeps the dialog's default cancel behaviour, and the nested Builder has no show, so
 * callers take the dialog from Build() and call show on it. getEditMark lets a send listener read
 * what the user typed.
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;

/**
 * 推荐名片弹窗
 */
public class VisitCardDialog {
    public AlertDialog mBaseDialog = null;
    public AlertDialog.Builder mBaseDialogBuilder = null;
    public View mDialogParentView = null;
    public Context mContext = null;
    @BindView(R.id.reco_header)
    SimpleDraweeView recoHeader;
    @BindView(R.id.tv_firend_nick)
    TextView tvFirendNick;
    @BindView(R.id.tv_reco_nick)
    TextView tvRecoNick;
    @BindView(R.id.edit_mark)
    EditText editMark;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_send)
    Button btnSend;

    public VisitCardDialog(Context context) {
        this.mContext = context;
        this.mBaseDialogBuilder = new AlertDialog.Builder(this.mContext);
        this.mDialogParentView = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_visit_card, null);
        // Must run before any setter touches the bound fields; until then they are null.
        ButterKnife.bind(this, mDialogParentView);

        this.mDialogParentView.getWidth();
        this.mDialogParentView.getHeight();
        this.mBaseDialogBuilder.setView(this.mDialogParentView);
    }

    /**
     * setImageURI with a string makes the SimpleDraweeView fetch and display the image at that
     * URI; the second and third arguments go to the friend and reco name views in that order.
     */
    public void setMessage(String reco_header,String username_firend,String username_reco) {
        recoHeader.setImageURI(reco_header);
        tvFirendNick.setText(username_firend);
        tvRecoNick.setText(username_reco);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        btnSend.setOnClickListener(listener);
    }


    public void show() {
        // Each call builds a new dialog from the same builder and keeps only the newest for
        // dismiss.
        mBaseDialog = mBaseDialogBuilder.show();
    }

    public void dismiss() {
        mBaseDialog.dismiss();
    }

    /**
     * Returns the bound field, which is null after the binding is unbound.
     */
    public EditText getEditMark() {
        return editMark;
    }

    public static class Builder {
        private VisitCardDialog mChooseDialog = null;

        public Builder(Context context) {
            this.mChooseDialog = new VisitCardDialog(context);
        }

        public Builder setDisplay(String reco_header,String nick_friend,String username_reco) {
            this.mChooseDialog.setMessage(reco_header,nick_friend,username_reco);
            return this;
        }

        public Builder setCancelListener(String text, View.OnClickListener listener) {
            this.mChooseDialog.setCancelButton(text, listener);
            return this;
        }

        public Builder setConfirmListener(String text, View.OnClickListener listener) {
            this.mChooseDialog.setConfirmButton(text, listener);
            return this;
        }

        /**
         * Returns the instance to show, since this Builder offers no show of its own.
         */
        public VisitCardDialog Build() {
            return this.mChooseDialog;
        }

    }
}
