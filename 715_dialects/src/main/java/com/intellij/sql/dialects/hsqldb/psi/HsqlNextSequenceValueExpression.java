/*
 * Expression node whose SQL type is fixed at INTEGER and which looks up a single child, its
 * sequence reference, by element type.
 */
package com.intellij.sql.dialects.hsqldb.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlExpressionImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HsqlNextSequenceValueExpression extends SqlExpressionImpl implements SqlExpression {
  public HsqlNextSequenceValueExpression(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  public SqlReferenceExpression getSequenceExpression() {
    // Returns null when the tree has no child of the sequence-reference type.
    return (SqlReferenceExpression) findChildByType(SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    // Constant type, so type checks never consult the referenced sequence.
    return SqlType.INTEGER;
  }
}
