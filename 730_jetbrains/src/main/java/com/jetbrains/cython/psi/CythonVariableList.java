/*
 * PSI element for a Cython declaration statement that names one or more variables sharing one base
 * type declaration. It exposes its CythonVariable children as the names it defines for resolution.
 * Its own type is the type of its base type child, which each CythonVariable then reads back and
 * wraps.
 */
package com.jetbrains.cython.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.cython.psi.elementTypes.CythonElementTypes;
import com.jetbrains.python.psi.NameDefiner;
import com.jetbrains.python.psi.PyElement;
import com.jetbrains.python.psi.PyStatement;
import com.jetbrains.python.psi.PyTypedElement;
import com.jetbrains.python.psi.impl.PyElementImpl;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CythonVariableList extends PyElementImpl implements PyStatement, NameDefiner, PyTypedElement {
  public CythonVariableList(ASTNode astNode) {
    super(astNode);
  }

  @NotNull
  @Override
  public Iterable<PyElement> iterateNames() {
    // Only direct children of the VARIABLE element type count as defined names.
    List<PyElement> elements = findChildrenByType(CythonElementTypes.VARIABLE);
    return elements;
  }

  @Override
  public PsiElement getElementNamed(String name) {
    // Searches the same children that iterateNames returns, matching them by name.
    return IterHelper.findName(iterateNames(), name);
  }

  @Override
  public boolean mustResolveOutside() {
    return true;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CythonElementVisitor) {
      ((CythonElementVisitor)visitor).visitCythonVariableList(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public PyType getType(@NotNull TypeEvalContext context, @NotNull TypeEvalContext.Key key) {
    // Only the first base type declaration child is used; with none, the statement has no type,
    // and so neither do its variables.
    final CythonBaseTypeDecl typeDecl = findChildByClass(CythonBaseTypeDecl.class);
    if (typeDecl != null) {
      return context.getType(typeDecl);
    }
    return null;
  }

  public List<CythonVariable> getVariables() {
    // Returns the same children as iterateNames, typed as CythonVariable.
    return findChildrenByType(CythonElementTypes.VARIABLE);
  }
}
