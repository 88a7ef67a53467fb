/*
 * Converts variable PSI to and from stubs that hold the variable name and the PhpType computed by
 * PhpTypeInfo. Only declarations outside any function are stubbed. serialize writes the name, then
 * the type through the shared helper, and deserialize reads them back in that order. indexStub
 * files each stub's lowercased name under PhpVariableIndex.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.VariableImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeInfo;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class PhpVariableElementType extends PhpStubElementType<PhpVariableStub, Variable> {
    public PhpVariableElementType(@NotNull String debugName) {
        super(debugName);
    }

    @Override
    public Variable createPsi(PhpVariableStub stub) {
        return new VariableImpl(stub);
    }

    @Override
    public PhpVariableStub createStub(Variable psi, StubElement parentStub) {
        // The type is computed once here. Readers of the stub get this stored value and do not
        // recompute it.
        return new PhpVariableStubImpl(parentStub, this, StringRef.fromString(psi.getName()),
                PhpTypeInfo.getType(psi));
    }

    @Override
    public void serialize(PhpVariableStub stub, StubOutputStream dataStream) throws IOException {
        dataStream.writeName(stub.getName());
        // The name goes first, and deserialize reads it first. The type follows in the layout
        // defined by writePhpType.
        writePhpType(dataStream, stub.getType());
    }

    @Override
    public PhpVariableStub deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
        StringRef name = dataStream.readName();
        PhpType type = readPhpType(dataStream);

        return new PhpVariableStubImpl(parentStub, this, name, type);
    }

    @Override
    public boolean shouldCreateStub(ASTNode node) {
        final PsiElement element = node.getPsi();
        // Nodes that do not yield a Variable get no stub.
        if (!(element instanceof Variable)) {
            return false;
        }

        final Variable variable = (Variable) element;
        // Both conditions must hold: no enclosing Function and the variable is a declaration. The
        // same test is used by PhpVariableNameIndex, so the two sets of variables match.
        return variable.getParentOfType(Function.class) == null && variable.isDeclaration();
    }

    @Override
    public void indexStub(PhpVariableStub stub, IndexSink sink) {
        final String shortName = stub.getName();
        if (shortName != null) {
            // Lowercased, so "$Foo" and "$foo" would share one entry. Queries must be lowercased
            // as well.
            sink.occurrence(PhpVariableIndex.KEY, shortName.toLowerCase());
        }
    }
}
