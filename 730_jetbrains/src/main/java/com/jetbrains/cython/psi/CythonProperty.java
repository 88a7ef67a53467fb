/*
 * A named declaration node with an optional body statement list that is its own docstring owner.
 * Naming, renaming and the identifier lookup delegate to CythonPsiUtil, and the docstring is read
 * from the body through DocStringUtil. It reports no type of its own. A missing body, or one with
 * zero statements, marks it as a forward declaration.
 */
package com.jetbrains.cython.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.python.PyElementTypes;
import com.jetbrains.python.documentation.DocStringUtil;
import com.jetbrains.python.psi.PyDocStringOwner;
import com.jetbrains.python.psi.PyStatement;
import com.jetbrains.python.psi.PyStatementList;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.StructuredDocString;
import com.jetbrains.python.psi.impl.PyElementImpl;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonProperty extends PyElementImpl implements PyStatement, CythonNamedElement, PyDocStringOwner {
  public CythonProperty(final ASTNode astNode) {
    super(astNode);
  }

  @Nullable
  @Override
  public String getName() {
    return CythonPsiUtil.getName(this);
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    return CythonPsiUtil.setName(this, name);
  }

  /**
   * Points at the name node when one exists, so navigation lands on the name. Otherwise it uses
   * the element's own start.
   */
  @Override
  public int getTextOffset() {
    final ASTNode nameNode = CythonPsiUtil.getNameNode(this);
    return nameNode != null ? nameNode.getStartOffset() : super.getTextOffset();
  }

  @Nullable
  @Override
  public CythonNameDecl getNameDecl() {
    return findChildByClass(CythonNameDecl.class);
  }

  /**
   * A body holding only a docstring still counts as a definition, because that string is itself a
   * statement.
   */
  @Override
  public boolean isForwardDeclaration() {
    final PyStatementList list = getStatementList();
    return list == null || list.getStatements().length == 0;
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return CythonPsiUtil.getNameIdentifier(this);
  }

  @Nullable
  @Override
  public PyType getType(@NotNull TypeEvalContext context, @NotNull TypeEvalContext.Key key) {
    // Always null, so type evaluation gets no type from the property element itself.
    return null;
  }

  @Nullable
  @Override
  public String getDocStringValue() {
    return DocStringUtil.getDocStringValue(this);
  }

  @Nullable
  @Override
  public StructuredDocString getStructuredDocString() {
    return DocStringUtil.getStructuredDocString(this);
  }

  @Override
  public PyStringLiteralExpression getDocStringExpression() {
    // The body list may be null here when the property is a forward declaration without a body.
    return DocStringUtil.findDocStringExpression(getStatementList());
  }

  @Override
  public String toString() {
    return String.format("%s: %s", super.toString(), getName());
  }

  @Nullable
  protected PyStatementList getStatementList() {
    return (PyStatementList)childToPsi(PyElementTypes.STATEMENT_LIST);
  }

  @Nullable
  public CythonClass getContainingClass() {
    // Nearest Cython class ancestor at any depth, or null when there is none.
    return PsiTreeUtil.getParentOfType(this, CythonClass.class);
  }
}
