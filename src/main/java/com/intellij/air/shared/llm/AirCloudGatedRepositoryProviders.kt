package com.intellij.air.shared.llm

import org.jetbrains.annotations.ApiStatus

/**
 * Providers gated by a feature flag, mapped from provider id to flag name.
 */
@ApiStatus.Internal
object AirCloudGatedRepositoryProviders {
  val FLAGS: Map<String, String> = mapOf(
    "bitbucket" to "air-cloud/bitbucket-integration",
  )

  /** Providers whose flag is explicitly true. */
  fun turnedOn(flags: Map<String, Boolean>?): Set<String> =
    FLAGS.filterValues { flags?.get(it) == true }.keys

  /**
   * Providers absent from FLAGS are always offered; gated ones only when listed in turnedOn.
   */
  fun offers(provider: String, turnedOn: Set<String>): Boolean =
    provider !in FLAGS || provider in turnedOn
}
