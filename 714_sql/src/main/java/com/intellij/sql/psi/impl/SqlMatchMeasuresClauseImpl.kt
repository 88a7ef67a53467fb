/*
 * Clause node for match measures. It returns its direct SqlExpression children in source order;
 * expressions nested deeper are not listed.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlMatchMeasuresClause

class SqlMatchMeasuresClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlMatchMeasuresClause {
  override fun getExpressions(): List<SqlExpression> =
    PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression::class.java)
}
