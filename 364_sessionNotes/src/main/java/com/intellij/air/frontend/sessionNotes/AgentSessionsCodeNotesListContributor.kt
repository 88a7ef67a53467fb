package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.ui.AgentSessionTreeList
import com.intellij.air.frontend.session.ui.AgentSessionTreeListContributor
import com.intellij.air.frontend.session.ui.AgentSessionTreeListContributorId
import com.intellij.air.frontend.session.ui.AgentSessionTreeListGroupRef
import com.intellij.air.frontend.session.ui.AgentSessionTreeListItemRef
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.StateFlow
import java.awt.Component
import java.awt.event.InputEvent
import javax.swing.JComponent

/** Id of the code-notes list contributor. */
internal val CODE_NOTES_LIST_CONTRIBUTOR_ID = AgentSessionTreeListContributorId("codeNotes")

/** The generic [AgentSessionTreeListItemRef] (a code note) as the code-note list ref it carries. */
internal fun AgentSessionTreeListItemRef.noteRef(): AgentSessionsCodeNoteRef =
    AgentSessionsCodeNoteRef(workingCopy, CodeNoteId(key), null)

/**
 * The code-notes contributor to the agent sessions tree: supplies the lists from
 * [AgentSessionsCodeNotesTreeViewModel], opens a note through the tree's go-to navigation and forwards
 * group button presses to [AgentSessionsCodeNotesGroupButtonService].
 */
internal class AgentSessionsCodeNotesListContributor(
  private val notesService: (Project) -> AgentSessionsCodeNotesService,
) : AgentSessionTreeListContributor {
  // The default lookup fetches the project-level service on each call; the primary constructor
  // accepts any other Project-to-service function.
  constructor() : this({ it.service<AgentSessionsCodeNotesService>() })

  override val id: AgentSessionTreeListContributorId get() = CODE_NOTES_LIST_CONTRIBUTOR_ID

  // Lists and group buttons use project services directly, so the injected lookup does not affect
  // them.
  override fun lists(project: Project): StateFlow<List<AgentSessionTreeList>> =
    project.service<AgentSessionsCodeNotesTreeViewModel>().lists

  override fun open(project: Project, item: AgentSessionTreeListItemRef, event: InputEvent?, source: Component) {
    // Only navigation goes through the injected notesService. The ref is rebuilt from the item's
    // working copy and key, with null as its third argument, and the gesture comes from the event,
    // which may be null, and its source component.
    goToNoteFromTree(project, notesService(project), item.noteRef(), AirOpenGesture.capture(event, source))
  }

  override fun pressGroupButton(project: Project, group: AgentSessionTreeListGroupRef, button: JComponent) {
    project.service<AgentSessionsCodeNotesGroupButtonService>().press(group, button)
  }
}
