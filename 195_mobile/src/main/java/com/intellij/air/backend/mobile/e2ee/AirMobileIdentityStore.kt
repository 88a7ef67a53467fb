package com.intellij.air.backend.mobile.e2ee

/**
 * Where the Airboat's long-term identity — the key every phone pins — is kept.
 */
interface AirMobileIdentityStore {
  /**
   * The Airboat's identity, minted on the first ask and loaded after that.
   */
  fun loadOrMint(): AirMobileIdentityKeyPair
}
