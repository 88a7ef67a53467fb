/*
 * View-model contract for titled context entries that are published as a state flow and can be
 * removed one at a time or cleared.
 */
package com.intellij.air.frontend.prompt.api

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentPromptContextChipsViewModel {
  val scope: CoroutineScope
  val title: String
  val entries: StateFlow<List<ContextEntry>>
  fun remove(entry: ContextEntry)
  fun clear()
}
