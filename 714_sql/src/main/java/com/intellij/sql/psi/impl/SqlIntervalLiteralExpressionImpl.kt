/*
 * Interval literal node. It dispatches visitors to the interval-specific method and types itself
 * with the dialect type system's interval type, whatever text the literal holds.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlIntervalLiteralExpression
import com.intellij.sql.psi.SqlVisitor

open class SqlIntervalLiteralExpressionImpl(elementType: IElementType) : SqlLiteralExpressionImpl(elementType), SqlIntervalLiteralExpression {
  override fun accept(visitor: SqlVisitor) {
    visitor.visitSqlIntervalLiteralExpression(this)
  }

  override suspend fun DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>.computeDasType(): DasType? =
    getTypeSystem(this@SqlIntervalLiteralExpressionImpl).getIntervalType()
}
