package com.intellij.air.frontend.localLaunch

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One remembered consent to a local launch, as a revocable entry in the settings list.
 *
 * The [key] identifies the consent; the rest describes the program it was given to.
 */
@Serializable
data class LocalLaunchGrant(
  /** The consent lookup key. Also the row's identity in the settings list. */
  val key: String = "",
  /** The launched program's executable. */
  val program: String = "",
  /** The executable's signing identity, if any. */
  val signer: String? = null,
  /** The launch's command line, if any. */
  val command: String? = null,
  /** When the grant was made. */
  val grantedAt: Long = 0,
  /** Whether this grant holds only for this run. Never serialized. */
  @Transient val thisRunOnly: Boolean = false,
)
