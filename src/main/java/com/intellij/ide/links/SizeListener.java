/*
 * Callback handed the current width together with the preferred width on resize.
 */
package com.intellij.ide.links;

public interface SizeListener {
    void onResize(int currentWidth, int preferredWidth);
}
