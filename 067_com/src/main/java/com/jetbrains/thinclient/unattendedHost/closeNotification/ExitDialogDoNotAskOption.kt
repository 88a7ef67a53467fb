/*
 * Stores the exit dialog's remembered choice in the properties component, keyed by the
 * customization model's key.
 */
package com.jetbrains.thinclient.unattendedHost.closeNotification

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.ui.DoNotAskOption
import com.jetbrains.rd.ide.model.GatewayExitCustomizationInfo

class ExitDialogDoNotAskOption internal constructor(private val model: GatewayExitCustomizationInfo) : DoNotAskOption.Adapter() {
  private companion object {
    private val keyPrefix = ""
  }

  override fun rememberChoice(isSelected: Boolean, exitCode: Int) {
    // With the checkbox cleared, nothing is written or removed, so any earlier stored choice
    // stays.
    if (!isSelected) {
      return
    }

    // The three-argument setValue treats 2 as the default, so an exit code of 2 removes the entry
    // instead of storing it.
    PropertiesComponent.getInstance().setValue(keyPrefix + model.key, exitCode, 2)
  }
}
