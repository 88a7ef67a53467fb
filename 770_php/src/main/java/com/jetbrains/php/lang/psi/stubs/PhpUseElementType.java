/*
 * Converts PHP use declarations to and from stubs. Each stub holds the values of getName and
 * getOriginal. shouldCreateStub skips declarations with an empty name, so only named ones are
 * stubbed and indexed. serialize and deserialize handle the two names in the same order. indexStub
 * files the lowercased name under PhpUseIndex.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.impl.PhpUseImpl;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class PhpUseElementType extends PhpStubElementType<PhpUseStub, PhpUse> {
    public PhpUseElementType(@NotNull String debugName) {
        super(debugName);
    }

    @Override
    public PhpUse createPsi(PhpUseStub stub) {
        return new PhpUseImpl(stub);
    }

    @Override
    public PhpUseStub createStub(PhpUse psi, StubElement parentStub) {
        return new PhpUseStubImpl(parentStub, this,
                StringRef.fromString(psi.getName()),
                StringRef.fromString(psi.getOriginal()));
    }

    @Override
    public void serialize(PhpUseStub stub, StubOutputStream dataStream) throws IOException {
        dataStream.writeName(stub.getName());
        // getOriginal gives a StringRef. It is written as its string and read back as the second
        // name.
        dataStream.writeName(stub.getOriginal().getString());
    }

    @Override
    public PhpUseStub deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
        StringRef name = dataStream.readName();
        StringRef original = dataStream.readName();

        return new PhpUseStubImpl(parentStub, this, name, original);
    }

    @Override
    public boolean shouldCreateStub(ASTNode node) {
        // The cast relies on nodes of this element type producing PhpUse PSI.
        PhpUse psi = (PhpUse) node.getPsi();

        // StringUtil.isEmpty treats null and "" alike, so both cases create no stub.
        return !StringUtil.isEmpty(psi.getName());
    }

    @Override
    public void indexStub(PhpUseStub stub, IndexSink sink) {
        final String shortName = stub.getName();
        if (shortName != null) {
            // Stored lowercased, so "MyAlias" becomes "myalias". Queries must be lowercased to
            // match.
            sink.occurrence(PhpUseIndex.KEY, shortName.toLowerCase());
        }
    }
}
