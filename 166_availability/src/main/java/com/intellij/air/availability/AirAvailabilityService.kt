package com.intellij.air.availability

import com.intellij.ide.plugins.AiEnabledFlag
import com.intellij.idea.AppMode
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Turns the license state and the local emulation switch into the single value that decides whether AI runs
 * for Air, and applies every change of that value to the platform's AI flag.
 */
@Service(Service.Level.APP)
internal class AirAvailabilityService(coroutineScope: CoroutineScope) {
  private val licenseAiAvailability: StateFlow<AiAvailability> =
    licenseAiAvailabilityFlow(coroutineScope, licensingAbsentInBuild())

  private val emulateAiDisabledInLicense: StateFlow<Boolean> =
    AirAvailabilityStore.getInstance().emulateAiDisabledInLicense

  /**
   * The initial value is computed on the spot, so the flow holds the real combined value before
   * the combining coroutine first runs.
   */
  val aiAvailability: StateFlow<AiAvailability> =
    combine(licenseAiAvailability, emulateAiDisabledInLicense, ::airAiAvailability)
      .stateIn(coroutineScope, SharingStarted.Eagerly,
               airAiAvailability(licenseAiAvailability.value, emulateAiDisabledInLicense.value))

  // Serializes applying the AI choice into platform's setting.
  private val applyMutex = Mutex()

  init {
    coroutineScope.launch {
      // A StateFlow gives its current value to a new collector, so the first apply happens at
      // construction. applyCurrent reads the latest value, not the emitted one.
      aiAvailability.collect { applyCurrent() }
    }
  }

  /**
   * Applies [aiAvailability]'s current value to platform's [AiEnabledFlag] and returns whether the plugin
   * subsystem matches it; if it doesn't, a restart notification is shown.
   *
   * While the license is [AiAvailability.UNKNOWN], the stored AI flag stays as it is and `true` is returned.
   */
  suspend fun applyCurrent(): Boolean {
    // The lock stops the collector and outside callers from running set-and-reconfigure at the
    // same time.
    return applyMutex.withLock<Boolean> {
      val aiEnabled = when (aiAvailability.value) {
        AiAvailability.ALLOWED -> true
        AiAvailability.FORBIDDEN -> false
        AiAvailability.UNKNOWN -> {
          LOG.info("The license is not loaded yet, so Air keeps the stored AI flag")
          // Returning here still releases the lock. Nothing is written, so a license that is still
          // loading never switches AI off.
          return@withLock true
        }
      }
      val applied = AiEnabledFlag.setEnabledAndReconfigure(aiEnabled, null)
      LOG.info("AI is enabled=$aiEnabled for Air, the plugin subsystem matches: $applied")
      if (!applied) notifyRestartNeeded()
      applied
    }
  }

  fun notifyRestartNeeded() {
    if (AppMode.isRemoteDevHost()) {
      // No notifications on a remote development host.
      return
    }
    NotificationGroupManager.getInstance().getNotificationGroup(AIR_AVAILABILITY_NOTIFICATION_GROUP)
      .createNotification(AirAvailabilityBundle.message("notification.restart.title"),
                          AirAvailabilityBundle.message("notification.restart.content"),
                          NotificationType.INFORMATION)
      .notify(null)
  }

  companion object {
    fun getInstance(): AirAvailabilityService = service()
  }
}
