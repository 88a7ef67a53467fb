package com.intellij.air.backend.session.runtime.frame

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.ide.impl.ProjectUtil
import com.intellij.ide.scratch.RootType
import com.intellij.ide.scratch.ScratchFileService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Files

/**
 * Scratch workspace grounding and the instruction text for scratch-rooted sessions.
 */

@ApiStatus.Internal
object AgentScratchWorkspace {
  /**
   * The normalized root of the agent scratch root type, or null when there is no project path
   * or the root type is not registered.
   */
  fun path(): String? = AgentSessionsWindowHost.projectPath()?.run {
    RootType.ROOT_EP.findExtension(AgentScratchRootType::class.java)?.let { root ->
      normalizeAirPath(ScratchFileService.getInstance().getRootPath(root))
    }
  }

  fun isPath(path: String): Boolean {
    val scratchPath = path() ?: return false
    // Both sides are normalized, so spellings that normalize alike count as the scratch root; with
    // no scratch root nothing matches.
    return normalizeAirPath(path) == scratchPath
  }

  fun isWorkspace(workspaceId: SessionWorkspaceId): Boolean = workspaceId == sessionWorkspaceIdFromBackendPathOrNull(path())

  /**
   * The instruction that only scratch-rooted sessions receive.
   */
  fun instructionsFor(normalizedPath: String): String? {
    // Sessions rooted anywhere else get no extra instruction.
    if (!isPath(normalizedPath)) return null
    return buildString {
      append("You work in the Air scratch workspace. It is a folder for a task that belongs to no project. ")
      append("Files you write here stay after this session ends, and other scratch sessions see them. ")
      append("Put the files of a new project in the location the user names. ")
      append("When the user names no location, make a new folder in `")
      // The parent comes from ProjectUtil.getBaseDir at each call, normalized like other Air
      // paths.
      append(suggestedProjectParent())
      append("` and put the project there. Do not put the project in the scratch workspace. ")
      append("Give the new folder a name from the task. Add a number to the name if that folder exists. ")
      append("Tell the user the path you used. Do not ask the user where the files go.")
    }
  }

  private fun suggestedProjectParent(): String = normalizeAirPath(ProjectUtil.getBaseDir())

  /**
   * On the IO dispatcher, creates the directory a session is about to run at when it is the scratch
   * workspace, or lets the application workspace prepare it otherwise, then reports what [exists] says.
   */
  suspend fun prepareLaunchPath(
    normalizedPath: String,
    exists: (String) -> Boolean = { path -> parseAirPathOrNull(path)?.let { Files.isDirectory(it) } ?: false },
  ): Boolean = withContext(Dispatchers.IO) {
    // Scratch paths are created here; any other path goes to the application workspace, which
    // decides whether it has anything to prepare.
    if (isPath(normalizedPath)) ensureExists(normalizedPath)
    else AgentApplicationWorkspace.instance.prepareIfWorkspace(normalizedPath)
    // The answer comes from exists, not from the preparation step, so a path still missing
    // afterwards reports false.
    exists(normalizedPath)
  }

  /** Creates the scratch workspace directory on the IO dispatcher. */
  suspend fun prepare() {
    // No scratch root means there is nothing to create.
    val scratchPath = path() ?: return
    withContext(Dispatchers.IO) {
      ensureExists(scratchPath)
    }
  }

  internal fun ensureExists(scratchPath: String) {
    // A path that does not parse is skipped without error.
    val directory = parseAirPathOrNull(scratchPath) ?: return
    prepareTrustedWorkspace(directory, "scratch workspace") { missing ->
      Files.createDirectories(missing)
    }
  }
}
