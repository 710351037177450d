/*
 * Binds the split-screen fragment's eleven view fields from its inflated layout and wires four
 * click targets to its handler methods. Lookups happen once in the constructor, which throws on a
 * missing id or wrong view type; the four clicked views are remembered here so unbind can detach
 * their listeners. unbind then nulls the fragment's fields and can be called only once per
 * binding.
 */
package com.talvovo.dy.view.fragment.hw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovo.dy.R;
import com.talvovo.dy.view.ui.handwrite.HandWritingView;
import com.talvovo.dy.view.ui.rotate.RotateListView;
import com.talvovo.dy.view.ui.rotate.RotateTextView;

public class SplitScreenFragment_ViewBinding<T extends SplitScreenFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a second call.
   */
  protected T target;

  /**
   * References to the four clicked views, kept only so unbind can remove their listeners.
   */
  private View view2131296538;

  private View view2131296533;

  private View view2131296534;

  private View view2131296535;

  /**
   * Must run on the UI thread. Views are bound in the order listed, so a failure partway leaves
   * earlier fields set and later ones null.
   */
  @UiThread
  public SplitScreenFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mReverseListView = Utils.findRequiredViewAsType(source, R.id.handwrite_reverse_listview, "field 'mReverseListView'", RotateListView.class);
    target.mReverseTextView = Utils.findRequiredViewAsType(source, R.id.handwrite_reverse_empty_textview, "field 'mReverseTextView'", RotateTextView.class);
    target.mPositiveListView = Utils.findRequiredViewAsType(source, R.id.handwrite_positive_listview, "field 'mPositiveListView'", ListView.class);
    target.mPositiveTextView = Utils.findRequiredViewAsType(source, R.id.handwrite_positive_empty_textview, "field 'mPositiveTextView'", TextView.class);
    target.mReverseDrawFrame = Utils.findRequiredViewAsType(source, R.id.handwrite_reverse_draw_frame, "field 'mReverseDrawFrame'", LinearLayout.class);
    target.mPositiveDrawFrame = Utils.findRequiredViewAsType(source, R.id.handwrite_positive_draw_frame, "field 'mPositiveDrawFrame'", LinearLayout.class);
    // Must resolve to a HandWritingView, since the fragment attaches its writing listener to this
    // field right after binding.
    target.mReverseHandwritingView = Utils.findRequiredViewAsType(source, R.id.handwrite_frame_write_view, "field 'mReverseHandwritingView'", HandWritingView.class);
    target.mPositiveHandwritingView = Utils.findRequiredViewAsType(source, R.id.handwrite_frame_positive_write_view, "field 'mPositiveHandwritingView'", ImageView.class);
    target.mInputEditText = Utils.findRequiredViewAsType(source, R.id.handwrite_iput_edittext, "field 'mInputEditText'", EditText.class);
    // The sender image is both a field and a click target, so it is looked up once and the same
    // view is cast and given the listener.
    view = Utils.findRequiredView(source, R.id.handwrite_input_imageview, "field 'mSenderImageView' and method 'onSender'");
    target.mSenderImageView = Utils.castView(view, R.id.handwrite_input_imageview, "field 'mSenderImageView'", ImageView.class);
    view2131296538 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // which keeps a quick double tap from calling onSender twice for one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSender();
      }
    });
    view = Utils.findRequiredView(source, R.id.handwrite_float_additional, "field 'mHandwritingView' and method 'onFloatAdditional'");
    target.mHandwritingView = Utils.castView(view, R.id.handwrite_float_additional, "field 'mHandwritingView'", ImageView.class);
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatAdditional();
      }
    });
    // Clear and close have no fragment field; these private references are the only ones kept for
    // them.
    view = Utils.findRequiredView(source, R.id.handwrite_frame_clear, "method 'onClear'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.handwrite_frame_close, "method 'onWriteClose'");
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClose();
      }
    });
  }

  /**
   * Nulls the fragment's fields first, then detaches and drops each listener, and finally clears
   * target; a repeat call throws IllegalStateException. Overriding subclasses must call this
   * version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReverseListView = null;
    target.mReverseTextView = null;
    target.mPositiveListView = null;
    target.mPositiveTextView = null;
    target.mReverseDrawFrame = null;
    target.mPositiveDrawFrame = null;
    target.mReverseHandwritingView = null;
    target.mPositiveHandwritingView = null;
    target.mInputEditText = null;
    target.mSenderImageView = null;
    target.mHandwritingView = null;

    // Detaching matters because each listener captures target and would keep calling the
    // fragment's handlers after its fields are null.
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;

    this.target = null;
  }
}
