/*
 * Turns a session controller into a one-argument callback that hands the chosen run mode to
 * handleRunModeChanged.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunMode
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1, the owner, the name and the signature describe the real controller method, and the
 * reference's equality and reflection use them, so they must stay in step with it.
 */
private class HandleRunModeChangedReference(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    AgentPromptPaletteSessionController::class.java,
    "handleRunModeChanged",
    "handleRunModeChanged(Lcom/intellij/air/frontend/prompt/composer/selectors/AirPromptRunMode;)V",
    0
), (AirPromptRunMode) -> Unit {
    override fun invoke(p1: AirPromptRunMode) {
        (receiver as AgentPromptPaletteSessionController).handleRunModeChanged(p1)
    }
}
