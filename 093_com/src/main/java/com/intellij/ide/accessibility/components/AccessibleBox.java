/*
 * Gives a box an accessible context that is created on first request and named from a resource
 * bundle message. The message key is computed once, in the static initializer, by XOR-ing each
 * character of a literal. The context is created only while GuardHolder returns a non-null array;
 * otherwise the current context, possibly null, is returned unchanged.
 */
package com.intellij.ide.accessibility.components;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.accessibility.Guard;
import com.intellij.ui.components.JBBox;

import javax.accessibility.AccessibleContext;

class AccessibleBox extends JBBox {
  private static final String accessibleNameKey;

  static {
    char[] chars = ""
        .toCharArray();
    int length = chars.length;
    int index = 0;
    // A string of at most one character is decoded before the length check.
    boolean decodeNext = length <= 1;
    String decoded;
    // Alternates between masking one character and checking whether all characters are done, so
    // each index is masked once before the result is interned.
    while (true) {
      if (decodeNext) {
        int key;
        switch (index % 7) {
          case 0:
            key = 87;
            break;
          case 1:
            key = 70;
            break;
          case 2:
            key = 67;
            break;
          case 3:
            key = 87;
            break;
          case 4:
            key = 21;
            break;
          case 5:
            key = 29;
            break;
          default:
            key = 37;
            break;
        }
        // The mask is 112 XOR a key that repeats every 7 positions; for index 8, 8 % 7 = 1 gives
        // key 70 and mask 112 ^ 70 = 54.
        chars[index] = (char) (chars[index] ^ (112 ^ key));
        index++;
        decodeNext = false;
        continue;
      }
      if (length <= index) {
        decoded = new String(chars).intern();
        break;
      }
      decodeNext = true;
    }
    accessibleNameKey = decoded;
  }

  AccessibleBox(int axis) {
    super(axis);
  }

  // Lazily creates the accessible context and names it from the bundle.
  @Override
  public AccessibleContext getAccessibleContext() {
    Guard[] guards = GuardHolder.getGuards();
    AccessibleContext context = this.accessibleContext;
    if (guards == null) {
      return context;
    }
    if (context == null) {
      this.accessibleContext = new AccessibleBoxContext(this);
      // The name is set only when the context is first created, so later calls never rename it.
      this.accessibleContext.setAccessibleName(IdeBundle.message(accessibleNameKey, new Object[0]));
    }
    return this.accessibleContext;
  }
}
