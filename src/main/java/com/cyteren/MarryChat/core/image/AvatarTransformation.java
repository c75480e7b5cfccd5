package com.cyteren.MarryChat.core.image;

import com.cyteren.MarryChat.core.widget.CircleCropTransformation;

/**
 * The round avatar crop under the name the list adapters import.
 */
public class AvatarTransformation extends CircleCropTransformation {
}
