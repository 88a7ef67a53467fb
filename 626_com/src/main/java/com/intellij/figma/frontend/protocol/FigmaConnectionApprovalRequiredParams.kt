/*
 * Serializable payload carrying a single delay value, ideFocusDelayMs, in milliseconds.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FigmaConnectionApprovalRequiredParams(val ideFocusDelayMs: Long)
