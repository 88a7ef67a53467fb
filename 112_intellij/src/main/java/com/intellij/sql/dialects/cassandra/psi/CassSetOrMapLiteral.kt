/*
 * Types a collection literal from its first child that is an assignment or an expression. An
 * assignment whose left side is a reference makes the literal a table type with one column per
 * assignment. Any other assignment makes a map of its key and value types, and a bare expression
 * makes a set of its type.
 */
package com.intellij.sql.dialects.cassandra.psi

import com.intellij.database.dialects.cassandra.types.CassMapType
import com.intellij.database.dialects.cassandra.types.CassSetType
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlSetAssignment
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlCollectionLiteralExpressionImpl
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlTableTypeBase

class CassSetOrMapLiteral(elementType: IElementType) : SqlCollectionLiteralExpressionImpl(elementType) {

  override fun computeDasType(): DasType {
    for (child in getChildren()) {
      if (child is SqlSetAssignment) {
        val leftSide = child.lValue
        // A reference on the left is taken as a column name, so all assignments are turned into
        // columns rather than map entries.
        if (leftSide is SqlReferenceExpression) {
          return buildTableType()
        }
        return getMapType(leftSide, child.rValue)
      }
      else if (child is SqlExpression) {
        // Only the first element's type is used; later elements are not checked.
        return CassSetType(child.dasType)
      }
    }
    // A literal with no assignment or expression child gets an empty table type.
    return SqlTableTypeBase.Empty()
  }

  private fun buildTableType(): SqlTableType {
    val columns = ArrayList<SqlImplUtil.Column>()
    val mapElements = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlSetAssignment::class.java)
    if (mapElements.isEmpty()) {
      return SqlTableTypeBase.Empty()
    }

    for (assignment in mapElements) {
      val rightSide = assignment.rValue
      // One assignment with no right side empties the whole table rather than leaving it partial.
      if (rightSide == null) {
        return SqlTableTypeBase.Empty()
      }

      // A right side that is not an expression still yields a column, typed as unknown.
      columns.add(SqlImplUtil.Column(assignment.lValue.name, (rightSide as? SqlExpression)?.dasType ?: DasTypeSystemBase.UNKNOWN, rightSide, null))
    }

    return SqlImplUtil.createType(null, columns, this)
  }

  companion object {
    private fun getMapType(lValue: SqlElement?, rValue: SqlElement?): DasType {
      val keyDasType = (lValue as? SqlExpression)?.dasType ?: DasTypeSystemBase.UNKNOWN
      val valueDasType = (rValue as? SqlExpression)?.dasType ?: DasTypeSystemBase.UNKNOWN
      return CassMapType(keyDasType, valueDasType)
    }
  }
}
