/*
 * Builds the type of a ClickHouse map literal. Each direct SQL child that is an AS expression
 * becomes one column, named after the entry and typed by its inner expression.
 */
package com.intellij.sql.dialects.clickhouse.psi

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.impl.SqlCollectionLiteralExpressionImpl
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlImplUtil.Column
import com.intellij.util.SmartList

class CHouseMapLiteralExpression(elementType: IElementType) : SqlCollectionLiteralExpressionImpl(elementType) {
  override fun computeDasType(): DasType {
    val columns = SmartList<Column>()
    // Children that are not AS expressions contribute no column.
    for (entry in SqlImplUtil.sqlChildren(this).filter(SqlAsExpression::class.java)) {
      val value = entry.expression
      // An entry with no inner expression gets the UNKNOWN type.
      columns.add(Column(entry.name, value?.dasType ?: DasTypeSystemBase.UNKNOWN, entry, null))
    }

    // The columns are combined with ":" as the separator.
    return SqlImplUtil.createType(null, ":", columns, this)
  }
}
