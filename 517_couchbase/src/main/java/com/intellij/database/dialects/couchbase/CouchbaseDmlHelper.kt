/*
 * Supplies the Couchbase query rules for generating DML statements. Select and select-by-keys
 * tasks go to Couchbase-specific generators, and every other task falls back to the base helper.
 * Row identity is always reported as present and is read through meta().id. Offsets are accepted,
 * but no table kind counts as editable, and expression values are not supported.
 */
package com.intellij.database.dialects.couchbase

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.couchbase.generator.dml.CouchbaseSelectGenerator
import com.intellij.database.dialects.couchbase.generator.dml.CouchbaseSelectUsingKeysGenerator
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.SelectUsingKeys
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

class CouchbaseDmlHelper(dbms: Dbms) : BaseDmlHelper(dbms) {

  override val hideRowId: Boolean
    get() = false

  /**
   * The safe cast returns null instead of throwing when the chosen generator does not match the
   * requested output type, so the caller gets no generator.
   */
  override fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? =
    when (task) {
      is SelectTask -> CouchbaseSelectGenerator(task, dbms, this)
      is SelectUsingKeys -> CouchbaseSelectUsingKeysGenerator(task, dbms, this)
      else -> super.getGenerator(task)
    } as? DmlGenerator<OUT, DmlTask<OUT>>

  override fun hasRowId(table: DasTable, version: Version?): Boolean = true

  /**
   * The leading comma assumes a select list has already been written, giving for example "a,
   * meta().id". The alias argument is not used.
   */
  override fun appendRowId(builder: DdlBuilder, alias: String?): DdlBuilder =
    builder.symbol(",").space().plain("meta().id")

  override fun supportsOffset(table: DasObject?): Boolean = true
  /**
   * This returns false for every kind and variant, so no Couchbase object is offered for editing.
   */
  override fun isEditableTable(kind: ObjectKind?, variant: ModelHelper.ObjectKindVariant?): Boolean = false
  override fun supportsExpressionValues(): Boolean = false
}
