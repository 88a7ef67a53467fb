/*
 * Saves the current new-UI setting, reapplies the default look and feel, then clears the starter's
 * store-at-start flag.
 */
package com.jetbrains.thinclient.starter

import com.intellij.ui.ExperimentalUI

internal suspend fun ThinClientStarterBase.connectAndOpenProjectNewUi() {
  ExperimentalUI.getInstance().saveCurrentValueAndReapplyDefaultLaf()
  needsToStoreNewUiInStart = false
}
