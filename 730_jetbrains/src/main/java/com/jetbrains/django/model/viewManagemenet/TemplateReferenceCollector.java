/*
 * Base for recursive Python tree visitors that gather template references; subclasses fill a
 * multimap from template name to the elements referring to it, so one name can hold several
 * elements.
 */
package com.jetbrains.django.model.viewManagemenet;

import com.intellij.psi.NavigatablePsiElement;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.python.psi.PyRecursiveElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class TemplateReferenceCollector extends PyRecursiveElementVisitor {
  @NotNull protected final MultiMap<String, NavigatablePsiElement> myReferences = new MultiMap<String, NavigatablePsiElement>();
}
