/*
 * Changes both the scope and the type of a join only when its operator is UNNEST. In that case,
 * names inside the right operand can also resolve against the left operand's type. The join's
 * table type becomes the left type plus one column taken from the right operand; every other join
 * keeps the inherited behaviour.
 */
package com.intellij.sql.dialects.couchbase.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.couchbase.CouchbaseTypes
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlJoinExpressionImpl
import com.intellij.sql.psi.impl.SqlTableTypeBase

public class CouchJoinExpression(elementType: IElementType) : SqlJoinExpressionImpl(elementType) {
  override fun processImplicitContextDeclarations(
    processor: SqlScopeProcessor?,
    state: ResolveState?,
    lastParent: PsiElement?,
    place: PsiElement
  ): Boolean {
    // The inherited declarations are processed first, and a false result from them ends the
    // search.
    if (!super.processImplicitContextDeclarations(processor, state, lastParent, place)) return false

    if (opSignElement.elementType != CouchbaseTypes.COUCH_UNNEST) return true

    // Only places inside the right operand get the left operand's names.
    if (!PsiTreeUtil.isContextAncestor(rOperand, place, false)) return true
    return SqlImplUtil.processDeclarationsInType(lOperand, processor, state, place);
  }

  override fun calcType(end: PsiElement?): SqlTableType {
    if (opSignElement.elementType != CouchbaseTypes.COUCH_UNNEST) return super.calcType(end)

    val lastToCheck = getLastToCheck(end)
    val lType = getTypeLateralAware(lOperand, lastToCheck, end)

    // A left operand whose type is not a table type makes the whole join an empty table.
    if (lType !is SqlTableType) return SqlTableTypeBase.EMPTY_TABLE

    // Without a right operand, the left type is returned unchanged.
    val definition = rOperand ?: return lType

    // The new column takes the right operand's name and type. For example, a left type (a, b) and
    // a right operand named x give (a, b, x).
    val columns = listOf(SqlImplUtil.Column(definition.name, definition.dasType, definition, null))

    return lType.add(SqlImplUtil.createType(null, columns, null))
  }
}
