/*
 * Colors Mako template regions in the editor by adding info annotations through the holder from
 * getHolder(). Substitutions get the substitution color and code blocks get the injected-language
 * fragment background. Inside attribute values, each leaf token gets the attribute-value color,
 * except parentheses, commas, equals signs and the attribute delimiters.
 */
package com.jetbrains.mako.validation;

import com.intellij.lang.annotation.Annotation;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.jetbrains.mako.MakoTokenTypes;
import com.jetbrains.mako.highlighting.MakoSyntaxHighlighter;
import com.jetbrains.mako.psi.impl.MakoCodeBlock;
import com.jetbrains.mako.psi.impl.MakoSubstitution;
import com.jetbrains.mako.psi.impl.MakoTagAttributeValue;
import com.jetbrains.python.PyTokenTypes;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MakoHighlightingAnnotator extends MakoAnnotator {

  @Override
  public void visitMakoSubstitution(MakoSubstitution substitution) {
    // The annotation has a null message, so it only carries text attributes for the whole
    // substitution range.
    final Annotation annot = getHolder().createInfoAnnotation(substitution, null);
    annot.setTextAttributes(MakoSyntaxHighlighter.SUBSTITUTION);
  }

  @Override
  public void visitMakoCodeBlock(MakoCodeBlock block) {
    final Annotation annot = getHolder().createInfoAnnotation(block, null);
    annot.setTextAttributes(EditorColors.INJECTED_LANGUAGE_FRAGMENT);
  }

  @Override
  public void visitMakoAttributeValue(final MakoTagAttributeValue value) {
    MakoTagAttributeValue attributeValue = (MakoTagAttributeValue) value;
    // processElements visits the value itself and every descendant. Because execute always returns
    // true, the walk never stops early and reaches every leaf.
    PsiTreeUtil.processElements(attributeValue, new PsiElementProcessor() {
      @Override
      public boolean execute(@NotNull PsiElement element) {
        IElementType t = element.getNode().getElementType();
        // only leaf elements are highlighted
        if (getAllChildren(element).length != 0){
          return true;
        }
        PsiElement firstChild = element.getFirstChild();
        if (firstChild != null && firstChild.getTextRange().equals(element.getTextRange())) {
          return true;
        }
        // Punctuation and delimiters keep their default color. For example, in f(a, b) only f, a
        // and b get ATTRIBUTE_VALUE, while the parentheses and comma are skipped.
        if (!(t == PyTokenTypes.LPAR || t == PyTokenTypes.RPAR || t == PyTokenTypes.COMMA || 
              t == PyTokenTypes.EQ || t == MakoTokenTypes.ATTR_END_DELIM || t == MakoTokenTypes.ATTR_START_DELIM)){
          Annotation annot = getHolder().createInfoAnnotation(element, null);
          annot.setTextAttributes(MakoSyntaxHighlighter.ATTRIBUTE_VALUE);
        }
        return true;
      }
    });

  }

    /**
     * Collects the direct children by following the sibling chain from the first child. A
     * childless element yields the shared empty array, which is how execute detects a leaf.
     */
    @NotNull
  public PsiElement[] getAllChildren(PsiElement parent) {
    PsiElement child = parent.getFirstChild();
    if (child == null) return PsiElement.EMPTY_ARRAY;
    List<PsiElement> result = new ArrayList<>();
    while(child != null) {
      result.add(child);
      child = child.getNextSibling();
    }
    return PsiUtilCore.toPsiElementArray(result);
  }
}
