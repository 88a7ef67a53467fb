/*
 * Opens the new-session project chooser in a coroutine on the UI dispatcher. The chosen context
 * reaches the caller only if the project is still alive both before and after the choice.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.ui.AgentNewSessionContext
import com.intellij.air.ui.AgentNewSessionPopupAnchor
import com.intellij.air.ui.AgentNewSessionProjectPickerService
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AgentNewSessionProjectPickerServiceImpl(
  private val project: Project,
  private val coroutineScope: CoroutineScope,
) : AgentNewSessionProjectPickerService {
  override fun show(
    anchor: AgentNewSessionPopupAnchor,
    title: String,
    onChosen: (AgentNewSessionContext) -> Unit,
  ) {
    // The caller's modality is captured here and attached to the coroutine, so the UI work can run
    // under the modality that was current when the chooser was requested.
    val modalityState = ModalityState.current()
    coroutineScope.launch(Dispatchers.UI + modalityState.asContextElement()) {
      if (project.isDisposed) return@launch
      val context = chooseNewSessionProject(
        project,
        AgentPromptBackendProjectRoutingClient,
        title,
        anchor::newSessionContext,
      )
      // A null result (no choice made) or a project disposed while the chooser was open means the
      // callback is never called.
      if (context != null && !project.isDisposed) {
        onChosen(context)
      }
    }
  }
}
