package com.intellij.air.shared.mobile

import org.jetbrains.annotations.ApiStatus

/**
 * Explains why a phone is asking the desktop to accept it.
 *
 * The enum is safe to expose to the small phone UI; cryptographic keys,
 * fingerprints, or order identifiers should never be part of user-facing
 * copy.
 */
@ApiStatus.Internal
enum class AirMobilePairingTrust {
  /** The desktop has never seen this phone identity before. */
  NEW,

  /** The phone matches a known phone, but the key changed. */
  NEW_KEY,

  /** The desktop has pinned this exact phone identity before. */
  PINNED,
}
