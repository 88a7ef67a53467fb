/*
 * Exposes the code-note tree lists as a StateFlow that recomputes whenever the working copies, the
 * active code review or the shown flag changes. The secondary constructor takes both services from
 * the project and builds the shown flag from the hunks-and-notes gate and the user settings.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.session.ui.AgentSessionTreeList
import com.intellij.air.shared.core.combineState
import com.intellij.air.thread.view.AgentSessionCodeReviewService
import com.intellij.air.thread.view.agentSessionHunksAndNotesGate
import com.intellij.air.thread.view.isAgentSessionHunksAndNotesEnabled
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** Builds the code-notes tree lists
 * from [AgentSessionsCodeNotesService.workingCopies],
 * empty while [shown] is false.
 */
internal class AgentSessionsCodeNotesTreeViewModelImpl(
  notes: AgentSessionsCodeNotesService,
  codeReview: AgentSessionCodeReviewService,
  shown: StateFlow<Boolean>,
) : AgentSessionsCodeNotesTreeViewModel {
  /**
   * The gate flow starts eagerly in scope and is seeded with the current enabled value, so shown
   * has a value before the gate first emits.
   */
  constructor(project: Project, scope: CoroutineScope) : this(
    notes = project.service(),
    codeReview = project.service(),
    shown = codeNotesRowsShown(
      hunksAndNotesEnabled = agentSessionHunksAndNotesGate().stateIn(scope, SharingStarted.Eagerly, isAgentSessionHunksAndNotesEnabled()),
      settings = service<AirSessionNotesSettings>(),
    ),
  )

  override val lists: StateFlow<List<AgentSessionTreeList>> =
    combineState(notes.workingCopies, codeReview.review, shown) { copies, review, isShown ->
      if (!isShown) {
        return@combineState emptyList()
      }
      val reviewed = review?.session?.localSessionIdentity
      // Working copies with no notes yield null from treeList and are dropped from the result.
      copies.mapNotNull { copy -> copy.treeList(reviewed) }
    }
}
