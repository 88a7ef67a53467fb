/*
 * Declares a string-keyed stub index whose entries lead to PhpClass elements. It is exposed
 * through the static KEY, which records and lookups share.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.PhpClass;

public class PhpStaticClassIndex extends StringStubIndexExtension<PhpClass> {
    /**
     * Created once, when the class loads. Recording entries and looking them up must both go
     * through this same instance.
     */
    public static final StubIndexKey<String, PhpClass> KEY = StubIndexKey.createIndexKey("php.class.static");

    @Override
    public StubIndexKey<String, PhpClass> getKey() {
        return KEY;
    }
}
