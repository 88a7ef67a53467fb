/*
 * Watches a stream of agent thread activity snapshots and turns new activity into alerts: a sound,
 * plus an OS notification, an in-IDE notification, or nothing. The primary constructor takes every
 * collaborator as a function, and the one-argument constructor wires them to application services.
 * A coroutine started at construction passes each snapshot through the tracker and drops threads
 * not opened in the current IDE run. It hands what is left to emitAgentThreadsAlerts, which picks
 * a channel for each notification.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.sound.AirSound
import com.intellij.air.frontend.core.sound.AirSoundService
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationStateService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import com.intellij.ui.SystemNotifications
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
internal class AgentThreadsActivityNotificationService(
  scope: CoroutineScope,
  snapshots: Flow<AgentThreadsActivitySnapshot>,
  wasOpened: suspend (AgentSessionAddress) -> Boolean,
  private val routingSnapshot: suspend () -> AgentThreadsNotificationRoutingSnapshot,
  private val systemNotifications: () -> SystemNotifications,
  private val showInIde: (AgentThreadsActivityNotification) -> Unit,
  private val openSession: (SessionId, AgentEntryPoint) -> Unit,
  private val playSound: (AirSound) -> Unit,
  alertsEnabled: () -> Boolean,
) {
  /**
   * Used only inside the collecting coroutine, so this class never touches it from two threads at
   * once.
   */
  private val tracker = AgentThreadsActivityNotificationState()

  @Suppress("unused")
  constructor(scope: CoroutineScope) : this(
    scope = scope,
    snapshots = flow { this@flow.snapshotFlowBody(this) },
    wasOpened = { address ->
      (ApplicationManager.getApplication() as ComponentManagerEx)
        .getServiceAsync(AgentThreadViewOpenTabsPresentationStateService::class.java)
        .wasTopLevelThreadOpenedInCurrentIdeRun(address)
    },
    routingSnapshot = ::defaultRoutingSnapshot,
    systemNotifications = ::defaultSystemNotifications,
    showInIde = ::showAgentThreadsInIdeNotification,
    openSession = ::openAgentThreadsActivityNotificationSession,
    playSound = { sound -> AirSoundService.getInstance().play(sound) },
    alertsEnabled = { !ApplicationManager.getApplication().isUnitTestMode },
  )

  init {
    // Collection lasts as long as the given scope. Snapshots are handled one at a time, so a slow
    // emit delays the next snapshot.
    scope.launch(Dispatchers.Default) {
      snapshots.collect { snapshot ->
        val notifications = tracker.collectNotifications(snapshot).filter { notification ->
          val eligibleForNotification = wasOpened(notification.target)
          if (!eligibleForNotification) {
            logNotificationSuppression(notification, reason = "not-opened-in-current-run")
          }
          eligibleForNotification
        }
        // In the default wiring alerts are off in unit test mode. The tracker has still consumed
        // the snapshot, so that activity is not reported again later.
        if (!alertsEnabled()) {
          notifications.forEach { notification ->
            logNotificationSuppression(notification, reason = "alerts-disabled")
          }
          return@collect
        }
        // Returning early skips reading the routing snapshot when nothing needs routing.
        if (notifications.isEmpty()) {
          return@collect
        }
        emitAgentThreadsAlerts(notifications)
      }
    }
  }

  private suspend fun emitAgentThreadsAlerts(
    notifications: List<AgentThreadsActivityNotification>,
  ) {
    // Taken once per batch, so every notification from one snapshot is routed against the same
    // active-application and open-session state.
    val routing = routingSnapshot()
    notifications.forEach { notification ->
      emitAgentThreadsActivitySound(notification, routing)
      val channel = routeAgentThreadsNotification(notification, routing)
      LOG.info(
        "Agent Sessions activity notification route: ${activityNotificationCorrelation(notification.target, notification.occurrence)}" +
          " channel=$channel" +
          ", applicationActive=${routing.isApplicationActive}" +
          ", targetOpen=${notification.target in routing.openTopLevelSessionAddresses}" +
          ", automationAgent=${notification.target in routing.automationAgentSessionAddresses}",
      )
      when (channel) {
        AgentThreadsNotificationChannel.SYSTEM -> {
          // The SystemNotifications instance is fetched on each call, not cached.
          showAgentThreadsSystemNotification(notification, systemNotifications(), openSession)
        }

        AgentThreadsNotificationChannel.IDE -> {
          showInIde(notification)
        }

        AgentThreadsNotificationChannel.NONE -> {
          logNotificationSuppression(
            notification,
            reason = if (notification.target in routing.automationAgentSessionAddresses) {
              "automation-agent"
            }
            else {
              "active-open-target"
            },
          )
        }
      }
    }
  }

  private fun emitAgentThreadsActivitySound(
    notification: AgentThreadsActivityNotification,
    routingSnapshot: AgentThreadsNotificationRoutingSnapshot,
  ) {
    val suppressionReason = agentThreadsActivitySoundSuppression(notification, routingSnapshot)
    // A non-null reason means the sound is skipped, and the reason is only logged at debug level.
    if (suppressionReason != null) {
      LOG.debug(
        "Agent Sessions activity sound suppressed: " +
          "${activityNotificationCorrelation(notification.target, notification.occurrence)} reason=$suppressionReason"
      )
      return
    }

    LOG.debug(
      "Agent Sessions activity sound: ${activityNotificationCorrelation(notification.target, notification.occurrence)}" +
        " sound=${notification.sound}"
    )
    playSound(notification.sound)
  }
}
