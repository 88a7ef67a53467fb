/*
 * Picks the telemetry surface for a prompt composer from its kind and the triggering action id,
 * then logs a prompt-opened event for it. The event is logged at once if the component is already
 * showing, or left to a hierarchy listener otherwise.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.shared.core.statistics.AgentPromptSurface

import javax.swing.JComponent

fun AgentPromptComposerKind.promptSurface(actionId: String?): AgentPromptSurface? = when (this) {
  is AgentPromptComposerKind.GlobalPopup -> when (actionId) {
    "AgentPrompt.OpenGlobalPaletteAutoSelect" -> AgentPromptSurface.GLOBAL_PALETTE_AUTO_SELECT
    "AgentPrompt.OpenGlobalPalette" -> AgentPromptSurface.GLOBAL_PALETTE
    "AgentPrompt.AddToAgentContext" -> AgentPromptSurface.ADD_TO_AGENT_CONTEXT
    "AgentPrompt.AddToAgentContext.Intention" -> AgentPromptSurface.ADD_TO_AGENT_CONTEXT_INTENTION
    "AgentPrompt.AskAI" -> AgentPromptSurface.ASK_AI
    else -> AgentPromptSurface.UNKNOWN_GLOBAL_PALETTE
  }
  // Unknown action ids here give null, whereas the global popup falls back to an unknown surface.
  AgentPromptComposerKind.EmptyEditorArea -> when (actionId) {
    "AgentPrompt.InlineEmptyState" -> AgentPromptSurface.EMPTY_EDITOR
    "AgentPrompt.WelcomeScreen" -> AgentPromptSurface.WELCOME_TAB
    else -> null
  }
  // No surface, so trackPromptSurfaceAppearances does nothing for a new session draft.
  AgentPromptComposerKind.NewSessionDraft -> null
}

fun trackPromptSurfaceAppearances(component: JComponent, surface: AgentPromptSurface?) {
  // Without a surface, nothing is logged and no listener is added.
  if (surface == null) return
  // A component that is already showing is logged once right away; otherwise a
  // PromptSurfaceAppearanceListener is attached to its hierarchy events.
  if (component.isShowing) {
    AgentFrontendTelemetry.logPromptOpened(surface)
  }
  else {
    component.addHierarchyListener(PromptSurfaceAppearanceListener(component, surface))
  }
}
