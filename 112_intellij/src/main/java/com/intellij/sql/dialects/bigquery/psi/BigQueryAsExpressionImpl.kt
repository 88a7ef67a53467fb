/*
 * Types a BigQuery AS expression whose inner expression starts with a call to a function named
 * unnest. Such an expression becomes a table typed from the call's single column and named by the
 * alias. Anything else falls back to the base typing.
 */
package com.intellij.sql.dialects.bigquery.psi

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlAsExpressionImpl
import com.intellij.sql.psi.impl.SqlTableTypeBase

open class BigQueryAsExpressionImpl(elementType: IElementType) : SqlAsExpressionImpl(elementType) {
  override fun computeDasType(): DasType {
    return if (isUnnestExpression()) createUnnestType() else super.computeDasType()
  }

  fun isUnnestExpression(): Boolean {
    val functionDefinition = getCallExpression()?.functionDefinition
    // The comparison is exact, so only the lowercase name matches.
    return functionDefinition?.name == "unnest"
  }

  private fun createUnnestType(): DasType {
    val tableType = getCallExpression()?.dasType as? SqlTableType
    // The unnest shape applies only when the call yields a table type with exactly one column.
    // Zero columns, two or more, or a non-table type use the base typing.
    if (tableType != null && tableType.columnCount == 1) {
      val colDasType = tableType.getColumnDasType(0)
      return SqlTableTypeBase.createType(this, colDasType, name, false, false, true, null, null)
    }
    return super.computeDasType()
  }

  private fun getCallExpression() = expression?.firstChild as? SqlFunctionCallExpression
}
