/*
 * Declares the account commands a settings screen can issue, covering sign-in, access selection,
 * terms of service and opening external pages.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection

internal interface AirJetBrainsAiActions {
  fun signInAuto()
  fun signInAgain()
  fun signInManually()
  fun cancelSignIn()
  fun refresh()
  fun selectJcpAccess(selection: AirJcpAiAccessSelection)
  fun acceptJcpTermsOfService()
  fun openTermsOfService()
  fun openAccountPage(url: String)
  fun manageSubscriptions()
}
