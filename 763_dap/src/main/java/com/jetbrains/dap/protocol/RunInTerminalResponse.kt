/*
 * Serializable reply holding two optional process ids, each null when absent.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
public data class RunInTerminalResponse(
  public val processId: Int? = null,
  public val shellProcessId: Int? = null,
)
