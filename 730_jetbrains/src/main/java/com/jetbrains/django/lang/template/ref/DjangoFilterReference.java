/*
 * Links a filter name in a Django template to its declaration, offers filter completion, and
 * renames it in place. Resolution looks up the tag library for the element and asks it for the
 * filter whose name matches the element text in the containing file. Completion takes lookup
 * elements for that same file. Rename swaps the element for a newly generated filter-name node.
 */
package com.jetbrains.django.lang.template.ref;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.django.lang.template.DjangoTemplateElementGenerator;
import com.jetbrains.django.lang.template.psi.DjangoTemplatePsiUtil;
import com.jetbrains.django.lang.template.psi.impl.DjangoFilterNameImpl;
import com.jetbrains.django.model.TagLibrary;
import com.jetbrains.django.model.TemplateLanguageTagLibrary;
import com.jetbrains.django.ref.BaseReference;

import org.jetbrains.annotations.NotNull;

public class DjangoFilterReference extends BaseReference {

  public DjangoFilterReference(DjangoFilterNameImpl element) {
    super(element);
  }

  @Override
  public PsiElement resolve() {
    final TemplateLanguageTagLibrary tagLibrary = TagLibrary.getTagLibrary(myElement);
    // Without a tag library the filter cannot be resolved, so the reference stays unresolved
    // instead of failing.
    if (tagLibrary == null) return null;
    return tagLibrary.resolveFilter(DjangoTemplatePsiUtil.getContainingFile(myElement), myElement.getText());
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    final LookupElement[] lookupElements = TagLibrary.getFilterLookUpElements(DjangoTemplatePsiUtil.getContainingFile(myElement));
    return lookupElements;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    // The replacement node is built from the new name by the element generator, and the node
    // returned by replace is what the caller receives.
    return myElement.replace(DjangoTemplateElementGenerator.getInstance(myElement.getProject()).createFilterName(newElementName));
  }

}
