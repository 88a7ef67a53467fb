/*
 * Highlights the exit points of a PHP function when the element under the caret sits directly
 * inside a return or throw statement. The single target passes straight through selection.
 * computeUsages then walks the enclosing function's body, recording throw statements as write
 * usages and returns as read usages, so the two kinds land in separate highlight lists.
 */
package com.jetbrains.php;

import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerBase;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Consumer;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpReturn;
import com.jetbrains.php.lang.psi.elements.PhpThrow;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import java.util.Collections;
import java.util.List;

public class PhpHighlightExitPointsHandler extends HighlightUsagesHandlerBase<PsiElement>{

  /**
   * This is the element under the caret, and its parent decides whether anything is highlighted.
   */
  private final PsiElement myTarget;

  public PhpHighlightExitPointsHandler(Editor editor, PsiFile file, PsiElement target) {
    super(editor, file);
    myTarget = target;
  }

  @Override
  public List<PsiElement> getTargets() {
    return Collections.singletonList(myTarget);
  }

  @Override
  protected void selectTargets(List<PsiElement> targets, Consumer<List<PsiElement>> selectionConsumer) {
    // There is only one target, so no chooser is shown and the target is accepted as is.
    selectionConsumer.consume(targets);
  }

  @Override
  public void computeUsages(List<PsiElement> targets) {
    FeatureUsageTracker.getInstance().triggerFeatureUsed("codeassists.highlight.return");
    final PsiElement parent = myTarget.getParent();
    // Any other parent leaves both usage lists empty.
    if (!(parent instanceof PhpReturn) && !(parent instanceof PhpThrow)) return;

    final Function enclFunction = PsiTreeUtil.getParentOfType(myTarget, Function.class);
    // Code outside any function has no exit points to collect.
    if (enclFunction == null) return;

    // acceptChildren visits the body rather than the function itself, so the empty function and
    // method overrides below do not cut off the walk at its root.
    enclFunction.acceptChildren(new PhpRecursiveElementVisitor() {
      // These empty overrides stop descent into nested classes, methods and functions, because
      // their returns and throws exit a different function.
      @Override
      public void visitPhpClass(PhpClass clazz) {
      }

      @Override
      public void visitPhpMethod(Method method) {
      }

      @Override
      public void visitPhpFunction(Function function) {
      }

      @Override
      public void visitPhpThrow(PhpThrow throwStatement) {
        myWriteUsages.add(throwStatement.getTextRange());
      }

      @Override
      public void visitPhpReturn(PhpReturn expression) {
        myReadUsages.add(expression.getTextRange());
      }
    });
  }
}
