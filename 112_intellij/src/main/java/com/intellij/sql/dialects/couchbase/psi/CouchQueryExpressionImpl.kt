/*
 * Extends implicit scope for a query: after the inherited implicit declarations, it also offers
 * the declarations of the LET clause found directly in the query's table expression.
 */
package com.intellij.sql.dialects.couchbase.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableExpression
import com.intellij.sql.psi.impl.SqlQueryExpressionImpl

class CouchQueryExpressionImpl(elementType: IElementType) : SqlQueryExpressionImpl(elementType) {
  override fun processImplicitContextDeclarations(processor: SqlScopeProcessor,
                                                  state: ResolveState,
                                                  lastParent: PsiElement?,
                                                  place: PsiElement): Boolean {
    // A false result from the inherited step stops resolution before the LET clause is visited.
    if (!super.processImplicitContextDeclarations(processor, state, lastParent, place)) return false

    val tableExpr = PsiTreeUtil.getChildOfType(this, SqlTableExpression::class.java)

    // Only a LET clause that is a direct child of the table expression counts.
    val letClause = PsiTreeUtil.getChildOfType(tableExpr, CouchLetClauseImpl::class.java)
    // Without a LET clause, the method returns true and resolution continues.
    return letClause == null || letClause.processDeclarations(processor, state, lastParent, place)
  }

}
