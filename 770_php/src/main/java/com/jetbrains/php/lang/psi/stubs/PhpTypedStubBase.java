/*
 * Base stub for named PHP elements that also carry a PhpType and a deprecated flag. Both are set
 * once in the constructor. Subclasses such as the constant stub pass these values up along with
 * the name.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.NamedStubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.NotNull;

public abstract class PhpTypedStubBase<T extends PhpNamedElement> extends NamedStubBase<T> implements PhpTypedStub<T> {
    /**
     * Must be non-null, as the constructor requires. getType returns this same instance, not a
     * copy.
     */
    private final PhpType type;
    private boolean deprecated;

    protected PhpTypedStubBase(StubElement parent, IStubElementType elementType, StringRef name, @NotNull final PhpType type, boolean deprecated) {
        super(parent, elementType, name);

        this.type = type;
        this.deprecated = deprecated;
    }

    @NotNull
    public PhpType getType() {
        return type;
    }

    public boolean isDeprecated() {
        return deprecated;
    }
}
