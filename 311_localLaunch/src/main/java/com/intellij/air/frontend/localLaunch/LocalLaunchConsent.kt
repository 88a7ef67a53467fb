package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.localPeer.LocalPeerConsent
import com.intellij.air.shared.localPeer.LocalPeerConsentDialog
import com.intellij.air.shared.localPeer.LocalPeerConsentLimits
import com.intellij.air.shared.localPeer.PeerIdentity
import com.intellij.air.shared.localPeer.consent.LocalPeerConsentWindow
import com.intellij.air.shared.localPeer.peerBinaryGrantKey
import com.intellij.openapi.application.ApplicationManager
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

/** Dialog limit used in [LOCAL_LAUNCH_CONSENT_LIMITS]. */
const val LOCAL_LAUNCH_DIALOG_LIMIT: Int = 3

/** Total dialog limit used in [LOCAL_LAUNCH_CONSENT_LIMITS]. */
const val LOCAL_LAUNCH_TOTAL_DIALOG_LIMIT: Int = 6

/** Default time allowed to answer one consent dialog. */
val LOCAL_LAUNCH_CONSENT_TIMEOUT: Duration = 30.seconds

/** Cooldown applied after a denial. */
val LOCAL_LAUNCH_DENIAL_COOLDOWN: Duration = 10.minutes

/** Local-launch dialog limits. */
val LOCAL_LAUNCH_CONSENT_LIMITS: LocalPeerConsentLimits = LocalPeerConsentLimits(
  denialCooldown = LOCAL_LAUNCH_DENIAL_COOLDOWN,
  dialogLimit = LOCAL_LAUNCH_DIALOG_LIMIT,
  totalDialogLimit = LOCAL_LAUNCH_TOTAL_DIALOG_LIMIT,
  retryWindow = 60.seconds,
)

/**
 * Builds the local-launch [LocalPeerConsent] from [LocalLaunchConsentPolicy],
 * the consent dialog and [LOCAL_LAUNCH_CONSENT_LIMITS].
 */
fun localLaunchConsent(
  grants: () -> LocalLaunchGrants = { ApplicationManager.getApplication().getService(LocalLaunchGrants::class.java) },
  dialog: LocalPeerConsentDialog = LocalPeerConsentWindow(LocalLaunchConsentTexts),
  timeout: Duration = LOCAL_LAUNCH_CONSENT_TIMEOUT,
  clock: Clock = Clock.System,
  timeSource: TimeSource.WithComparableMarks = TimeSource.Monotonic,
): LocalPeerConsent = LocalPeerConsent(
  policy = LocalLaunchConsentPolicy(grants),
  dialog = dialog,
  limits = LOCAL_LAUNCH_CONSENT_LIMITS,
  timeout = timeout,
  clock = clock,
  timeSource = timeSource,
)

/**
 * The stored grants followed by this run's grants, sorted newest first.
 */
fun localLaunchGrantList(
  consent: LocalPeerConsent,
  grants: LocalLaunchGrants,
): List<LocalLaunchGrant> =
  (grants.list() +
    consent.runGrants().map { localLaunchGrant(it.key, it.peer, it.grantedAt, thisRunOnly = true) }).sortedByDescending { it.grantedAt }

/**
 * The grant key of a grantable peer: its program signature when present,
 * otherwise the shared binary grant key.
 */
fun localLaunchGrantKey(peer: PeerIdentity): String? {
  // This is checked first, so a non-grantable peer never gets a key, even when it has a program
  // signature.
  if (!peer.grantable) return null
  // This uses the program signature, not the code signature, in the same form as the client key:
  // team ABC with id x gives "signed:ABC:x".
  peer.programSignature?.let { return "signed:${it.teamId}:${it.signingId}" }
  return peerBinaryGrantKey(peer)
}

/**
 * The client identity: the signing team and id when the code signature has a
 * team id, otherwise the executable path.
 */
fun localLaunchClientKey(peer: PeerIdentity): String =
  peer.codeSignature.let { signature ->
    if (signature != null && signature.teamId != null) "signed:${signature.teamId}:${signature.signingId}"
    else "executable:${peer.executablePath}"
  }

/**
 * Whether a grant for this identity may be stored persistently.
 */
fun localLaunchGrantIsStorable(peer: PeerIdentity): Boolean {
  // A code signature without a team id is never storable.
  val signature = peer.codeSignature
  // This is checked before the program signature, so a code signature without a team id blocks
  // storage even for a signed program.
  if (signature != null && signature.teamId == null) return false
  // Known interpreters are never stored.
  if (peer.knownInterpreter) return false
  // With a program signature present, whether the argument files are known no longer matters.
  if (peer.programSignature != null) return true
  // Otherwise only when the argument files are known and there are none.
  return peer.argumentFilesKnown && peer.argumentFileHashes.isEmpty()
}

/**
 * One row: the grant key is the stable identity; the executable path, signer
 * and command line are display context.
 */
fun localLaunchGrant(
  key: String,
  peer: PeerIdentity,
  grantedAt: Long,
  thisRunOnly: Boolean,
): LocalLaunchGrant {
  // The path falls back to an empty string. The command is null when the arguments are unknown or
  // empty, so IdentityColumn then falls through to the unsigned label.
  val signature = peer.codeSignature
  return LocalLaunchGrant(
    key = key,
    path = peer.executablePath ?: "",
    // The signer is shown only when the signature has a team id.
    signer = signature?.takeIf { it.teamId != null }?.let { "${it.signingId} (${it.teamId})" },
    command = peer.arguments.takeIf { peer.argumentsKnown && it.isNotEmpty() }?.joinToString(" "),
    grantedAt = grantedAt,
    thisRunOnly = thisRunOnly,
  )
}
