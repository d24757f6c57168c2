/*
 * Stand-in for com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx, which no registry here
 * serves: the design library's BottomNavigationView with the three calls MainActivity makes, each
 * done through the design library's own API.
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

import android.support.design.R;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without the animation, the selected item's label keeps the size of the others.
     */
    public void enableAnimation(boolean enable) {
        if (!enable) {
            setItemTextAppearanceActive(R.style.TextAppearance_AppCompat_Small);
            setItemTextAppearanceInactive(R.style.TextAppearance_AppCompat_Small);
        }
    }

    /**
     * Without shifting mode, every item shows its label, not only the selected one.
     */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /**
     * Without item shifting, the selected item does not move sideways.
     */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }
}
