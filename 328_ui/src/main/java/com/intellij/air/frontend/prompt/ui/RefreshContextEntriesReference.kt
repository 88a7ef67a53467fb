/*
 * Binds a context controller, not a session controller, so that calling the no-argument function
 * refreshes its context entries once per call.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.internal.FunctionReferenceImpl

private class RefreshContextEntriesReference(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    AgentPromptPaletteContextController::class.java,
    "refreshContextEntries",
    "refreshContextEntries()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as AgentPromptPaletteContextController).refreshContextEntries()
    }
}
