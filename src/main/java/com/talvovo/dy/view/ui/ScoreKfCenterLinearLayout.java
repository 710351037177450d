/*
 * A row of five star images that shows a score by lighting the first N stars from the left.
 * initAttr picks the star size from XML attributes or the size3 dimension. onFinishInflate
 * inflates layout_score into this view, finds and sizes the stars, resets the score and listens
 * for clicks. A star click sets the score, repaints it and notifies the listener. setScoreNumber
 * repaints every star, so it needs the stars that onFinishInflate creates.
 */
package com.talvovo.dy.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvovo.dy.R;

public class ScoreKfCenterLinearLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = ScoreKfCenterLinearLayout.class.getSimpleName();

    private static final int SCORE_DEFAULT = 0;
    private static final int SCORE_1 = 1;
    private static final int SCORE_2 = 2;
    private static final int SCORE_3 = 3;
    private static final int SCORE_4 = 4;
    private static final int SCORE_5 = 5;

    public static final int SCORE_MAX_BED = 3;

    /**
     * When false, star taps are ignored, but setScoreNumber can still change the score from code.
     */
    boolean isChangeable = true;

    private int mCheckScore = SCORE_DEFAULT;
    /**
     * Pixels from getDimension; the cast in setScoreViewSize truncates it, so 36.75 becomes 36.
     */
    private float mScoreSize = 0;
    private float mScoreMargin = 0;

    /**
     * Null means taps repaint the stars without telling anyone.
     */
    private iScoreChangeListener mChangeListener = null;

    ImageView mScoreView1;
    ImageView mScoreView2;
    ImageView mScoreView3;
    ImageView mScoreView4;
    ImageView mScoreView5;


    /**
     * Code-built instances skip attribute parsing and use the size3 default with no margin;
     * no inflation finishes on this path, so the stars are added here.
     */
    public ScoreKfCenterLinearLayout(Context context) {
        super(context);
        this.mScoreSize = getResources().getDimension(R.dimen.voh_score_view_size3);
        onFinishInflate();
    }

    public ScoreKfCenterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only attributes are read here. The stars are built later, when the framework finishes
        // inflating this view from XML and calls onFinishInflate.
        initAttr(context, attrs);
    }

    protected void initAttr(Context context, AttributeSet attrs) {
        this.mScoreSize = getResources().getDimension(R.dimen.voh_score_view_size3);
        this.mScoreMargin = 0;
        // The index loop visits only attributes actually set, so any that are absent keep the
        // defaults assigned just above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreLinear);

        for (int i = 0; i < typedArray.getIndexCount(); i++){
            int attr = typedArray.getIndex(i);
            switch(attr) {
                case R.styleable.ScoreLinear_scoreSize:
                    this.mScoreSize = typedArray.getDimension(attr, getResources().getDimension(R.dimen.voh_score_view_size3));
                    break;
                case R.styleable.ScoreLinear_scoreMargin:
                    // the margin attribute is ignored on purpose
                    this.mScoreMargin = 0;
                    break;
            }
        }
        // The TypedArray must not be read after recycle, so every value is copied into fields
        // inside the loop.
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater  = LayoutInflater.from(getContext());
        // With a parent given, inflate attaches the layout's views to this view and returns it, so
        // the lookups below search this view.
        View root  = inflater.inflate(R.layout.layout_score,   this);

        mScoreView1 = (ImageView) root.findViewById(R.id.score_1);
        mScoreView2 = (ImageView) root.findViewById(R.id.score_2);
        mScoreView3 = (ImageView) root.findViewById(R.id.score_3);
        mScoreView4 = (ImageView) root.findViewById(R.id.score_4);
        mScoreView5 = (ImageView) root.findViewById(R.id.score_5);

        // Both the images and mCheckScore are reset here to the default score.
        setScoreNumber(SCORE_DEFAULT);

        setScoreViewSize(mScoreView1);
        setScoreViewSize(mScoreView2);
        setScoreViewSize(mScoreView3);
        setScoreViewSize(mScoreView4);
        setScoreViewSize(mScoreView5);

        // One listener serves all five stars, and onClick tells them apart by view id.
        mScoreView1.setOnClickListener(this);
        mScoreView2.setOnClickListener(this);
        mScoreView3.setOnClickListener(this);
        mScoreView4.setOnClickListener(this);
        mScoreView5.setOnClickListener(this);
    }

    protected void setScoreViewSize(ImageView view) {
        // The cast assumes each star carries LinearLayout params, as it does when it sits directly
        // in this layout. The params object is edited and set back, so the new size takes effect
        // on the next layout.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) this.mScoreSize;
        layoutParams.height = (int) this.mScoreSize;
        layoutParams.setMargins((int)this.mScoreMargin, (int)this.mScoreMargin, (int)this.mScoreMargin, (int)this.mScoreMargin);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // A locked row ignores the tap completely: no repaint and no callback.
        if (this.isChangeable == true) {
            // An id matching no case leaves mCheckScore unchanged, but it is still repainted and
            // reported.
            switch (v.getId()) {
                case R.id.score_1:
                    this.mCheckScore = SCORE_1;
                    break;
                case R.id.score_2:
                    this.mCheckScore = SCORE_2;
                    break;
                case R.id.score_3:
                    this.mCheckScore = SCORE_3;
                    break;
                case R.id.score_4:
                    this.mCheckScore = SCORE_4;
                    break;
                case R.id.score_5:
                    this.mCheckScore = SCORE_5;
                    break;
            }
            setScoreNumber(this.mCheckScore);
            // This fires on every accepted tap, even when the same star is tapped again and the
            // score does not change.
            if (this.mChangeListener != null) {
                this.mChangeListener.onChange(this.mCheckScore);
            }
        }
    }

    /**
     * Stores the value without a range check and then repaints. Calling it before onFinishInflate
     * has found the stars throws a NullPointerException.
     */
    public void setScoreNumber(int mCheckScore) {
        this.mCheckScore = mCheckScore;
        mScoreView1.setImageResource(R.mipmap.score_define);
        mScoreView2.setImageResource(R.mipmap.score_define);
        mScoreView3.setImageResource(R.mipmap.score_define);
        mScoreView4.setImageResource(R.mipmap.score_define);
        mScoreView5.setImageResource(R.mipmap.score_define);
        // Cases fall through from the chosen score down to SCORE_1; for 3, stars 3, 2 and 1 light
        // up. Zero or any value outside 1 to 5 lights none, yet getScoreChecked still returns it.
        switch (mCheckScore) {
            case SCORE_5:
                mScoreView5.setImageResource(R.mipmap.score_check);
            case SCORE_4:
                mScoreView4.setImageResource(R.mipmap.score_check);
            case SCORE_3:
                mScoreView3.setImageResource(R.mipmap.score_check);
            case SCORE_2:
                mScoreView2.setImageResource(R.mipmap.score_check);
            case SCORE_1:
                mScoreView1.setImageResource(R.mipmap.score_check);
                break;
            default:
                break;
        }
    }

    public void setChangeable(boolean changeable) {
        this.isChangeable = changeable;
    }

    public int getScoreChecked() {
        return this.mCheckScore;
    }

    public void setScoreChangeListener(iScoreChangeListener mChangeListener) {
        this.mChangeListener = mChangeListener;
    }

    /**
     * Called with the new score after each accepted star tap; setScoreNumber does not call it.
     */
    public interface iScoreChangeListener {
        public void onChange(int score);
    }
}
