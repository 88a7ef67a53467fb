/*
 * Builds scripts for the Couchbase Analytics dbms, but takes its producers from the shared
 * Couchbase helper, which is constructed for the query dbms.
 */
package com.intellij.database.dialects.couchbase.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractScriptGenerator
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper

class CouchbaseAnalyticsScriptGenerator : AbstractScriptGenerator(Dbms.COUCHBASE_ANALYTICS) {
  override fun getGeneratorHelper(): ScriptGeneratorHelper = CouchbaseScriptGeneratorHelper
}
