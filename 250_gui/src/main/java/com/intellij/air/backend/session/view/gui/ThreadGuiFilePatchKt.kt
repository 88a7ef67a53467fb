/*
 * Builds a patch text for the thread GUI from a resolved full-file diff. The project-based
 * overload takes the base path from the project and hands off to the path-based one. That overload
 * only works when the resolution is Available and passes both texts to createAgentFilePatch.
 * Either overload yields null when its input is missing.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.runtime.service.FullFileDiffResolution
import com.intellij.air.backend.session.runtime.service.ResolvedFullFileDiff
import com.intellij.air.backend.session.runtime.service.createAgentFilePatch
import com.intellij.openapi.project.Project
import java.nio.file.Path

internal fun createThreadGuiFilePatch(
  project: Project,
  resolved: ResolvedFullFileDiff,
  beforePath: String?,
  afterPath: String?,
): String? {
  // A project without a base path gives no patch rather than an error.
  val basePath = project.basePath ?: return null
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
  // Any resolution other than Available ends here with null.
  val available = resolved.resolution as? FullFileDiffResolution.Available ?: return null
  return createAgentFilePatch(
    project = project,
    basePath = basePath,
    beforePath = beforePath,
    beforeText = available.beforeFullText.takeIf { beforePath != null },
    afterPath = afterPath,
    afterText = available.afterFullText.takeIf { afterPath != null },
  )
}
