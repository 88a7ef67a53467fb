/*
 * Selector action for the Surface id; all of its behavior comes from AirPromptSelectorAction.
 */
package com.intellij.air.frontend.prompt.composer.actions.toolbar

internal class AirPromptSurfaceAction : AirPromptSelectorAction(AirPromptSelectorId.Surface)
