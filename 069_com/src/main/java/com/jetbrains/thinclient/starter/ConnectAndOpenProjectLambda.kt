/*
 * Reapplies the default look-and-feel under the new UI when required, then clears the starter's
 * store-at-start flag.
 */
package com.jetbrains.thinclient.starter

import com.intellij.ui.ExperimentalUI

class ConnectAndOpenProjectLambda (private val starter: ThinClientStarterBase){

  fun run () {
    if (ThinClientStarterBase.shouldApplyNewUi()) {
      ExperimentalUI.getInstance().saveCurrentValueAndReapplyDefaultLaf()
    }
    // Cleared whether or not the look-and-feel was reapplied.
    starter.needsToStoreNewUiInStart = false
  }
}
