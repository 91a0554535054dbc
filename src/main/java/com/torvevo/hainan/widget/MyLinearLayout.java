/*
 * Claims every touch that reaches it, so touches inside it stop here and do not pass on to views
 * behind it.
 */
package com.torvevo.hainan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attr) {
        super(context, attr);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
