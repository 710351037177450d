/*
 * Looks up the signature edit field and the confirm label in the given view hierarchy and stores
 * them on the target activity's fields; unbind later nulls both fields and drops the target
 * reference.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class PersonalSignatureActivity_ViewBinding<T extends PersonalSignatureActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PersonalSignatureActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.editPersonalSignature = Utils.findRequiredViewAsType(source, R.id.edit_personal_signature, "field 'editPersonalSignature'", EditText.class);
        target.modifyConfirm = Utils.findRequiredViewAsType(source, R.id.modify_confirm, "field 'modifyConfirm'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call lands here and throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.editPersonalSignature = null;
        target.modifyConfirm = null;

        this.target = null;
    }
}
