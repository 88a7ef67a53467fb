/*
 * A typedef statement whose name sits either directly in it or inside an embedded struct/union or
 * fused type. Naming goes through CythonPsiUtil. It is never a forward declaration and reports no
 * type of its own.
 */
package com.jetbrains.cython.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.jetbrains.python.psi.PyStatement;
import com.jetbrains.python.psi.impl.PyElementImpl;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonTypedefStatement extends PyElementImpl implements PyStatement, CythonNamedElement {

  public CythonTypedefStatement(ASTNode astNode) {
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
  public Icon getIcon(int flags) {
    return PlatformIcons.CLASS_ICON;
  }

  @Override
  public int getTextOffset() {
    final ASTNode nameNode = CythonPsiUtil.getNameNode(this);
    return nameNode != null ? nameNode.getStartOffset() : super.getTextOffset();
  }

  @Nullable
  @Override
  public CythonNameDecl getNameDecl() {
    // The order sets priority: a direct name declaration wins over an embedded struct or union,
    // and that wins over a fused type. With none of these, the name is null.
    CythonNameDecl nameDecl = findChildByClass(CythonNameDecl.class);
    if (nameDecl != null) return nameDecl;
    CythonStructOrUnion structOrUnion = findChildByClass(CythonStructOrUnion.class);
    if (structOrUnion != null) return structOrUnion.getNameDecl();
    CythonFusedType fusedType = findChildByClass(CythonFusedType.class);
    if (fusedType != null) return fusedType.getNameDecl();
    return null;
  }

  @Override
  public boolean isForwardDeclaration() {
    return false;
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return CythonPsiUtil.getNameIdentifier(this);
  }

  @Nullable
  @Override
  public PyType getType(@NotNull TypeEvalContext context, @NotNull TypeEvalContext.Key key) {
    // Null, so the typedef itself yields no type.
    return null;
  }

  /**
   * True when the typedef wraps a struct/union or fused type, whether or not that inner node has a
   * name.
   */
  public boolean isStructure() {
    return findChildByClass(CythonStructOrUnion.class) != null || findChildByClass(CythonFusedType.class) != null;
  }
}
