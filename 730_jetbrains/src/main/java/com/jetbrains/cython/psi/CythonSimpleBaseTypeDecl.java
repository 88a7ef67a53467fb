/*
 * Computes the type named by a base type declaration. If there is a reference expression child,
 * the type context evaluates it. Otherwise the identifier tokens are gathered in order into a
 * builtin type.
 */
package com.jetbrains.cython.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.cython.types.CythonBuiltinType;
import com.jetbrains.python.PyTokenTypes;
import com.jetbrains.python.psi.PyReferenceExpression;
import com.jetbrains.python.psi.impl.PyElementImpl;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonSimpleBaseTypeDecl extends PyElementImpl implements CythonBaseTypeDecl {
  public CythonSimpleBaseTypeDecl(ASTNode astNode) {
    super(astNode);
  }

  @Nullable
  @Override
  public PyType getType(@NotNull TypeEvalContext context, @NotNull TypeEvalContext.Key key) {
    final PyReferenceExpression referenceExpression = findChildByClass(PyReferenceExpression.class);
    if (referenceExpression != null) {
      PyType type = context.getType(referenceExpression);
      // A class type named object is reported as no type, so a parameter declared with it falls
      // through to later inference stages.
      if (type instanceof PyClassType && "object".equals(type.getName())) {
        return null;
      }
      return type;
    }
    // Every identifier is kept in order: tokens a and b give parts [a, b]. With none, the list is
    // empty.
    List<String> builtinParts = new ArrayList<>();
    for (PsiElement identifier : findChildrenByType(PyTokenTypes.IDENTIFIER)) {
      builtinParts.add(identifier.getText());
    }
    return new CythonBuiltinType(builtinParts);
  }
}
