// Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine, not served by Maven Central): the loader of
// Matisse's own grid, which the system chooser used by this stand-in does not need.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
