package com.xiaomi.aiasst.service.aicall.prefence;

import android.content.Context;
import android.util.AttributeSet;

import miuix.preference.RadioButtonPreference;

/**
 * Adds nothing to the base class; the three constructors let it be built from code or inflated
 * from XML.
 */
public class PersonalizationBottomRadioPreference extends RadioButtonPreference {
    public PersonalizationBottomRadioPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PersonalizationBottomRadioPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalizationBottomRadioPreference(Context context) {
        super(context);
    }
}
