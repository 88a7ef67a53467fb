/*
 * Serializable record of one running process: its pid, product code, build string and socket path.
 */
package com.intellij.air.frontend.localLaunch

import kotlinx.serialization.Serializable

@Serializable
internal data class LocalLaunchInstance(
  val schemaVersion: Int,
  val pid: Long,
  val product: String,
  val build: String,
  val socket: String,
)
