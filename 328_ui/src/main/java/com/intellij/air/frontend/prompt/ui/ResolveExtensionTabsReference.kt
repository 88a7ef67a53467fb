/*
 * Binds a context controller so that each call of the no-argument function runs its
 * resolveExtensionTabs.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.internal.FunctionReferenceImpl

private class ResolveExtensionTabsReference(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    AgentPromptPaletteContextController::class.java,
    "resolveExtensionTabs",
    "resolveExtensionTabs()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as AgentPromptPaletteContextController).resolveExtensionTabs()
    }
}
