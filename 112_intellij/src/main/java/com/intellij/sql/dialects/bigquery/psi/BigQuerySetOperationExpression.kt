/*
 * Exposes the modifiers and parts of a BigQuery set operation as derived properties, each
 * recomputed from the element's children on every access. Each flag is true when findChild locates
 * an element of the matching keyword or token type, and nothing stops several flags from being
 * true at once. columnList is the first reference-list child, or null when there is none.
 * arguments lists all direct expression children in order.
 */
package com.intellij.sql.dialects.bigquery.psi

import com.intellij.database.dialects.base.BaseAffectAnalysisFun
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.bigquery.BigQueryTokens
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceList

interface BigQuerySetOperationExpression : SqlExpression {
  val isByName get() = BaseAffectAnalysisFun.findChild(this, SqlCommonKeywords.SQL_NAME) != null
  val isCorresponding get() = BaseAffectAnalysisFun.findChild(this, BigQueryTokens.BQ_CORRESPONDING) != null
  val isInner get() = BaseAffectAnalysisFun.findChild(this, SqlCommonKeywords.SQL_INNER) != null
  val isLeft get() = BaseAffectAnalysisFun.findChild(this, SqlCommonKeywords.SQL_LEFT) != null
  val isFull get() = BaseAffectAnalysisFun.findChild(this, SqlCommonKeywords.SQL_FULL) != null
  val isStrict get() = BaseAffectAnalysisFun.findChild(this, BigQueryTokens.BQ_STRICT) != null
  val columnList: SqlReferenceList? get() = PsiTreeUtil.getChildOfType(this, SqlReferenceList::class.java)
  val arguments: List<SqlExpression> get() = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression::class.java)
}
