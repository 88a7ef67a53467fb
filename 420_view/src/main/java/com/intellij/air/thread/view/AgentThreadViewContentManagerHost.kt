/*
 * Connects a content to its AgentThreadViewContentManager: the startup scope, the wait for the
 * panel to show, the disposal flag, refreshes and restore errors go straight to the manager. Title
 * updates, opening related thread views and the session menu go to shared helpers and the backend
 * API, after checking that the manager and project are alive.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.AgentThreadViewBackendApi
import com.intellij.air.shared.session.AgentThreadViewOpenRelatedRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.thread.view.shared.requestAgentThreadViewScopedRefresh
import com.intellij.platform.project.projectIdOrNull
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * The [AgentThreadViewContentHost] through which the content of [manager] reaches its manager.
 */
internal class AgentThreadViewContentManagerHost(
  private val manager: AgentThreadViewContentManager,
) : AgentThreadViewContentHost {
  override val startupScope: CoroutineScope
    get() = manager.contentStartupScope

  override suspend fun awaitComponentShowing() {
    // A resumed deferred start skips the wait once.
    if (manager.skipNextContentShowingAwait) {
      manager.skipNextContentShowingAwait = false
      return
    }
    manager.viewComponent.awaitShowing()
  }

  override val isDisposed: Boolean
    get() = manager.disposed

  override fun refreshForFileStateChange() {
    manager.refreshForFileStateChange()
  }

  override fun handleRestoreValidationError(validationError: String) {
    manager.handleRestoreValidationError(validationError)
  }

  override fun updateThreadTitle(threadTitle: String) {
    // Titles may be reported from any thread; apply them on the EDT.
    UIUtil.invokeLaterIfNeeded {
      // The tab or project may have gone away before the queued update runs.
      if (manager.disposed || manager.project.isDisposed) return@invokeLaterIfNeeded
      updateAgentThreadViewContentTitle(manager.project, manager.file, threadTitle)
      // Resolved, non-pending threads request a scoped refresh unless the Native surface is shown.
      val agentId = manager.file.agentId
      val targetId = manager.file.launchProfile
        ?.let { agentLaunchRouteOrNull(it) }
        ?.targetId
      // The surface comes from starting content, then mounted content, then a freshly resolved
      // context, so a refresh can be requested before any content exists.
      val currentSurface = manager.startingContent?.context?.interactionSurfaceId
        ?: manager.mountedContent?.context?.interactionSurfaceId
        ?: manager.resolveContentContext()?.interactionSurfaceId
      if (!manager.file.isPendingThread &&
          agentId != null &&
          targetId != null &&
          threadAddressOrNull(manager.file) != null &&
          currentSurface != AgentThreadInteractionSurfaces.NATIVE) {
        requestAgentThreadViewScopedRefresh(agentId, targetId, manager.file.projectDirectory)
      }
    }
  }

  override suspend fun openSubagent(subagentId: String, title: String): Boolean {
    // Blank ids or titles return false without contacting the backend.
    if (subagentId.isBlank() || title.isBlank() || manager.project.isDisposed) return false
    return openRelatedThreadView(title, subagentId)
  }

  override suspend fun openRootThread(title: String): Boolean {
    if (title.isBlank() || manager.project.isDisposed) return false
    return openRelatedThreadView(title, null)
  }

  override fun showSessionMenu(component: Component, x: Int, y: Int) {
    if (manager.disposed || manager.project.isDisposed) return
    showAgentSessionViewPopupMenu(manager.project, manager.file, component, x, y)
  }

  /** Asks the backend to open the related thread view; returns whether the request was accepted. */
  internal suspend fun openRelatedThreadView(title: String, subAgentId: String?): Boolean {
    // The backend identifies the source tab by its tab key; a null subagent id asks for the root
    // thread.
    val request = AgentThreadViewOpenRelatedRequest(
      manager.project.projectIdOrNull(),
      AgentThreadViewSurfaceKey(manager.file.tabKey),
      subAgentId,
      title,
    )
    // Cancellation is rethrown so coroutine cancellation propagates; any other failure is logged
    // and reported as not accepted.
    return try {
      AgentThreadViewBackendApi.getInstance().openRelatedThreadView(request).accepted
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      LOG.warn("Failed to open the related Agent Session View for ${manager.file.threadIdentity} (subAgent=$subAgentId)", e)
      false
    }
  }
}
