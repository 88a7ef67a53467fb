/*
 * Keeps one persisted application-wide flag and mirrors it into a read-only StateFlow that callers
 * can observe. The platform delivers stored state through loadState, or calls noStateLoaded when
 * none exists, and each path pushes the value into the flow; setEmulateAiDisabledInLicense updates
 * the persisted state first, then publishes it. Storage is not roamed.
 */
package com.intellij.air.availability

import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@State(name = "AirAvailability", storages = [Storage(value = "airAvailability.xml", roamingType = RoamingType.DISABLED)])
@ApiStatus.Internal
class AirAvailabilityStore : SerializablePersistentStateComponent<AirAvailabilityStore.AvailabilityState>(AvailabilityState()) {
  companion object {
    fun getInstance(): AirAvailabilityStore {
      return service()
    }
  }

  @Serializable
  data class AvailabilityState(@JvmField val emulateAiDisabledInLicense: Boolean = false)

  /**
   * Starts at the default false, so collectors see false until state is loaded.
   */
  private val mutableEmulateAiDisabledInLicense = MutableStateFlow(AvailabilityState().emulateAiDisabledInLicense)
  val emulateAiDisabledInLicense: StateFlow<Boolean> = mutableEmulateAiDisabledInLicense.asStateFlow()

  override fun loadState(state: AvailabilityState) {
    /**
     * Runs first so the persisted state and the published flow value agree.
     */
    super.loadState(state)
    mutableEmulateAiDisabledInLicense.value = state.emulateAiDisabledInLicense
  }

  override fun noStateLoaded() {
    // With nothing stored, resets the flow to the default false.
    mutableEmulateAiDisabledInLicense.value = AvailabilityState().emulateAiDisabledInLicense
  }

  fun setEmulateAiDisabledInLicense(value: Boolean) {
    // Publishes the field from the returned state rather than the argument, so the flow tracks
    // what was stored.
    val updated = updateState { it.copy(emulateAiDisabledInLicense = value) }
    mutableEmulateAiDisabledInLicense.value = updated.emulateAiDisabledInLicense
  }
}
