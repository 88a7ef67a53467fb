package com.intellij.air.backend.airControl

import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vcs.AbstractVcs
import com.intellij.openapi.vcs.ProjectLevelVcsManager
import com.intellij.openapi.vcs.VcsException
import com.intellij.openapi.vcs.diff.DiffProvider
import com.intellij.openapi.vcs.history.VcsDiffUtil
import com.intellij.openapi.vcs.history.VcsRevisionNumber
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.vcsUtil.VcsUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.nio.file.InvalidPathException
import java.nio.file.Path

private val LOG: Logger = logger<AirControlOpenDiffHandler>()

/**
 * A full lowercase hex commit hash: 40 characters (SHA-1) or 64 characters (SHA-256).
 */
private val FULL_HASH = Regex("[0-9a-f]{40}|[0-9a-f]{64}")

/**
 * Whether [this] path, once normalized, is [treePath] itself or resolves to the same real location.
 *
 * String equality is checked first since it needs no filesystem access; only on a mismatch are both
 * paths canonicalized to their real paths and compared.
 */
fun String?.sameDirectoryAs(treePath: String): Boolean {
  // A null receiver or a path the normalizer rejects never matches.
  val own = normalizeAgentThreadProjectPath(this ?: return false) ?: return false
  if (own == treePath) return true
  return FileUtil.pathsEqual(realPathOrSelf(own), realPathOrSelf(treePath))
}

private fun realPathOrSelf(path: String): String =
  try {
    Path.of(path).toRealPath().toString()
  }
  catch (_: IOException) {
    // A path that does not exist or cannot be parsed is compared as the string itself.
    path
  }
  catch (_: InvalidPathException) {
    path
  }

internal fun isFullCommitHash(base: String): Boolean = FULL_HASH.matches(base)

/**
 * Opens the IDE diff viewer comparing the working tree at [path] with the [base] commit, after the
 * VCS configuration of [project] has finished initializing.
 */
internal suspend fun showWorktreeDiff(project: Project, path: String, base: String): ShowDiffResult {
  ProjectLevelVcsManager.getInstance(project).awaitInitialization()
  return showWorktreeDiffOf(project, path, base)
}

private suspend fun showWorktreeDiffOf(project: Project, path: String, base: String): ShowDiffResult =
  showWorktreeDiff(
    path = path,
    base = base,
    findRoot = { LocalFileSystem.getInstance().refreshAndFindFileByNioFile(Path.of(it)) },
    findVcs = { root -> ProjectLevelVcsManager.getInstance(project).getVcsFor(root) },
    diffProviderOf = { vcs: AbstractVcs -> vcs.diffProvider },
    parseRevision = { vcs, root -> vcs.parseRevisionNumber(base, VcsUtil.getFilePath(root)) },
    show = { root, diffProvider, revision ->
      withContext(Dispatchers.EDT) {
        // The project can close while switching to the EDT, so a disposed project is skipped
        // rather than focused.
        if (!project.isDisposed) {
          ProjectUtil.focusProjectWindow(project, true)
          VcsDiffUtil.showChangesWithWorkingDirLater(project, root, revision, diffProvider)
        }
      }
    },
  )

/**
 * Resolves the root, VCS, diff provider and base revision for [path] on the IO dispatcher, then passes
 * them to [show]. The VCS lookups are parameters, so the resolution does not depend on the IDE.
 */
internal suspend fun <Root : Any, Vcs : Any> showWorktreeDiff(
  path: String,
  base: String,
  findRoot: (String) -> Root?,
  findVcs: (Root) -> Vcs?,
  diffProviderOf: (Vcs) -> DiffProvider?,
  parseRevision: (Vcs, Root) -> VcsRevisionNumber?,
  show: suspend (Root, DiffProvider, VcsRevisionNumber) -> Unit,
): ShowDiffResult {
  // Rejects abbreviated hashes, branch names and uppercase hex before any disk or VCS work, so
  // parseRevision only ever sees a 40- or 64-character lowercase hex string.
  if (!isFullCommitHash(base)) return ShowDiffResult.Failed(ShowDiffFailure.BASE_NOT_FULL_HASH)
  val resolution = withContext(Dispatchers.IO) {
    val root = findRoot(path) ?: return@withContext Resolution.Failed(ShowDiffFailure.ROOT_NOT_FOUND)
    val vcs = findVcs(root) ?: return@withContext Resolution.Failed(ShowDiffFailure.NO_VCS_MAPPING)
    // A provider that cannot compare with the working directory counts as no provider.
    val provider = diffProviderOf(vcs)?.takeIf(DiffProvider::canCompareWithWorkingDir)
                   ?: return@withContext Resolution.Failed(ShowDiffFailure.NO_DIFF_PROVIDER)
    val revision = try {
      parseRevision(vcs, root)
    }
    catch (e: VcsException) {
      LOG.info("The VCS cannot parse the base revision $base of $path", e)
      null
    } ?: return@withContext Resolution.Failed(ShowDiffFailure.REVISION_NOT_PARSED)
    Resolution.Ready(root, provider, revision)
  }
  when (resolution) {
    is Resolution.Failed -> return ShowDiffResult.Failed(resolution.reason)
    is Resolution.Ready -> show(resolution.root, resolution.provider, resolution.revision)
  }
  // Shown only means show returned; the viewer is opened later, and nothing is opened if the
  // project was disposed.
  return ShowDiffResult.Shown
}
