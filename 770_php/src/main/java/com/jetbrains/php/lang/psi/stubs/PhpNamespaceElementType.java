/*
 * Converts PHP namespace PSI to and from stubs and feeds two stub indexes. createStub records the
 * namespace name and the parent namespace name with an empty type. serialize writes those two
 * names, and deserialize reads them back in the same order, rebuilding the stub with
 * PhpType.EMPTY. indexStub files the lowercased name under PhpNamespaceIndex and the lowercased,
 * backslash-prefixed parent name under PhpNamespaceInheritanceIndex.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.impl.PhpNamespaceImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class PhpNamespaceElementType extends PhpStubElementType<PhpNamespaceStub, PhpNamespace> {
    public PhpNamespaceElementType(@NotNull String debugName) {
        super(debugName);
    }

    @Override
    public PhpNamespace createPsi(PhpNamespaceStub stub) {
        return new PhpNamespaceImpl(stub);
    }

    @Override
    public PhpNamespaceStub createStub(PhpNamespace psi, StubElement parentStub) {
        return new PhpNamespaceStubImpl(parentStub, this, StringRef.fromString(psi.getName()),
                PhpType.EMPTY, StringRef.fromString(psi.getParentNamespaceName()));
    }

    @Override
    public void serialize(PhpNamespaceStub stub, StubOutputStream dataStream) throws IOException {
        dataStream.writeName(stub.getName());
        // The order must match deserialize: name first, then parent name. Namespaces carry no type
        // data, so no type is written.
        dataStream.writeName(String.valueOf(stub.getParentNamespaceName()));
    }

    @Override
    public PhpNamespaceStub deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
        StringRef name = dataStream.readName();
        StringRef parent = dataStream.readName();

        return new PhpNamespaceStubImpl(parentStub, this, name, PhpType.EMPTY, parent);
    }

    @Override
    public void indexStub(PhpNamespaceStub stub, IndexSink sink) {
        final String shortName = stub.getName();
        if (shortName != null) {
            // Stored lowercased, so "Foo" becomes "foo". Lookups need to lowercase their query to
            // match.
            sink.occurrence(PhpNamespaceIndex.KEY, shortName.toLowerCase());
        }
        
        String parentName = stub.getParentNamespaceName().getString();
        // This makes the parent name always start with a backslash. For example, "Foo\Bar" becomes
        // "\Foo\Bar", "\Foo" stays the same, and an empty parent becomes "\".
        if (!parentName.startsWith("\\")) {
            parentName = "\\" + parentName;
        }
        // A namespace with an empty name still gets a PhpNamespaceIndex entry under "". It gets no
        // inheritance entry.
        if (shortName != null && shortName.length() > 0) {
            sink.occurrence(PhpNamespaceInheritanceIndex.KEY, parentName.toLowerCase());
        }
    }
}
