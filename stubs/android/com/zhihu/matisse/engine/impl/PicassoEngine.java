// Stand-in for Matisse's PicassoEngine (com.zhihu.matisse.engine.impl, not served by Maven Central); see
// ImageEngine.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class PicassoEngine implements ImageEngine {
}
