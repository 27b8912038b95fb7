/*
 * Two-column single-choice picker: initialize() stores the left labels, the per-label right arrays
 * and the two-column flag, resolves any preset values to positions, then inflates
 * dialog_type_select and wires both lists. A left tap checks the row, records its label and, in
 * two-column mode, loads that label's array into the right list. A right tap checks the row and
 * records its index as text. Both taps pass the tapped view to the one listener given to
 * setButtonOnClickListener, and presets only count if they are set before initialize().
 */
package com.obbero.zzhs365.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obbero.zzhs365.R;

import java.util.Map;

/**
 * 左右两栏列表选择控件
 */
public class ValuePicker extends LinearLayout {
    private ListView lvLeft;
    private ListView lvRight;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * -1 means nothing is selected; the adapters receive it as their checked position.
     */
    private int mPosLeft = -1;
    private int mPosRight = -1;
    private String mCurLeft;
    private String mCurRight;


    /**
     * When false the right list is hidden and left taps never load right-hand data.
     */
    private boolean second;
    private String[] summaries;
    private Map<String, String[]> details;
    public OnClickListener mListener;

    public void setButtonOnClickListener(OnClickListener listener) {
        Logger.e("tag", "点击----123-");
        this.mListener = listener;
    }

    public ValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ValuePicker(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    public void initialize(String[] summaries, Map<String, String[]> details, boolean second) {
        this.second = second;
        this.summaries = summaries;
        this.details = details;
        initData();
        initView();
    }

    /**
     * Looks up mCurLeft in summaries by equality and takes the first match, e.g. summaries
     * {"A","B"} with mCurLeft "B" gives mPosLeft 1. With no match or a null mCurLeft, mPosLeft
     * stays -1 and the right array is never searched.
     */
    private void initData() {
        int len = summaries.length;
        for (int i = 0; i < len; i++) {
            String summary = summaries[i];
            if (summary.equals(mCurLeft)) {
                mPosLeft = i;
                break;
            }
        }
        if (mPosLeft >= 0) {
            String summary = summaries[mPosLeft];
            if (second) {
                String[] right = details.get(summary);
                int lenOfRight = right.length;
                for (int j = 0; j < lenOfRight; j++) {
                    String detail = right[j];
                    if (mCurRight != null && detail.equals(mCurRight)) {
                        mPosRight = j;
                        break;
                    }
                }
            }
        }
    }


    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        View parent = mInflater.inflate(R.layout.dialog_type_select, this);
        lvLeft = (ListView) parent.findViewById(R.id.first_listv);
        lvRight = (ListView) parent.findViewById(R.id.second_listv);

        // One LayoutParams object is shared by both lists, so they get the same height: if
        // Util.getDeviceHeight() returns 1920, each list is 1920/3 - 100 = 540 tall.
        LayoutParams layoutParams = (LayoutParams) lvLeft.getLayoutParams();
        layoutParams.height = Util.getDeviceHeight() / 3 - 100;
        lvRight.setLayoutParams(layoutParams);
        lvLeft.setLayoutParams(layoutParams);

        final SingleCheckedListAdapter lAdapter = new SingleCheckedListAdapter(mContext, summaries);
        lAdapter.setCheckedPosition(mPosLeft);
        lvLeft.setAdapter(lAdapter);

        // The right list starts empty unless both a left and a right preset were matched;
        // otherwise it is filled on the first left tap.
        String[] rights = {};
        if (mPosLeft >= 0 && mPosRight >= 0) {
            rights = details.get(summaries[mPosLeft]);
        }
        if (!second) {
            lvRight.setVisibility(GONE);
        } else {
            lvRight.setVisibility(VISIBLE);
        }
        final RightSingleCheckedListAdapter rAdapter = new RightSingleCheckedListAdapter(mContext, rights);
        rAdapter.setCheckedPosition(mPosRight);
        lvRight.setAdapter(rAdapter);

        lvLeft.setSelection(0);

        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Logger.e("tag", "left===============");
                lAdapter.setCheckedPosition(position);
                lAdapter.setCheckedView(view);
                mPosLeft = position;
                if (second) {
                    rAdapter.setData(details.get(summaries[mPosLeft]));
                }
                // Stores the label text rather than the index, so a later initialize() can match
                // it again in initData.
                mCurLeft = summaries[mPosLeft];

                if (mListener != null) {
                    mListener.onClick(view);
                }

            }
        });

        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                rAdapter.setCheckedPosition(position);
                rAdapter.setCheckedView(view);
                mCurRight = String.valueOf(position);

                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });
    }

    /**
     * Returns the left index as text, e.g. "1", or an empty string when nothing is selected;
     * setLeftValue instead takes a label.
     */
    public String getLeftVaue() {
        if (mPosLeft >= 0) {
            return String.valueOf(mPosLeft);
        }
        return "";
    }

    public void setLeftValue(String leftValue) {
        mCurLeft = leftValue;
    }

    public String getRightValue() {
        return mCurRight;
    }

    public void setRightValue(String rightValue) {
        mCurRight = rightValue;
    }
}
