package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.session.ui.AgentSessionTreeListGroupRef
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentSessionCodeReviewService
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The real [AgentSessionsCodeNotesGroupButtonService]: a pending group opens the review; an unattached
 * group opens the attach menu; an attached group opens a "Go to Session" menu.
 */
class AgentSessionsCodeNotesGroupButtonServiceImpl internal constructor(
    private val project: Project,
    private val scope: CoroutineScope,
    private val notes: AgentSessionsCodeNotesService,
    private val codeReview: AgentSessionCodeReviewService,
    private val seams: CodeNoteActionSeams = CodeNoteActionSeams(),
    private val showMenu: (CodeNoteSessionMenu, JComponent) -> Unit = { menu, button ->
      if (button.isShowing) createCodeNoteSessionPopup(menu).showUnderneathOf(button)
    },
    private val reportNoRecipient: (Project) -> Unit = ::reportNoRecipientDefault,
) : AgentSessionsCodeNotesGroupButtonService {

  // The other collaborators keep their defaults; only notes and code review come from the
  // project's services.
  constructor(project: Project, scope: CoroutineScope) : this(
    project = project,
    scope = scope,
    notes = project.service(),
    codeReview = project.service(),
  )

  override fun press(group: AgentSessionTreeListGroupRef, button: JComponent) {
    // A key matching no group only logs a warning, and the press has no effect.
    when (AgentSessionsCodeNoteGroup.ofKey(group.key)) {
      AgentSessionsCodeNoteGroup.PENDING -> codeReview.showReview()
      AgentSessionsCodeNoteGroup.UNATTACHED -> showAttachMenu(group.workspaceId, group.workingCopy, button)
      AgentSessionsCodeNoteGroup.ATTACHED -> showOpenMenu(group.workingCopy, button)
      null -> LOG.warn("The Code Notes row has no group '${group.key}'")
    }
  }

  /** Builds the attach menu in [scope] and shows it on the EDT, or reports that there is no recipient. */
  private fun showAttachMenu(workspaceId: SessionWorkspaceId, workingCopy: String, button: JComponent) {
    scope.launch {
      val menu = codeNoteAttachMenu(
        notes,
        workspaceId,
        workingCopy,
        AgentEntryPoint.TREE_ROW,
        SessionNotesUiBundle.message("codeNotes.tree.attach.menu.footer"),
      ) { unattachedRefs(workingCopy) }
      // The menu is composed off the EDT but shown or reported on it. By then the button may be
      // gone, and the default showMenu skips buttons that are no longer showing.
      withContext(Dispatchers.EDT) {
        if (menu.isEmpty()) reportNoRecipient(project) else showMenu(menu, button)
      }
    }
  }

  /** The copy's unattached notes, in the list's order. */
  private fun unattachedRefs(workingCopy: String): List<AgentSessionsCodeNoteRef> =
    notesOf(workingCopy, AgentSessionsCodeNoteGroup.UNATTACHED).map { it.ref }

  /**
   * The `Attached` group's title is a session-picker menu: one row per holding session (its icon and
   * title), each opening that session. Nothing is shown when there is no holding session.
   */
  private fun showOpenMenu(workingCopy: String, button: JComponent) {
    // Notes grouped as Attached whose state is not Attached are dropped, so they add no row.
    val states = notesOf(workingCopy, AgentSessionsCodeNoteGroup.ATTACHED)
      .mapNotNull { it.state as? AgentSessionsCodeNoteState.Attached }
    // Several notes attach to one session: one row per session.
    val choices = states.distinctBy { it.session }.map { state ->
      CodeNoteSessionChoice(
        title = state.sessionTitle ?: SessionNotesUiBundle.message("codeNotes.tree.session.unknown.title"),
        icon = state.sessionIcon,
      ) { openSession(state.session) }
    }
    // With no holding session, pressing the title does nothing visible.
    if (choices.isEmpty()) return
    showMenu(
      CodeNoteSessionMenu(
        heading = SessionNotesUiBundle.message("codeNotes.tree.open.menu.heading"),
        choices = choices,
      ),
      button,
    )
  }

  // Looks up the holding session in the catalog snapshot, re-read at click time, so a session closed
  // since the menu was composed shows the unavailable warning instead of opening.
  private fun openSession(session: LocalSessionIdentity?) {
    // A null session never matches, so it also shows the unavailable warning.
    val target = session?.let { identity ->
      seams.sessions().allSessions().firstOrNull { it.localSessionIdentity == identity }
    }
    if (target == null) {
      seams.showWarning(project, SessionNotesUiBundle.message("codeNotes.tree.goToSession.unavailable"))
      return
    }
    seams.openSession(project, target)
  }

  private fun notesOf(workingCopy: String, group: AgentSessionsCodeNoteGroup): List<AgentSessionsCodeNote> {
    // The reviewed session decides each note's group, so the same note can be grouped differently
    // depending on which session, if any, is under review. With no review this is null.
    val reviewed = codeReview.review.value?.session?.localSessionIdentity
    // An unknown working copy yields no notes. The attach menu then gets no refs, and the open
    // menu shows nothing.
    val copy = notes.workingCopies.value.firstOrNull { it.workingCopy == workingCopy } ?: return emptyList()
    return copy.notes.filter { it.group(reviewed) == group }
  }
}
