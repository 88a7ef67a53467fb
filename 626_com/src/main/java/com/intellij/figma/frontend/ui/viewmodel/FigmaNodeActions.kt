package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.FigmaService
import com.intellij.figma.frontend.getSession
import com.intellij.figma.frontend.model.FigmaFocusNodeResponse
import com.intellij.figma.frontend.requestDesignSpec
import com.intellij.figma.frontend.settings.FigmaSettings
import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import com.intellij.figma.shared.FigmaBundle
import com.intellij.figma.shared.FigmaContextMode
import com.intellij.figma.shared.FigmaSelection
import com.intellij.figma.shared.rpc.FigmaAddToChatApi
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

private val LOG = fileLogger()

private const val FIGMA_NOTIFICATION_GROUP = "Figma Connect"

/** Fire-and-forget wrapper around [addSelectionToChat]. */
fun launchAddToChat(scope: CoroutineScope, project: Project, selection: FigmaSelection, thumbnailTimeout: Duration? = null, allowLiveFetch: Boolean = true) {
  scope.launch {
    try {
      addSelectionToChat(project, selection, thumbnailTimeout = thumbnailTimeout, allowLiveFetch = allowLiveFetch)
    } catch (e: CancellationException) {
      // Rethrow cancellation so the launched job still stops. Otherwise the `catch (e: Exception)`
      // below would log it as a failure.
      throw e
    } catch (e: Exception) {
      LOG.warn("Failed to add Figma node to context", e)
    }
  }
}

suspend fun addSelectionToChat(project: Project, selection: FigmaSelection, thumbnailTimeout: Duration? = null, allowLiveFetch: Boolean = true) {
  val session = FigmaService.getInstance().getSession()
  val mode = FigmaSettings.getInstance().contextMode
  // Only the first selected node gets a thumbnail. An empty selection skips the request.
  val node = selection.nodes.firstOrNull()
  // Skip every live fetch when [allowLiveFetch] is false.
  val thumbnail = if (allowLiveFetch && session != null && mode != FigmaContextMode.MCP_SERVER && node != null) {
    try {
      val fetch: suspend () -> String? = { session.requestThumbnail(node.id)?.data }
      // With no timeout, this waits for the thumbnail as long as the request takes. When the
      // timeout elapses, `withTimeoutOrNull` yields null and the chat entry has no thumbnail.
      if (thumbnailTimeout != null) withTimeoutOrNull(thumbnailTimeout) { fetch() } else fetch()
    } catch (e: CancellationException) {
      // Cancellation must propagate rather than be turned into a missing thumbnail.
      throw e
    } catch (e: Exception) {
      LOG.debug("Thumbnail request failed, proceeding without thumbnail", e)
      null
    }
  } else null

  // Include the design spec up front when live fetching is available.
  val nodeIds = selection.nodes.map { it.id }
  // Unlike the thumbnail, a failure here is not caught. It propagates, and nothing is pushed to
  // chat.
  val designSpec = if (allowLiveFetch && session != null && mode != FigmaContextMode.MCP_SERVER && nodeIds.isNotEmpty()) {
    session.requestDesignSpec(nodeIds)
  } else null

  // Records whether a thumbnail arrived and how many nodes the spec covers. The count is 0 when no
  // spec was requested.
  FigmaConnectUsagesCollector.logAddToContextResolved(thumbnail != null, designSpec?.nodes?.size ?: 0)

  // Push the selection to chat.
  FigmaAddToChatApi.getInstance().addToChat(project.projectId(), selection, mode, thumbnail, designSpec)
}

/** Fire-and-forget wrapper around [launchFocusNodes] for a single node. */
fun launchFocusNode(scope: CoroutineScope, nodeId: String, onOutcome: (FigmaFocusNodeResponse) -> Unit = {}) {
  launchFocusNodes(scope, listOf(nodeId), onOutcome)
}

/**
 * Fire-and-forget wrapper around [com.intellij.figma.frontend.FigmaSession.focusNodes]. Reports the outcome through
 * [onOutcome], or [FigmaFocusNodeResponse.Failed] when the request throws. If the plugin is disconnected, no request
 * is sent and [onOutcome] is not invoked.
 */
fun launchFocusNodes(scope: CoroutineScope, nodeIds: List<String>, onOutcome: (FigmaFocusNodeResponse) -> Unit = {}) {
  // An empty list sends no request, and [onOutcome] is never invoked.
  if (nodeIds.isEmpty()) return
  val session = FigmaService.getInstance().getSession() ?: return
  scope.launch {
    try {
      onOutcome(session.focusNodes(nodeIds))
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      LOG.warn("Failed to focus node(s) in Figma", e)
      // Once launched, the caller always gets exactly one outcome, even when the request throws.
      onOutcome(FigmaFocusNodeResponse.Failed)
    }
  }
}

/** Surfaces a brief notification balloon for a [FigmaFocusNodeResponse] outcome. No-op for outcomes without a message. */
fun notifyFigmaNavigationOutcome(project: Project, response: FigmaFocusNodeResponse) {
  val message = figmaNavigationOutcomeMessage(response) ?: return
  NotificationGroupManager.getInstance()
    .getNotificationGroup(FIGMA_NOTIFICATION_GROUP)
    .createNotification(message, NotificationType.WARNING)
    .notify(project)
}

/** Message shown in a balloon for [response], or null when the outcome should not raise a notification. */
fun figmaNavigationOutcomeMessage(response: FigmaFocusNodeResponse): String? = when (response) {
  // Focused, unanswered and unsupported outcomes raise no balloon. Only the three cases below
  // produce a message.
  FigmaFocusNodeResponse.Focused -> null
  FigmaFocusNodeResponse.Unanswered -> null
  FigmaFocusNodeResponse.Unsupported -> null
  FigmaFocusNodeResponse.NotFound -> FigmaBundle.message("figma.notification.navigate.node.gone")
  FigmaFocusNodeResponse.NotOnCurrentPage -> FigmaBundle.message("figma.notification.navigate.other.page")
  FigmaFocusNodeResponse.Failed -> FigmaBundle.message("figma.notification.navigate.failed")
}
