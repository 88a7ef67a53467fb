/*
 * Wraps tool output text as the snapshot variant of CoalescibleToolOutput.
 */
package com.intellij.air.acp.models

internal data class ToolOutputSnapshot(override val text: String) : CoalescibleToolOutput
