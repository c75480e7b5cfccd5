package com.cyteren.MarryChat.widget;

/**
 * The fading item animator under the name the home list imports.
 */
public class FadeItemAnimator extends com.cyteren.MarryChat.utils.recyclerview.CustomItemAnimator {
}
