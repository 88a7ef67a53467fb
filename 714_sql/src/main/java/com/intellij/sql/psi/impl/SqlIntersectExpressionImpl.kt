/*
 * PSI node for an INTERSECT set operation. Visitors are dispatched to the intersect-specific
 * method, and the operator element is found by the SQL_INTERSECT keyword type.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlIntersectExpression
import com.intellij.sql.psi.SqlVisitor

class SqlIntersectExpressionImpl(elementType: IElementType) : SqlSetOperatorExpressionImpl(elementType), SqlIntersectExpression {
  override fun accept(visitor: SqlVisitor) {
    visitor.visitSqlIntersectExpression(this)
  }

  override fun getOpSignElement(): PsiElement {
    // Uses the non-null lookup, so the INTERSECT keyword child is expected to be present.
    return findNotNullChildByType(opSign)
  }

  override fun getOpSign(): IElementType {
    return SqlCommonKeywords.SQL_INTERSECT
  }
}
