/*
 * Packages a session controller's reloadExistingThreads as a no-argument function value. Each
 * invocation triggers one reload on the bound controller.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.internal.FunctionReferenceImpl

private class ReloadExistingThreadsReference(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    AgentPromptPaletteSessionController::class.java,
    "reloadExistingThreads",
    "reloadExistingThreads()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as AgentPromptPaletteSessionController).reloadExistingThreads()
    }
}
