/*
 * Serializable argument object that names a single frame by its FrameId.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
public data class ScopesArguments(
  public val frameId: FrameId,
)
