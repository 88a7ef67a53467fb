/*
 * Base for the PHP stub element types. It ties each type to PhpLanguage, gives indexStub an empty
 * default so subclasses add index entries only by overriding it, and builds external ids from the
 * debug name. It also supplies the shared byte layout used by subclasses to store PhpType values.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.io.IOException;
import java.util.Collection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PhpStubElementType<S extends StubElement, T extends PhpPsiElement> extends IStubElementType<S, T> {
    public PhpStubElementType(@NonNls @NotNull String debugName) {
        super(debugName, PhpLanguage.INSTANCE);
    }

    @Override
    public void indexStub(S stub, IndexSink sink) {
    }

    public String getExternalId() {
        // IElementType.toString returns the debug name, so a type named VARIABLE gets the id
        // "php.VARIABLE".
        return "php." + super.toString();
    }

    /**
     * Layout: a completeness boolean, a var-int count, then each type name. For example, a
     * complete type {"\Foo", "int"} writes true, 2, "\Foo", "int". A null types collection is
     * written as count 0.
     */
    protected static void writePhpType(final StubOutputStream dataStream, @NotNull final PhpType type) throws IOException {
        dataStream.writeBoolean(type.isComplete());
        Collection<String> types = type.getTypes();
        if (types != null) {
            dataStream.writeVarInt(types.size());
            for (String t : types) {
                dataStream.writeName(t);
            }
        } else {
            dataStream.writeVarInt(0);
        }
    }

    @NotNull
    protected static PhpType readPhpType(final StubInputStream dataStream) throws IOException {
        // Reads the fields in exactly the order writePhpType writes them, and any format change
        // must be made in both. A count of 0 yields an empty type that keeps the stored
        // completeness flag.
        PhpType t = new PhpType();
        t.setComplete(dataStream.readBoolean());
        int i = dataStream.readVarInt();
        for (int j = 0; j < i; j++) {
            t.add(dataStream.readName());
        }

        return t;
    }
}
