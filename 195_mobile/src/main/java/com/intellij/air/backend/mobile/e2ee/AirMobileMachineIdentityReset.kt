package com.intellij.air.backend.mobile.e2ee

import com.intellij.air.shared.mobile.AirMobileRevokeTrigger
import com.intellij.air.shared.mobile.AirMobileTrustedDevices

/**
 * Resets the machine identity, then revokes every trusted device, since they were paired with the old identity.
 */
internal fun airMobileResetMachineIdentity(
  store: AirMobileMachineIdentityStore,
  trusted: AirMobileTrustedDevices,
) {
  // Reset comes first; if it throws, no device is revoked.
  store.reset()
  trusted.revokeAll(AirMobileRevokeTrigger.IDENTITY_RESET)
}
