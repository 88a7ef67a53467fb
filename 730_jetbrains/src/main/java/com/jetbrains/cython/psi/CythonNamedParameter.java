/*
 * A parameter node whose name comes from a child name declaration. Its type is found in three
 * stages: first the declared base type passed through the name declaration, then a CythonClassType
 * for the first parameter of a function inside a Cython class, then the inherited Python
 * inference. The text offset follows the declared name node, so navigation lands on the name
 * rather than the start of the element.
 */
package com.jetbrains.cython.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.cython.psi.elementTypes.CythonElementTypes;
import com.jetbrains.cython.types.CythonClassType;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyParameter;
import com.jetbrains.python.psi.impl.PyNamedParameterImpl;
import com.jetbrains.python.psi.stubs.PyNamedParameterStub;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonNamedParameter extends PyNamedParameterImpl implements CythonNamedElement {
  public CythonNamedParameter(final ASTNode astNode) {
    super(astNode);
  }

  public CythonNamedParameter(final PyNamedParameterStub stub) {
    super(stub, CythonElementTypes.NAMED_PARAMETER);
  }

  @Nullable
  @Override
  protected ASTNode getNameIdentifierNode() {
    final CythonNameDecl nameDecl = getNameDecl();
    return nameDecl != null ? nameDecl.getNameNode() : null;
  }

  @Override
  public int getTextOffset() {
    final ASTNode nameNode = getNameIdentifierNode();
    // Without a name node it falls back to the element's own start offset.
    return nameNode != null ? nameNode.getStartOffset() : super.getTextOffset();
  }

  @Nullable
  @Override
  public CythonNameDecl getNameDecl() {
    return findChildByClass(CythonNameDecl.class);
  }

  @Override
  public boolean isForwardDeclaration() {
    return false;
  }

  @Nullable
  @Override
  public PyType getType(@NotNull TypeEvalContext context, @NotNull TypeEvalContext.Key key) {
    final CythonBaseTypeDecl baseTypeDecl = getBaseTypeDecl();
    final CythonNameDecl decl = getNameDecl();
    // Both a base type child and a name declaration are required. A null from wrapping, such as a
    // base type of object, falls through to the next stages rather than ending the lookup.
    if (baseTypeDecl != null && decl != null) {
      final PyType baseType = context.getType(baseTypeDecl);
      final PyType type = decl.wrapBaseType(baseType);
      if (type != null) {
        return type;
      }
    }
    final CythonFunction function = getEnclosingFunction();
    if (function != null) {
      final PyClass containingClass = function.getContainingClass();
      PyParameter[] parameters = function.getParameterList().getParameters();
      // Compares by identity with the first parameter. In def f(self, x) inside a Cython class,
      // only self gets the class type; x continues to the inherited inference.
      if (containingClass instanceof CythonClass && parameters.length > 0 && parameters[0] == this) {
        return new CythonClassType((CythonClass)containingClass, false);
      }
    }
    return super.getType(context, key);
  }

  @Nullable
  private CythonBaseTypeDecl getBaseTypeDecl() {
    return findChildByClass(CythonBaseTypeDecl.class);
  }

  @Nullable
  private CythonFunction getEnclosingFunction() {
    return PsiTreeUtil.getParentOfType(this, CythonFunction.class);
  }

  /**
   * Only narrows the inherited answer: it can turn true into false for C++ classes but never false
   * into true. getType's first-parameter rule does not consult this, so a C++ class method's first
   * parameter still gets the class type.
   */
  @Override
  public boolean isSelf() {
    if (super.isSelf()) {
      // Uses the stub-or-PSI parent lookup, so the check also works on stub-based trees.
      PyFunction function = getStubOrPsiParentOfType(PyFunction.class);
      if (function != null) {
        PyClass containingClass = function.getContainingClass();
        if (containingClass instanceof CythonClass && ((CythonClass)containingClass).isCppClass()) {
          // Do not treat the first argument of C++ class method as "self"
          return false;
        }
      }
      return true;
    }
    return false;
  }
}
