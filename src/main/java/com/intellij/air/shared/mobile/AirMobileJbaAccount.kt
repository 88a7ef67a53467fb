/*
 * An account is either signed out or signed in, carrying an id and an internal-account flag.
 */
package com.intellij.air.shared.mobile

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AirMobileJbaAccount {
  data object SignedOut : AirMobileJbaAccount
  data class SignedIn(val id: String, val isJetBrainsInternal: Boolean) : AirMobileJbaAccount
}
