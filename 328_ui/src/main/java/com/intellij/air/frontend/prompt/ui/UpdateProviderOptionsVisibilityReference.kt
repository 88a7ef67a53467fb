/*
 * Binds a session controller so that each call of the no-argument function recomputes provider
 * options visibility through updateProviderOptionsVisibility.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.internal.FunctionReferenceImpl

private class UpdateProviderOptionsVisibilityReference(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    AgentPromptPaletteSessionController::class.java,
    "updateProviderOptionsVisibility",
    "updateProviderOptionsVisibility()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as AgentPromptPaletteSessionController).updateProviderOptionsVisibility()
    }
}
