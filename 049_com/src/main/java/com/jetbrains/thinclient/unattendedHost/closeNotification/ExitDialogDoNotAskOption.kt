/*
 * Remembers the exit code picked in the exit dialog when its do-not-ask box is ticked, under a
 * property name made of a fixed prefix plus the model's key. The prefix is built once by XOR-ing
 * each char with 103 xor a mask that repeats every seven positions.
 */
package com.jetbrains.thinclient.unattendedHost.closeNotification

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.ui.DoNotAskOption
import com.jetbrains.rd.ide.model.GatewayExitCustomizationInfo

// Prefix of the property name under which the remembered exit code is stored
private val decodedConstant: String = run {
  val chars = "".toCharArray()
  for (i in chars.indices) {
    // The mask index wraps every seven chars, so index 8 uses the mask for 1 and gets the key 103
    // xor 94 = 57.
    val mask = when (i % 7) {
      0 -> 33
      1 -> 94
      2 -> 36
      3 -> 64
      4 -> 75
      5 -> 68
      else -> 81
    }
    chars[i] = (chars[i].code xor (103 xor mask)).toChar()
  }
  String(chars).intern()
}

class ExitDialogDoNotAskOption internal constructor(private val model: GatewayExitCustomizationInfo) :
  DoNotAskOption.Adapter() {
  override fun rememberChoice(isSelected: Boolean, exitCode: Int) {
    // While bundles is non-null, no choice is ever stored.
    if (UnattendedHostClientApplicationListener.bundles != null) return
    if (isSelected) {
      // Each model key gets its own property, so different exit dialogs remember their codes
      // separately.
      PropertiesComponent.getInstance().setValue(decodedConstant + model.key, exitCode, 2)
    }
  }
}
