/*
 * Inline banner that keeps its preferred size and does not grow when a layout offers extra room.
 */
package com.intellij.ide.banner;

import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;

import java.awt.Dimension;

class FixedSizeInlineBanner extends InlineBanner {

  final BannerHost host;

  FixedSizeInlineBanner(BannerHost host, String text, EditorNotificationPanel.Status status) {
    super(text, status);
    this.host = host;
  }

  @Override
  public Dimension getMaximumSize() {
    // Layouts that honour maximum size, such as BoxLayout, therefore never stretch it past its
    // preferred size.
    Dimension size = getPreferredSize();
    return size;
  }
}
