/*
 * Lists what can cause a revoke: an explicit revoke or an identity reset.
 */
package com.intellij.air.shared.mobile

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AirMobileRevokeTrigger {
  REVOKE,

  IDENTITY_RESET,
}
