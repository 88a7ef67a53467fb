/*
 * Turns a Figma selection into agent prompt context items: one item per selected node, or a single
 * file-level item when no nodes are selected. buildAirFigmaContextItems adapts a destination
 * request and tags its items with the manual source, while buildAirFigmaSelectionItems lets
 * callers choose the source. Each item carries a title and a reference-context body that also
 * serves as its preview. It also gets an id built from the best available file identity and a
 * payload object that airFigmaNodeId and the renderer bridge read back.
 */
package com.intellij.air.frontend.figma

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptPayload
import com.intellij.air.shared.prompt.AgentPromptPayloadValue
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.figma.frontend.context.FigmaContextDestinationRequest
import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.model.shared.FigmaNodeRef
import com.intellij.figma.shared.FigmaSelection
import com.intellij.figma.shared.buildFigmaReferenceContext
import com.intellij.figma.shared.url.FigmaUrlDetector

fun buildAirFigmaContextItems(request: FigmaContextDestinationRequest): List<AgentPromptSubmittedContextItem> =
  buildAirFigmaSelectionItems(
    selection = request.selection,
    url = request.url,
    liveConnectionId = request.liveConnectionId,
    unresolvedFileScopeId = request.unresolvedFileScopeId,
    source = AIR_FIGMA_CONTEXT_SOURCE,
  )

fun buildAirFigmaSelectionItems(
  selection: FigmaSelection,
  url: String?,
  liveConnectionId: String?,
  unresolvedFileScopeId: String,
  source: String,
): List<AgentPromptSubmittedContextItem> {
  val reference = AirFigmaReference(
    url = url,
    liveConnectionId = liveConnectionId,
    unresolvedFileScopeId = unresolvedFileScopeId,
    source = source,
  )
  return if (selection.nodes.isNotEmpty()) {
    // mapNotNull drops nodes for which no item can be built, so the result can be shorter than the
    // node list or empty.
    selection.nodes.mapNotNull { node ->
      val targetFile = node.file ?: selection.file
      buildAirFigmaContextItem(reference = reference, file = targetFile, node = node)
    }
  }
  else {
    listOfNotNull(buildAirFigmaContextItem(reference = reference, file = selection.file, node = null))
  }
}

/**
 * Reads the "nodeId" field that figmaPayload writes; it is null for file-level items and for
 * payloads that are not objects.
 */
fun AgentPromptContextItem.airFigmaNodeId(): String? = payload.objOrNull()?.string("nodeId")

private fun buildAirFigmaContextItem(
  reference: AirFigmaReference,
  file: FigmaFileRef,
  node: FigmaNodeRef?,
): AgentPromptSubmittedContextItem? {
  // Nothing to point at: no node, no file identity and no link.
  if (node == null && file.key == null && file.name == null && reference.url == null) {
    return null
  }
  // An explicit URL is preferred; otherwise one is built only when the file key is known, and if
  // neither is available the payload gets no "url" field.
  val frameUrl = reference.url
                 ?: file.key?.let { FigmaUrlDetector.buildUrl(fileKey = it, nodeId = node?.id, fileName = file.name) }
  val body = buildFigmaReferenceContext(
    FigmaSelection(file = file, nodes = listOfNotNull(node)),
    skillName = "implement-design-figma",
  )
  // This can still drop an item that passed the check above: a file-level item known only by its
  // URL has no title and is skipped.
  val title = node?.name ?: file.name ?: file.key ?: return null
  val id = airFigmaContextItemId(reference, file, node)
  return AgentPromptSubmittedContextItem(
    rendererId = AIR_FIGMA_RENDERER_ID,
    title = title,
    body = body,
    payload = figmaPayload(
      file = file,
      node = node,
      url = frameUrl,
      liveConnectionId = reference.liveConnectionId,
    ),
    id = id,
    source = reference.source,
    preview = body,
  )
}

private fun airFigmaContextItemId(reference: AirFigmaReference, file: FigmaFileRef, node: FigmaNodeRef?): String {
  // Identity is chosen in priority order: key, live connection, URL, then unresolved scope. For
  // example, key "abc" with node "1:2" gives "figma:key:abc:node:1:2", so selecting the same node
  // twice yields the same id.
  val fileIdentity = when {
    file.key != null -> "key:${file.key}"
    reference.liveConnectionId != null -> "connection:${reference.liveConnectionId}"
    reference.url != null -> "url:${reference.url}"
    else -> "unresolved:${reference.unresolvedFileScopeId}"
  }
  return if (node == null) {
    "figma:$fileIdentity:file"
  }
  else {
    "figma:$fileIdentity:node:${node.id}"
  }
}

private fun figmaPayload(
  file: FigmaFileRef,
  node: FigmaNodeRef?,
  url: String?,
  liveConnectionId: String?,
  extraFields: (MutableMap<String, AgentPromptPayloadValue>) -> Unit = {},
): AgentPromptPayloadValue.Obj {
  // LinkedHashMap keeps fields in the order they are put, so the payload always lists file, node
  // and url fields in that order.
  val fields = LinkedHashMap<String, AgentPromptPayloadValue>()
  file.key?.let { fields.put("fileKey", AgentPromptPayload.str(it)) }
  file.name?.let { fields.put("fileName", AgentPromptPayload.str(it)) }
  node?.id?.let { fields.put("nodeId", AgentPromptPayload.str(it)) }
  node?.name?.let { fields.put("nodeName", AgentPromptPayload.str(it)) }
  node?.type?.name?.let { fields.put("nodeType", AgentPromptPayload.str(it)) }
  url?.let { fields.put("url", AgentPromptPayload.str(it)) }
  // The connection id is stored only when there is no file key, which matches the id scheme where
  // a key takes precedence.
  if (file.key == null && liveConnectionId != null) {
    fields.put("liveConnectionId", AgentPromptPayload.str(liveConnectionId))
  }
  // extraFields runs last, so it can add or overwrite any field; the only call here uses the no-op
  // default.
  extraFields(fields)
  return AgentPromptPayloadValue.Obj(fields)
}

/**
 * Must match the rendererId of AirFigmaContextRendererBridge so that items built here get rendered
 * by that bridge.
 */
const val AIR_FIGMA_RENDERER_ID = "figma"

const val AIR_FIGMA_CONTEXT_SOURCE = "figma.manual"

const val AIR_FIGMA_SELECTION_CONTEXT_SOURCE = "figma.selection"
