/*
 * A named struct or union node. Its fields are the variables of the variable-list statements in
 * its body, in body order. That field list is both the scope's named elements and the
 * forward-declaration test. Its type is a new CythonStructType built on every call. Naming goes
 * through CythonPsiUtil.
 */
package com.jetbrains.cython.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.jetbrains.cython.types.CythonStructType;
import com.jetbrains.python.psi.PyStatement;
import com.jetbrains.python.psi.PyStatementList;
import com.jetbrains.python.psi.impl.PyElementImpl;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonStructOrUnion extends PyElementImpl implements PyStatement, CythonNamedElement, CythonScopeOwner {
  public CythonStructOrUnion(final ASTNode astNode) {
    super(astNode);
  }

  @Override
  public String getName() {
    return CythonPsiUtil.getName(this);
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    return CythonPsiUtil.setName(this, name);
  }

  @Override
  public Icon getIcon(int flags) {
    // Always shown with the class icon, whatever the flags are.
    return PlatformIcons.CLASS_ICON;
  }

  @Override
  public String toString() {
    return String.format("%s('%s')", super.toString(), getName());
  }

  @Override
  public int getTextOffset() {
    final ASTNode nameNode = CythonPsiUtil.getNameNode(this);
    // Falls back to the element's own start when no name node is found.
    return nameNode != null ? nameNode.getStartOffset() : super.getTextOffset();
  }

  @Nullable
  @Override
  public CythonNameDecl getNameDecl() {
    return findChildByClass(CythonNameDecl.class);
  }

  /**
   * A missing body, or a body with only non-variable statements, both count as forward.
   */
  @Override
  public boolean isForwardDeclaration() {
    return getFields().isEmpty();
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return CythonPsiUtil.getNameIdentifier(this);
  }

  @Nullable
  @Override
  public PyType getType(@NotNull TypeEvalContext context, @NotNull TypeEvalContext.Key key) {
    return new CythonStructType(this);
  }

  @Override
  public List<? extends CythonNamedElement> getCythonNamedElements() {
    return getFields();
  }

  /**
   * Builds a new list on each call from the first statement-list child and skips other statement
   * kinds. Callers can change the returned list without touching the tree.
   */
  public List<CythonVariable> getFields() {
    final List<CythonVariable> result = new ArrayList<>();
    final PyStatementList list = findChildByClass(PyStatementList.class);
    if (list != null) {
      for (PyStatement statement : list.getStatements()) {
        if (statement instanceof CythonVariableList) {
          result.addAll(((CythonVariableList)statement).getVariables());
        }
      }
    }
    return result;
  }
}
