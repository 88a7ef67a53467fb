package com.intellij.air.backend.session.runtime.frame

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.ide.impl.ProjectUtil
import com.intellij.ide.scratch.RootType
import com.intellij.ide.scratch.ScratchFileService
import com.intellij.ide.trustedProjects.TrustedProjects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Files

/**
 * The Agent Scratch Workspace: its root path, the instructions for scratch sessions, and the
 * preparation of the root directory before a launch.
 */
@ApiStatus.Internal
object AgentScratchWorkspace {
  /**
   * The scratch root, or null when the Agent Sessions window has no project path or the scratch
   * root type is not registered. Re-derived on each call.
   */
  fun path(): String? {
    // The project path itself is unused; without it no scratch root is reported, even if the root
    // type is registered.
    AgentSessionsWindowHost.projectPath() ?: return null
    val type = RootType.ROOT_EP.findExtension(AgentScratchRootType::class.java) ?: return null
    return normalizeAirPath(ScratchFileService.getInstance().getRootPath(type))
  }

  /** Whether [path] normalizes to the scratch root. */
  fun isPath(path: String): Boolean =
    path().let { scratchPath -> scratchPath != null && normalizeAirPath(path) == scratchPath }

  /**
   * The scratch instructions for [normalizedPath], or null when it is not the scratch root.
   */
  fun instructionsFor(normalizedPath: String): String? {
    // isPath normalizes again and re-reads the scratch root, so this returns null whenever the
    // window has no project path.
    if (!isPath(normalizedPath)) return null
    // The suggested parent directory is read on every call, so the text follows the current base
    // directory.
    return "You work in the Air scratch workspace. It is a folder for a task that belongs to no " +
           "project. Files you write here stay after this session ends, and other scratch sessions " +
           "see them. Put the files of a new project in the location the user names. When the user " +
           "names no location, make a new folder in `${suggestedProjectParent()}` and put the " +
           "project there. Do not put the project in the scratch workspace. Give the new folder a " +
           "name from the task. Add a number to the name if that folder exists. Tell the user the " +
           "path you used. Do not ask the user where the files go."
  }

  /** The directory a new project goes under when the user names none: the IDE's base directory. */
  private fun suggestedProjectParent(): String = normalizeAirPath(ProjectUtil.getBaseDir())

  /**
   * Ensures the scratch root at [normalizedPath] exists and returns whether it does. Runs on the
   * IO dispatcher.
   */
  suspend fun prepareLaunchPath(
    normalizedPath: String,
    exists: (String) -> Boolean = { AirLocalPathResolver.exists(it, AirPathKind.Any) },
  ): Boolean = withContext(Dispatchers.IO) {
    // The first check skips creation for an existing root.
    if (exists(normalizedPath)) {
      true
    }
    else {
      ensureExists(normalizedPath)
      // This second check is the only signal of success, because ensureExists logs failures
      // instead of throwing.
      exists(normalizedPath)
    }
  }

  /** Creates the scratch directory when missing and marks it trusted; failures are logged. */
  private fun ensureExists(scratchPath: String) {
    // An unparseable path creates nothing, so prepareLaunchPath returns false unless exists says
    // otherwise.
    val path = parseAirPathOrNull(scratchPath) ?: return
    // An existing directory returns here and is not marked trusted again.
    if (Files.isDirectory(path)) return
    try {
      Files.createDirectories(path)
      // Trust is set only after creation succeeds; if marking trust throws, the directory stays
      // but untrusted.
      TrustedProjects.setProjectTrusted(path, true)
      LOG.info("Created the scratch workspace at $scratchPath")
    }
    catch (e: Exception) {
      LOG.warn("Failed to create the scratch workspace at $scratchPath", e)
    }
  }

}
