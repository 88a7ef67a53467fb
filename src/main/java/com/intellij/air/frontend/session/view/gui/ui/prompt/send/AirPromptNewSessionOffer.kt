package com.intellij.air.frontend.session.view.gui.ui.prompt.send

/**
 * Estimated cost in USD of the next prompt versus starting a new session.
 */
data class AirPromptNewSessionOffer(val nextPromptCostUsd: Double?, val newSessionCostUsd: Double?)
