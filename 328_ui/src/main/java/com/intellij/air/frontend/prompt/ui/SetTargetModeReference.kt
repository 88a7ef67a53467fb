/*
 * Exposes setTargetMode on a session controller as an internal one-argument callback that applies
 * the given target mode.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetTargetModeReference(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    AgentPromptPaletteSessionController::class.java,
    "setTargetMode",
    "setTargetMode(Lcom/intellij/air/frontend/prompt/ui/PromptTargetMode;)V",
    0
), (PromptTargetMode) -> Unit {
    /**
     * Each call forwards the mode directly, with no filtering, so repeated identical modes reach
     * the controller every time.
     */
    override fun invoke(p1: PromptTargetMode) {
        (receiver as AgentPromptPaletteSessionController).setTargetMode(p1)
    }
}
