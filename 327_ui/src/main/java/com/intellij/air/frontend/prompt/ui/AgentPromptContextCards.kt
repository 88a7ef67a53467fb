/*
 * Shows context entries as chips in a non-opaque wrapping panel, and rebuilds the panel on each
 * render call. A chip's open request goes to the caller's opener first. When there is no opener,
 * or it returns anything but true, the default open runs with the entries of the latest render.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirWrapLayout
import com.intellij.air.frontend.prompt.api.AgentPromptContextEntryOpener
import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.openapi.Disposable

import javax.swing.JPanel

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptContextCards(parentDisposable: Disposable? = null) {
  private var renderedEntries: List<ContextEntry> = emptyList()
  // Hover tracking exists only when a parent disposable is given.
  private val hover: AgentPromptChipHoverManager? = parentDisposable?.let(::AgentPromptChipHoverManager)

  val component: JPanel = JPanel(AirWrapLayout(AgentPromptContextChip.gap)).apply {
    isOpaque = false
  }

  fun render(entries: List<ContextEntry>, entryOpener: AgentPromptContextEntryOpener? = null) {
    // The default open path reads this when a chip is clicked, not when it is built.
    renderedEntries = entries
    component.renderContextChips(
      entries = entries,
      onOpen = { entry, gesture ->
        // A host handler answers first; the default path covers entries no handler opens.
        if (entryOpener?.open(entry, gesture) != true) {
          openAgentPromptContextEntry(component, entry, renderedEntries, gesture)
        }
      },
      hover = hover,
    )
  }
}
