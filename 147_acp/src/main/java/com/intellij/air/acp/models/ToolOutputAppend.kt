/*
 * Wraps tool output text as the append variant of CoalescibleToolOutput.
 */
package com.intellij.air.acp.models

internal data class ToolOutputAppend(override val text: String) : CoalescibleToolOutput
