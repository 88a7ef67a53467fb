/*
 * Supplies completion entries for a template's context: it finds the code that refers to the
 * template file and gathers the template variables ViewManagementFacade reports for each of those
 * references.
 */
package com.jetbrains.django.model;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.django.model.viewManagemenet.ViewManagementFacade;
import com.jetbrains.python.templateLanguages.TemplateContextProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class DjangoTemplateContextProvider implements TemplateContextProvider {
  @Nullable
  @Override
  public Collection<LookupElement> getTemplateContext(PsiFile file) {
    Set<NavigatablePsiElement> references = DjangoTemplateManager.getTemplateReferences(file);
    // Returns null rather than an empty collection when nothing refers to the template.
    if (references.isEmpty()) return null;
    Collection<LookupElement> lookupElements = new ArrayList<LookupElement>();
    for (NavigatablePsiElement reference : references) {
      lookupElements.addAll(ViewManagementFacade.getTemplateVariables(reference));
    }
    return lookupElements;

  }
}
