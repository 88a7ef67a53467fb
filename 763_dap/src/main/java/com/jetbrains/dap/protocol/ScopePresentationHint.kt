/*
 * Wraps a plain string in its own type, which serializes as the bare string.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
public value class ScopePresentationHint(public val `value`: String) {
  /**
   * Three preset values; the public constructor still accepts any other string.
   */
  public companion object {
    public val Locals: `ScopePresentationHint` = ScopePresentationHint("locals")

    public val Arguments: `ScopePresentationHint` = ScopePresentationHint("arguments")

    public val Registers: `ScopePresentationHint` = ScopePresentationHint("registers")
  }
}
