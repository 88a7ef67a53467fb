/*
 * Exposes a session controller's promptContextTargetOrNull as a no-argument supplier. Callers get
 * the current context target fresh on each invocation.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import kotlin.jvm.internal.FunctionReferenceImpl

internal class PromptContextTargetReference(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    AgentPromptPaletteSessionController::class.java,
    "promptContextTargetOrNull",
    "promptContextTargetOrNull()Lcom/intellij/air/frontend/prompt/api/AgentPromptContextTarget;",
    0
), () -> AgentPromptContextTarget? {
    /**
     * When the controller has no target, the null passes through unchanged, so callers must handle
     * it.
     */
    override fun invoke(): AgentPromptContextTarget? = (receiver as AgentPromptPaletteSessionController).promptContextTargetOrNull()
}
