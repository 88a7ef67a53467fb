/*
 * Starts or stops `AirMobileControlManager` when the control flag changes in the registry.
 * Enabling creates the service if needed. Disabling goes through `serviceIfCreated`, so turning
 * the flag off never instantiates the manager.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileControlFeature
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener

internal class AirMobileControlFlagListener : RegistryValueListener {

  override fun afterValueChanged(value: RegistryValue) {
    // Changes to other registry keys are ignored.
    if (value.key != "air.mobile.control.enabled") return
    if (AirMobileControlFeature.isEnabled) {
      service<AirMobileControlManager>()
        .start()
    }
    else {
      ApplicationManager.getApplication()
        .serviceIfCreated<AirMobileControlManager>()
        ?.stop()
    }
  }
}
