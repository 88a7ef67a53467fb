/*
 * Loads localized strings from the messages.FrameworkBundle resource bundle through one shared
 * instance; message looks up a key and fills its placeholders from params using the base class's
 * getMessage.
 */
package com.jetbrains.php;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.PropertyKey;

public class FrameworkBundle extends AbstractBundle {
    private static final String FRAMEWORK_BUNDLE = "messages.FrameworkBundle";
    private final static FrameworkBundle ourInstance = new FrameworkBundle();

    private FrameworkBundle() {
        super(FRAMEWORK_BUNDLE);
    }

    public static String message(@PropertyKey(resourceBundle = FRAMEWORK_BUNDLE) String key, Object... params) {
        return ourInstance.getMessage(key, params);
    }
}
