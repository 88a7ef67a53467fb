/*
 * Tells whether a prompt needs a settings check: None or Required.
 */
package com.intellij.air.acp

internal sealed interface AcpPromptSettingsCheck {
  data object None : AcpPromptSettingsCheck
  data object Required : AcpPromptSettingsCheck
}
