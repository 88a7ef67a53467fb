/*
 * Finds the declared name of a declaration node that may be nested inside others of the same
 * class. It first descends to the innermost such node. There it reads the name element of a single
 * assignment target, or else a direct identifier token. getName, getNameNode and getParameterList
 * all work on that innermost node, so outer wrapper levels add only nesting.
 */
package com.jetbrains.cython.psi;

import com.intellij.lang.ASTNode;
import com.jetbrains.python.PyElementTypes;
import com.jetbrains.python.PyTokenTypes;
import com.jetbrains.python.psi.PyAssignmentStatement;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyParameterList;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.impl.PyElementImpl;
import com.jetbrains.python.psi.types.PyType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonNameDecl extends PyElementImpl {
  public CythonNameDecl(ASTNode astNode) {
    super(astNode);
  }

  @Nullable
  @Override
  public String getName() {
    final ASTNode nameNode = getNameNode();
    return nameNode != null ? nameNode.getText() : null;
  }

  @Nullable
  private CythonNameDecl getChildNameDecl() {
    return findChildByClass(CythonNameDecl.class);
  }

  /**
   * Recurses through the first same-class child at each level. A node with no such child returns
   * itself, so the result is never null.
   */
  @NotNull
  public CythonNameDecl getInitialNameDecl() {
    final CythonNameDecl childNameDecl = getChildNameDecl();
    //noinspection ConstantConditions
    return childNameDecl != null ? childNameDecl.getInitialNameDecl() : this;
  }

  @Nullable
  public ASTNode getNameNode() {
    final CythonNameDecl nameDecl = getInitialNameDecl();
    final PyAssignmentStatement assignmentStatement = nameDecl.findChildByClass(PyAssignmentStatement.class);
    if (assignmentStatement != null) {
      final PyExpression[] targets = assignmentStatement.getTargets();
      // Only a lone plain target counts. Multiple targets, or a non-target expression, fall
      // through to the identifier token lookup.
      if (targets.length == 1 && targets[0] instanceof PyTargetExpression) {
        return ((PyTargetExpression)targets[0]).getNameElement();
      }
    }
    return nameDecl.getNode().findChildByType(PyTokenTypes.IDENTIFIER);
  }

  @Nullable
  public PyParameterList getParameterList() {
    return getInitialNameDecl().getStubOrPsiChild(PyElementTypes.PARAMETER_LIST);
  }

  /**
   * Returns its input unchanged. CythonNamedParameter.getType passes its declared base type
   * through this, and a null result makes it fall back to later stages.
   */
  @Nullable
  public PyType wrapBaseType(@Nullable PyType baseType) {
    return baseType;
  }
}
