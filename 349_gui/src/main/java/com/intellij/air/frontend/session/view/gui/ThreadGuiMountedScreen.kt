/*
 * Bundles a session's id, view model and Swing display component with optional callbacks, so other
 * code can use a mounted thread screen without reaching into its UI. Each public method just
 * invokes the matching constructor lambda. Omitted lambdas fall back to defaults that return the
 * display component itself, empty lists or a null title.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import com.intellij.air.shared.core.identity.LocalSessionId
import org.jetbrains.annotations.ApiStatus
import javax.swing.JComponent

@ApiStatus.Internal
class ThreadGuiMountedScreen(
  val localSessionId: LocalSessionId,
  val viewModel: ChatSessionViewModel,
  val displayComponent: JComponent,
  val sessionPreferences: AirSessionPreferencesViewModel? = null,
  private val captureComponent: () -> JComponent = { displayComponent },
  private val addPendingContextItems: (List<AgentPromptContextItem>) -> Boolean = { false },
  private val pendingContextItems: () -> List<AgentPromptContextItem> = { emptyList() },
  private val refreshedFollowUpQueueStates: suspend () -> List<String> = { emptyList() },
  private val threadTitle: () -> String? = { null },
) {
  fun captureComponent(): JComponent = captureComponent.invoke()

  // Returns whatever the supplied lambda reports; the default rejects every list by returning
  // false without storing anything.
  fun addPendingContextItems(items: List<AgentPromptContextItem>): Boolean = addPendingContextItems.invoke(items)

  fun pendingContextItems(): List<AgentPromptContextItem> = pendingContextItems.invoke()

  suspend fun refreshedFollowUpQueueStates(): List<String> = refreshedFollowUpQueueStates.invoke()

  fun threadTitle(): String? = threadTitle.invoke()
}
