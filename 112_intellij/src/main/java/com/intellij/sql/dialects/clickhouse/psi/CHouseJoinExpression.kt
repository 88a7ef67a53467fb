/*
 * Computes the column set of a ClickHouse join. It starts from the left operand's table type and
 * merges in each later sibling expression, up to and including lastToCheck. A column whose name
 * already exists overrides the earlier column in place and is not added again. calcType passes
 * forAsterisk as false; with true, only overrides happen and no new columns are appended.
 */
package com.intellij.sql.dialects.clickhouse.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlJoinExpressionImpl
import com.intellij.sql.psi.impl.SqlTableTypeBase
import com.intellij.sql.psi.impl.SqlTableTypeOverride
import com.intellij.sql.psi.impl.SubtractedSqlTableTypeImpl
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap

class CHouseJoinExpression(elementType: IElementType) : SqlJoinExpressionImpl(elementType) {
  override fun calcType(end: PsiElement?) = calcJoinType(end, false)

  fun calcJoinType(end: PsiElement?, forAsterisk: Boolean): SqlTableType {
    val lastToCheck = getLastToCheck(end)

    val lOperand = lOperand
    val type = getTypeLateralAware(lOperand, lastToCheck, end) as? SqlTableType ?: SqlTableTypeBase.EMPTY_TABLE
    var expressionType: SqlTableType = type
    // Stores 1-based positions, so the 0 that getInt returns for a missing name means "no such
    // column".
    val indices = Object2IntOpenHashMap<String?>()
    for (i in 0..<expressionType.columnCount) {
      indices.put(expressionType.getColumnName(i), i + 1)
    }
    if (lOperand != lastToCheck) {
      var child: PsiElement? = lOperand.nextSibling
      while (child != null) {
        if (child is SqlExpression) {
          val expression = child
          val childType = SqlTableTypeBase.ensureTableType(getDasTypeLateralAware(expression, lastToCheck, end), expression, this)
          var append: SqlTableType? = if (forAsterisk) null else childType
          // Walks backwards so that subtracting column i from append leaves the indices of
          // unvisited columns unchanged. Example: left (a,b) joined with (b,c) overrides b at
          // position 1 and appends only c, giving (a,b,c) with c at 3.
          for (i in childType.columnCount - 1 downTo 0) {
            val base = indices.getInt(childType.getColumnName(i))
            if (base != 0) {
              expressionType = SqlTableTypeOverride.override(expressionType, base - 1, childType, i)
              if (append != null) {
                append = SubtractedSqlTableTypeImpl.subtract(append, i)
              }
            }
          }
          if (append != null) {
            val sz = expressionType.columnCount
            expressionType = expressionType.add(append)
            for (i in 0..<append.columnCount) {
              indices.put(append.getColumnName(i), sz + i + 1)
            }
          }
        }
        // lastToCheck is merged before the loop stops, so it is included.
        if (child == lastToCheck) break
        child = child.nextSibling
      }
    }

    return expressionType
  }
}
