/*
 * Types an array literal as a list type whose element type is that of the first child expression;
 * an empty literal gives a list of the unknown type, and later elements are not checked.
 */
package com.intellij.sql.dialects.cassandra.psi

import com.intellij.database.dialects.cassandra.types.CassListType
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.impl.SqlCollectionLiteralExpressionImpl

class CassArrayLiteral(elementType: IElementType) : SqlCollectionLiteralExpressionImpl(elementType) {
  override fun computeDasType(): DasType {
    val contentType = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression::class.java).firstOrNull()?.dasType ?: DasTypeSystemBase.UNKNOWN
    return CassListType(contentType)
  }
}
