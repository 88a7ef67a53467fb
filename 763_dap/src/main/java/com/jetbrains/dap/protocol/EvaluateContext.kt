/*
 * Wraps an evaluate context name in an inline value class, which serializes as its bare string.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
value class EvaluateContext(val value: String) {
  /**
   * Holds predefined names, though the constructor still accepts any other string.
   */
  companion object {
    val Watch = EvaluateContext("watch")
    val Repl = EvaluateContext("repl")
    val Clipboard = EvaluateContext("clipboard")
    val Hover = EvaluateContext("hover")
    val Variables = EvaluateContext("variables")
  }
}
