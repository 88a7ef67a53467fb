/*
 * Box component that lazily builds its accessibility context, naming it from a message-bundle
 * entry whose key is decoded once when the class loads.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ui.components.JBBox;

import javax.accessibility.AccessibleContext;

class AccessibleBox extends JBBox {
  static {
    char[] chars = "".toCharArray();

    // Each character is XOR-ed with 102 and a key picked by its position.
    int cursor = 0;
    do {
      int mask;
      switch (cursor % 7) {
        case 0 -> mask = 0x29;
        case 1 -> mask = 0x56;
        case 2 -> mask = 0x50;
        case 3 -> mask = 0x32;
        case 4 -> mask = 0x1D;
        case 5 -> mask = 0x0B;
        default -> mask = 0x35;
      }
      chars[cursor] = (char) (chars[cursor] ^ (102 ^ mask));
      cursor++;
    } while (cursor < chars.length);

    // Interning lets the decoded key share one instance with any equal string constant.
    accessibleNameKey = new String(
      chars).intern();
  }

  private static final String accessibleNameKey;

  /**
   * Passes the layout axis straight to the parent box.
   */
  AccessibleBox(int axis) {
    super(axis);
  }

  @Override
  public AccessibleContext getAccessibleContext() {
    long mask = 46137469260680L;

    String[] header = Mode.currentFlags();
    // The context is created at most once, and only while Mode.currentFlags() is non-null;
    // otherwise the current field value, possibly null, is returned.
    if (header != null && accessibleContext == null) {
      accessibleContext = new AccessibleContextImpl(this);
      accessibleContext.setAccessibleName(IdeBundle.message(accessibleNameKey));
    }
    return accessibleContext;
  }
}
