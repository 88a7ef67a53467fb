package com.intellij.air.backend.mobile

import kotlinx.serialization.Serializable

/**
 * Identity of a host machine.
 *
 * [hostFingerprintId], [os] and [osVersion] are optional and default to `null`.
 */
@Serializable
internal data class AirMobileMachine(
  val machineKey: String,
  val hostFingerprintId: String? = null,
  val displayName: String,
  val os: String? = null,
  val osVersion: String? = null,
)
