/*
 * Adapts a session controller into a two-argument callback that passes the launch state and a
 * boolean flag to handleEffectiveLaunchChanged.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.internal.FunctionReferenceImpl

private class HandleEffectiveLaunchChangedReference(receiver: Any) : FunctionReferenceImpl(
    2,
    receiver,
    AgentPromptPaletteSessionController::class.java,
    "handleEffectiveLaunchChanged",
    "handleEffectiveLaunchChanged(Lcom/intellij/air/frontend/prompt/ui/AgentPromptEffectiveLaunchState;Z)V",
    0
), (AgentPromptEffectiveLaunchState, Boolean) -> Unit {
    /**
     * The receiver is cast on every call, so a receiver of any other type throws
     * ClassCastException here.
     */
    override fun invoke(p1: AgentPromptEffectiveLaunchState, p2: Boolean) {
        (receiver as AgentPromptPaletteSessionController).handleEffectiveLaunchChanged(p1, p2)
    }
}
