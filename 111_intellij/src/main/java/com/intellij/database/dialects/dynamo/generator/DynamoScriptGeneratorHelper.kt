/*
 * Chooses script producers for Dynamo model elements. Tables and indexes get Dynamo-specific
 * create producers, and tables get a Dynamo drop producer. Other elements fall through to the base
 * helper. Every alteration goes to `AlterUnknown`, whatever its element type. The await-DDL option
 * is reported as supported, and other options follow the base rule.
 */
package com.intellij.database.dialects.dynamo.generator

import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.AlterUnknown
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.dynamo.DynamoDbms
import com.intellij.database.dialects.dynamo.generator.producers.DynamoCreateIndex
import com.intellij.database.dialects.dynamo.generator.producers.DynamoCreateTable
import com.intellij.database.dialects.dynamo.generator.producers.DynamoDropTable
import com.intellij.database.dialects.dynamo.model.DynamoIndex
import com.intellij.database.dialects.dynamo.model.DynamoTable
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingOption
import com.intellij.database.script.generator.ScriptingOptionStatic

class DynamoScriptGeneratorHelper : ScriptGeneratorHelper(DynamoDbms.DYNAMO) {

  /**
   * Elements other than `DynamoTable` or `DynamoIndex` use the base create producer.
   */
  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<*> {
    return when (element) {
      is DynamoTable -> DynamoCreateTable(context, element)
      is DynamoIndex -> DynamoCreateIndex(context, element)
      else -> super.createProducerImpl(context, element)
    }
  }

  /**
   * Only tables have a Dynamo drop producer, so dropping an index uses the base producer.
   */
  override fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducer<*> {
    return if (element is DynamoTable) {
      DynamoDropTable(context, element)
    }
    else super.createDropProducerImpl(context, element)
  }

  /**
   * The base implementation is never consulted, so even table or index alterations are handled as
   * unknown.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> {
    return AlterUnknown(context, elements)
  }

  /**
   * `AWAIT_DDL` is answered true here whatever the base helper would say.
   */
  override fun isOptionSupported(option: ScriptingOption<*>): Boolean {
    return if (option == ScriptingOptionStatic.AWAIT_DDL)
      true
    else
      super.isOptionSupported(option)
  }
}
