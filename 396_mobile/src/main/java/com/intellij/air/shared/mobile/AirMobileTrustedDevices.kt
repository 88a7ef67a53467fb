/*
 * Keeps an application-wide, persisted list of trusted mobile devices, each identified by
 * fingerprint and stored in other.xml. Every change builds a new State copy inside
 * updateStateAndEmit, while reads go straight to the current state. Entries marked revoked are
 * removed when state is loaded.
 */
package com.intellij.air.shared.mobile

import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.Storage
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.APP)
@com.intellij.openapi.components.State(name = "AirMobileTrustedDevices", storages = [Storage("other.xml")])
internal class AirMobileTrustedDevices :
  ObservablePersistentStateComponent<AirMobileTrustedDevices.State>(State()) {

  @Serializable
  data class State(
    val devices: List<AirMobileTrustedDevice> = emptyList(),
  )

  val devices: List<AirMobileTrustedDevice>
    get() = state.devices

  fun find(fingerprint: String): AirMobileTrustedDevice? {
    return state.devices.firstOrNull { it.fingerprint == fingerprint }
  }

  fun hasLabel(deviceIdLabel: String): Boolean {
    return state.devices.any { it.deviceIdLabel == deviceIdLabel }
  }

  fun pin(
    fingerprint: String,
    deviceIdLabel: String,
    deviceName: String?,
    platform: String?,
    atEpochMs: Long,
  ) {
    updateStateAndEmit { current ->
      val existing = current.devices.firstOrNull { it.fingerprint == fingerprint }
      val row = AirMobileTrustedDevice(
        fingerprint = fingerprint,
        deviceIdLabel = deviceIdLabel,
        deviceName = deviceName,
        platform = platform,
        pairedAtEpochMs = existing?.pairedAtEpochMs ?: atEpochMs,
        lastSeenAtEpochMs = atEpochMs,
      )
      // The old row is removed before the new one is appended, so a re-pinned device moves to the
      // end of the list.
      current.copy(devices = current.devices.filterNot { it.fingerprint == fingerprint } + row)
    }
  }

  fun touch(fingerprint: String, atEpochMs: Long) {
    // An unknown fingerprint returns early, so no update is made.
    if (find(fingerprint) == null) return
    updateStateAndEmit { current ->
      current.copy(devices = current.devices.map {
        if (it.fingerprint == fingerprint) it.copy(lastSeenAtEpochMs = atEpochMs) else it
      })
    }
  }

  fun revoke(fingerprint: String): AirMobileTrustedDevice? {
    // Returns the row as it was before removal, or null without any update.
    val device = find(fingerprint) ?: return null
    updateStateAndEmit { current ->
      current.copy(devices = current.devices.filterNot { it.fingerprint == fingerprint })
    }
    return device
  }

  fun revokeAll(): List<AirMobileTrustedDevice> {
    // Captures the list before clearing it, so the caller gets the removed devices.
    val deleted = state.devices
    if (deleted.isEmpty()) return emptyList()
    updateStateAndEmit { current ->
      current.copy(devices = emptyList())
    }
    return deleted
  }

  // Drops devices that were stored as revoked.
  override fun normalizeLoadedState(state: State): State {
    return state.copy(devices = state.devices.filterNot { it.revoked })
  }
}
