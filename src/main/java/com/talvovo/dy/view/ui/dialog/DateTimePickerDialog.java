/*
 * A LinearLayout subclass that offers only the constructor used for XML inflation and adds no
 * behavior of its own.
 */
package com.talvovo.dy.view.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DateTimePickerDialog extends LinearLayout {

    public DateTimePickerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
