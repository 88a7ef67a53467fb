/*
 * Marks a parenthesized BigQuery expression as a forced table when its first child has the
 * BQ_STRUCT element type.
 */
package com.intellij.sql.dialects.bigquery.psi

import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.getElementType
import com.intellij.sql.dialects.bigquery.BigQueryTypes
import com.intellij.sql.psi.impl.SqlParenthesizedExpressionImpl

class BigQueryParenthesizedExpression(elementType: IElementType) : SqlParenthesizedExpressionImpl(elementType) {
  fun isForcedTable() = firstChild.elementType == BigQueryTypes.BQ_STRUCT
}
