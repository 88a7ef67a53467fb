/*
 * Translates generic data-grid DML tasks into MongoDB queries by picking a Mongo generator for
 * each task type and running it. It also declares what the Mongo dialect lacks. generate asks
 * getGenerator for a generator bound to the task and to the dbms held since construction, then
 * calls its generate once. A task with no matching generator raises an error. The other members
 * give fixed answers: no row ids, no aliases, no default or expression values, offset always
 * allowed, and only tables editable.
 */
package com.intellij.database.dialects.mongo

import com.intellij.database.Dbms
import com.intellij.database.datagrid.AutoValueDescriptor
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.mongo.generator.dml.MongoColumnsOrderByGenerator
import com.intellij.database.dialects.mongo.generator.dml.MongoDeleteColumnGenerator
import com.intellij.database.dialects.mongo.generator.dml.MongoDeleteRowsGenerator
import com.intellij.database.dialects.mongo.generator.dml.MongoInsertRowsGenerator
import com.intellij.database.dialects.mongo.generator.dml.MongoSelectGenerator
import com.intellij.database.dialects.mongo.generator.dml.MongoUpdateRowGenerator
import com.intellij.database.dialects.mongo.generator.dml.MongoWhereClauseGenerator
import com.intellij.database.dialects.mongo.generator.dml.MongoWrapInSelectGenerator
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.ColumnsOrderByTask
import com.intellij.database.script.generator.dml.DeleteColumnTask
import com.intellij.database.script.generator.dml.DeleteRowsTask
import com.intellij.database.script.generator.dml.DmlHelper
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.InsertRowsTask
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.UpdateRowTask
import com.intellij.database.script.generator.dml.WhereClauseTask
import com.intellij.database.script.generator.dml.WrapInSelectTask
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

class MongoDmlHelper(private val dbms: Dbms) : DmlHelper {
  override val supportsInsertDefaultValues = false
  override val needAliasInDeleteStatement = false
  override val needAliasInUpdateStatement = false

  override val hideRowId = false
  /**
   * Answers false for every table and version, whatever the arguments.
   */
  override fun hasRowId(table: DasTable, version: Version?) = false

  /**
   * Fails with UnsupportedOperationException naming the task when getGenerator returns null, so an
   * unsupported task stops here instead of yielding a result.
   */
  override fun <OUT> generate(task: DmlTask<OUT>): OUT {
    return (getGenerator(task) ?: throw UnsupportedOperationException("Task is not supported $task")).generate()
  }

  /**
   * Branches are tried top to bottom and the first matching type wins, so a task that is an
   * instance of several listed task types goes to the earliest branch. The unchecked cast returns
   * each concrete generator under the caller's OUT type. A null from the else branch passes the
   * cast unchanged and reaches the throw in generate.
   */
  private fun <OUT> getGenerator(task: DmlTask<OUT>): DmlGenerator<OUT, DmlTask<OUT>>? {
    return when (task) {
      is WhereClauseTask -> MongoWhereClauseGenerator(task, dbms)
      is ColumnsOrderByTask -> MongoColumnsOrderByGenerator(task, dbms)
      is WrapInSelectTask -> MongoWrapInSelectGenerator(task, dbms)
      is SelectTask -> MongoSelectGenerator(task, dbms)
      is InsertRowsTask -> MongoInsertRowsGenerator(task, dbms)
      is DeleteRowsTask -> MongoDeleteRowsGenerator(task, dbms)
      is UpdateRowTask -> MongoUpdateRowGenerator(task, dbms)
      is DeleteColumnTask -> MongoDeleteColumnGenerator(task, dbms)
      else -> null
    } as DmlGenerator<OUT, DmlTask<OUT>>?
  }

  /**
   * Returns true for every argument, a null table included.
   */
  override fun supportsOffset(table: DasObject?) = true

  /**
   * Only ObjectKind.TABLE counts as editable and the variant is ignored, so any other kind, or a
   * null kind, gives false.
   */
  override fun isEditableTable(kind: ObjectKind?, variant: ModelHelper.ObjectKindVariant?): Boolean {
    return kind == ObjectKind.TABLE
  }

  override fun appendPlaceholderForInsert(d: AutoValueDescriptor,
                                          table: DasObject,
                                          builder: DdlBuilder,
                                          forcePlaceholderForDefaults: Boolean) {
    // Mongo inserts need no placeholders for auto values
  }

  /**
   * Writes the column's value itself into the builder as text rather than a placeholder. If
   * getObject returns null, the string template writes the word null.
   */
  override fun appendPlaceholderForUpdate(data: ColumnQueryData, table: DasObject, builder: DdlBuilder): Boolean {
    builder.plain("${data.getObject()}")
    return false
  }


  override fun supportsExpressionValues(): Boolean {
    return false
  }
}
