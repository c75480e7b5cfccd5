package com.cyteren.MarryChat.utils.recyclerview;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the moments lists: the default add/remove fades.
 */
public class CustomItemAnimator extends DefaultItemAnimator {
}
