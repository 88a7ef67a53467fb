/*
 * Walks the file's leaves in document order, remembering the last significant leaf so each
 * significant leaf is judged against the one before it; when that earlier text mentions color or
 * background and LESSColorGutterRenderer yields a color, the holder gets an info annotation with a
 * color gutter icon.
 */
package org.jetbrains.plugins.less.annotator;

import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.util.PsiTreeUtil;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

public class LESSAnnotatorVisitor extends PsiElementVisitor {
  private final AnnotationHolder myHolder;

  public LESSAnnotatorVisitor(@NotNull AnnotationHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitFile(PsiFile file) {
    super.visitFile(file);

    PsiElement prev = null;
    PsiElement psiElement = PsiTreeUtil.getDeepestFirst(file);
    while (psiElement != null) {
      PsiElement current = psiElement;
      // The next leaf is fetched first, and the loop ends when nextLeaf returns null.
      psiElement = PsiTreeUtil.nextLeaf(psiElement);

      if (isSignificantElement(current)) {
        if (prev != null) {
          // a value following a color-like property name gets a color gutter icon
          final String prevText = prev.getText();
          // Plain substring tests, so "border-color" and "background-image" both match.
          if (prevText.contains("color") || prevText.contains("background")) {
            Color color = LESSColorGutterRenderer.getColor(current);
            if (color != null) {
              Annotation annotation = myHolder.createInfoAnnotation(current, null);
              annotation.setGutterIconRenderer(new LESSColorGutterRenderer(current, color));
            }
          }
        }

        // Only significant leaves become prev, so in "color: red" the value's prev is the property
        // name, not the colon or space.
        prev = current;
      }
    }
  }

  public static boolean isSignificantElement(PsiElement element) {
    return !(element instanceof PsiWhiteSpace) && !(element instanceof PsiComment) &&
           element.getNode().getElementType() != CssElementTypes.CSS_COLON;
  }
}
