/*
 * Builds a text patch for one file from a resolved full-file diff. The public overload resolves
 * the project's base path, returns null when there is none, and otherwise delegates to the
 * internal overload, which passes the full texts to the captured-diffs service.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.runtime.service.AgentCapturedFileDiffs
import com.intellij.air.backend.session.runtime.service.FullFileDiffResolution
import com.intellij.air.backend.session.runtime.service.ResolvedFullFileDiff
import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.openapi.project.Project
import java.nio.file.Path

fun createThreadGuiFilePatch(
  project: Project,
  resolved: ResolvedFullFileDiff,
  beforePath: String?,
  afterPath: String?,
): String? {
  val basePath = project.airProjectBasePath() ?: return null
  return createThreadGuiFilePatch(
    project = project,
    basePath = Path.of(basePath),
    resolved = resolved,
    beforePath = beforePath,
    afterPath = afterPath,
  )
}

internal fun createThreadGuiFilePatch(
  project: Project?,
  basePath: Path,
  resolved: ResolvedFullFileDiff,
  beforePath: String?,
  afterPath: String?,
): String? {
  // Only the Available resolution carries full texts, so any other resolution yields no patch.
  val available = resolved.resolution as? FullFileDiffResolution.Available ?: return null
  return AgentCapturedFileDiffs.instance.createFilePatch(
    project = project,
    basePath = basePath,
    beforePath = beforePath,
    beforeContent = available.beforeFullText.takeIf { beforePath != null },
    afterPath = afterPath,
    afterContent = available.afterFullText.takeIf { afterPath != null },
  )
}
