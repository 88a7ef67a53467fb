/*
 * Turns incoming Figma messages into updates on the current FigmaSession: selection changes, page
 * navigation, document edits and page child lists. Each handler gets the session from the
 * connection context. With no session, the selection, navigation and page-children handlers skip
 * the session updates but still log usage, while document changes return at once. A document edit
 * becomes a Listed or Unlisted change, is published, and is then used to prune the tracked
 * top-level page list and perhaps launch a coroutine that re-reads the page children. That
 * coroutine is coordinated through the context's re-read calls.
 */
package com.intellij.figma.frontend.websocket

import com.intellij.figma.frontend.FigmaSession
import com.intellij.figma.frontend.model.FigmaDocumentChange
import com.intellij.figma.frontend.model.FigmaPageChildren
import com.intellij.figma.frontend.model.figmaPageStructureUpdateFor
import com.intellij.figma.frontend.protocol.FigmaDocumentChangedParams
import com.intellij.figma.frontend.protocol.FigmaPageChildrenChangedParams
import com.intellij.figma.frontend.protocol.FigmaPageNavigatedParams
import com.intellij.figma.frontend.protocol.FigmaSelectionChangedParams
import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import com.intellij.figma.shared.FigmaSelection
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal class FigmaSessionEventHandler {

  fun handleSelectionChanged(params: FigmaSelectionChangedParams, ctx: FigmaConnectionContext) {
    val session = ctx.session
    val fileRef = params.file.toFileRef()
    val nodeIds = params.nodes.map { it.id }
    // Seven ids, for example, print as the first five followed by "... (7 total)", which keeps
    // trace lines short.
    val idsDisplay = if (nodeIds.size <= 5) nodeIds.toString()
    else "${nodeIds.take(5)}... (${nodeIds.size} total)"
    LOG.trace("Selection changed: file='${params.file.name}', ${params.nodes.size} nodes $idsDisplay")
    // Ancestor paths keyed by node id, kept only for nodes that report a non-empty path.
    val ancestorPathsByNodeId = params.nodes
      .mapNotNull { node -> node.ancestorIds?.takeIf { it.isNotEmpty() }?.let { node.id to it } }
      .toMap()
    session?.updateSelection(
      selection = FigmaSelection(
        file = fileRef,
        nodes = params.nodes.map { it.toNodeRef() },
        ancestorPathsByNodeId = ancestorPathsByNodeId,
      ),
    )
    session?.updateFile(fileRef)
    FigmaConnectUsagesCollector.logSelectionSynced(fileRef.key, params.nodes.size)
  }

  fun handlePageNavigated(params: FigmaPageNavigatedParams, ctx: FigmaConnectionContext) {
    val session = ctx.session
    val fileRef = params.file.toFileRef()
    LOG.trace("File changed: '${params.file.name}'")
    session?.updateFile(fileRef)
    // Navigating clears the selection and page children together, so both stay empty until later
    // selection or page-children messages fill them again.
    session?.updateSelection(null)
    session?.updatePageChildren(null)
    session?.let {
      // The variables request runs in the websocket session's coroutine scope, so this handler
      // returns without waiting for it.
      ctx.webSocketSession.launch(CoroutineName("Figma variables refresh")) { it.requestVariables() }
    }
    FigmaConnectUsagesCollector.logFileDataTransferred()
  }

  /**
   * Publishes one document change to the session, then updates the tracked page structure for it.
   */
  fun handleDocumentChanged(params: FigmaDocumentChangedParams, ctx: FigmaConnectionContext) {
    // Without a session the change is neither published nor applied to the page structure.
    val session = ctx.session ?: return
    val event = params.toDocumentChange()
    LOG.trace(describe(event))
    session.publishDocumentChange(event)
    applyToPageStructure(event, session, ctx)
  }

  /**
   * Drops the reported deletions from the tracked top-level list and schedules a page re-read when the update asks for one. Decisions live in
   * [figmaPageStructureUpdateFor]; this performs side effects only.
   */
  private fun applyToPageStructure(event: FigmaDocumentChange, session: FigmaSession, ctx: FigmaConnectionContext) {
    val page = session.pageChildren.value
    val update = figmaPageStructureUpdateFor(event, page)
    // An empty update has nothing to remove and no re-read to ask for.
    if (update.isEmpty) return

    // Apply the deletion locally, then invalidate any re-read already in flight.
    if (page != null && update.removedNodeIds.isNotEmpty()) {
      LOG.trace("Removing ${update.removedNodeIds.size} deleted node(s) from the page's top-level list")
      session.updatePageChildren(page.copy(nodes = page.nodes.filterNot { it.id in update.removedNodeIds }))
      ctx.invalidateInFlightPageReread()
    }

    // A coroutine is launched only when requestPageReread returns true; otherwise this call starts
    // no new read.
    if (update.rereadPage && ctx.requestPageReread()) {
      ctx.webSocketSession.launch(CoroutineName("Figma page children re-read")) {
        try {
          // The read runs again for as long as continueOrEndPageReread returns true.
          do {
            try {
              session.requestPageChildren()
            }
            catch (e: CancellationException) {
              // Cancellation is rethrown so the coroutine stops instead of logging the error and
              // looping.
              throw e
            }
            catch (e: Exception) {
              // Any other failure is only logged, and the loop still asks whether to read again.
              LOG.warn("Failed to re-read the Figma page after a design change", e)
            }
          } while (ctx.continueOrEndPageReread())
        }
        finally {
          // Runs on every exit, including cancellation or an exception from
          // continueOrEndPageReread.
          ctx.abandonPageReread()
        }
      }
    }
  }

  private fun FigmaDocumentChangedParams.toDocumentChange(): FigmaDocumentChange {
    val file = file.toFileRef()
    // A truncated payload, or one with all three id lists null, gives Unlisted. If only created is
    // [a], the result is Listed with created {a} and empty deleted and changed sets; toSet also
    // drops duplicate ids.
    return if (truncated || (createdNodeIds == null && deletedNodeIds == null && changedNodeIds == null)) FigmaDocumentChange.Unlisted(file = file)
    else FigmaDocumentChange.Listed(
      file = file,
      createdNodeIds = createdNodeIds.orEmpty().toSet(),
      deletedNodeIds = deletedNodeIds.orEmpty().toSet(),
      changedNodeIds = changedNodeIds.orEmpty().toSet(),
      ancestorIds = ancestorIds.orEmpty().toSet(),
      origins = origins.orEmpty(),
    )
  }

  private fun describe(change: FigmaDocumentChange): String = when (change) {
    is FigmaDocumentChange.Listed ->
      "Document changed: file='${change.file.name}', " +
      "${change.createdNodeIds.size} created, ${change.deletedNodeIds.size} deleted, ${change.changedNodeIds.size} edited, ${change.ancestorIds.size} containing"

    is FigmaDocumentChange.Unlisted -> "Document changed: file='${change.file?.name}', node ids not enumerated"
  }

  fun handlePageChildrenChanged(params: FigmaPageChildrenChangedParams, ctx: FigmaConnectionContext) {
    val session = ctx.session
    val fileRef = params.file.toFileRef()
    val children = params.children.map { it.toNodeRef() }
    LOG.trace("Page children changed: page='${params.pageName}', ${children.size} children")
    // Replaces the whole tracked child list; applyToPageStructure later filters this value when
    // nodes are deleted.
    session?.updatePageChildren(FigmaPageChildren(fileRef, params.pageName, children))
    FigmaConnectUsagesCollector.logLayersRendered(fileRef.key, children.size)
  }

  companion object {

    /**
     * The platform logger is wrapped in FigmaEventLogger, which supplies the trace and warn calls
     * used above.
     */
    private val LOG = FigmaEventLogger(logger<FigmaSessionEventHandler>())
  }
}
