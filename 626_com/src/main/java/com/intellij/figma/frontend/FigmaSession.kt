package com.intellij.figma.frontend

import com.intellij.figma.frontend.model.FigmaDocumentChange
import com.intellij.figma.frontend.model.FigmaFocusNodeResponse
import com.intellij.figma.frontend.model.FigmaPageChildren
import com.intellij.figma.frontend.model.FigmaPageChildrenResponse
import com.intellij.figma.frontend.protocol.FigmaDetailedNodeDataResult
import com.intellij.figma.frontend.protocol.FigmaNodeDataResult
import com.intellij.figma.frontend.protocol.FigmaThumbnailResult
import com.intellij.figma.frontend.protocol.FigmaVariablesResult
import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.shared.FigmaSelection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Everything the frontend UI can do with the live IDE↔plugin link.
 */
interface FigmaSession {

  /** Port the session is connected on. */
  val port: Int

  /** Plugin version reported by the connected Figma plugin. */
  val pluginVersion: String

  /** Current file context StateFlow. */
  val file: StateFlow<FigmaFileRef?>

  /** Current selection StateFlow. */
  val selection: StateFlow<FigmaSelection?>

  /** Available page children StateFlow. */
  val pageChildren: StateFlow<FigmaPageChildren?>

  /** File-scoped local variables StateFlow. */
  val variables: StateFlow<FigmaVariablesResult?>

  /** Design changes published via [publishDocumentChange]. */
  val documentChanges: Flow<FigmaDocumentChange>

  /** Requests local variables for the active Figma plugin session. */
  suspend fun requestVariables(): FigmaVariablesResult?

  /**
   * Requests a thumbnail of [nodeId] in [format] at [scale] from the active Figma plugin session,
   * bounded by [maxWidth]/[maxHeight].
   */
  suspend fun requestThumbnail(
    nodeId: String,
    format: String = "png",
    scale: Double = 1.0,
    maxWidth: Int = 512,
    maxHeight: Int = 512,
    allowUpscale: Boolean = false,
  ): FigmaThumbnailResult?

  /** Requests node data for [nodeIds] from the active Figma plugin session. */
  suspend fun requestNodeData(nodeIds: List<String>): FigmaNodeDataResult?

  /** Requests the active page's children from the active Figma plugin session. */
  suspend fun requestPageChildren(): FigmaPageChildrenResponse?

  /** Requests detailed node data for [nodeIds], optionally limited to [depth]. */
  suspend fun requestDetailedNodeData(
    nodeIds: List<String>,
    depth: Int? = null,
  ): FigmaDetailedNodeDataResult?

  /** Focuses the Figma viewport on [nodeIds]. */
  suspend fun focusNodes(nodeIds: List<String>): FigmaFocusNodeResponse?

  /** Updates the file context StateFlow. */
  fun updateFile(file: FigmaFileRef?)

  /** Updates the selection StateFlow. */
  fun updateSelection(selection: FigmaSelection?)

  /** Updates the page children StateFlow. */
  fun updatePageChildren(pageChildren: FigmaPageChildren?)

  /** Publishes a design change the plugin reported, for incremental consumers to apply. */
  fun publishDocumentChange(change: FigmaDocumentChange)
}
