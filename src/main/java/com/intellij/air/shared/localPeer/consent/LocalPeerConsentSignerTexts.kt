/*
 * Label and unsigned fallback for ConsentWindow's signer row.
 */
package com.intellij.air.shared.localPeer.consent

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class LocalPeerConsentSignerTexts(
  val label: String,
  val unsigned: String,
)
