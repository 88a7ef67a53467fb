/*
 * Implements the settings actions so that every operation does nothing and returns Unit. This
 * includes sign-in, copying governance errors, terms handling, opening pages, and adding, editing
 * or removing BYOK configurations.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection

private object DebugAiProvidersActions : AirAiProvidersSettingsActions {
  override fun signInAuto() = Unit
  override fun signInAgain() = Unit
  override fun signInManually() = Unit
  override fun cancelSignIn() = Unit
  override fun refresh() = Unit
  override fun copyGovernanceErrorDetails() = Unit
  override fun selectJcpAccess(selection: AirJcpAiAccessSelection) = Unit
  override fun acceptJcpTermsOfService() = Unit
  override fun openTermsOfService() = Unit
  override fun openAccountPage(url: String) = Unit
  override fun manageSubscriptions() = Unit
  /**
   * The announce callback passed here is never called.
   */
  override fun addByok(provider: AirByokProvider, announce: (String) -> Unit) = Unit
  override fun editByok(configuration: AirByokConfiguration, announce: (String) -> Unit) = Unit
  override fun removeByok(configuration: AirByokConfiguration) = Unit
}
