/*
 * Adds a BigQuery check after the base SQL validation runs. A pipe expression whose direct parent
 * is a set operation or an AS expression is reported as an error on that parent. A parent that is
 * another pipe, a named query definition, or not an expression at all is left alone.
 */
package com.intellij.sql.dialects.bigquery

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.dialects.bigquery.psi.BigQueryPipeExpression
import com.intellij.sql.editor.SqlBaseValidationDelegate
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlSetOperatorExpression
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl

class BigQueryValidationDelegate(dialect: SqlLanguageDialectEx, holder: HighlightInfoHolder) : SqlBaseValidationDelegate(dialect, holder) {
  override fun visitSqlExpression(o: SqlExpression) {
    super.visitSqlExpression(o)

    if (o !is BigQueryPipeExpression) return

    val p = o.parent as? SqlExpression ?: return
    if (p is BigQueryPipeExpression || p is SqlNamedQueryDefinitionImpl) return

    if (p is SqlSetOperatorExpression || p is SqlAsExpression) {
      reportError(p, SqlBundle.message("inspection.bigquery.pipe.not.inside.pipe"))
    }
  }
}
