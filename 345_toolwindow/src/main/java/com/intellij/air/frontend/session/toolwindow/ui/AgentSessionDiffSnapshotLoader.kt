/*
 * Serves diff manifests and per-file diff contents from one snapshot captured at construction, and
 * only for the SessionChanges scope. The constructor turns each snapshot file into a SnapshotFile
 * record holding its id, descriptor and prebuilt content. loadManifest lists those descriptors
 * under a constant generation. loadItem checks scope and generation, then looks content up by id.
 * Nothing changes after construction, so the two load methods can be called in any order.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffCurrentContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemDescriptorDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemIdDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffScopeDescriptorDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffScopeUnavailableReason
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffSideContentDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.thread.view.AgentSessionDiffSnapshot
import com.intellij.air.thread.view.AgentSessionDiffSnapshotFile

class AgentSessionDiffSnapshotLoader(
  row: AgentSessionChangedFileDiffRow,
  snapshot: AgentSessionDiffSnapshot,
) : AgentSessionDiffLoader {
  private val treePath = normalizeAirPath(row.treePath)
  /**
   * Only Session rows carry a tree context; for other rows this is null. The same value is
   * attached to every descriptor.
   */
  private val reveal = (row as? AgentSessionChangedFileDiffRow.Session)?.treeContext
  /**
   * Files with neither path are dropped. When two entries normalize to the same path, only the
   * first is kept, so each file id is unique.
   */
  private val files = snapshot.files.mapNotNull(::toFile).distinctBy { it.id.filePath }
  private val contents = files.associateBy { it.id }

  override suspend fun loadManifest(
    request: AgentSessionDiffLoadRequestDto,
  ): AgentSessionDiffManifestResultDto {
    // Other scopes report NOT_IMPLEMENTED instead of an empty manifest.
    if (request.scope != AgentSessionDiffScope.SessionChanges) {
      return AgentSessionDiffManifestResultDto.ScopeUnavailable(
        AgentSessionDiffScopeUnavailableReason.NOT_IMPLEMENTED,
      )
    }

    return AgentSessionDiffManifestResultDto.Loaded(
      AgentSessionDiffManifestDto(
        generation = SNAPSHOT_GENERATION,
        activeScope = AgentSessionDiffScope.SessionChanges,
        scopes = listOf(
          AgentSessionDiffScopeDescriptorDto.Available(AgentSessionDiffScope.SessionChanges),
        ),
        files = files.map { it.descriptor },
        initialFile = request.preferredFile?.takeIf { it in contents } ?: files.firstOrNull()?.id,
      ),
    )
  }

  override suspend fun loadItem(
    request: AgentSessionDiffItemLoadRequestDto,
  ): AgentSessionDiffItemLoadResultDto {
    // A request for another scope or generation is answered as Stale. A current request for an
    // unknown id falls through to ItemUnavailable.
    if (
      request.scope != AgentSessionDiffScope.SessionChanges ||
      request.expectedGeneration != SNAPSHOT_GENERATION
    ) {
      return AgentSessionDiffItemLoadResultDto.Stale
    }
    return contents[request.itemId]?.content
      ?.let(AgentSessionDiffItemLoadResultDto::Loaded)
      ?: AgentSessionDiffItemLoadResultDto.ItemUnavailable
  }

  private fun toFile(file: AgentSessionDiffSnapshotFile): SnapshotFile? {
    // The after path is preferred, so deleted files fall back to their before path.
    val displayPath = file.afterPath ?: file.beforePath ?: return null
    val filePath = normalizeAirPath(displayPath)
    val id = AgentSessionDiffItemIdDto(treePath = treePath, filePath = filePath)
    val changeKind = when {
      file.beforePath == null -> AgentSessionFileChangeKind.ADDED
      file.afterPath == null -> AgentSessionFileChangeKind.DELETED
      // Example: before "src/A.kt" and after "src/B.kt" gives RENAMED. Paths that are equal after
      // normalization give MODIFIED.
      normalizeAirPath(file.beforePath) != filePath -> AgentSessionFileChangeKind.RENAMED
      else -> AgentSessionFileChangeKind.MODIFIED
    }
    val descriptor = AgentSessionDiffItemDescriptorDto(id, changeKind, reveal)
    val content = AgentSessionDiffItemContentDto(
      id = id,
      filePath = filePath,
      before = file.beforeContent?.let(AgentSessionDiffSideContentDto::Text)
        ?: AgentSessionDiffSideContentDto.Empty,
      after = file.afterContent?.let { text ->
        file.highlightFileId?.let(AgentSessionDiffCurrentContentDto::LiveFile)
          ?: AgentSessionDiffCurrentContentDto.Text(text)
      } ?: AgentSessionDiffCurrentContentDto.Empty,
      emptyList(),
      null,
    )
    return SnapshotFile(id, descriptor, content)
  }

  private data class SnapshotFile(
    val id: AgentSessionDiffItemIdDto,
    val descriptor: AgentSessionDiffItemDescriptorDto,
    val content: AgentSessionDiffItemContentDto,
  )

  private companion object {
    /**
     * Constant because the snapshot never changes, so every manifest reports generation 1.
     */
    const val SNAPSHOT_GENERATION = 1L
  }
}
