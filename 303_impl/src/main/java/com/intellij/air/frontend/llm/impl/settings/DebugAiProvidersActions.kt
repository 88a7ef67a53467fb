/*
 * Implements AirAiProvidersSettingsActions as an object whose overrides all return Unit without
 * side effects, so no sign-in, terms, account, subscription or BYOK change happens through it.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection
import javax.swing.JComponent

private object DebugAiProvidersActions : AirAiProvidersSettingsActions {
  override fun signInAuto() = Unit
  override fun signInAgain() = Unit
  override fun signInManually() = Unit
  override fun cancelSignIn() = Unit
  override fun retry() = Unit
  override fun selectJcpAccess(selection: AirJcpAiAccessSelection) = Unit
  override fun acceptJcpTermsOfService() = Unit
  override fun openTermsOfService() = Unit
  override fun openAccountPage(url: String) = Unit
  /**
   * parentComponent is ignored, so no dialog or popup is anchored to it.
   */
  override fun manageSubscriptions(parentComponent: JComponent) = Unit
  /**
   * The announce callbacks are never invoked, so adding or editing reports nothing.
   */
  override fun addByok(provider: AirByokProvider, announce: (String) -> Unit) = Unit
  override fun editByok(configuration: AirByokConfiguration, announce: (String) -> Unit) = Unit
  override fun removeByok(configuration: AirByokConfiguration) = Unit
}
