/*
 * Holds a forwarded port number plus OS family and architecture strings, serializable with
 * kotlinx.serialization.
 */
package com.intellij.rd.eel.rpc

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class IjentConnectionResult(
  val forwardedPort: Int,
  val osFamily: String,
  val arch: String,
)
