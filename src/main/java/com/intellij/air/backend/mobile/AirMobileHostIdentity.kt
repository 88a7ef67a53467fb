package com.intellij.air.backend.mobile

/**
 * What machine this is, as told to the paired phone.
 */
internal data class AirMobileHostIdentity(
  val machineDisplayName: String,
  val os: String?,
  val osVersion: String?,
  val productCode: String?,
  val ideVersion: String?,
  val pluginVersion: String?,
)
