/*
 * Union node for BigQuery that delegates to the shared set operation helpers: its type is served
 * through dasTypeWithCaching and computed by folding operand table types, and operand columns are
 * visible only from its column list.
 */
package com.intellij.sql.dialects.bigquery.psi

import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.impl.SqlUnionExpressionImpl

class BigQueryUnionExpressionImpl(elementType: IElementType) : SqlUnionExpressionImpl(elementType), BigQuerySetOperationExpression {
  override fun getDasType(): DasType  = dasTypeWithCaching

  override fun computeDasType(): DasType = doComputeTableType()

  override fun processDeclarations(
    processor: SqlScopeProcessor,
    state: ResolveState,
    lastParent: PsiElement?,
    place: PsiElement
  ): Boolean = processDeclarationsInArgumentTypes(processor, state, lastParent, place)
}
