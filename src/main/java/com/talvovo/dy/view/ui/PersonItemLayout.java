/*
 * Inflates view_person_item into itself, binds five child views with ButterKnife and takes the
 * title from android:text. The row has two states. In display state the content text and arrow are
 * visible; in edit state the edit field and submit icon are visible. setModifyListener makes a
 * content tap enter edit state, and cancelEditModel or the submit icon return to display. A submit
 * hands the typed text to the listener, but the displayed content changes only when setContent is
 * called.
 */
package com.talvovo.dy.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovo.dy.R;

/**
 * One row of the person screen: a title (android:text in the layout), the current content and an
 * arrow. A row with a modify listener turns into an edit field when its content is tapped, and the
 * submit icon hands the typed text to the listener.
 */
public class PersonItemLayout extends LinearLayout {
    @BindView(R.id.item_title)
    TextView mTitleView;
    @BindView(R.id.item_content)
    TextView mContentView;
    @BindView(R.id.item_content_edit)
    EditText mContentEditView;
    @BindView(R.id.item_arrow)
    ImageView mArrowView;
    @BindView(R.id.item_edit_submit)
    ImageView mEditSubmitView;

    /**
     * Receives the submitted text; it may be null, and the submit then only leaves edit state.
     */
    private iOnEditSubmitListener mModifyListener;

    public PersonItemLayout(Context context) {
        this(context, null);
    }

    public PersonItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the inflated views become children of this layout. Binding must
        // happen before mTitleView is used below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_item, this, true);
        ButterKnife.bind(this, view);

        // Index 0 refers to android:text, the single attribute requested. If it is absent the
        // title is empty. The TypedArray is recycled right after.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTitleView.setText(ta.getText(0));
        ta.recycle();
    }

    public interface iOnEditSubmitListener {
        void onEditSubmit(String content);
    }

    /**
     * Until this is called the content is not clickable and the row stays display-only. A later
     * call replaces both the listener and the click handler.
     */
    public void setModifyListener(iOnEditSubmitListener listener) {
        mModifyListener = listener;
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit field is seeded with the current content, so the user edits it rather
                // than starting blank.
                mContentEditView.setText(mContentView.getText());
                mContentView.setVisibility(GONE);
                mArrowView.setVisibility(GONE);
                mContentEditView.setVisibility(VISIBLE);
                mEditSubmitView.setVisibility(VISIBLE);
                mContentEditView.requestFocus();
            }
        });
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }

    public String getContent() {
        return mContentView.getText().toString();
    }

    /**
     * Leaves the edit field's text as is, because entering edit state overwrites it anyway.
     */
    public void cancelEditModel() {
        mContentEditView.setVisibility(GONE);
        mEditSubmitView.setVisibility(GONE);
        mContentView.setVisibility(VISIBLE);
        mArrowView.setVisibility(VISIBLE);
    }

    @OnClick(R.id.item_edit_submit)
    void onEditSubmit(View view) {
        // The text is read before the views switch back. The listener gets the typed text, while
        // mContentView still shows the old value.
        String content = mContentEditView.getText().toString();
        cancelEditModel();
        if (mModifyListener != null) {
            mModifyListener.onEditSubmit(content);
        }
    }
}
