package com.cyteren.MarryChat.decoration;

/**
 * The same spacing decoration under the package some lists import.
 */
public class SpaceItemDecoration extends com.cyteren.MarryChat.utils.recyclerview.SpaceItemDecoration {
    public SpaceItemDecoration(int left, int top, int right, int bottom, int orientation, boolean firstEdge) {
        super(left, top, right, bottom, orientation, firstEdge);
    }
}
