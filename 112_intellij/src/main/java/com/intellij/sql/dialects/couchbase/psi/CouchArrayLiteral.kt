/*
 * Computes the type of an array literal in one of two ways, chosen by where the literal sits.
 * Outside any FROM clause and outside a merge USING clause, the result is a union array type built
 * from the item types, with duplicates removed. Otherwise the literal acts as a table source: the
 * columns of every table-typed item are merged into one table type, and items of other types are
 * ignored.
 */
package com.intellij.sql.dialects.couchbase.psi

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.couchbase.CouchbaseTypes
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFromClause
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlCollectionLiteralExpressionImpl
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.getTypeSystem
import java.util.ArrayList
import java.util.TreeMap

class CouchArrayLiteral(elementType: IElementType) : SqlCollectionLiteralExpressionImpl(elementType) {
  override fun computeDasType(): DasType {
    // Only direct SQL children that are expressions count as items, and each contributes its own
    // computed type.
    val itemTypes = SqlImplUtil.sqlChildren(this).filter(SqlExpression::class.java).map { obj -> obj.dasType }
    val parentClause = PsiTreeUtil.getParentOfType(this, SqlClause::class.java, true)
    // Both ancestor searches are strict, so the literal itself is never matched. The union path
    // needs no FROM ancestor and a nearest clause that is either missing or not a merge USING
    // clause.
    if (PsiTreeUtil.getParentOfType(this, SqlFromClause::class.java, true) == null &&
        (parentClause == null || parentClause.elementType !== CouchbaseTypes.COUCH_MERGE_USING_CLAUSE)) {
      return getTypeSystem(this).createUnionArrayType(itemTypes.unique().toList<DasType>())
    }

    // used as a table source: merge the columns of all table-typed items by name
    val columns = TreeMap<String, SqlImplUtil.Column>()
    for (type in itemTypes) {
      if (type is SqlTableType) {
        val columnCount = type.getColumnCount()
        // An item with zero columns gives an empty range and adds nothing.
        for (i in 0..columnCount - 1) {
          val name = type.getColumnName(i)
          // The first item to define a name wins. For example, items with columns (a, b) and (b,
          // c) give a, b, c, where b keeps the type and element of the first item.
          if (!columns.containsKey(name)) {
            columns.put(name, SqlImplUtil.Column(name, type.getColumnDasType(i), type.getColumnElement(i), null))
          }
        }
      }
    }
    // If no item is table-typed, the table type is built from an empty column list.
    return SqlImplUtil.createType(null, ":", ArrayList(columns.values), this)
  }
}
