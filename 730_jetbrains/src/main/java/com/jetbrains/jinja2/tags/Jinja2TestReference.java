/*
 * Links a test name to the tests known for its template. resolve and getVariants each load the
 * test names for the element's containing file through Jinja2TagLibrary. resolve matches the
 * element's full text against that list, and getVariants turns the list into completion entries.
 */
package com.jetbrains.jinja2.tags;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.jetbrains.django.model.TagLibrary;
import com.jetbrains.django.ref.BaseReference;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class Jinja2TestReference extends BaseReference {

    protected Jinja2TestReference(@NotNull Jinja2TestName name) {
        super(name);
    }

    @Override
    public PsiElement resolve() {
        Collection<String> tests = Jinja2TagLibrary.loadTests(myElement.getContainingFile());
        // The whole element text is used as the name, with no trimming.
        return Jinja2TagLibrary.resolveInList(myElement.getText(), tests);
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        Collection<String> tests = Jinja2TagLibrary.loadTests(myElement.getContainingFile());
        // Completion entries are built from the same collection that resolve searches.
        LookupElement[] result = TagLibrary.createLookupElements(tests);
        return result;
    }
}
