package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager

/**
 * Clears the stored Terms of Service acceptance.
 */
suspend fun clearTermsOfServiceAcceptance() {
  // Runs on the caller's dispatcher; unlike the sibling helpers, there is no switch to the EDT
  // here.
  AirJbAiTermsOfServiceManager.getInstance().clearAcceptance()
}
