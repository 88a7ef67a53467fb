@file:JvmName("ThreadGuiFileReferenceResolverKt")

package com.intellij.air.backend.session.view.gui.references

import com.intellij.air.backend.session.runtime.service.AgentSourceProjectRouting
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.asEelPath
import java.nio.file.InvalidPathException
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

private val sessionFileReferenceResolver = ThreadGuiFileReferenceResolver()

private val LOG = Logger.getInstance(ThreadGuiFileReferenceResolver::class.java)

/** Shared resolver instance for session-view file references. */
fun getSessionFileReferenceResolver(): ThreadGuiFileReferenceResolver = sessionFileReferenceResolver

/**
 * Resolves a conversation file reference under [projectDirectory], together with the open project
 * that presents the conversation's workspace; see [SessionFileReferenceResolution].
 */
@ApiStatus.Internal
suspend fun resolveSessionFileReference(
  projectDirectory: String,
  workspaceId: SessionWorkspaceId,
  request: ThreadGuiFileReferenceRequest,
): SessionFileReferenceResolution {
  val sourceProject = sessionReferenceSourceProject(projectDirectory, workspaceId)
  val files = sessionFileReferenceResolver.resolve(projectDirectory, sourceProject, request)
  return SessionFileReferenceResolution(files = files, sourceProject = sourceProject)
}

/**
 * Finds the open project that presents the conversation's workspace. When there is none, the miss is
 * logged and the reference resolves under [projectDirectory] only.
 */
fun sessionReferenceSourceProject(projectDirectory: String, workspaceId: SessionWorkspaceId): Project? {
  val project = AgentSourceProjectRouting.getInstance().findOpenSourceProject(workspaceId)
  if (project == null) {
    LOG.info("no open project presents $workspaceId, so a chat reference resolves under $projectDirectory only")
  }
  return project
}

/**
 * Disposed projects count as absent.
 */
private fun Project?.openOrNull(): Project? = this?.takeUnless { it.isDisposed }

/**
 * A null directory accepts files and directories alike.
 */
private fun VirtualFile.matches(directory: Boolean?): Boolean = directory == null || isDirectory == directory

/**
 * Strings the default file system rejects yield null instead of throwing.
 */
private fun nioPath(path: String): Path? = try {
  Path.of(path)
}
catch (_: InvalidPathException) {
  null
}

/**
 * The EEL path of [file] as a string, or `null` when the file has no NIO path or EEL cannot convert it.
 */
private fun nativePathOrNull(file: VirtualFile): String? = try {
  file.toNioPathOrNull()?.asEelPath()?.toString()
}
catch (_: EelPathException) {
  null
}

/**
 * Looks only at files already in the VFS cache, without touching disk; invalid ones count as
 * missing.
 */
private fun cachedLocalFile(path: String?): VirtualFile? = path
  ?.let { LocalFileSystem.getInstance().findFileByPathIfCached(it) }
  ?.takeIf { it.isValid }

/**
 * E.g. base "C:\work\" and "src/a.kt" give "C:/work/src/a.kt"; "." or "./" yields the base itself.
 * A null base, or one that is empty after trimming slashes, gives null.
 */
private fun joinPath(basePath: String?, relativePath: String): String? {
  val base = basePath
    ?.let { FileUtilRt.toSystemIndependentName(it) }
    ?.trimEnd('/')
    ?.takeIf { it.isNotEmpty() }
    ?: return null
  return if (relativePath == "." || relativePath == "./") {
    base
  }
  else {
    "$base/$relativePath"
  }
}

/**
 * Backslashes count too, so "dir\" has a trailing slash.
 */
private fun String.hasTrailingSlash(): Boolean = FileUtilRt.toSystemIndependentName(this).endsWith('/')

private fun String.isAbsolutePath(): Boolean {
  val normalized = FileUtilRt.toSystemIndependentName(this)
  // Absolute means "/x", or a drive letter with a separator such as "C:/x" or "C:\x"; "C:" and
  // "C:x" are not absolute.
  return normalized.startsWith('/') || (normalized.length > 2 && normalized[0].isLetter() && normalized[1] == ':' && normalized[2] == '/')
}
