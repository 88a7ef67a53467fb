/*
 * Gives a Redshift AT expression a row type with two columns: the aliased value, and an integer
 * index named by the column definition found from the AT keyword.
 */
package com.intellij.sql.dialects.redshift.psi

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.redshift.RsTypes
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.impl.SqlExpressionImpl
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.typeSystem

class RsAtExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType) {
  private fun getAliasExpression(): SqlAsExpression? {
    return firstChild as? SqlAsExpression
  }

  private fun getIndexColumnDefinition(): SqlColumnDefinition? {
    // The search starts from the AT keyword child, so without that keyword there is no index
    // column.
    val atKeyword = findPsiChildByType(RsTypes.RS_AT) ?: return null
    return SqlImplUtil.siblings(atKeyword).filter(SqlColumnDefinition::class.java).first()
  }

  override fun computeDasType(): DasType {
    // Without either the alias or the index column, the type stays unknown rather than becoming a
    // partial row.
    val aliasExpression = getAliasExpression() ?: return DasTypeSystemBase.UNKNOWN
    val indexColumn = getIndexColumnDefinition() ?: return DasTypeSystemBase.UNKNOWN
    val alias: String = aliasExpression.name
    // The alias column keeps the expression's own type, while the index column is always int.
    val columns = arrayOf<SqlImplUtil.Column>(
      SqlImplUtil.Column(alias, aliasExpression.dasType, aliasExpression, aliasExpression),
      SqlImplUtil.Column(indexColumn.name, typeSystem.getIntType(), indexColumn, indexColumn)
    )
    return SqlImplUtil.createType(alias, listOf<SqlImplUtil.Column>(*columns), this)
  }
}
