/*
 * Stub data for a constant. It carries the name, type and deprecated flag held by
 * PhpTypedStubBase, plus a caseSensitive flag that is fixed when the stub is built.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

public class PhpConstantStubImpl extends PhpTypedStubBase<Constant> implements PhpConstantStub {
    /**
     * Set only in the constructor. No setter is shown, so the value stays as it was given.
     */
    private boolean caseSensitive;

    public PhpConstantStubImpl(StubElement parent, IStubElementType elementType, StringRef name, PhpType type, boolean deprecated, boolean caseSensitive) {
        super(parent, elementType, name, type, deprecated);
        this.caseSensitive = caseSensitive;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }
}
