/*
 * A JBBox, stacked along the given orientation, whose accessible context is created lazily and
 * named with a localized message from IdeBundle. The context is only created while
 * StringTable.isEnabled() returns true. The bundle key is built once, when the class loads, by
 * XOR-ing each character against a repeating seven-value mask.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ui.components.JBBox;

import javax.accessibility.AccessibleContext;

class AccessibleBox
  extends JBBox
{
    private static final String messageKey;



    AccessibleBox(int orientation) {
        super(orientation);
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // When disabled, this returns whatever context already exists, possibly null, and never
        // creates one.
        if (StringTable.isEnabled()) {
            // The context is built and named only once, then reused on later calls.
            if (accessibleContext == null) {
                accessibleContext = new AccessibleBoxContext(this);
                accessibleContext.setAccessibleName(IdeBundle.message((messageKey), new Object[0]));
            }
            return accessibleContext;
        }
        else {
            return accessibleContext;
        }
    }

    /**
     * The mask repeats every seven indices, so index 8 gets the same value as index 1.
     */
    private static int maskAt(int index) {
        switch (index % 7) {
            case 0:
                return 4;
            case 1:
                return 87;
            case 2:
                return 13;
            case 3:
                return 111;
            case 4:
                return 90;
            case 5:
                return 81;
            default:
                return 20;
        }
    }

    static {
        String cipherValue;
        char[] chars;

        cipherValue = "";
        // Decodes the bundle key
        chars = cipherValue.toCharArray();
        for(int index = 0, length = chars.length; index < length; index++)
            chars[index] = (char) (chars[index] ^ (95 ^ maskAt(index)));
        cipherValue = new String(chars).intern();
        messageKey = cipherValue;
    }

}
