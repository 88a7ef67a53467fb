/*
 * Builds text descriptions of Couchbase model elements, sending tables and indexes to
 * dialect-specific builders and everything else to the base service. Each builder takes the base
 * description first and appends Couchbase settings, recording each property meta it prints in the
 * context's described set.
 */
package com.intellij.database.dialects.couchbase.model

import com.intellij.database.model.DescriptionService
import com.intellij.database.model.basic.BasicElement

class CouchbaseDescriptionService : DescriptionService() {

  override fun content(e: BasicElement, context: DescriptionService.Context): String {
    return when (e) {
      is CouchbaseTable -> describeTable(e, context)
      is CouchbaseIndex -> describeIndex(e, context)
      else -> super.content(e, context)
    }
  }

  private fun describeIndex(index: CouchbaseIndex, ctx: DescriptionService.Context): String {
    // These property metas are recorded before the base description is built.
    ctx.described.add(CouchbaseIndex.USING)
    ctx.described.add(CouchbaseIndex.NUM_REPLICA)
    ctx.described.add(CouchbaseIndex.NODES)
    ctx.described.add(CouchbaseIndex.DEFER_BUILD)

    ctx.described.add(CouchbaseIndex.NUM_PARTITION)
    ctx.described.add(CouchbaseIndex.PARTITION)

    val usingPart = super.describeIndex(index, ctx)
    val partition = index.partition?.let { " partition: $it" } ?: ""
    val using = index.using?.let { " using: $it" } ?: ""
    val deferBuild = if(index.isDeferBuild) " deferBuild: true" else ""
    val nodes = index.nodes?.let { " nodes: $it" } ?: ""
    // numReplica is always appended, while numPartition appears only when a partition is set, e.g.
    // " partition: p numReplica: 1 numPartition: 4".
    val numReplica = " numReplica: ${index.numReplica}"
    val numPartition = if (index.partition != null) " numPartition: ${index.numPartition}" else ""

    return "$usingPart$partition$using$deferBuild$nodes$numReplica$numPartition"
  }

  private fun describeTable(e: CouchbaseTable, ctx: DescriptionService.Context): String {
    val tablePart = super.describeTable(e, ctx)
    val tableSettings = describeTableSettings(e, ctx)
    // A single space is inserted only when both parts are non-empty, so neither side gets a stray
    // space.
    if (tablePart.isNotEmpty() && tableSettings.isNotEmpty()) {
      return "$tablePart $tableSettings"
    } else {
      return "$tablePart$tableSettings"
    }
  }

  private fun describeTableSettings(e: CouchbaseTable, ctx: DescriptionService.Context): String {
    // System tables get no settings block, so describeTable returns only the base part.
    if (e.isSystem) return ""
    val options = mutableListOf<String>()
    for (option in tableOptions) {
      ctx.described.add(option.meta)
      options += "\"${option.name}\": ${option.getLiteral(e)}"
    }
    // Two options give { "a": x, "b": y }, and an empty option list still gives "{  }".
    return options.joinToString(", ", "{ ", " }")
  }

}
