/*
 * Shows context entries as a wrapping row of non-removable attachment chips and opens an entry
 * when its chip is clicked. Each render replaces all chips and stores the list, so clicks pass the
 * latest entries.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirWrapLayout
import org.jetbrains.annotations.ApiStatus
import javax.swing.JPanel

@ApiStatus.Internal
internal class AgentPromptContextCards {
  val component: JPanel = JPanel(AirWrapLayout(AgentPromptContextChip.gap)).also { it.isOpaque = false }
  private var renderedEntries: List<ContextEntry> = emptyList()

  fun render(entries: List<ContextEntry>, entryOpener: AgentPromptContextEntryOpener? = null) {
    renderedEntries = entries
    component.removeAll()
    resolveContextChipPresentations(entries).forEach { presentation ->
      component.add(
        ContextChipComponent(AgentPromptContextChip.attachment(presentation, removable = false)) {
          // A missing opener, or one returning false or null, falls back to the default opening
          // logic.
          if (entryOpener?.open(presentation.entry) != true) openAgentPromptContextEntry(component, presentation.entry, renderedEntries)
        },
      )
    }
    // Needed after removeAll and add so the wrap layout recomputes and the panel redraws.
    component.revalidate()
    component.repaint()
  }
}
