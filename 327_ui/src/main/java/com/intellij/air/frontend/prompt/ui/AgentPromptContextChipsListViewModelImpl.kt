/*
 * Backs the listing's view model with the shared chips view model: title and entries are read from
 * it on every access, so the listing observes the same entries flow. Removal is delegated to it,
 * and opening an entry goes to the opener with the caller's gesture.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.AgentPromptContextChipsViewModel
import com.intellij.air.frontend.prompt.api.AgentPromptContextEntryOpener
import com.intellij.air.frontend.prompt.api.ContextEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class AgentPromptContextChipsListViewModelImpl(
  override val scope: CoroutineScope,
  private val chips: AgentPromptContextChipsViewModel,
  private val opener: AgentPromptContextEntryOpener,
) : AgentPromptContextChipsListViewModel {

  override val title: String get() = chips.title

  override val entries: StateFlow<List<ContextEntry>> get() = chips.entries

  override fun open(entry: ContextEntry, gesture: AirOpenGesture) {
    opener.open(entry, gesture)
  }

  override fun remove(entry: ContextEntry) {
    chips.remove(entry)
  }
}
