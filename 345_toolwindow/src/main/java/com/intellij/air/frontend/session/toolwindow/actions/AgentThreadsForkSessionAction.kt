/*
 * Offers forking of an agent thread session picked in the tool window tree, shown only for
 * sessions on the native interaction surface that the RPC frontend service says can fork. If no
 * fork handler supplies a destination, the group acts as a plain action that forks directly;
 * otherwise it becomes a popup with one child action per destination. Context lookup, handler
 * lookup, the fork check and the fork call are constructor lambdas that the group hands on to its
 * children.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.thread.view.AgentSessionForkDestination
import com.intellij.air.thread.view.AgentSessionForkHandler
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.UpdateSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key

internal class AgentThreadsForkSessionAction(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext? =
    { event -> resolveAgentThreadsTreePopupActionContext(event) },
  private val handlers: () -> List<AgentSessionForkHandler> =
    { AgentSessionForkHandler.EP_NAME.extensionsIfPointIsRegistered },
  private val canFork: (SessionId) -> Boolean =
    { sessionId ->
    service<AgentThreadsToolWindowModelRpcFrontendService>().canForkThread(sessionId)
  },
  private val fork: (SessionId, Project, AgentSessionForkHandler?, String?) -> Unit =
    { sessionId, project, handler, destinationId ->
      if (handler != null && destinationId != null) {
        service<AgentThreadsToolWindowModelRpcFrontendService>().forkThread(sessionId, project, handler = handler, destinationId = destinationId)
      }
      else {
        service<AgentThreadsToolWindowModelRpcFrontendService>().forkThread(sessionId, project)
      }
    },
) : ActionGroup(), DumbAware {
  override fun update(e: AnActionEvent) {
    val context = resolveContext(e)
    val treeSession = context?.sessionTarget?.takeIf { target ->
      target.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE
    }
    // Both a native-surface session and a positive canFork answer are needed; a null context or a
    // null session id makes this false.
    val isAvailable = treeSession != null &&
                      context?.sessionIdTarget?.let(canFork) == true
    val hasDestinations = isAvailable && destinationHandlers(e).isNotEmpty()
    e.presentation.isEnabledAndVisible = isAvailable
    // Popup and perform modes never hold together: one handler with two destinations gives a popup
    // of two children and no direct fork, while zero destinations makes a click run
    // actionPerformed.
    e.presentation.isPopupGroup = hasDestinations
    e.presentation.isPerformGroup = isAvailable && !hasDestinations
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val context = resolveContext(e)
    val sessionId = context?.sessionIdTarget ?: return
    // Null handler and destination select the default fork path.
    fork(sessionId, project, null, null)
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val event = e ?: return EMPTY_ARRAY
    return destinationHandlers(event)
      .flatMap { destinationHandler ->
        destinationHandler.destinations.map { destination ->
          AgentThreadsForkSessionDestinationAction(
            destination = destination,
            handler = destinationHandler.handler,
            resolveContext = resolveContext,
            fork = fork,
          )
        }
      }
      .toTypedArray()
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  private fun destinationHandlers(e: AnActionEvent): List<ForkDestinationHandler> {
    // An EMPTY update session has no shared data, so the handlers are resolved afresh on every
    // call.
    return if (e.updateSession == UpdateSession.EMPTY) {
      resolveDestinationHandlers()
    }
    else {
      // resolved once per update session and shared between update and getChildren
      e.updateSession.sharedData(destinationHandlersKey) {
        resolveDestinationHandlers()
      }
    }
  }

  private fun resolveDestinationHandlers(): List<ForkDestinationHandler> {
    return handlers()
      .mapNotNull { handler ->
        val destinations = handler.destinations()
        // Handlers whose destination list is empty are dropped, so every entry keeps at least one
        // destination.
        destinations.takeIf(List<*>::isNotEmpty)?.let { ForkDestinationHandler(handler = handler, destinations = it) }
      }
  }

  private data class ForkDestinationHandler(
    val handler: AgentSessionForkHandler,
    val destinations: List<AgentSessionForkDestination>,
  )

  private val destinationHandlersKey: Key<List<ForkDestinationHandler>> = Key.create("agent.threads.fork.session.destination.handlers")

  private companion object {
    val EMPTY_ARRAY: Array<AnAction> = emptyArray()
  }
}
