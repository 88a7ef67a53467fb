/*
 * Keeps one application-wide connection status that publishers replace and collectors observe
 * through a read-only state flow. Until the first publish it reports NotStartable with FLAG_OFF.
 */
package com.intellij.air.shared.mobile

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.ApiStatus

/** Application-level holder for the current in-memory connection status. */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AirMobileConnectionStatusState {
  private val mutableStatus =
    MutableStateFlow<AirMobileConnectionStatus>(
      AirMobileConnectionStatus.NotStartable(AirMobileNotStartableReason.FLAG_OFF),
    )
  val status: StateFlow<AirMobileConnectionStatus> = mutableStatus.asStateFlow()

  /**
   * StateFlow compares values by equality, so publishing a status equal to the current one wakes
   * no collectors.
   */
  fun publish(status: AirMobileConnectionStatus) {
    mutableStatus.value = status
  }

  companion object {
    fun getInstance(): AirMobileConnectionStatusState = service<AirMobileConnectionStatusState>()
  }
}
