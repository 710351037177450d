/*
 * Finds the record ListView and its empty-state label in the given hierarchy and assigns them to
 * the target activity's fields; unbind clears both fields and then the target.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class RecordListActivity_ViewBinding<T extends RecordListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RecordListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has the wrong type, so a
        // layout mismatch fails at bind time rather than later.
        target.mRecordListView = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'mRecordListView'", ListView.class);
        target.mRecordListEmptyView = Utils.findRequiredViewAsType(source, R.id.record_empty, "field 'mRecordListEmptyView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecordListView = null;
        target.mRecordListEmptyView = null;

        // Dropping target makes any later unbind call throw at the null check above.
        this.target = null;
    }
}
