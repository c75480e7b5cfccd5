package com.cyteren.MarryChat.core.res;

import com.cyteren.MarryChat.R;

/** Styleables read by raw index (0 = description, 1 = title). */
public class Styleables {
    public static final int[] SettingsView = R.styleable.SettingsView;
}
