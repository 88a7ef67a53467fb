/*
 * Declares a string-keyed stub index whose entries lead to Variable elements.
 * PhpVariableElementType fills it through the static KEY.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.jetbrains.php.lang.psi.elements.Variable;

public class PhpVariableIndex extends StringStubIndexExtension<Variable> {
    /**
     * PhpVariableElementType records lowercased names under this key.
     */
    public static final StubIndexKey<String, Variable> KEY = StubIndexKey.createIndexKey("php.variable.shortName");

    @Override
    public StubIndexKey<String, Variable> getKey() {
        return KEY;
    }
}
