/*
 * Binds RegisterActivity to its layout. The three edit fields are found and cast, and three views
 * (ivBack, modify_psw_sender, register_pass_submit) are assigned to fields and given click
 * listeners. register_to_login gets only a listener. Each DebouncingOnClickListener, which filters
 * rapid repeat clicks, calls the matching target method: goBack, ToNext, doSubmit or ToLogin.
 * unbind nulls the six target fields, removes the four listeners and then drops the target, so it
 * can succeed only once.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
    protected T target;

    /**
     * The four private view fields hold the clickable views only so that unbind can detach their
     * listeners.
     */
    private View view2131296591;

    private View view2131296787;

    private View view2131296866;

    private View view2131296872;

    @UiThread
    public RegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // view is reused for each clickable lookup: findRequiredView fetches it untyped, then
        // castView checks its type before it is stored in the field.
        View view;
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.register_sms_phone_edit, "field 'mPhoneEditText'", EditText.class);
        target.mVerifyEdit = Utils.findRequiredViewAsType(source, R.id.mVerifyEdit, "field 'mVerifyEdit'", EditText.class);
        target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.mPasswordEdit, "field 'mPasswordEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'goBack'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        view2131296591 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_psw_sender, "field 'modify_psw_sender' and method 'ToNext'");
        target.modify_psw_sender = Utils.castView(view, R.id.modify_psw_sender, "field 'modify_psw_sender'", TextView.class);
        view2131296787 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ToNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_pass_submit, "field 'register_pass_submit' and method 'doSubmit'");
        target.register_pass_submit = Utils.castView(view, R.id.register_pass_submit, "field 'register_pass_submit'", TextView.class);
        view2131296866 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSubmit();
            }
        });
        // register_to_login has no field on the target, so only the listener is attached and no
        // cast is made.
        view = Utils.findRequiredView(source, R.id.register_to_login, "method 'ToLogin'");
        view2131296872 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ToLogin();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPhoneEditText = null;
        target.mVerifyEdit = null;
        target.mPasswordEdit = null;
        target.ivBack = null;
        target.modify_psw_sender = null;
        target.register_pass_submit = null;

        // Removing the listeners means later clicks no longer reach the activity's methods, whose
        // view fields were just nulled above.
        view2131296591.setOnClickListener(null);
        view2131296591 = null;
        view2131296787.setOnClickListener(null);
        view2131296787 = null;
        view2131296866.setOnClickListener(null);
        view2131296866 = null;
        view2131296872.setOnClickListener(null);
        view2131296872 = null;

        this.target = null;
    }
}
