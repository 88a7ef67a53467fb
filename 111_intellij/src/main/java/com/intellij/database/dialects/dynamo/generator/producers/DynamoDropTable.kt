/*
 * Generates the drop script for a Dynamo table by overriding the produceDrop step of the shared
 * DropTable producer.
 */
package com.intellij.database.dialects.dynamo.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTable
import com.intellij.database.dialects.dynamo.model.DynamoTable

internal class DynamoDropTable(context: ScriptingContext, element: DynamoTable) :
  DropTable<DynamoTable>(context, element) {
  override fun produceDrop() {
    // The statement is built in this order: drop table, then the value from awaitDdl, then the
    // table name.
    newCoding {
      +"drop table" + data.awaitDdl() + element.name
    }
  }
}
