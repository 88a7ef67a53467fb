/*
 * Tells whether mobile start can proceed, and carries a reason only when it cannot.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileNotStartableReason

internal sealed interface AirMobileStartCondition {
  data object Startable : AirMobileStartCondition

  data class NotStartable(val reason: AirMobileNotStartableReason) : AirMobileStartCondition
}
