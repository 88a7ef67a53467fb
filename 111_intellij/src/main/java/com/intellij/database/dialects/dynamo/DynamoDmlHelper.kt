/*
 * Picks the DML generator for each kind of task in the Dynamo dialect and falls back to the base
 * helper for any other task. Update tasks are rebuilt without an alias before they reach their
 * generator. Delete tasks have identifier quoting switched on first. The select and query-columns
 * generators also receive this helper.
 */
package com.intellij.database.dialects.dynamo

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.dialects.base.generator.dml.BaseDeleteRowsGenerator
import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.dynamo.generator.dml.DynamoInsertRowGenerator
import com.intellij.database.dialects.dynamo.generator.dml.DynamoQueryColumnsGenerator
import com.intellij.database.dialects.dynamo.generator.dml.DynamoSelectGenerator
import com.intellij.database.dialects.dynamo.generator.dml.DynamoUpdateRowGenerator
import com.intellij.database.model.DasObject
import com.intellij.database.script.generator.dml.DeleteRowsTask
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.InsertRowsTask
import com.intellij.database.script.generator.dml.QueryColumnsTask
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.UpdateRowTask
import com.intellij.database.util.DdlBuilder

class DynamoDmlHelper(dbms: Dbms) : BaseDmlHelper(dbms) {
  override val supportsInsertDefaultValues: Boolean get() = false
  /**
   * The `as?` cast makes a generator whose type does not match come back as null rather than
   * throw.
   */
  override fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? = when (task) {
    is SelectTask -> DynamoSelectGenerator(task, dbms, this)
    is InsertRowsTask -> DynamoInsertRowGenerator(task, dbms)
    is UpdateRowTask -> DynamoUpdateRowGenerator(task.nullizeAlias(), dbms)
    is DeleteRowsTask -> BaseDeleteRowsGenerator(task.quoteIdentifiers(), dbms)
    is QueryColumnsTask -> DynamoQueryColumnsGenerator(task, dbms, this)
    else -> super.getGenerator(task)
  } as? DmlGenerator<OUT, DmlTask<OUT>>

  /**
   * Only the table, new data and where clause go into the new builder, along with the task's
   * `builder` passed to `build`, and the alias is forced to null. Any other setting on the
   * original task is not copied.
   */
  private fun UpdateRowTask.nullizeAlias(): UpdateRowTask {
    return UpdateRowTask.Companion.Builder(table, newData, whereClause).alias(null).build(builder)
  }

  private fun DeleteRowsTask.quoteIdentifiers(): DeleteRowsTask {
    // This changes the task's output in place and returns the same object, so the caller's task
    // ends up quoting identifiers too.
    output.quoteIdentifiers(true)
    return this
  }

  override fun appendFromTable(builder: DdlBuilder,
                               dasTable: DasObject,
                               alias: String,
                               tableSamplingSize: String?) {
    // `alias` and `tableSamplingSize` are ignored, so the output is just FROM and the table name
    // as an identifier, with no alias clause or sampling.
    builder.keyword("FROM").space().identifier(dasTable.name)
  }

  override fun supportsExpressionValues(): Boolean = false
}
