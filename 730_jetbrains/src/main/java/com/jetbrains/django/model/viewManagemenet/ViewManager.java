/*
 * Contract for a view strategy: it supplies the visitor that collects template references, and the
 * context variables a template can use from a given reference element.
 */
package com.jetbrains.django.model.viewManagemenet;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.NavigatablePsiElement;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface ViewManager {

  @NotNull
  TemplateReferenceCollector createCollector();

  @NotNull
  Set<LookupElement> getTemplateVariables(@NotNull NavigatablePsiElement referenceResolveContext);
}
