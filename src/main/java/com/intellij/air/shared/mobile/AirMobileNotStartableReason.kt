/*
 * Four plain enum constants naming why something is not startable, carrying no data.
 */
package com.intellij.air.shared.mobile

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AirMobileNotStartableReason {
  FLAG_OFF,

  NOTHING_TO_ADVERTISE,

  REACHABILITY_DISABLED,

  NO_JETBRAINS_ACCOUNT,
}
