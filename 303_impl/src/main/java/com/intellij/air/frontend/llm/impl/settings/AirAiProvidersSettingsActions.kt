/*
 * Declares the callbacks the AI providers settings view invokes for user actions: sign-in flows,
 * JCP access selection and terms, account and subscription pages, and adding, editing or removing
 * BYOK configurations.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection

import javax.swing.JComponent

/**
 * The debug renderer passes DebugAiProvidersActions as the implementation.
 */
interface AirAiProvidersSettingsActions {
  fun signInAuto()
  fun signInAgain()
  fun signInManually()
  fun cancelSignIn()
  fun retry()
  fun selectJcpAccess(selection: AirJcpAiAccessSelection)
  fun acceptJcpTermsOfService()
  fun openTermsOfService()
  fun openAccountPage(url: String)
  fun manageSubscriptions(parentComponent: JComponent)
  fun addByok(provider: AirByokProvider, announce: (String) -> Unit)
  fun editByok(configuration: AirByokConfiguration, announce: (String) -> Unit)
  fun removeByok(configuration: AirByokConfiguration)
}
