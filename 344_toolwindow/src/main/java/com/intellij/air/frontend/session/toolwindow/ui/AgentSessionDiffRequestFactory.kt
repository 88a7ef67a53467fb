/*
 * Builds the diff request that opens one changed file of an agent session, on a background thread,
 * from a shipped content DTO and its descriptor. `create` takes the left side from the before
 * content and the right side from either the current content or the content changed since the
 * turn. It turns the text, empty, unsupported and live-file variants into diff contents, mostly
 * through `createSnapshot`, which shares one highlighting file and an optional turn-region line
 * mapping. It then adds titles, banners and user data (owner, before-text memento, selection,
 * scroll line, shown changed file, custom diff computer) for code that reads the request later.
 * The private helpers each compute one piece from their arguments and keep no state between calls.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffCurrentContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemDescriptorDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffSideContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffTurnRegionsDto
import com.intellij.air.shared.threads.model.AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY
import com.intellij.air.shared.threads.model.AGENT_SESSION_DIFF_BEFORE_TEXT_KEY
import com.intellij.air.shared.threads.model.AGENT_SESSION_DIFF_OWNER_KEY
import com.intellij.air.shared.threads.model.AgentSessionChangedFileChunk
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffSelection
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionDiffBeforeText
import com.intellij.air.shared.threads.model.AgentSessionDiffOwner
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.AgentSessionDiffView
import com.intellij.air.shared.threads.model.createAgentSessionDiffComputer
import com.intellij.air.thread.view.AgentSessionDiffNavigator
import com.intellij.diff.DiffContentFactory
import com.intellij.diff.DiffContentFactoryEx
import com.intellij.diff.contents.DocumentContent
import com.intellij.diff.requests.DiffRequest
import com.intellij.diff.requests.MessageDiffRequest
import com.intellij.diff.requests.SimpleDiffRequest
import com.intellij.diff.util.DiffNotificationProvider
import com.intellij.diff.util.DiffUserDataKeys
import com.intellij.diff.util.DiffUserDataKeysEx
import com.intellij.diff.util.DiffUtil
import com.intellij.diff.util.Side
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.io.DigestUtil

/**
 * Stateless holder; every call to create builds a fresh request and fresh contents.
 */
internal object AgentSessionDiffRequestFactory {
  fun create(
    project: Project,
    content: AgentSessionDiffItemContentDto,
    descriptor: AgentSessionDiffItemDescriptorDto,
    owner: AgentSessionDiffOwner,
    siblingPaths: List<String>,
    scrollToLine: Int?,
    view: AgentSessionDiffView? = null,
    showCurrent: Boolean = false,
    toggleCurrent: (() -> Unit)? = null,
  ): DiffRequest {
    // Fails fast when called on the UI thread; further down the method may refresh the local file
    // system and build documents.
    ThreadingAssertions.assertBackgroundThread()
    val factory = DiffContentFactory.getInstance()
    // The file type comes from the path's name alone, so a snapshot still gets language
    // highlighting when no live file can be found.
    val type = FileTypeManager.getInstance().getFileTypeByFileName(content.path)
    val regions = content.turnRegions
    // With showCurrent, the right side shows the content changed since the turn instead of the turn result.
    val showsCurrent = showCurrent && content.currentSinceTurn != null
    val currentSide = if (showsCurrent) content.currentSinceTurn else content.current
    // The turn regions' live file id wins over afterTurnLiveFileId; the same id is later stored as
    // afterTurnLiveFileId in the selection user data.
    val beforeLiveFileId = regions?.liveFileId ?: content.afterTurnLiveFileId
    val beforeLiveFile = beforeLiveFileId?.virtualFile()
    val currentSideFileId = (currentSide as? AgentSessionDiffCurrentContentDto.LiveFile)?.fileId
    val currentSideLiveFile = currentSideFileId?.virtualFile()
    val beforeUnsupported = content.before as? AgentSessionDiffSideContentDto.Unsupported
    // A live-file side whose id does not resolve to a virtual file counts as unsupported too.
    val currentSideUnsupported = currentSide is AgentSessionDiffCurrentContentDto.Unsupported || (currentSide is AgentSessionDiffCurrentContentDto.LiveFile && currentSideLiveFile == null)
    // Only when both sides are unsupported is the diff replaced by a plain message, using the
    // before reason's turn message or the generic unsupported text.
    if (beforeUnsupported != null && currentSideUnsupported) {
      return MessageDiffRequest(content.path, beforeUnsupported.reason.turnMessage() ?: AgentThreadsBundle.message("session.diff.unsupported"))
    }
    // Turn-region diffs highlight only against the after-turn live file; other diffs fall back
    // to the current live file or the file on disk.
    val highlightingLiveFile = if (regions != null) {
      beforeLiveFile
    } else {
      // Example: no regions and no resolvable live ids, so the file at content.path is looked up
      // on disk; if it is missing this is null and snapshots build standalone documents.
      beforeLiveFile ?: currentSideLiveFile ?: LocalFileSystem.getInstance().refreshAndFindFileByPath(content.path)
    }
    val left = when (val before = content.before) {
      is AgentSessionDiffSideContentDto.Text -> createSnapshot(highlightingLiveFile, factory, project, type, content, beforeLiveFile, regions, before.text, Side.LEFT)
      AgentSessionDiffSideContentDto.Empty -> factory.createEmpty()
      is AgentSessionDiffSideContentDto.Unsupported -> {
        when {
          // With no turn message, the generic unsupported text becomes the left content itself.
          before.reason.turnMessage() == null -> createSnapshot(highlightingLiveFile, factory, project, type, content, beforeLiveFile, regions, AgentThreadsBundle.message("session.diff.unsupported"))
          // With a turn message and an empty right side, an empty snapshot is used instead of
          // empty content; in every unsupported case a non-null turn message is also shown as a
          // warning banner after the request is built.
          currentSide == AgentSessionDiffCurrentContentDto.Empty -> createSnapshot(highlightingLiveFile, factory, project, type, content, beforeLiveFile, regions, "")
          else -> factory.createEmpty()
        }
      }
    }
    val right = when (currentSide) {
      is AgentSessionDiffCurrentContentDto.LiveFile -> {
        if (currentSideLiveFile != null) {
          // The factory may return null for a file it cannot show, in which case the unsupported
          // text is shown as a snapshot.
          factory.create(project, currentSideLiveFile) ?: createSnapshot(highlightingLiveFile, factory, project, type, content, beforeLiveFile, regions, AgentThreadsBundle.message("session.diff.unsupported"))
        } else {
          // The live file could not be resolved; fall back to a snapshot so the diff still opens.
          createSnapshot(highlightingLiveFile, factory, project, type, content, beforeLiveFile, regions, AgentThreadsBundle.message("session.diff.unsupported"))
        }
      }

      is AgentSessionDiffCurrentContentDto.Text -> createSnapshot(highlightingLiveFile, factory, project, type, content, beforeLiveFile, regions, currentSide.text, Side.RIGHT)
      // Empty current content leaves the right side empty, with no document and no highlighting
      // file.
      AgentSessionDiffCurrentContentDto.Empty -> {
        factory.createEmpty()
      }

      is AgentSessionDiffCurrentContentDto.Unsupported -> createSnapshot(highlightingLiveFile, factory, project, type, content, beforeLiveFile, regions, AgentThreadsBundle.message("session.diff.unsupported"))
    }
    // Three title pairs: before-turn/current when the changed-since-turn content is shown,
    // before-turn/after-turn for turn-region or after-turn content, and before/current otherwise.
    val (leftTitle, rightTitle) = when {
      showsCurrent -> AgentThreadsBundle.message("session.diff.before.turn") to AgentThreadsBundle.message("session.diff.current")
      regions != null || content.currentIsAfterTurn -> AgentThreadsBundle.message("session.diff.before.turn") to AgentThreadsBundle.message("session.diff.after.turn")
      else -> AgentThreadsBundle.message("session.diff.before") to AgentThreadsBundle.message("session.diff.current")
    }
    // The request title is the file path; the contents keep the sides chosen above.
    val request = SimpleDiffRequest(content.path, left, right, leftTitle, rightTitle)
    (content.before as? AgentSessionDiffSideContentDto.Unsupported)?.reason?.turnMessage()?.let { message -> DiffUtil.addNotification(noDiffNotification(message), request) }
    // Offer switching between the after-turn and the current content.
    if (content.currentSinceTurn != null) {
      // The banner is added whenever changed-since-turn content exists, even if showCurrent was
      // ignored; without a toggleCurrent callback it carries text only.
      DiffUtil.addNotification(changedSinceTurnNotification(showsCurrent, toggleCurrent), request)
    }
    if (regions != null) {
      // When this returns null, the turn-regions banner shows no open-full-diff action.
      val review = turnRegionsReviewTarget(owner, descriptor, regions)
      DiffUtil.addNotification(turnRegionsNotification(project, review), request)
    }
    // Stored on every request, unlike the before text, which is only added when beforeText returns
    // one.
    request.putUserData(AGENT_SESSION_DIFF_OWNER_KEY, owner)
    beforeText(content)?.let { request.putUserData(AGENT_SESSION_DIFF_BEFORE_TEXT_KEY, it) }
    request.putUserData(
      AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY,
      AgentSessionChangedFileDiffSelection(
        origin = descriptor.reveal?.let { reveal -> AgentSessionChangedFileDiffRow.Session(reveal) }
          ?: AgentSessionChangedFileDiffRow.OtherChanges(descriptor.id.treePath),
        filePath = descriptor.id.filePath,
        reviewPaths = siblingPaths,
        afterTurnLiveFileId = beforeLiveFileId,
        turnRegionsAnchorLine = regions?.firstChangedLine,
        reviewScope = view,
      ),
    )
    if (scrollToLine != null) {
      // Scrolls the right side to the given line, passed through unchanged.
      request.putUserData(DiffUserDataKeys.SCROLL_TO_LINE, Pair.create(Side.RIGHT, scrollToLine))
    }
    // Records which changed-file version the file side shows, if any.
    val shownChangedFile = shownChangedFile(content, descriptor, view)
    if (shownChangedFile != null) {
      request.putUserData(AGENT_SESSION_SHOWN_CHANGED_FILE, shownChangedFile)
    }
    // A custom diff computer built from the shipped chunks and revision hashes; a null computer
    // keeps the default comparison.
    content.revisionHashes?.let { revisions ->
      createAgentSessionDiffComputer(
        chunks = content.chunks.map { chunk ->
          AgentSessionChangedFileChunk(
            beforeStartLine = chunk.beforeStartLine,
            beforeLineCount = chunk.beforeLineCount,
            afterStartLine = chunk.afterStartLine,
            afterLineCount = chunk.afterLineCount,
            confidence = chunk.confidence,
            contributorSessionTitles = chunk.contributorSessionTitles,
          )
        },
        beforeRevision = revisions.before,
        currentRevision = revisions.current,
      )?.let { computer ->
        request.putUserData(DiffUserDataKeysEx.CUSTOM_DIFF_COMPUTER, computer)
      }
    }
    return request
  }

  /**
   * The changed file shown on the file side — set only when the reveal is an agent session, the
   * view is a scope other than the last turn, the diff has no turn regions, the current side is
   * not the after-turn content, and that side is the live file or empty.
   */
  private fun shownChangedFile(
    content: AgentSessionDiffItemContentDto,
    descriptor: AgentSessionDiffItemDescriptorDto,
    view: AgentSessionDiffView?,
  ): AgentSessionShownChangedFile? {
    val reveal = descriptor.reveal ?: return null
    // A LastTurn scope, a null view and any view that is not a Scope fall through to the final
    // null.
    if (view is AgentSessionDiffView.Scope && view.scope != AgentSessionDiffScope.LastTurn) {
      if (content.turnRegions != null || content.currentIsAfterTurn) return null
      // A textual or unsupported current side is not the file itself, so nothing is recorded.
      if (content.current !is AgentSessionDiffCurrentContentDto.LiveFile && content.current != AgentSessionDiffCurrentContentDto.Empty) return null
      return AgentSessionShownChangedFile(reveal = reveal, filePath = descriptor.id.filePath)
    }
    return null
  }

  /**
   * The request-level before-text memento — only for a textual before side without turn regions.
   * Uses the before-commit text when present, otherwise the hashed before text.
   */
  private fun beforeText(content: AgentSessionDiffItemContentDto): AgentSessionDiffBeforeText? {
    val before = content.before as? AgentSessionDiffSideContentDto.Text ?: return null
    // Turn-region diffs get no memento even when the before side is text.
    if (content.turnRegions != null) return null
    return content.beforeCommit ?: AgentSessionDiffBeforeText(content.path, contentRevision(before.text))
  }

  /** SHA-256 content revision of [text]. */
  private fun contentRevision(text: String): AgentSessionChangedFileRevision = AgentSessionChangedFileRevision(algorithm = "SHA-256", value = DigestUtil.sha256Hex(text.toByteArray()))

  /** A warning banner showing [message]. */
  private fun noDiffNotification(message: String): DiffNotificationProvider {
    // The provider builds a new warning panel each time it is invoked.
    return DiffNotificationProvider {
      EditorNotificationPanel(EditorNotificationPanel.Status.Warning).text(message)
    }
  }

  /**
   * A banner telling whether the current or the after-turn content is shown, with an action
   * that toggles between them when [toggleCurrent] is given.
   */
  private fun changedSinceTurnNotification(
    showsCurrent: Boolean,
    toggleCurrent: (() -> Unit)?,
  ): DiffNotificationProvider {
    return DiffNotificationProvider {
      // Info rather than warning status, because both contents are valid and only the shown
      // version differs.
      EditorNotificationPanel(EditorNotificationPanel.Status.Info).apply {
        if (showsCurrent) {
          text(AgentThreadsBundle.message("session.diff.shows.current"))
          // The action label only runs the callback; the caller must rebuild the request with the
          // flipped showCurrent for the view to change.
          toggleCurrent?.let { createActionLabel(AgentThreadsBundle.message("session.diff.shows.current.show.after.turn")) { it() } }
        } else {
          text(AgentThreadsBundle.message("session.diff.changed.since.turn"))
          toggleCurrent?.let { createActionLabel(AgentThreadsBundle.message("session.diff.changed.since.turn.show.current")) { it() } }
        }
      }
    }
  }

  /**
   * A banner for turn-region diffs, with an action that opens the full session review when a
   * review target is known.
   */
  private fun turnRegionsNotification(
    project: Project,
    review: AgentSessionReviewTarget?,
  ): DiffNotificationProvider =
    DiffNotificationProvider {
      EditorNotificationPanel(EditorNotificationPanel.Status.Info).apply {
        text(AgentThreadsBundle.message("session.diff.turn.regions.notification"))
        if (review != null) {
          // The click acts only when the project's navigator service is an
          // AgentSessionDiffEditorService; otherwise it does nothing.
          createActionLabel(AgentThreadsBundle.message("session.diff.turn.regions.open.full.diff")) {
            (project.getService(AgentSessionDiffNavigator::class.java) as? AgentSessionDiffEditorService)?.openSessionReview(review)
          }
        }
      }
    }

  /**
   * Builds a document content from text, tied to the highlighting file when there is one, and
   * optionally maps its line numbers through the turn regions of one side.
   */
  private fun createSnapshot(
    liveFile: VirtualFile?,
    factory: DiffContentFactory,
    project: Project,
    type: FileType,
    itemContent: AgentSessionDiffItemContentDto,
    afterTurnLiveFile: VirtualFile?,
    turnRegions: AgentSessionDiffTurnRegionsDto?,
    text: String,
    side: Side? = null,
  ): DocumentContent {
    // With a highlighting file the text is bound to that file; otherwise the document is typed by
    // the path's file type and named after the path.
    val content = liveFile?.let { factory.create(project, text, it) } ?: DiffContentFactoryEx.getInstanceEx().documentContent(project, true).contextByFileType(type).withFileName(itemContent.path).buildFromText(text, true)
    // The after-turn live file is attached to the document whenever it exists, also for sides
    // without turn regions and for the unsupported-message snapshots.
    if (afterTurnLiveFile != null) content.document.putUserData(AGENT_TURN_REGION_LIVE_FILE_KEY, afterTurnLiveFile)
    // Map snapshot line numbers through the turn regions of the given side.
    side?.let { editorSide ->
      turnRegions?.let { regions ->
        lineConvertor(regions, editorSide)?.let { convertor ->
          content.putUserData(DiffUserDataKeysEx.LINE_NUMBER_CONVERTOR, convertor)
        }
      }
    }
    // The content is returned even when no converter applies, keeping the default line numbers.
    return content
  }
}
