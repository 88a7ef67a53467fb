/*
 * Answers file lookups for a project given by its ProjectId, returning native path strings. Each
 * public method resolves the project and skips a disposed one, then runs its lookup in a read
 * action, checking disposal again because it can happen before the lock is taken. Found
 * VirtualFiles become strings through nativePath, and files that have no native path are dropped.
 * Incoming native paths are parsed against the project's eel descriptor and resolved only among
 * files already cached in the local VFS.
 */
package com.intellij.air.backend.fileIndex

import com.intellij.air.shared.session.view.gui.ThreadGuiFileIndexApi
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class BackendThreadGuiFileIndex : ThreadGuiFileIndexApi {
  /**
   * Looks up path under every valid content root and source root, merged by URL so a root listed
   * twice is searched once. With cachedOnly the joined path is resolved only from the VFS cache;
   * otherwise the root's own relative lookup is used.
   */
  override suspend fun findUnderContentRoots(projectId: ProjectId, path: String, directory: Boolean?, cachedOnly: Boolean): List<String> {
    val project = openProject(projectId) ?: return emptyList()
    return readAction {
      if (project.isDisposed) return@readAction emptyList<VirtualFile>()
      val projectRootManager = ProjectRootManager.getInstance(project)
      (projectRootManager.contentRoots.asSequence() + projectRootManager.contentSourceRoots.asSequence())
        .filter { it.isValid }
        .distinctBy { it.url }
        .mapNotNull { file ->
          if (cachedOnly) {
            joinPath(file.path, path)?.let { cachedLocalFile(it) }
          } else {
            file.findFileByRelativePath(path)
          }
        }
        .filter { it.matches(directory) }
        .toList()
    }.mapNotNull { file -> file.nativePath() }
  }

  /**
   * The index is queried by the last segment only, so for "src/A.kt" the name is "A.kt" and a hit
   * is kept only if its path ends with "/src/A.kt". A bare name keeps every hit.
   */
  override suspend fun findByName(projectId: ProjectId, path: String, directory: Boolean?): List<String> {
    val project = openProject(projectId) ?: return emptyList()
    val name = path.substringAfterLast('/')
    return readAction {
      if (project.isDisposed) return@readAction emptyList<VirtualFile>()
      FilenameIndex.getVirtualFilesByName(name, GlobalSearchScope.projectScope(project))
        .filter { file ->
          when {
            !file.isValid -> false
            !file.matches(directory) -> false
            path == name -> true
            else -> file.path.endsWith("/" + path)
          }
        }
    }.also { currentCoroutineContext().ensureActive() }.mapNotNull { it.nativePath() }
  }

  /**
   * Returns true at the first path that maps to a cached project file; paths that fail to parse
   * count as absent.
   */
  override suspend fun containsAny(projectId: ProjectId, nativePaths: List<String>): Boolean {
    val project = openProject(projectId) ?: return false
    return readAction {
      if (project.isDisposed) return@readAction false
      val index = ProjectFileIndex.getInstance(project)
      nativePaths.any { nativePath ->
        val file = project.cachedFile(nativePath)
        file != null && index.isInProject(file)
      }
    }
  }

  override suspend fun isInContent(projectId: ProjectId, nativePath: String): Boolean {
    val project = openProject(projectId) ?: return false
    return readAction {
      if (project.isDisposed) return@readAction false
      val file = project.cachedFile(nativePath) ?: return@readAction false
      val index = ProjectFileIndex.getInstance(project)
      // When the canonical file differs from the file, as with a symlink, the target must also be
      // in content.
      index.isInContent(file) && (file.canonicalFile ?: file).let { it == file || index.isInContent(it) }
    }
  }

  /**
   * Yields null for an unknown or disposed project, which callers turn into an empty or false
   * result.
   */
  private fun openProject(projectId: ProjectId): Project? = projectId.findProjectOrNull()?.takeIf { !it.isDisposed }

  private fun Project.cachedFile(nativePath: String): VirtualFile? {
    // Parse failures are logged and give null, so one bad path does not fail the whole request.
    val path = try {
      EelPath.parse(nativePath, getEelDescriptor()).asNioPath()
    }
    catch (e: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown instead of being logged as bad
      // paths.
      rethrowControlFlowException(e)
      LOG.warn("The path is not a native path on the machine of $this: $nativePath", e)
      return null
    }
    // Converted to forward slashes before the cache lookup.
    return cachedLocalFile(path.invariantSeparatorsPathString)
  }

  /**
   * Produces the eel form of the path, so the string is native to the project's machine; any
   * failure except control flow gives null with a warning.
   */
  private fun VirtualFile.nativePath(): String? {
    val path = try {
      toNioPathOrNull()?.asEelPath()?.toString()
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      null
    }
    if (path == null) LOG.warn("The project has a file with no native path: $url")
    return path
  }
}

private val LOG = Logger.getInstance(BackendThreadGuiFileIndex::class.java)

/**
 * A null directory accepts both files and directories.
 */
private fun VirtualFile.matches(directory: Boolean?): Boolean = directory == null || isDirectory == directory

/**
 * For base "/p/" and "src" this gives "/p/src"; "." or "./" gives the base itself. A base that
 * trims to empty, such as "/", gives null.
 */
private fun joinPath(basePath: String, relativePath: String): String? {
  val base = FileUtilRt.toSystemIndependentName(basePath).trimEnd('/').takeIf { it.isNotEmpty() } ?: return null
  return if (relativePath == "." || relativePath == "./") base else "$base/$relativePath"
}

/**
 * Never touches the disk: only files already in the cache and still valid are returned.
 */
private fun cachedLocalFile(path: String): VirtualFile? =
  LocalFileSystem.getInstance().findFileByPathIfCached(FileUtilRt.toSystemIndependentName(path))?.takeIf { it.isValid }
