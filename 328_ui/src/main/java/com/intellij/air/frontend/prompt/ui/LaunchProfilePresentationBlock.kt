/*
 * Collects launch-profile presentation changes inside a coroutine and hands each value to the
 * controller in order, until the flow completes or collection is cancelled.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.CoroutineScope

internal class LaunchProfilePresentationBlock(
    private val controller: AgentPromptPaletteSessionController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.generationSettingsController.launchProfilePresentationChanges().collect {
            controller.handleLaunchProfileChanged(it)
        }
    }
}
