/*
 * Keeps a state flow of the account service's current user. It starts as signed out, is read once
 * at construction and again on every auth-state message, and maps each read to SignedOut or
 * SignedIn.
 */
package com.intellij.air.shared.mobile

import com.intellij.openapi.application.ApplicationManager
import com.intellij.serviceContainer.NonInjectable
import com.intellij.ui.JBAccountInfoService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class AirMobileJbaAccountStateImpl
@NonInjectable
constructor(
  scope: CoroutineScope,
  private val platform: JBAccountInfoService?
) : AirMobileJbaAccountState {

  private val mutableAccount = MutableStateFlow<AirMobileJbaAccount>(AirMobileJbaAccount.SignedOut)

  override val account: StateFlow<AirMobileJbaAccount> = mutableAccount.asStateFlow()

  constructor(scope: CoroutineScope) : this(scope, JBAccountInfoService.getInstance())

  init {
    // The subscription is bound to scope and ends when scope is cancelled; the read after it
    // covers the state before any event.
    ApplicationManager.getApplication().messageBus.connect(scope).subscribe(
      JBAccountInfoService.AuthStateListener.TOPIC,
      JBAccountInfoService.AuthStateListener {
        readAccount()
      }
    )
    readAccount()
  }

  private fun readAccount() {
    mutableAccount.update {
      // A null service or null user data both give SignedOut.
      accountOf(platform?.getUserData())
    }
  }

  private fun accountOf(user: JBAccountInfoService.JBAData?): AirMobileJbaAccount {
    if (user == null) {
      return AirMobileJbaAccount.SignedOut
    }
    // A null email gives false; the domain match ignores case.
    val isJetBrainsInternal = user.email?.endsWith("@vendor.example", ignoreCase = true) == true
    return AirMobileJbaAccount.SignedIn(
      user.id,
      isJetBrainsInternal,
    )
  }
}
