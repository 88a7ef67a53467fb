/*
 * Gives a BigQuery array literal an array type built from an explicitly written element type. In
 * every other case it defers to the generic collection-literal typing.
 */
package com.intellij.sql.dialects.bigquery.psi

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.getElementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.impl.SqlCollectionLiteralExpressionImpl
import com.intellij.sql.psi.impl.SqlImplUtil

class BigQueryArrayLiteral(elementType: IElementType) : SqlCollectionLiteralExpressionImpl(elementType) {
  override fun computeDasType(): DasType {
    val children = SqlImplUtil.sqlChildrenNoWS(this).take(3).toList()
    // Only the first three non-whitespace children are checked: the ARRAY keyword, then '<', then
    // a type element. For example, ARRAY<INT64> yields an array of INT64.
    val hasExplicitType = children.size == 3 && children[0].elementType == SqlCommonKeywords.SQL_ARRAY && children[1].elementType == SqlCommonTokens.SQL_OP_LT
    if (hasExplicitType && children[2] is SqlTypeElement) {
      return SqlImplUtil.getTypeSystem(this).getArrayType((children[2] as SqlTypeElement).dasType)
    }
    return super.computeDasType()
  }
}
