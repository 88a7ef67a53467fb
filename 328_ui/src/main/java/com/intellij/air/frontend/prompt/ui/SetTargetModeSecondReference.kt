/*
 * A private counterpart of SetTargetModeReference that forwards a target mode to the same
 * setTargetMode method.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * It has the same arity, owner, name and signature, so instances bound to the same controller
 * compare equal to that reference.
 */
private class SetTargetModeSecondReference(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    AgentPromptPaletteSessionController::class.java,
    "setTargetMode",
    "setTargetMode(Lcom/intellij/air/frontend/prompt/ui/PromptTargetMode;)V",
    0
), (PromptTargetMode) -> Unit {
    override fun invoke(p1: PromptTargetMode) {
        (receiver as AgentPromptPaletteSessionController).setTargetMode(p1)
    }
}
