/*
 * Answers the Agent UI's reads of IDE data on Dispatchers.IO: repository changes through GenUiGit,
 * previews for at most MAX_PREVIEWS sessions, and the text of a file. A blank or unparsable
 * directory or path becomes a result with a message. fileText confines the path to the project
 * twice, first by the normalized path and then by the real path, and refuses big or binary files.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.genui.AgentSessionGenUiChanges
import com.intellij.air.shared.session.genui.AgentSessionGenUiChangesRequest
import com.intellij.air.shared.session.genui.AgentSessionGenUiFileText
import com.intellij.air.shared.session.genui.AgentSessionGenUiIdeDataApi

import java.nio.file.InvalidPathException
import java.nio.file.Path
import kotlin.io.path.fileSize
import kotlin.io.path.isRegularFile
import kotlin.io.path.readBytes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The IDE data that the Agent UI reads: the changes of the repository, the session previews, and the text of a file.
 */
internal class BackendAgentSessionGenUiIdeDataApi : AgentSessionGenUiIdeDataApi {
  override suspend fun changes(projectDirectory: String, request: AgentSessionGenUiChangesRequest): AgentSessionGenUiChanges {
    return withContext(Dispatchers.IO) {
      val project = projectDirectory.toNioPathOrNull()
                    ?: return@withContext AgentSessionGenUiChanges(
                      message = "The view has no project directory",
                    )
      GenUiGit.changes(project, request)
    }
  }

  override suspend fun sessionPreviews(sessions: List<LocalSessionIdentity>): Map<String, String> {
    return withContext(Dispatchers.IO) {
      // Sessions past the first MAX_PREVIEWS are dropped, so a list of 100 sessions passes only
      // the first 60 on.
      genUiSessionPreviews(sessions.take(MAX_PREVIEWS))
    }
  }

  override suspend fun fileText(projectDirectory: String, path: String): AgentSessionGenUiFileText {
    return withContext(Dispatchers.IO) {
      val requested = path.toNioPathOrNull()
                      ?: return@withContext AgentSessionGenUiFileText(
                        message = "The path $path is not valid",
                      )
      val project = projectDirectory.toNioPathOrNull()?.toAbsolutePath()?.normalize()
                    ?: return@withContext AgentSessionGenUiFileText(
                      message = "The view has no project directory",
                    )
      // A relative path resolves against the project and an absolute one replaces it; normalize
      // folds "..", so "a/../../x" lands outside the project and fails the next check.
      val absolute = project.resolve(requested).toAbsolutePath().normalize()
      if (!absolute.startsWith(project)) {
        return@withContext AgentSessionGenUiFileText(
          message = "No file $path in the project",
        )
      }
      if (!absolute.isRegularFile()) {
        return@withContext AgentSessionGenUiFileText(
          path = absolute.toString(),
          message = "No file $path in the project",
        )
      }
      // Runs after isRegularFile because toRealPath needs the file to exist; it catches a symbolic
      // link inside the project that points outside it.
      if (!absolute.toRealPath().startsWith(project.toRealPath())) {
        return@withContext AgentSessionGenUiFileText(
          message = "No file $path in the project",
        )
      }
      if (absolute.fileSize() > MAX_FILE_BYTES) {
        return@withContext AgentSessionGenUiFileText(
          path = absolute.toString(),
          message = "$path is too big to show",
        )
      }
      val bytes = absolute.readBytes()
      // A file with a zero byte in it is not a text file.
      if (bytes.any { it == 0.toByte() }) {
        return@withContext AgentSessionGenUiFileText(
          path = absolute.toString(),
          message = "$path is not a text file",
        )
      }
      AgentSessionGenUiFileText(
        path = absolute.toString(),
        content = bytes.decodeToString(),
      )
    }
  }

  private fun String.toNioPathOrNull(): Path? {
    return try {
      // A blank string gives null before Path.of is called, and a string that Path.of rejects
      // gives null through the catch.
      takeIf { it.isNotBlank() }?.let { Path.of(it) }
    }
    catch (_: InvalidPathException) {
      null
    }
  }
}
