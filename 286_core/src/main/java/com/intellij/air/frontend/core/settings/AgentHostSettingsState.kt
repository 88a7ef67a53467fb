package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.AgentSessionListChoice
import com.intellij.air.settings.HostSettingsRevision
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Client-side holder of the host settings snapshot.
 */
@ApiStatus.Internal
interface AgentHostSettingsState {
  /**
   * The host settings as currently known to this client.
   */
  val state: StateFlow<AgentHostSettings>

  /**
   * Updates one host setting locally and writes the new value to the host.
   */
  fun set(setting: AgentHostSetting, value: Boolean)

  /**
   * Like [set], but suspends until the write has been delivered, then returns the write's
   * [HostSettingsRevision].
   */
  suspend fun setAndDeliver(setting: AgentHostSetting, value: Boolean): HostSettingsRevision?

  /**
   * Like [set], but for the session-list choice.
   */
  fun setSessionList(choice: AgentSessionListChoice)

  /**
   * Like [setSessionList], but suspends until the write has been delivered, then returns the
   * write's [HostSettingsRevision].
   */
  suspend fun setSessionListAndDeliver(choice: AgentSessionListChoice): HostSettingsRevision?

  /**
   * Suspends until the snapshot for [revision] (or a later one) has been applied locally.
   */
  suspend fun awaitRevision(revision: HostSettingsRevision)

  /**
   * Clears the pending choices.
   */
  suspend fun clearPendingChoices()
}
