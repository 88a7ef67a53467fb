/*
 * Picks which DDL producer handles each Couchbase model element when scripts are generated. Create
 * and drop requests are dispatched by element type: tables and indexes get Couchbase producers,
 * and anything else gets the base class's generic fallback. Alterations are never specialised. The
 * helper also decides which separator joins an element's name to its scope. Being an object, it is
 * one shared instance, and the analytics generator reuses it as well.
 */
package com.intellij.database.dialects.couchbase.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.AlterUnknown
import com.intellij.database.dialects.base.generator.producers.CreateOther
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.base.generator.producers.DropUnknown
import com.intellij.database.dialects.couchbase.generator.producers.CouchbaseCreateIndex
import com.intellij.database.dialects.couchbase.generator.producers.CouchbaseCreateTable
import com.intellij.database.dialects.couchbase.generator.producers.CouchbaseDropIndex
import com.intellij.database.dialects.couchbase.generator.producers.CouchbaseDropTable
import com.intellij.database.dialects.couchbase.model.CouchbaseIndex
import com.intellij.database.dialects.couchbase.model.CouchbaseTable
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement

object CouchbaseScriptGeneratorHelper : ScriptGeneratorHelper(Dbms.COUCHBASE_QUERY) {
  /**
   * Order matters only if a type is both a table and an index. The first matching branch wins.
   */
  override fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducerBase<out BasicElement> = when (element) {
    is CouchbaseTable -> CouchbaseDropTable(context, element)
    is CouchbaseIndex -> CouchbaseDropIndex(context, element)
    else -> DropUnknown(context, element)
  }

  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducerBase<out BasicElement> = when (element) {
    is CouchbaseTable -> CouchbaseCreateTable(context, element)
    is CouchbaseIndex -> CouchbaseCreateIndex(context, element)
    else -> CreateOther(context, element)
  }

  /**
   * Every alteration, whatever the element, goes to AlterUnknown, so no Couchbase-specific ALTER
   * is produced.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> =
    AlterUnknown(context, elements)

  /**
   * Tables and indexes join scope and name with a colon. Every other element keeps the base
   * separator.
   */
  override fun scopeResolutionSeparator(e: BasicElement): String = when (e) {
    is CouchbaseTable, is CouchbaseIndex -> ":"
    else -> super.scopeResolutionSeparator(e)
  }
}
