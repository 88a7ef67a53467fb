/*
 * Declares a string-keyed stub index whose entries lead to PhpUse elements. PhpUseElementType
 * writes into it through the static KEY.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.PhpUse;

public class PhpUseIndex extends StringStubIndexExtension<PhpUse> {
    /**
     * PhpUseElementType.indexStub records lowercased names under this key.
     */
    public static final StubIndexKey<String, PhpUse> KEY = StubIndexKey.createIndexKey("php.use.shortName");

    @Override
    public StubIndexKey<String, PhpUse> getKey() {
        return KEY;
    }
}
