/*
 * A Python-style type standing for a Jinja2 template file, whose members are the macros defined in
 * it. resolveMember and getCompletionVariants both go through visitMacroTags, which walks the
 * file's Jinja2 tree and hands each macro tag to a processor. Only the file is held, and nothing
 * is cached, so each query walks the tree again.
 */
package com.jetbrains.jinja2.tags;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;
import com.jetbrains.jinja2.Jinja2Language;
import com.jetbrains.python.psi.AccessDirection;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.resolve.PyResolveContext;
import com.jetbrains.python.psi.resolve.RatedResolveResult;
import com.jetbrains.python.psi.types.PyType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Jinja2TemplateType implements PyType {

    /**
     * Must be non-null, because getName and visitMacroTags dereference it.
     */
    private final PsiFile file;

    public Jinja2TemplateType(PsiFile file) {
        this.file = file;
    }

    @Override
    public List<? extends RatedResolveResult> resolveMember(@NotNull final String name,
                                                            @Nullable PyExpression location,
                                                            @NotNull AccessDirection direction,
                                                            @NotNull PyResolveContext resolveContext) {
        final List<RatedResolveResult> result = new ArrayList<RatedResolveResult>();
        visitMacroTags(new Processor<Jinja2MacroTag>() {
            @Override
            public boolean process(Jinja2MacroTag jinja2MacroTag) {
                // Every macro with this exact name is added with rate 0, so duplicates all come
                // back. No match gives an empty list.
                if (name.equals(jinja2MacroTag.getName())) {
                    result.add(new RatedResolveResult(0, jinja2MacroTag));
                }
                return true;
            }
        });
        return result;
    }

    private void visitMacroTags(final Processor<Jinja2MacroTag> processor) {
        // The Jinja2 tree is taken from the file's view provider, which may hold several
        // languages. A file with no Jinja2 view yields nothing.
        PsiFile templateFile = file.getViewProvider().getPsi(Jinja2Language.INSTANCE);
        if (templateFile == null) return;
        templateFile.acceptChildren(new PsiRecursiveElementWalkingVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                // The walk does not descend into a macro tag, so macros nested inside another
                // macro are never reported.
                if (element instanceof Jinja2MacroTag) {
                    // A false from the processor ends the entire walk. Both callers here always
                    // return true, so every top-level macro is seen.
                    if (!processor.process((Jinja2MacroTag) element)) {
                        stopWalking();
                    }
                }
                else {
                    super.visitElement(element);
                }
            }
        });
    }

    @Override
    public Object[] getCompletionVariants(String completionPrefix, PsiElement location, ProcessingContext context) {
        final List<Object> result = new ArrayList<Object>();
        visitMacroTags(new Processor<Jinja2MacroTag>() {
            @Override
            public boolean process(Jinja2MacroTag jinja2MacroTag) {
                String name = jinja2MacroTag.getName();
                // Unnamed macros are left out of completion.
                if (name != null) {
                    result.add(LookupElementBuilder.create(jinja2MacroTag, name).withIcon(PlatformIcons.METHOD_ICON));
                }
                return true;
            }
        });
        return result.toArray(new Object[result.size()]);
    }

    @Override
    public String getName() {
        // For a file "forms.html" this gives "Jinja2TemplateType(forms.html)".
        return "Jinja2TemplateType(" + file.getName() + ")";
    }

    @Override
    public boolean isBuiltin() {
        return false;
    }

    @Override
    public void assertValid(String s) {

    }
}
