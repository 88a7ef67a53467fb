package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.AnchorContext
import com.intellij.air.codeNotes.api.CodeNoteDiffText
import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNotePlaces
import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.air.codeNotes.api.DefaultAnchorContext
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.anchor.CodeNotePlace
import com.intellij.air.codeNotes.api.anchor.PathBackedAnchor
import com.intellij.air.codeNotes.api.anchor.RevisionCodeAnchor
import com.intellij.air.codeNotes.api.isSent
import com.intellij.air.codeNotes.api.isUnattached
import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.air.codeNotes.api.model.Finding
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentPolicy
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentPresentation
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentProvider
import com.intellij.air.codeNotes.data.backend.api.CodeNotePlacement
import com.intellij.air.shared.session.AgentSessionCodeReviewNoteId
import com.intellij.air.shared.sessionNotes.WorkingCopyNoteTreeRevealRequest
import com.intellij.air.shared.sessionNotes.WorkingCopyNotes
import com.intellij.openapi.project.Project

/**
 * The **working-copy** code-notes target, the [CodeNoteParentProvider] of
 * [WorkingCopyNotes]: a thin bridge from the generic façade to the catalog, session and
 * navigation services, with no working-copy logic of its own.
 *
 * [getAnchorContext] and [getPresentation] read the [WorkingCopyNoteCatalog]. [placeNote] chooses
 * the recipient and moves a revision anchor into the parent's checkout ([inCheckoutOf]).
 * [getNoteStatus] asks the [AgentSessionNoteCatalog] for the recipient's title, and [openParent]
 * navigates through the [WorkingCopyNoteNavigationService].
 */
internal class WorkingCopyNoteParentProvider(
  private val catalog: WorkingCopyNoteCatalog = WorkingCopyNoteCatalog.getInstance(),
  private val sessions: AgentSessionNoteCatalog = AgentSessionNoteCatalog.getInstance(),
  private val navigation: WorkingCopyNoteNavigationService = WorkingCopyNoteNavigationServiceImpl(),
  private val agentIcons: AgentSessionIconService = AgentSessionIconServiceImpl(),
  sessionsTelemetry: CodeNoteSessionsTelemetry? = null,
) : CodeNoteParentProvider {
  private val revisionPaths = RevisionNotePaths(catalog)

  /** The given telemetry, or the default one when none was given. */
  private val telemetry: CodeNoteSessionsTelemetry by lazy {
    // This is resolved once, on first use.
    sessionsTelemetry ?: CodeNoteSessionsTelemetry.DEFAULT
  }

  override val typeId: String
    get() = "air.workingCopy"

  override val repositoryId: String
    get() = "air.workingCopy.codeNotes"

  override fun getPolicy(project: Project, parent: CodeNoteParentRef): CodeNoteParentPolicy = WorkingCopyNoteParentPolicy

  override fun getAnchorContext(project: Project, parent: CodeNoteParentRef): AnchorContext? =
    catalog.target(parent)?.let { DefaultAnchorContext(parent, it.root) }

  /**
   * Names the card by the catalog's name for the working copy, with the working-copy icon.
   */
  override fun getPresentation(project: Project, parent: CodeNoteParentRef): CodeNoteParentPresentation? =
    catalog.inFrame(project).target(parent)?.let { CodeNoteParentPresentation(it.name, WORKING_COPY_ICON) }

  /**
   * A note that has already been sent to a session is hidden from this parent.
   */
  override fun isHiddenByOwner(project: Project, parent: CodeNoteParentRef, finding: Finding): Boolean =
    isSent(finding)

  /**
   * Picks the note's recipient:
   *
   * - on an owned diff, the diff's owner;
   * - otherwise the session of the chosen option, if it is this parent's option and its session still takes notes;
   * - with no such option, the worktree session sitting on the anchor's file;
   * - otherwise nothing.
   *
   * A revision anchor is moved onto the same file in this parent's checkout.
   */
  override suspend fun placeNote(
    project: Project,
    parent: CodeNoteParentRef,
    option: CodeNoteParentOptionRef?,
    surface: CodeNoteSurface,
    anchor: Anchor,
  ): CodeNotePlacement? {
    // A note written on an owned diff goes to that diff's owner; there is no recipient choice to make.
    if (surface is CodeNoteSurface.Diff) {
      // The anchor is kept as written here and is not moved into the checkout; the owner's id
      // becomes the recipient.
      surface.owner?.ownerId?.let { return CodeNotePlacement(anchor, CodeNoteRecipient(it), null) }
    }

    val chosen = option?.let(WorkingCopyNoteDestination::of)?.takeIf { it.parent == parent }
    // If the option decodes to this parent, it decides alone: a declined session leaves the note
    // unattached and never falls back to the worktree session. An option for another parent counts
    // as no option.
    val recipient = if (chosen != null) chosen.recipient?.takeIf { takesNotes(project, it) }
                    else (anchor as? PathBackedAnchor)?.file?.let { sessions.worktreeSessionOf(it) }?.recipient

    // A null recipient here means the note is placed unattached.
    return CodeNotePlacement(anchor.inCheckoutOf(parent), recipient, null)
  }

  override suspend fun noteCreated(
    project: Project,
    parent: CodeNoteParentRef,
    noteId: CodeNoteId,
    recipient: CodeNoteRecipient?,
  ) {
    // Unattached notes produce no attach event.
    if (recipient != null) {
      telemetry.attached(CodeNoteAttachSource.CARD_CREATE, recipient, listOf(noteId))
    }
  }

  override suspend fun notesRemoved(project: Project, removed: List<OwnedFinding>) {
    // Sent notes are left out, because this parent hides them (see isHiddenByOwner) and they no
    // longer count as attached here.
    reportDetached(telemetry, CodeNoteDetachSource.NOTE_DELETED, removed.filter { !isSent(it.finding) })
  }

  override suspend fun notesRestored(project: Project, restored: List<OwnedFinding>) {
    // Same rule as removal: sent notes are not reported as re-attached.
    val held = restored.filter { !isSent(it.finding) }
    // This makes one telemetry call per recipient. The group of unattached notes (null recipient)
    // is skipped.
    for ((recipient, owned) in held.groupBy { it.finding.recipient }) {
      if (recipient != null) {
        telemetry.attached(CodeNoteAttachSource.CARD_CREATE, recipient, owned.map { it.finding.id })
      }
    }
  }

  /**
   * Whether the chosen session's thread is still present and not archived; otherwise the note
   * stays unattached.
   */
  private fun takesNotes(project: Project, recipient: CodeNoteRecipient): Boolean {
    // A null thread covers both a missing session target and a target without a thread.
    val thread = sessions.target(project, WorkingCopyNotes.sessionParent(recipient))?.thread

    if (thread == null || thread.archived) {
      LOG.info(
        "The chosen session $recipient is " + (if (thread == null) "gone from the roster" else "done")
        + ", so the note stays unattached",
      )
      return false
    }

    return true
  }

  /** Moves a revision anchor onto the same file inside this parent's checkout, when there is one. */
  private fun Anchor.inCheckoutOf(parent: CodeNoteParentRef): Anchor {
    // Only revision anchors move. Any lookup that comes back empty keeps the original anchor, so
    // placement never fails for want of a checkout path.
    if (this !is RevisionCodeAnchor) return this

    val root = catalog.target(parent)?.root ?: return this
    val home = revisionPaths.inCheckoutOf(root, file) ?: return this
    return copy(file = home)
  }

  /**
   * The places a diff text may carry this parent's notes on: for a revision text, also the
   * text at each of its paths in the checkout.
   */
  override fun getTextPlaces(
    project: Project,
    parent: CodeNoteParentRef,
    text: CodeNoteDiffText,
  ): List<CodeNotePlace> {
    // Without an anchor context for this parent there is no root, so the text carries none of its
    // notes.
    val root = getAnchorContext(project, parent)?.root ?: return emptyList()

    val variants = when (text) {
      is CodeNoteDiffText.Revision -> revisionPaths.pathsIn(root, text.path).map(text::copy) + text
      is CodeNoteDiffText.File -> listOf(text)
    }

    // Variants that map to no place are dropped. Distinct removes duplicates when several variants
    // resolve to the same place.
    return variants.mapNotNull { CodeNotePlaces.of(root, it) }.distinct()
  }

  override fun getNoteStatus(project: Project, parent: CodeNoteParentRef, finding: Finding): String? {
    // Only sent notes get a status line.
    if (!isSent(finding)) return null

    // Names the session by its thread title; without a usable title the generic phrasing is used.
    // The id is never the fallback.
    val title = sessionOf(project, finding)?.thread?.title?.takeIf { it.isNotBlank() }

    return if (title != null) SessionNotesBundle.message("codeNotes.workingCopy.status.sent", title)
           else SessionNotesBundle.message("codeNotes.workingCopy.status.sent.unknown")
  }

  /**
   * An attached note that is not yet sent is headed by the session it is addressed to, with that
   * session's title and agent icon. Other notes get no header.
   */
  override fun getNoteHeader(project: Project, parent: CodeNoteParentRef, finding: Finding): CodeNoteParentPresentation? {
    // Unattached notes have no session, and sent notes are shown through getNoteStatus instead.
    if (isUnattached(finding) || isSent(finding)) return null
    val session = sessionOf(project, finding) ?: return null

    return CodeNoteParentPresentation(session.title, agentIcons.iconOf(session))
  }

  /**
   * An unattached note is revealed in the working-copy notes tree. An unsent note of the session
   * under review is shown in that review; otherwise the note's session is opened.
   */
  override suspend fun openParent(project: Project, parent: CodeNoteParentRef, finding: Finding): Boolean {
    if (isUnattached(finding)) {
      navigation.showInTree(project, WorkingCopyNoteTreeRevealRequest(parent, finding.id, null))
      return true
    }

    val recipient = sessionOf(project, finding) ?: return false
    if (!isSent(finding)) {
      // When no review is open this is null, and the note opens through its session below.
      val localSessionIdentity = AgentSessionCodeReviewState.getInstance(project).review.value?.session?.localSessionIdentity
      if (localSessionIdentity == recipient.localIdentity) {
        navigation.showInReview(project, AgentSessionCodeReviewNoteId(parent.parentId, finding.id))
        return true
      }
    }

    // Without a thread there is nothing to open, so the caller gets false.
    val thread = recipient.thread ?: return false
    navigation.openSession(project, recipient.workspaceId, thread)
    return true
  }

  /**
   * A note without a recipient has no session.
   */
  private fun sessionOf(project: Project, finding: Finding): AgentSessionNoteTarget? =
    sessions.target(project, WorkingCopyNotes.sessionParent(finding.recipient ?: return null))

}
