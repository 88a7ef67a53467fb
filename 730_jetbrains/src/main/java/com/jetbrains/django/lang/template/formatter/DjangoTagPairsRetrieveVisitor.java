/*
 * Collects groups of matching template tag elements while a close-tag-handling base visitor walks
 * a template. Each tag the base reports as an else of an if tag is buffered under that opening
 * tag. When the base reports the opening tag closed, one array is emitted holding the opening
 * element, the buffered elements in recorded order, and the closing element, and the buffer is
 * cleared. Callers read the accumulated list after the walk.
 */
package com.jetbrains.django.lang.template.formatter;

import com.google.common.collect.Lists;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.django.lang.template.DjangoTemplateCloseTagHandlingVisitor;
import com.jetbrains.django.lang.template.psi.DjangoTagName;
import com.jetbrains.django.lang.template.psi.impl.DjangoTagElementImpl;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DjangoTagPairsRetrieveVisitor extends DjangoTemplateCloseTagHandlingVisitor {

  /**
   * Every array has at least two elements, opening tag first and closing tag last; the live list
   * is returned, not a copy.
   */
  private List<PsiElement[]> tagPairs = Lists.newArrayList();
  /**
   * Buffers the else tags of each opening tag that is not yet closed.
   */
  private MultiMap<DjangoTagName, DjangoTagName> elseTagsByIf = MultiMap.create();

  public List<PsiElement[]> getTagPairs() {
    return tagPairs;
  }
  
  @Override
  protected void handleElseWithIf(@NotNull DjangoTagName ifTag, @NotNull DjangoTagName elseTag) {
    elseTagsByIf.putValue(ifTag, elseTag);
  }

  @Override
  protected void handleTagClosed(@NotNull DjangoTagName openTag, @NotNull DjangoTagName closeTag) {    
    DjangoTagElementImpl openTagElement = getTagElement(openTag);
    DjangoTagElementImpl closeTagElement = getTagElement(closeTag);
    
    if (elseTagsByIf.containsKey(openTag)) {
      Collection<DjangoTagName> elseTags = elseTagsByIf.get(openTag);
      // With two buffered tags this gives 2 + 2 = 4 slots: open, the two buffered tags, close.
      PsiElement[] tags = new PsiElement[elseTags.size() + 2];
      
      tags[0] = openTagElement;
      tags[tags.length - 1] = closeTagElement;
      
      int i = 1;
      for (DjangoTagName elseTag : elseTags) {
        tags[i++] = getTagElement(elseTag);
      }
      
      tagPairs.add(tags);
      // Dropping the key keeps the map limited to opening tags still awaiting their close.
      elseTagsByIf.remove(openTag);
    }
    else {
      // With nothing buffered, the group is just the open and close pair.
      tagPairs.add(new PsiElement[] { openTagElement, closeTagElement });
    }
  }
}
