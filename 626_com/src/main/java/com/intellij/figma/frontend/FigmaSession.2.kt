/*
 * Extension members on FigmaService and FigmaSession expose the active session's state as flows
 * that follow whichever session is current, and wrap node-data requests into lightweight node
 * lists or design specs. Each flow is built from sessionFlow with flatMapLatest, so collection
 * switches to the new session's stream whenever the session is replaced.
 */
package com.intellij.figma.frontend

import com.intellij.figma.frontend.model.FigmaDocumentChange
import com.intellij.figma.frontend.model.FigmaPageChildren
import com.intellij.figma.model.design.FigmaDesignSpec
import com.intellij.figma.model.extractors.extractDesign
import com.intellij.figma.model.lightweight.FigmaLightweightNode
import com.intellij.figma.model.output.FigmaDetailLevel
import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.shared.FigmaBundle
import com.intellij.figma.shared.FigmaSelection
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * Reads only the current value of sessionFlow, so it gives a one-time answer rather than tracking
 * later changes.
 */
fun FigmaService.isConnected(): Boolean = sessionFlow.value != null

val FigmaService.session: FigmaSession? get() = sessionFlow.value

/**
 * When a new session arrives, flatMapLatest cancels the previous session's selection stream; a
 * null session emits a single null so collectors can clear their state.
 */
val FigmaService.currentSelectionFlow: Flow<FigmaSelection?>
  get() = sessionFlow
    .flatMapLatest { it?.selection ?: flowOf(null) }

val FigmaService.currentFileFlow: Flow<FigmaFileRef?>
  get() = sessionFlow
    .flatMapLatest { it?.file ?: flowOf(null) }

val FigmaService.currentPageChildrenFlow: Flow<FigmaPageChildren?>
  get() = sessionFlow
    .flatMapLatest { it?.pageChildren ?: flowOf(null) }

/**
 * While no session exists this flow emits nothing, and each new session starts over with an
 * Unlisted change built from its current file.
 */
@OptIn(ExperimentalCoroutinesApi::class)
val FigmaService.documentChangesFlow: Flow<FigmaDocumentChange>
  get() = sessionFlow
    .flatMapLatest { session ->
      if (session == null) emptyFlow()
      else flow {
        // Start with the current file, then relay the session's changes.
        emit(FigmaDocumentChange.Unlisted(session.file.value))
        emitAll(session.documentChanges)
      }
    }

/**
 * Yields null when requestNodeData yields null; otherwise only its nodes.
 */
suspend fun FigmaSession.requestLightweightNodeData(
  nodeIds: List<String>,
): List<FigmaLightweightNode>? = requestNodeData(nodeIds)?.nodes

suspend fun FigmaSession.requestDesignSpec(
  nodeIds: List<String>,
  depth: Int? = null,
  detailLevel: FigmaDetailLevel = FigmaDetailLevel.COMPLETE,
): FigmaDesignSpec? {
  // A null response makes the whole spec null, so extraction never runs without data.
  val data = requestDetailedNodeData(nodeIds, depth) ?: return null
  // The file name, not a key, is passed as fileKey, with a localized fallback when no file is
  // known.
  val fileName = file.value?.name ?: FigmaBundle.message("figma.file.untitled")
  // Variables are read once as a snapshot; if they are absent, empty maps are passed so extraction
  // still runs.
  val cachedVariables = variables.value
  return extractDesign(
    fileKey = fileName,
    documentNodes = data.nodes,
    components = data.components,
    componentSets = data.componentSets,
    detailLevel = detailLevel,
    variables = cachedVariables?.variables ?: emptyMap(),
    variableCollections = cachedVariables?.variableCollections ?: emptyMap(),
  )
}
