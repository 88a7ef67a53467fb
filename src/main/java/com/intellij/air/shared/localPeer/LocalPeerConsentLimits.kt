package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration

/**
 * Tunables for the per-client consent throttle.
 */
@ApiStatus.Internal
data class LocalPeerConsentLimits private constructor(
  /** How long a client is locked out after a Deny. */
  val denialCooldown: Duration,
  /** Dialogs a single client may trigger within [dialogWindow]. */
  val dialogLimit: Int,
  /** Dialogs the whole process may surface within [dialogWindow]. */
  val totalDialogLimit: Int,
  /** Rate-limit window shared by [dialogLimit] and [totalDialogLimit]. */
  val dialogWindow: Duration,
)
