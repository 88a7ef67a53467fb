/*
 * Builds a two-sided diff request for one changed file of an agent session, turning the before and
 * current sides from transfer objects into diff contents. Any side that cannot be shown becomes
 * placeholder "unsupported" text, so the viewer always receives two contents. The finished request
 * then carries user data: the owner, the changed-file selection with its sibling paths, an
 * optional scroll target, and an optional custom diff computer. The object is stateless, so each
 * call builds a new request.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffCurrentContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemDescriptorDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffSideContentDto
import com.intellij.air.shared.threads.model.AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY
import com.intellij.air.shared.threads.model.AGENT_SESSION_DIFF_OWNER_KEY
import com.intellij.air.shared.threads.model.AgentSessionChangedFileChunk
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffSelection
import com.intellij.air.shared.threads.model.AgentSessionDiffOwner
import com.intellij.air.shared.threads.model.createAgentSessionDiffComputer
import com.intellij.diff.DiffContentFactory
import com.intellij.diff.requests.SimpleDiffRequest
import com.intellij.diff.util.DiffUserDataKeys
import com.intellij.diff.util.DiffUserDataKeysEx
import com.intellij.diff.util.Side
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair

internal object AgentSessionDiffRequestFactory {
  fun create(
    project: Project,
    content: AgentSessionDiffItemContentDto,
    descriptor: AgentSessionDiffItemDescriptorDto,
    owner: AgentSessionDiffOwner,
    siblingPaths: List<String>,
    scrollToLine: Int?,
  ): SimpleDiffRequest {
    val contents = DiffContentFactory.getInstance()
    // The file type is found from the path name alone, so text sides are highlighted even when no
    // file is involved.
    val fileType = FileTypeManager.getInstance().getFileTypeByFileName(content.path)
    val beforeContent = when (val before = content.before) {
      is AgentSessionDiffSideContentDto.Text -> contents.create(project, before.text, fileType)
      AgentSessionDiffSideContentDto.Empty -> contents.createEmpty()
      is AgentSessionDiffSideContentDto.Unsupported -> contents.create(
        project,
        AgentThreadsBundle.message("session.diff.unsupported"),
        fileType,
      )
    }
    // A live file falls back to the placeholder text in two cases: when its id no longer resolves
    // to a virtual file, and when the factory returns null for the resolved file.
    val currentContent = when (val current = content.current) {
      is AgentSessionDiffCurrentContentDto.LiveFile -> current.fileId.virtualFile()?.let { file ->
        contents.create(project, file) ?: contents.create(project, AgentThreadsBundle.message("session.diff.unsupported"), fileType)
      } ?: contents.create(project, AgentThreadsBundle.message("session.diff.unsupported"), fileType)

      is AgentSessionDiffCurrentContentDto.Text -> contents.create(project, current.text, fileType)
      AgentSessionDiffCurrentContentDto.Empty -> contents.createEmpty()
      is AgentSessionDiffCurrentContentDto.Unsupported -> contents.create(project, AgentThreadsBundle.message("session.diff.unsupported"), fileType)
    }

    // The path is the request title, and the left and right sides are labelled as before and
    // current.
    return SimpleDiffRequest(
      content.path,
      beforeContent,
      currentContent,
      AgentThreadsBundle.message("session.diff.before"),
      AgentThreadsBundle.message("session.diff.current"),
    ).also { request ->
      request.putUserData(AGENT_SESSION_DIFF_OWNER_KEY, owner)
      request.putUserData(
        AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY,
        AgentSessionChangedFileDiffSelection(
          when (val reveal = descriptor.reveal) {
            // A descriptor without a reveal target maps to the other-changes row, keyed by its
            // tree path; any reveal target maps to a session row instead.
            null -> AgentSessionChangedFileDiffRow.OtherChanges(descriptor.id.treePath)
            else -> AgentSessionChangedFileDiffRow.Session(reveal)
          },
          descriptor.id.filePath,
          siblingPaths,
        ),
      )
      if (scrollToLine != null) {
        // The line is applied to the right side because it refers to the current content.
        request.putUserData(DiffUserDataKeys.SCROLL_TO_LINE, Pair.create(Side.RIGHT, scrollToLine))
      }
      // A custom diff computer is only considered when revision hashes are present. The chunks are
      // copied field by field into the shared model type. If createAgentSessionDiffComputer
      // returns null, no computer is stored and the request keeps the default comparison.
      content.revisionHashes?.let { hashes ->
        val chunks = content.chunks.map { chunk ->
          AgentSessionChangedFileChunk(
            chunk.beforeStartLine,
            chunk.beforeLineCount,
            chunk.afterStartLine,
            chunk.afterLineCount,
            chunk.confidence,
            chunk.contributorSessionTitles,
          )
        }
        createAgentSessionDiffComputer(chunks, hashes.before, hashes.current)?.let {
          request.putUserData(DiffUserDataKeysEx.CUSTOM_DIFF_COMPUTER, it)
        }
      }
    }
  }
}
