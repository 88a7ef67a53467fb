/*
 * Maps an SQL statement to the TclEffect it has on the current transaction. The tests run in
 * order, the first match wins, and anything unmatched yields KEEPS.
 */
package com.intellij.database.dialects.base.console

import com.intellij.database.console.TclEffect
import com.intellij.database.console.TransactionControlLanguageHandler
import com.intellij.sql.psi.SqlCommitRollbackStatement
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.impl.SqlImplUtil

open class BaseTransactionControlHandler : TransactionControlLanguageHandler {
  override fun effectOf(statement: SqlStatement): TclEffect = when {
    SqlImplUtil.createsSavepoint(statement) -> TclEffect.MARKS
    // Because this runs before the commit/rollback branch, a rollback naming a savepoint yields
    // UNWINDS rather than CLOSES.
    namesSavepoint(statement) -> TclEffect.UNWINDS
    statement is SqlCommitRollbackStatement ->
      if (statement.chains()) TclEffect.CHAINS else TclEffect.CLOSES
    else -> TclEffect.KEEPS
  }

  /**
   * Checks only the direct children of the statement's node.
   */
  private fun namesSavepoint(statement: SqlStatement) =
    statement.node.findChildByType(SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE) != null
}
