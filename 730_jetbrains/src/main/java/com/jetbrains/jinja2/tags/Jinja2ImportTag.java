/*
 * An import tag that declares a single template variable. The name comes from its first
 * named-expression child, and the variable is bound to the template file that the tag's string
 * literal points to. processVariableDeclarations and computeVariableType each resolve that file
 * afresh through resolveFile. The variable's type is a Jinja2TemplateType, whose members are the
 * macros defined in the imported file. If the literal is missing or does not resolve to a file,
 * nothing is declared and no type is given.
 */
package com.jetbrains.jinja2.tags;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.lang.template.psi.VariableDeclarationProcessor;
import com.jetbrains.django.lang.template.psi.VariableDeclaringTag;
import com.jetbrains.django.lang.template.psi.impl.DjangoNamedExpressionImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoStringLiteralImpl;
import com.jetbrains.django.lang.template.ref.DjangoTemplateFileReferenceSet;
import com.jetbrains.python.psi.types.PyType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Jinja2ImportTag extends Jinja2ImportTagBase implements VariableDeclaringTag {

    public Jinja2ImportTag(@NotNull ASTNode astNode) {
        super(astNode);
    }

    @Override
    public String toString() {
        return "Jinja2ImportTag";
    }

    @Override
    public PsiReference[] getNamedExpressionReferences(DjangoNamedExpressionImpl exp) {
        // Named expressions inside this tag get no references; the shared empty array is returned.
        return PsiReference.EMPTY_ARRAY;
    }

    @Override
    public boolean processVariableDeclarations(VariableDeclarationProcessor processor, boolean deep) {
        // Only the first direct child of this type names the variable.
        final DjangoNamedExpressionImpl targetExpression = PsiTreeUtil.getChildOfType(this, DjangoNamedExpressionImpl.class);
        if (targetExpression != null) {
            final String name = targetExpression.getName();
            String targetName = processor.getTargetName();
            // A null target name means the processor wants every declaration. Otherwise the file
            // is resolved only when the name matches.
            if (targetName == null || targetName.equals(name)) {
                PsiFile file = resolveFile();
                if (file != null) {
                    // A false result stops the caller's search, so it is passed straight back.
                    if (!processor.processVariableDeclaration(name, file, this)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Nullable
    private PsiFile resolveFile() {
        // The literal comes from the inherited getFileReferenceLiteral. Quotes are handled by
        // fromQuotedStringLiteral.
        DjangoStringLiteralImpl lit = getFileReferenceLiteral();
        if (lit != null) {
            final DjangoTemplateFileReferenceSet referenceSet = DjangoTemplateFileReferenceSet.fromQuotedStringLiteral(lit);
            // The last reference covers the final path segment, so for "macros/forms.html" it
            // resolves forms.html itself.
            final FileReference reference = referenceSet.getLastReference();
            if (reference != null) {
                PsiFileSystemItem result = reference.resolve();
                // A directory or other non-file item yields null.
                return result instanceof PsiFile? (PsiFile) result : null;
            }
        }
        return null;
    }

    @Override
    public PyType computeVariableType() {
        PsiFile file = resolveFile();
        // Null when the imported file cannot be resolved.
        return file != null? new Jinja2TemplateType(file) : null;
    }
}
