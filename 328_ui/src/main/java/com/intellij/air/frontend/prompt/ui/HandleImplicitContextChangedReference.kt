/*
 * Exposes a session controller's handleImplicitContextChanged as a no-argument function value, so
 * a listener can trigger it on each context change.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class HandleImplicitContextChangedReference(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    AgentPromptPaletteSessionController::class.java,
    "handleImplicitContextChanged",
    "handleImplicitContextChanged()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as AgentPromptPaletteSessionController).handleImplicitContextChanged()
    }
}
