@file:JvmName("PairingControllerKt")

package com.intellij.junie.rpc.ide.rpc.pairing

import com.intellij.air.shared.localPeer.LocalPeerConsent
import com.intellij.air.shared.localPeer.LocalPeerConsentDialog
import com.intellij.air.shared.localPeer.consent.LocalPeerConsentWindow
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.Duration

/**
 * Builds the [LocalPeerConsent] used for pairing, with Junie's pair policy and texts.
 *
 * [consentRecorder] is optional.
 */
fun juniePairConsent(
  consentRecorder: PairConsentRecorder? = null,
  dialog: LocalPeerConsentDialog = LocalPeerConsentWindow(JuniePairConsentTexts),
  timeout: Duration = 30.toDuration(DurationUnit.SECONDS),
): LocalPeerConsent =
  LocalPeerConsent(
    policy = JuniePairConsentPolicy(consentRecorder),
    dialog = dialog,
    dialogTimeout = timeout,
  )
