/*
 * Combines all registered provider decoders into one answer: tool metadata is merged across
 * decoders, and a custom-answer property is recognized if any decoder accepts it.
 */
package com.intellij.air.acp

import kotlinx.serialization.json.JsonElement

internal class AcpProviderMetadataSupport(
  private val decoders: List<AcpProviderMetadataDecoder>,
) {
  /**
   * Decoders returning null are skipped; when none matches, the result is AcpToolMetadata().
   */
  fun tool(
    meta: JsonElement? = null,
    rawInput: JsonElement? = null,
    title: String? = null,
  ): AcpToolMetadata =
    decoders.fold(AcpToolMetadata()) { result, decoder ->
      val decoded = decoder.decodeTool(meta = meta, rawInput = rawInput, title = title) ?: return@fold result
      // Earlier decoders win for nullable fields while flags are combined with or; e.g. titles
      // null, "Run", "Go" yield "Run", and one decoder setting isSubagent makes it true.
      AcpToolMetadata(
        title = result.title ?: decoded.title,
        parentToolCallId = result.parentToolCallId ?: decoded.parentToolCallId,
        isSubagent = result.isSubagent || decoded.isSubagent,
        isAsyncSubagentLaunch = result.isAsyncSubagentLaunch || decoded.isAsyncSubagentLaunch,
        isCollaborationControl = result.isCollaborationControl || decoded.isCollaborationControl,
        isDeferredToolSelector = result.isDeferredToolSelector || decoded.isDeferredToolSelector,
        usesDirectMcpArguments = result.usesDirectMcpArguments || decoded.usesDirectMcpArguments,
        skillName = result.skillName ?: decoded.skillName,
        skillPath = result.skillPath ?: decoded.skillPath,
      )
    }

  fun isCustomAnswerProperty(meta: JsonElement?): Boolean =
    decoders.any { decoder -> decoder.isCustomAnswerProperty(meta) }
}
