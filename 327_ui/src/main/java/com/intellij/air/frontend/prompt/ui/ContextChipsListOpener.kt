package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.AgentPromptContextEntryOpener
import com.intellij.air.frontend.prompt.api.ContextEntry

/**
 * Opens an entry picked from the counted list through the chips view.
 */
private class ContextChipsListOpener(private val view: AgentPromptContextChipsView) : AgentPromptContextEntryOpener {
  override fun open(entry: ContextEntry, gesture: AirOpenGesture): Boolean {
    view.openFromList(entry, gesture)
    // Always reports the entry as handled, because openFromList returns no result to pass on.
    return true
  }
}
