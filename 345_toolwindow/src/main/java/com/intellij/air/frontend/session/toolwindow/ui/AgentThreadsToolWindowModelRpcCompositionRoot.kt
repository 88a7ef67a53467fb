/*
 * Builds the dependencies for the RPC side of the tool window model from application and project
 * services. Some fields are looked up once. Others are lambdas that resolve their service on each
 * call: the RPC API instance, the project's coroutine scope, and the current fork-capable address
 * set. The three notify lambdas post messages to the "Air Session Activity" notification group for
 * the requesting project.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.AgentThreadPresentationStateService
import com.intellij.air.frontend.session.state.ChangedFilesState
import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.thread.view.AgentThreadViewResumePlaceholderService
import com.intellij.openapi.application.ApplicationManager

import kotlinx.coroutines.CoroutineScope

object AgentThreadsToolWindowModelRpcCompositionRoot {
  fun create(scope: CoroutineScope): AgentThreadsToolWindowModelRpcDependencies {
    val application = ApplicationManager.getApplication()
    // Resolved once, eagerly. If the service is absent, create fails here with
    // IllegalStateException. isHidden is then passed as a bound method reference.
    val agentIdSettings = checkNotNull(application.getService(AgentIdSettingsService::class.java))
    // The transport, open and fork calls each fetch AgentThreadsToolWindowRpcApi when they run.
    // isForkCapableSession reads forkCapableAddresses.value at call time, so an address added
    // later is seen. The resume placeholder service, unlike these, is checked at creation time.
    // Open-project and store-unavailable problems post a WARNING, while a failed fork posts an
    // ERROR. The open-project message embeds the tree path.
    return AgentThreadsToolWindowModelRpcDependencies(
      rpcTransport = AgentThreadsToolWindowRpcTransport(scope = scope, requestHandler = { AgentThreadsToolWindowRpcApi.getInstance() }),
      sessions = SessionDiscoveryState.getInstance().sessions,
      isHiddenAgent = agentIdSettings::isHidden,
      scopeForProject = { requestProject ->
        checkNotNull(requestProject.getService(AgentThreadsToolWindowScopeService::class.java))
          .coroutineScope
      },
      writerForProject = ChangedFilesState.Companion::getWriter,
      isForkCapableSession = { address ->
        checkNotNull(application.getService(AgentThreadPresentationStateService::class.java))
          .forkCapableAddresses
          .value
          .contains(address)
      },
      openSession = { request -> AgentThreadsToolWindowRpcApi.getInstance().openSession(request) },
      forkSession = { request -> AgentThreadsToolWindowRpcApi.getInstance().forkSession(request) },
      resumePlaceholderSessionId = checkNotNull(application.getService(AgentThreadViewResumePlaceholderService::class.java)),
      notifyOpenProjectUnavailable = { requestProject, treePath ->
        com.intellij.notification.NotificationGroupManager.getInstance()
          .getNotificationGroup("Air Session Activity")
          .createNotification(
            com.intellij.air.shared.session.AgentThreadsBundle.message(
              "agent.threads.workspace.open.project.unavailable",
              treePath,
            ),
            com.intellij.notification.NotificationType.WARNING,
          )
          .notify(requestProject)
      },
      notifySessionStoreUnavailable = { requestProject ->
        com.intellij.notification.NotificationGroupManager.getInstance()
          .getNotificationGroup("Air Session Activity")
          .createNotification(
            com.intellij.air.shared.session.AgentThreadsBundle.message("notification.open.session.unavailable.title"),
            com.intellij.air.shared.session.AgentThreadsBundle.message("notification.open.session.unavailable"),
            com.intellij.notification.NotificationType.WARNING,
          )
          .notify(requestProject)
      },
      notifyForkFailed = { requestProject ->
        com.intellij.notification.NotificationGroupManager.getInstance()
          .getNotificationGroup("Air Session Activity")
          .createNotification(
            com.intellij.air.shared.session.AgentThreadsBundle.message("notification.fork.session.failed.title"),
            com.intellij.air.shared.session.AgentThreadsBundle.message("notification.fork.session.failed"),
            com.intellij.notification.NotificationType.ERROR,
          )
          .notify(requestProject)
      },
    )
  }
}
