/*
 * Decides whether, and where, an agent-thread activity notification is shown, and whether its
 * sound is muted. The caller first collects a routing snapshot on the UI dispatcher: whether the
 * app is active, plus sets of session addresses taken from the non-disposed open projects. That
 * snapshot feeds both the channel routing and the sound-suppression check. The chosen channel is
 * then delivered as an OS notification or an in-IDE balloon, and clicking either opens the session
 * through the RPC frontend service. Delivery errors are logged and swallowed, except control-flow
 * exceptions, which are rethrown.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.automation.AgentAutomationsState
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.session.AgentAutomationSession
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentThreadViewContentFile
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.ProjectManager
import com.intellij.ui.SystemNotifications
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared group id, used both for OS notifications and to look up the in-IDE notification group.
 */
internal const val AGENT_SESSIONS_NOTIFICATION_GROUP_ID: String = "Air Session Activity"

private val LOG: Logger = logger<AgentThreadsActivityNotificationService>()

/**
 * Returns a reason to mute, or null to allow sound; the first matching branch wins. Unlike
 * routing, this checks the focused (selected) editors, not every open file, and mutes only while
 * the app is active. For example, an inactive app with the session focused gives null.
 */
internal fun agentThreadsActivitySoundSuppression(notification: AgentThreadsActivityNotification, snapshot: AgentThreadsNotificationRoutingSnapshot): String? = when {
  AgentThreadsActivityNotificationKind.of(notification.bucket) == null -> "running-bucket"
  notification.target in snapshot.automationAgentSessionAddresses -> "automation-agent"
  snapshot.isApplicationActive && notification.target in snapshot.focusedSessionAddresses -> "viewing-session-chat"
  else -> null
}

/**
 * Keeps only notifications whose target passes wasOpened, and logs each one it drops at debug
 * level.
 */
internal inline fun filterAgentThreadsNotificationsOpenedInCurrentIdeRun(
  notifications: List<AgentThreadsActivityNotification>,
  wasOpened: (AgentSessionAddress) -> Boolean,
): List<AgentThreadsActivityNotification> =
  notifications.filter { notification ->
    wasOpened(notification.target).also { eligible ->
      if (!eligible) logNotificationSuppression(notification, "not-opened-in-current-run")
    }
  }

internal fun logNotificationSuppression(notification: AgentThreadsActivityNotification, reason: String) {
  LOG.debug("Agent Sessions notification suppressed: ${notification.target.activityNotificationCorrelation(notification.occurrence)} reason=$reason")
}

internal fun showAgentThreadsSystemNotification(
  notification: AgentThreadsActivityNotification,
  systemNotifications: SystemNotifications = SystemNotifications.getInstance(),
  openSession: (SessionId, AgentEntryPoint) -> Unit = ::openAgentThreadsActivityNotificationSession,
) {
  // The click lambda runs later, so a failure caught here comes only from the notify handoff
  // itself.
  try {
    systemNotifications.notify(
      AGENT_SESSIONS_NOTIFICATION_GROUP_ID,
      notification.title,
      notification.text,
    ) {
      openSession(notification.sessionId, AgentEntryPoint.SYSTEM_NOTIFICATION)
    }
  } catch (error: Throwable) {
    // Lets control-flow exceptions such as cancellation propagate; any other error is logged by
    // class name only.
    rethrowControlFlowException(error)
    LOG.warn("Agent Sessions system notification handoff failed: ${notification.target.activityNotificationCorrelation(notification.occurrence)} error=${error.javaClass.name}")
    // Returns early so the success line below is logged only when the handoff did not throw.
    return
  }
  LOG.info("Agent Sessions system notification handoff: ${notification.target.activityNotificationCorrelation(notification.occurrence)} implementation=${systemNotifications.javaClass.name}")
}

internal fun openAgentThreadsActivityNotificationSession(sessionId: SessionId, entryPoint: AgentEntryPoint) {
  // The null middle argument is passed as it stands for every notification click.
  service<AgentThreadsToolWindowModelRpcFrontendService>().openThread(sessionId, null, entryPoint)
}

/**
 * Branch order decides the outcome. An inactive app with the session open in an editor gets
 * SYSTEM, because the activity check runs before the open-editor check. An active app gets NONE if
 * the session is open and IDE otherwise. Running buckets and automation agent sessions never
 * notify.
 */
internal fun routeAgentThreadsNotification(
  notification: AgentThreadsActivityNotification,
  snapshot: AgentThreadsNotificationRoutingSnapshot,
): AgentThreadsNotificationChannel = when {
  AgentThreadsActivityNotificationKind.of(notification.bucket) == null -> AgentThreadsNotificationChannel.NONE
  notification.target in snapshot.automationAgentSessionAddresses -> AgentThreadsNotificationChannel.NONE
  !snapshot.isApplicationActive -> AgentThreadsNotificationChannel.SYSTEM
  notification.target in snapshot.openTopLevelSessionAddresses -> AgentThreadsNotificationChannel.NONE
  else -> AgentThreadsNotificationChannel.IDE
}

internal fun showAgentThreadsInIdeNotification(
  notification: AgentThreadsActivityNotification,
  openSession: (SessionId, AgentEntryPoint) -> Unit = ::openAgentThreadsActivityNotificationSession,
) {
  try {
    // A bucket with no kind raises here, and the catch below only logs it. Routing already returns
    // NONE for such buckets.
    val kind = AgentThreadsActivityNotificationKind.of(notification.bucket)
                 ?: error("Running threads do not create activity notifications")
    val ideNotification = NotificationGroupManager.getInstance()
      .getNotificationGroup(AGENT_SESSIONS_NOTIFICATION_GROUP_ID)
      .createNotification(kind.inIdeTitle(), notification.text, NotificationType.INFORMATION)
    ideNotification.addAction(
      NotificationAction.createSimpleExpiring(
        AgentThreadsBundle.message("toolwindow.notification.open.session.action")
      ) {
        openSession(notification.sessionId, AgentEntryPoint.IDE_NOTIFICATION)
      },
    )
    // Passing no project shows the notification at application level rather than in one project
    // frame.
    ideNotification.notify(null)
  } catch (error: Throwable) {
    rethrowControlFlowException(error)
    LOG.warn("Agent Sessions in-IDE notification failed: ${notification.target.activityNotificationCorrelation(notification.occurrence)} error=${error.javaClass.name}")
  }
}

/**
 * Runs on the UI dispatcher because it reads editor-manager state. Open addresses cover every open
 * agent-thread file, while focused addresses cover only selected editors. A session open in an
 * unselected tab therefore counts for routing but not for the sound rule.
 */
internal suspend fun collectAgentThreadsNotificationRoutingSnapshot(): AgentThreadsNotificationRoutingSnapshot = withContext(Dispatchers.UI) {
  val projects = ProjectManager.getInstance().openProjects
    .filter { project -> !project.isDisposed }
  AgentThreadsNotificationRoutingSnapshot(
    isApplicationActive = ApplicationManager.getApplication().isActive,
    openTopLevelSessionAddresses = projects
      .asSequence()
      .flatMap { project -> FileEditorManager.getInstance(project).openFiles.asSequence() }
      .filterIsInstance<AgentThreadViewContentFile>()
      .mapNotNull(AgentThreadViewContentFile::topLevelSessionAddress)
      .toSet(),
    automationAgentSessionAddresses = projects
      .asSequence()
      .flatMap { project ->
        project.service<AgentAutomationsState>()
          .snapshot
          .value
          .sessions
          .asSequence()
      }
      .filter(AgentAutomationSession::agent)
      .mapNotNull(AgentAutomationSession::toSessionAddress)
      .toSet(),
    focusedSessionAddresses = projects
      .asSequence()
      .flatMap { project -> FileEditorManager.getInstance(project).selectedEditors.asSequence() }
      .mapNotNull { editor -> editor.file as? AgentThreadViewContentFile }
      .mapNotNull(AgentThreadViewContentFile::topLevelSessionAddress)
      .toSet(),
  )
}

/**
 * Builds an address comparable to notification.target, so that automation sessions can be matched
 * by set membership.
 */
private fun AgentAutomationSession.toSessionAddress(): AgentSessionAddress = AgentSessionAddress.create(
  workspacePath = session.workspaceId.toLegacyBackendPathString(),
  agentId = session.agentId,
  launchTargetId = session.launchTargetId,
  providerSessionId = session.providerSessionId,
)
