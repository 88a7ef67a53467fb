package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.ContextEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Presentation state of [AgentPromptContextChipsListView]: the entries listing with a
 * read-only title, each line opening its entry and offering an inline detach action.
 */
interface AgentPromptContextChipsListViewModel {
  /**
   * The view collects entries in this scope, so its rendering stops when the scope is cancelled.
   */
  val scope: CoroutineScope

  /** Read-only title rendered above the entries listing. */
  val title: String

  /** Attached entries and their order. */
  val entries: StateFlow<List<ContextEntry>>

  /**
   * Opens [entry]; [gesture] describes the click that requested it.
   */
  fun open(entry: ContextEntry, gesture: AirOpenGesture)

  /** Detaches [entry]. */
  fun remove(entry: ContextEntry)
}
