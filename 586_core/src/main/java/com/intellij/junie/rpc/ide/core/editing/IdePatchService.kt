/*
 * Builds, applies, writes and parses patches through the platform's patch classes. In a round
 * trip, VCS changes become file patches, which are written out as unified-diff text, with binary
 * patches written separately. The text is later read back, its hunks are extracted and they are
 * applied to a file's current content. buildPatch and both writers return empty results for empty
 * input without calling the platform.
 */
package com.intellij.junie.rpc.ide.core.editing

import com.intellij.openapi.diff.impl.patch.BinaryFilePatch
import com.intellij.openapi.diff.impl.patch.FilePatch
import com.intellij.openapi.diff.impl.patch.IdeaTextPatchBuilder
import com.intellij.openapi.diff.impl.patch.PatchHunk
import com.intellij.openapi.diff.impl.patch.PatchReader
import com.intellij.openapi.diff.impl.patch.TextFilePatch
import com.intellij.openapi.diff.impl.patch.UnifiedDiffWriter
import com.intellij.openapi.diff.impl.patch.apply.GenericPatchApplier
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vcs.changes.patch.BinaryPatchWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.StringWriter
import java.nio.file.Path

class IdePatchService {
  suspend fun buildPatch(
    project: Project,
    changes: Collection<Change>,
    basePath: Path,
    reversePatch: Boolean
  ): List<FilePatch> {
    if (changes.isEmpty()) return emptyList()

    // Building runs on the IO dispatcher so it does not block the suspending caller's thread.
    return withContext(Dispatchers.IO) {
      IdeaTextPatchBuilder.buildPatch(project, changes, basePath, reversePatch)
    }
  }

  fun applyPatch(
    text: String,
    hunks: List<PatchHunk>,
  ): IdePatchApplyResult? {
    // A null from the applier means the hunks did not apply, and it is passed straight back. This
    // method therefore returns either SUCCESS or null and never reports a partial outcome.
    val result = GenericPatchApplier.apply(text, hunks) ?: return null
    return IdePatchApplyResult(
      newText = result.patchedText,
      status = ApplyPatchStatus.SUCCESS,
    )
  }

  suspend fun writePatch(
    project: Project,
    patches: List<FilePatch>,
    lineSeparator: String = "\n",
  ): IdePatchContent {
    if (patches.isEmpty()) {
      return IdePatchContent(text = "", patchesCount = 0)
    }

    val sw = StringWriter()
    UnifiedDiffWriter.write(project, patches, sw, lineSeparator, null)
    // patchesCount counts file patches, not hunks: two files with three hunks each give 2.
    return IdePatchContent(text = sw.toString(), patchesCount = patches.size)
  }

  fun writeBinaryPatches(basePath: Path, patches: List<FilePatch>): String {
    // Text patches in the same list are skipped here and have to go through writePatch.
    val binaryPatches = patches.filterIsInstance<BinaryFilePatch>()
    if (binaryPatches.isEmpty()) return ""

    val sw = StringWriter()
    BinaryPatchWriter.writeBinaries(basePath, binaryPatches, sw)
    return sw.toString()
  }

  fun parsePatch(patchContent: String): List<FilePatch> {
    // Only text patches are read. A parse failure yields an empty list, which looks the same as
    // input with no file sections.
    return try {
      val textFilePatches = PatchReader(patchContent).readTextPatches()
      textFilePatches.toList()
    } catch (_: Exception) {
      emptyList()
    }
  }

  /**
   * Hunks from every text patch are joined in list order with no file boundaries, and binary
   * patches add nothing.
   */
  fun extractHunks(patches: List<FilePatch>): List<PatchHunk> {
    return patches
      .filterIsInstance<TextFilePatch>()
      .flatMap { patch -> patch.hunks }
  }
}
