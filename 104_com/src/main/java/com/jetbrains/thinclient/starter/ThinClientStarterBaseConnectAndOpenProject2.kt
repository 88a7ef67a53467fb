package com.jetbrains.thinclient.starter

import com.intellij.ui.ExperimentalUI

@Suppress("UNUSED")
private class ThinClientStarterBaseConnectAndOpenProject2(
  private val starter: ThinClientStarterBase
) {

  // The default look and feel is only reapplied when no agreement contexts are present.
  fun invokeSuspend() {
    if (ThinClientStarterBase.agreementContexts() == null)
      ExperimentalUI.getInstance().saveCurrentValueAndReapplyDefaultLaf()

    starter.needsToStoreNewUiInStart = false
  }
}
