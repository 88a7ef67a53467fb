/*
 * Supplies the optional await keyword that the Dynamo DDL producers put into statements such as
 * drop table.
 */
package com.intellij.database.dialects.dynamo.generator.producers

import com.intellij.database.dialects.base.generator.producers.ProducerData
import com.intellij.database.script.generator.ScriptingOptionStatic

fun ProducerData.awaitDdl(): String? {
  // The option value is read as a Boolean; true yields await, and false yields null.
  return if (options[ScriptingOptionStatic.AWAIT_DDL] as Boolean) "await" else null
}
