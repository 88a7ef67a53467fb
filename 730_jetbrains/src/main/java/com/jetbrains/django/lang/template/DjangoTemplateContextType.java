/*
 * Decides whether Django live templates may be offered at a caret position. It applies only in
 * files whose view provider is the Django template one, and only when the leaf PSI element at the
 * offset is a Django tag name or plain HTML text.
 */
package com.jetbrains.django.lang.template;

import com.google.common.collect.Sets;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlTokenType;
import com.jetbrains.django.lang.template.parsing.DjangoTemplateTokenTypes;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DjangoTemplateContextType extends TemplateContextType {
  /**
   * Token types of the leaf elements where this context applies. Any other leaf type yields false.
   */
  @NotNull
  private static final Set<IElementType> contextTokenTypes =
    Sets.newHashSet(DjangoTemplateTokenTypes.DJANGO_TAG_NAME, XmlTokenType.XML_DATA_CHARACTERS);

  protected DjangoTemplateContextType() {
    super("Django", "Django Templates");
  }

  @Override
  public boolean isInContext(@NotNull PsiFile file, int offset) {
    if (file.getViewProvider() instanceof DjangoTemplateFileViewProvider) {
      PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
      // A composite or null element at the offset falls through to false.
      if (element instanceof LeafPsiElement) {
        IElementType type = ((LeafPsiElement)element).getElementType();
        return contextTokenTypes.contains(type);
      }
    }
    return false;
  }
}
