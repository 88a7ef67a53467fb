/*
 * Makes a BigQuery match-recognize pipe element act both as a pipe expression and as a
 * match-recognize expression, delegating to the shared match-recognize helpers.
 */
package com.intellij.sql.dialects.bigquery.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlMatchRecognizeExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlMatchRecognizeExpressionImpl

class BigQueryMatchRecognizePipeExpression(elementType: IElementType) : BigQueryPipeExpressionImpl(elementType), SqlMatchRecognizeExpression {
  /**
   * Both supertypes supply a source expression, and the pipe version is chosen explicitly.
   */
  override fun getSourceExpression() = super<BigQueryPipeExpressionImpl>.getSourceExpression()

  /**
   * Match-recognize declarations are processed first. The pipe's own declarations run only if that
   * pass returns true, because && short-circuits.
   */
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement) =
    SqlMatchRecognizeExpressionImpl.processDeclarations(this, processor, state, lastParent, place) &&
    super<BigQueryPipeExpressionImpl>.processDeclarations(processor, state, lastParent, place)

  /**
   * The incoming table type is ignored, and the type comes entirely from the match-recognize
   * helper.
   */
  override fun computeDasType(argType: SqlTableType) = SqlMatchRecognizeExpressionImpl.computeDasType(this)
}
