/*
 * Helpers for the structure view of a template file. Two of them test whether an element lies
 * inside an XML tag or a Mako block among given siblings. The others gather template-data-language
 * elements across an XML tag's text: they find the leaf at the tag's start offset, climb to an
 * ancestor, then walk next siblings while each ends at or before the tag's end.
 */
package com.jetbrains.mako.structureView;

import com.google.common.collect.Lists;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.jetbrains.mako.psi.MakoTagBlock;
import com.jetbrains.mako.psi.impl.MakoCodeBlock;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MakoStructureViewUtil {
  /**
   * An empty sibling list gives false. Only XmlTag siblings whose range covers the element's whole
   * range count.
   */
  public static boolean inXmlTag(PsiElement element, List<PsiElement> siblings) {
    for (PsiElement sibling : siblings) {
      if (sibling instanceof XmlTag && sibling.getTextRange().contains(element.getTextRange())) {
        return true;
      }
    }
    return false;
  }

  public static boolean inMakoTag(PsiElement outerElement, List<PsiElement> siblings) {
    for (PsiElement sibling : siblings) {
      if ((sibling instanceof MakoCodeBlock || sibling instanceof MakoTagBlock) &&
          sibling.getTextRange().contains(outerElement.getTextRange())) {
        return true;
      }
    }
    return false;
  }

  public static List<PsiElement> findAllElementsInsideOfLanguage(PsiElement xmlTag, TemplateLanguageFileViewProvider viewProvider, Language templateDataLanguage) {
    PsiElement start = viewProvider.findElementAt(xmlTag.getTextRange().getStartOffset(), templateDataLanguage);

    List<PsiElement> result = Lists.newArrayList();
    if (start != null) {
      // Example: a tag spans [10,30), the leaf at 10 spans [10,12), its parent spans [10,30) and
      // the grandparent spans [0,50). The climb stops at the [10,30) element. Its siblings are
      // then collected until one ends past 30.
      start = biggestElementInside(xmlTag, start);
      while (start != null && start.getTextRange().getEndOffset() <= xmlTag.getTextRange().getEndOffset()) {
        result.add(start);
        start = start.getNextSibling();
      }
    }
    return result;
  }

  @NotNull
  private static PsiElement biggestElementInside(@NotNull PsiElement container, @NotNull PsiElement elem) {
    // Climbing stops at the root, below an XmlDocument, or once the parent strictly contains the
    // container. A parent whose range equals the container's range is still climbed into.
    while (elem.getParent() != null && !(elem.getParent() instanceof XmlDocument) && elem.getParent().getTextRange() != null &&
           !containsButNotEqual(elem.getParent().getTextRange(), container.getTextRange())) {
      elem = elem.getParent();
    }
    return elem;
  }

  private static boolean containsButNotEqual(@NotNull TextRange container, @NotNull TextRange part) {
    return container.contains(part) && !container.equals(part);
  }

  public static List<PsiElement> findAllElementsInsideTemplateChars(PsiElement xmlTag, TemplateLanguageFileViewProvider viewProvider, Language templateDataLanguage) {
    PsiElement start = viewProvider.findElementAt(xmlTag.getTextRange().getStartOffset(), templateDataLanguage);

    List<PsiElement> result = Lists.newArrayList();
    start = biggestElementInsideTemplateChars(start);
    while (start != null && start.getTextRange().getEndOffset() <= xmlTag.getTextRange().getEndOffset()) {
      result.add(start);
      start = start.getNextSibling();
    }
    return result;
  }

  @NotNull
  private static PsiElement biggestElementInsideTemplateChars(@NotNull PsiElement elem) {
    // No range is checked here, so the result is the topmost ancestor below the XmlDocument or
    // root, whatever the tag's extent.
    while (elem.getParent() != null && !(elem.getParent() instanceof XmlDocument) && elem.getParent().getTextRange() != null) {
      elem = elem.getParent();
    }
    return elem;
  }
}
