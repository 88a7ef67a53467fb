/*
 * Holds the output text and recent output tail that afterInitialMessageSendObservation receives
 * after a send.
 */
package com.intellij.air.frontend.session.view.tui

import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadTuiInitialMessageSendObservation(
    @JvmField val outputText: String,
    @JvmField val recentOutputTail: String,
)
