/*
 * PSI element for one declared variable inside a Cython declaration list. Name handling goes
 * through CythonPsiUtil. The type is built from the type of the enclosing CythonVariableList,
 * which this variable's own name declarator then wraps. The icon marks the variable as a field or
 * a plain variable by looking at the nearest enclosing scope owner.
 */
package com.jetbrains.cython.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.impl.PyElementImpl;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonVariable extends PyElementImpl implements CythonNamedElement {
  public CythonVariable(ASTNode astNode) {
    super(astNode);
  }

  @Nullable
  @Override
  public String getName() {
    return CythonPsiUtil.getName(this);
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    return CythonPsiUtil.setName(this, name);
  }

  @Override
  public int getTextOffset() {
    final ASTNode nameNode = CythonPsiUtil.getNameNode(this);
    // Points navigation and highlighting at the name rather than the element start, falling back
    // to the default offset when no name node is found.
    return nameNode != null ? nameNode.getStartOffset() : super.getTextOffset();
  }

  @Override
  public Icon getIcon(int flags) {
    CythonScopeOwner owner = PsiTreeUtil.getParentOfType(this, CythonScopeOwner.class);
    // A variable whose nearest enclosing scope owner is a class or a struct/union shows as a
    // field; anything else, including no owner at all, gets the variable icon.
    if (owner instanceof PyClass || owner instanceof CythonStructOrUnion) {
      return PlatformIcons.FIELD_ICON;
    }
    return PlatformIcons.VARIABLE_ICON;
  }

  @Nullable
  @Override
  public CythonNameDecl getNameDecl() {
    final PsiElement firstChild = getFirstChild();
    // The name declarator must be the first child; any other first child yields null, which in
    // turn makes getType return null.
    return firstChild instanceof CythonNameDecl? (CythonNameDecl)firstChild : null;
  }

  @Override
  public boolean isForwardDeclaration() {
    // Variables are never forward declarations, so the type provider's name lookup stops at the
    // first variable whose name matches.
    return false;
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return CythonPsiUtil.getNameIdentifier(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CythonElementVisitor) {
      ((CythonElementVisitor)visitor).visitCythonVariable(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public PyType getType(@NotNull TypeEvalContext context, @NotNull TypeEvalContext.Key key) {
    final CythonVariableList list = PsiTreeUtil.getParentOfType(this, CythonVariableList.class);
    final CythonNameDecl nameDecl = getNameDecl();
    if (list != null && nameDecl != null) {
      // The shared base type comes from the enclosing declaration list and the name declarator
      // adapts it for this one variable; if either is missing, no type is given.
      return nameDecl.wrapBaseType(context.getType(list));
    }
    return null;
  }
}
