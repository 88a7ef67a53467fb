/*
 * Resolves a PHP goto statement to the labels with the same name. The search is limited to the
 * nearest enclosing function, or the whole file when there is none. PhpGotoBaseVisitor walks that
 * scope and does not enter functions or methods nested inside it. Local and global resolution give
 * the same result. Type and signature queries return empty values.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.lang.psi.PhpElementRenameService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpGoto;
import com.jetbrains.php.lang.psi.elements.PhpGotoLabel;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PhpGotoImpl extends PhpReferenceImpl implements PhpGoto {
  public PhpGotoImpl(ASTNode node) {
    super(node);
  }

  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpGoto(this);
  }

  @NotNull
  public Collection<? extends PhpNamedElement> resolveLocal() {
    return resolveLocal(this);
  }

  /**
   * Collects matches into a set, so the result holds each label once. More than one element means
   * several labels share the name within the scope.
   */
  private static Collection<? extends PhpNamedElement> resolveLocal(final PhpGoto aGoto) {
    final Set<PhpGotoLabel> results = new HashSet<>();
    PsiElement scope = getVisibilityScope(aGoto);
    scope.accept(new PhpGotoBaseVisitor(scope) {
      @Override
      public void visitPhpGotoLabel(final PhpGotoLabel label) {
        CharSequence name = aGoto.getNameCS();
        CharSequence labelName = label.getNameCS();
        // A goto with a null or empty name matches nothing, even a label whose name is also empty.
        if (name != null && !name.isEmpty() && StringUtil.equals(name, labelName)) {
          results.add(label);
        }
      }
    });

    return results;
  }

  @NotNull
  public static PsiElement getVisibilityScope(final PsiElement element) {
    // The search is strict, so a Function element passed in directly gets its own enclosing
    // function or file as scope, not itself.
    PsiElement classOf = PhpPsiUtil.getParentOfClass(element, true, Function.class);
    return classOf == null ? element.getContainingFile() : classOf;
  }

  @NotNull
  @Override
  public PhpType resolveLocalType() {
    return PhpType.EMPTY;
  }

  @NotNull
  public Collection<? extends PhpNamedElement> resolveGlobal(boolean incompleteCode) {
    // Labels are function-local, so global resolution reuses the scoped search and ignores
    // incompleteCode.
    return resolveLocal(this);
  }

  @NotNull
  @Override
  public Collection<String> getSignatureParts() {
    return Collections.emptyList();
  }

  public PsiElement handleElementRename(@NotNull final String name) throws IncorrectOperationException {
    return PhpElementRenameService.getInstance().rename(this, name);
  }

  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
    throw new UnsupportedOperationException("Method bindToElement is not yet implemented in " + getClass().getName());
  }

  public boolean isReferenceTo(@NotNull final PsiElement element) {
    if (element instanceof PhpGotoLabel) {
      // True only for the element that resolve() returns. Any element that is not a goto label
      // gives false.
      return element == resolve();
    }
    return false;
  }

  /**
   * A recursive visitor that enters a function or method only when it is the scope itself. The
   * scope's own accept call reaches these methods first, so the scope is entered, while nested
   * ones are skipped.
   */
  public static class PhpGotoBaseVisitor extends PhpRecursiveElementVisitor {
    private final PsiElement scope;

    public PhpGotoBaseVisitor(PsiElement scope) {
      this.scope = scope;
    }

    public void visitPhpMethod(Method method) {
      if (scope == method) {
        super.visitElement(method);
      }
    }

    public void visitPhpFunction(Function function) {
      if (scope == function) {
        super.visitElement(function);
      }
    }
  }
}
