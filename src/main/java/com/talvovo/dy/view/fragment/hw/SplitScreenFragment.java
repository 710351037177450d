/*
 * Shows one chat in two lists fed by the same adapter, one upright and one rotated, and copies
 * handwriting drawn on the reverse-side writing view, turned 180 degrees, into an image on the
 * upright side. The owner supplies the presenter, adapter and mode-change listener through the
 * interface setters; the adapter may arrive before or after the views exist. Text typed in the
 * edit box is either sent through the presenter or, when it equals a marker string resource,
 * turned into a mode-change callback. View fields are valid only between onCreateView and
 * onDestroyView.
 */
package com.talvovo.dy.view.fragment.hw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvovo.dy.R;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.presenter.inteface.IHandwritePresenterInterface;
import com.talvovo.dy.view.adapter.HandwriteChatAdapter;
import com.talvovo.dy.view.ui.handwrite.HandWritingView;
import com.talvovo.dy.view.ui.rotate.RotateListView;
import com.talvovo.dy.view.ui.rotate.RotateTextView;

/**
 * 分屏模式
 */
public class SplitScreenFragment extends Fragment implements IHandwriteFragmentInterface, HandwriteChatAdapter.iAudioPlayListener {
    private static final String TAG = SplitScreenFragment.class.getSimpleName();

    /**
     * Used only by onSender, where it is dereferenced without a check, so setPresener must have
     * been called before a normal message is sent.
     */
    private IHandwritePresenterInterface mPresenter = null;
    /**
     * Kept so an adapter handed over before onCreateView can still be attached once the lists are
     * bound.
     */
    private BaseAdapter mChatAdapter = null;

    @BindView(R.id.handwrite_reverse_listview)
    RotateListView mReverseListView;
    @BindView(R.id.handwrite_reverse_empty_textview)
    RotateTextView mReverseTextView;
    @BindView(R.id.handwrite_positive_listview)
    ListView mPositiveListView;
    @BindView(R.id.handwrite_positive_empty_textview)
    TextView mPositiveTextView;
    @BindView(R.id.handwrite_reverse_draw_frame)
    LinearLayout mReverseDrawFrame;
    @BindView(R.id.handwrite_positive_draw_frame)
    LinearLayout mPositiveDrawFrame;
    @BindView(R.id.handwrite_frame_write_view)
    HandWritingView mReverseHandwritingView;
    @BindView(R.id.handwrite_frame_positive_write_view)
    ImageView mPositiveHandwritingView;
    @BindView(R.id.handwrite_iput_edittext)
    EditText mInputEditText;
    @BindView(R.id.handwrite_input_imageview)
    ImageView mSenderImageView;
    /**
     * Despite its name this is the button that opens the writing frames, not a writing surface.
     */
    @BindView(R.id.handwrite_float_additional)
    ImageView mHandwritingView;

    private Unbinder mBinder = null;
    private IHandwriteFragmentInterface.onChangeListener mModeChangedListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root gets no layout parameters computed
        // against container.
        final View layout = inflater.inflate(R.layout.fragment_handwrite_splitor, null);
        mBinder = ButterKnife.bind(this, layout);
        if (null != mChatAdapter) {
            mReverseListView.setAdapter(mChatAdapter);
            mPositiveListView.setAdapter(mChatAdapter);
        }

        // Each drawing event mirrors the current strokes into the upright image, so the copy
        // follows the writing as it happens.
        mReverseHandwritingView.setWritingEventListener(new HandWritingView.IWritingListener() {
            @Override
            public void onDrawing() {
                final Bitmap bmp = mReverseHandwritingView.getBackgroundBitmap();
                putHandwriteBackgroundImage(bmp);
            }
        });
        return layout;
    }

    @Override
    public void onDestroyView() {
        // The listener is cleared before unbind, because unbind sets mReverseHandwritingView to
        // null and this call would then fail.
        mReverseHandwritingView.setWritingEventListener(null);
        mBinder.unbind();
        super.onDestroyView();
    }

    /**
     * Draws the source bitmap rotated 180 degrees about its center into a new bitmap of the same
     * size. For a 400 by 300 bitmap the pivot is (200, 150), so the top-left pixel lands in the
     * bottom-right corner. A new ARGB_4444 bitmap is allocated on every call, and a null input
     * leaves the image unchanged.
     */
    private void putHandwriteBackgroundImage(Bitmap bitmap) {
        if (null == bitmap) return;

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        Matrix m = new Matrix();
        m.setRotate(180, width / 2, height / 2);
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bm);
        canvas.drawBitmap(bitmap, m, null);
        mPositiveHandwritingView.setImageBitmap(bm);
        mPositiveHandwritingView.invalidate();
    }

    @Override
    public void setPresener(IHandwritePresenterInterface p) {
        mPresenter = p;
    }

    /**
     * The null checks cover calls made before onCreateView or after onDestroyView; the adapter is
     * stored regardless and attached when the views are next bound.
     */
    @Override
    public void setListAdapter(BaseAdapter adapter) {
        mChatAdapter = adapter;
        if (null != mReverseListView)
            mReverseListView.setAdapter(adapter);
        if (null != mPositiveListView) {
            mPositiveListView.setAdapter(adapter);
        }
    }

    @Override
    public void onMsgCountChanged(int n) {
        // A count of zero swaps both lists for their empty-state texts; any other value, including
        // a negative one, shows the lists.
        if (0 == n) {
            mPositiveTextView.setVisibility(View.VISIBLE);
            mReverseTextView.setVisibility(View.VISIBLE);
            mPositiveListView.setVisibility(View.GONE);
            mReverseListView.setVisibility(View.GONE);
        } else {
            mPositiveTextView.setVisibility(View.GONE);
            mReverseTextView.setVisibility(View.GONE);
            mPositiveListView.setVisibility(View.VISIBLE);
            mReverseListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void displayNetOff(boolean b) {

    }

    @Override
    public void setModeChangeListener(onChangeListener l) {
        mModeChangedListener = l;
    }

    /**
     * Hides the opener button, shows both writing frames, and closes the soft keyboard tied to the
     * edit box so it does not cover them.
     */
    @OnClick(R.id.handwrite_float_additional)
    protected void onFloatAdditional() {
        ShockManager.shockOnce(getContext());
        mHandwritingView.setVisibility(View.GONE);
        mReverseDrawFrame.setVisibility(View.VISIBLE);
        mPositiveDrawFrame.setVisibility(View.VISIBLE);
        final InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
    }

    @OnClick(R.id.handwrite_frame_clear)
    protected void onClear() {
        mReverseHandwritingView.clearTextRecogn();
    }

    /**
     * Clears the writing view through clearTextRecogn, as onClear does, then reverses what
     * onFloatAdditional showed.
     */
    @OnClick(R.id.handwrite_frame_close)
    protected void onWriteClose() {
        ShockManager.shockOnce(getContext());
        mReverseHandwritingView.clearTextRecogn();
        mHandwritingView.setVisibility(View.VISIBLE);
        mReverseDrawFrame.setVisibility(View.GONE);
        mPositiveDrawFrame.setVisibility(View.GONE);
    }

    /**
     * The box is emptied before either branch, so the marker text is consumed and never sent as a
     * message; if no mode-change listener is set the marker is simply discarded.
     */
    @OnClick(R.id.handwrite_input_imageview)
    protected void onSender() {
        String text = mInputEditText.getText().toString();
        if (text.isEmpty()) {
            return;
        }

        mInputEditText.setText("");
        if (text.equals(getResources().getString(R.string.mode_changed_mark))) {
            if (null != mModeChangedListener)
                mModeChangedListener.onModeChange();
        } else {
            mPresenter.putChatMessage(false, text);
        }
    }

    @Override
    public void onPlay(String url, ImageView ivAudioVoice) {

    }

    @Override
    public void putAudioAmplitude(byte[] data, int size) {

    }
}
