/*
 * Resolves the path in a thread GUI file reference request to VirtualFiles, and tells whether such
 * a reference lies inside a project. resolve tries the cache first, then the literal path, then
 * the imported fallback path, and stores every result in the shared cache. isInProject stays
 * inside one read action and uses only that cache and files the VFS has already cached, so it
 * never touches the disk. Both callers work against the single cache instance, which resolve fills
 * and cachedMembership reads.
 */
package com.intellij.air.backend.session.view.gui.references

import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import java.nio.file.InvalidPathException
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * The cache is keyed by workspace directory, project and request, and the same instance serves
 * both resolution and membership checks.
 */
internal class ThreadGuiFileReferenceResolver(
  private val cache: ThreadGuiFileReferenceCache = ThreadGuiFileReferenceCache(),
) {
  suspend fun isInProject(
    workspaceDirectory: String,
    project: Project,
    request: ThreadGuiFileReferenceRequest,
  ): Boolean {
    // Project disposal is checked before taking the read action and again inside it, because the
    // project can be disposed while the action waits.
    if (project.isDisposed) {
      return false
    }
    return readAction {
      if (project.isDisposed) {
        return@readAction false
      }

      val fileIndex = ProjectFileIndex.getInstance(project)
      val cachedReference = cachedMembership(workspaceDirectory, project, request, fileIndex)
      if (cachedReference != null) {
        return@readAction cachedReference
      }
      // Only a directory request written without a trailing slash gets a second chance; every
      // other unknown or unresolved case answers false.
      if (request.directory != true || request.path.hasTrailingSlash()) {
        return@readAction false
      }

      // Directory requests without a trailing slash get a second lookup without the imported fallback path
      cachedMembership(workspaceDirectory, project, request.copy(importedFallbackPath = null), fileIndex) == true
    }
  }

  suspend fun resolve(
    workspaceDirectory: String,
    project: Project?,
    request: ThreadGuiFileReferenceRequest,
  ): List<VirtualFile> {
    // A disposed project counts as absent, so only absolute and workspace-relative lookups run,
    // and the cache key uses null.
    val safeProject = project?.takeUnless { it.isDisposed }
    cache.get(workspaceDirectory, safeProject, request)?.let { return it }

    val literalResolved = resolvePath(
      workspaceDirectory = workspaceDirectory,
      project = safeProject,
      sourcePath = request.path,
      absolute = request.path.isAbsoluteLocalPath(),
      directory = request.directory,
    )
    // The fallback runs only when the literal path finds nothing, and it is always treated as
    // relative. Matches are then deduplicated by URL and sorted by path, so /b/x.kt comes after
    // /a/x.kt.
    val resolved = literalResolved.ifEmpty {
      request.importedFallbackPath?.let { fallbackPath ->
        resolvePath(
          workspaceDirectory = workspaceDirectory,
          project = safeProject,
          sourcePath = fallbackPath,
          absolute = false,
          directory = request.directory,
        )
      }.orEmpty()
    }.asSequence()
      .filter { file -> file.isValid }
      .distinctBy { file -> file.url }
      .sortedBy { file -> file.path }
      .toList()
    // Empty results are cached as well, so a path that failed to resolve is not looked up again
    // for the same key.
    cache.put(workspaceDirectory, safeProject, request, resolved)
    return resolved
  }

  private suspend fun resolvePath(
    workspaceDirectory: String,
    project: Project?,
    sourcePath: String,
    absolute: Boolean,
    directory: Boolean?,
  ): List<VirtualFile> {
    // For example, src\Main.kt/ becomes src/Main.kt, while a bare / trims to an empty string and
    // resolves to nothing.
    val normalizedPath = FileUtilRt.toSystemIndependentName(sourcePath).trimEnd('/')
    if (normalizedPath.isEmpty()) {
      return emptyList()
    }

    return when {
      absolute -> listOfNotNull(resolveAbsolute(normalizedPath, directory))
      else -> {
        // The first workspace match wins as a single result. Without a project, the lookup stops
        // here.
        resolveUnderWorkspaceDirectory(workspaceDirectory, normalizedPath, directory)?.let { return listOf(it) }
        if (project == null) return emptyList()

        // A search by name runs only when no content root holds the relative path.
        val resolvedUnderProject = resolveUnderRoots(project, normalizedPath, directory)
        if (resolvedUnderProject.isNotEmpty()) {
          resolvedUnderProject
        }
        else {
          resolveByName(project, normalizedPath, directory)
        }
      }
    }
  }

  /**
   * This runs on the IO dispatcher because findFile may refresh the VFS, which reads the disk.
   */
  private suspend fun resolveAbsolute(path: String, directory: Boolean?): VirtualFile? = withContext(Dispatchers.IO) {
    val absolutePath = nioPath(path) ?: return@withContext null
    findFile(absolutePath)
      ?.takeIf { it.matchesDirectory(directory) }
  }

  private suspend fun resolveUnderWorkspaceDirectory(
    workspaceDirectory: String,
    path: String,
    directory: Boolean?,
  ): VirtualFile? = withContext(Dispatchers.IO) {
    // A workspace directory string that cannot form a path gives null instead of throwing.
    val workspaceNioPath = nioPath(workspaceDirectory) ?: return@withContext null
    val filePath = workspaceNioPath.resolve(path)
    findFile(filePath)?.takeIf { it.matchesDirectory(directory) }
  }

  private suspend fun resolveUnderRoots(project: Project, path: String, directory: Boolean?): List<VirtualFile> = readAction {
    if (project.isDisposed) {
      return@readAction emptyList()
    }

    val projectRootManager = ProjectRootManager.getInstance(project)
    // Content roots and source roots can overlap, and the roots are deduplicated by URL. The same
    // file can still be found under nested roots; resolve removes those duplicates later.
    val roots = projectRootManager.contentRoots.asSequence() + projectRootManager.contentSourceRoots.asSequence()
    roots
      .filter { root -> root.isValid }
      .distinctBy { root -> root.url }
      .mapNotNull { root -> root.findFileByRelativePath(path) }
      .filter { file -> file.matchesDirectory(directory) }
      .toList()
  }

  private suspend fun resolveByName(project: Project, path: String, directory: Boolean?): List<VirtualFile> {
    val name = path.substringAfterLast('/')
    val candidates = readAction {
      if (project.isDisposed) {
        return@readAction emptyList()
      }

      val scope = GlobalSearchScope.projectScope(project)
      FilenameIndex.getVirtualFilesByName(name, scope)
        .filter { file -> file.isValid && file.matchesDirectory(directory) && file.matchesRelativePath(path, name) }
    }
    // Throws if the coroutine was cancelled while the read action ran, so a stale candidate list
    // is never returned.
    currentCoroutineContext().ensureActive()
    return candidates
  }

  private fun VirtualFile.matchesDirectory(directory: Boolean?): Boolean {
    // A null directory flag accepts both files and directories.
    return directory == null || isDirectory == directory
  }

  private fun VirtualFile.matchesRelativePath(path: String, name: String): Boolean {
    // For path a/b.kt and name b.kt, /x/a/b.kt matches but /x/ca/b.kt does not, because the
    // leading slash must be present.
    if (path == name) {
      return true
    }
    return this.path.endsWith("/$path")
  }

  private fun nioPath(path: String): Path? {
    return try {
      Path.of(path)
    }
    catch (e: InvalidPathException) {
      null
    }
  }

  // Falls back to a VFS refresh when the file is not known to the VFS yet
  private fun findFile(path: Path): VirtualFile? {
    val fileManager = VirtualFileManager.getInstance()
    return fileManager.findFileByNioPath(path) ?: fileManager.refreshAndFindFileByNioPath(path)
  }

  /**
   * Returns null when nothing is known yet, so the caller can tell unknown apart from not in the
   * project. The order is the resolver cache, then the literal path, then the fallback path.
   */
  private fun cachedMembership(
    workspaceDirectory: String?,
    project: Project,
    request: ThreadGuiFileReferenceRequest,
    fileIndex: ProjectFileIndex,
  ): Boolean? {
    // Without a workspace directory the resolver cache is skipped, since its key needs one.
    workspaceDirectory?.let { cache.get(it, project, request) }?.let { files ->
      return files.any { file -> file.canRevealInProject(fileIndex) }
    }

    cachedFile(
      workspaceDirectory = workspaceDirectory,
      project = project,
      sourcePath = request.path,
      absolute = request.path.isAbsoluteLocalPath(),
      directory = request.directory,
    )?.let { file ->
      return file.canRevealInProject(fileIndex)
    }

    val fallbackPath = request.importedFallbackPath ?: return null
    return cachedFile(
      workspaceDirectory = workspaceDirectory,
      project = project,
      sourcePath = fallbackPath,
      absolute = false,
      directory = request.directory,
    )?.canRevealInProject(fileIndex)
  }

  /**
   * Follows the same order as resolvePath but consults only files the VFS has already cached and
   * returns the first match, because it runs inside a read action that must not refresh.
   */
  private fun cachedFile(
    workspaceDirectory: String?,
    project: Project,
    sourcePath: String,
    absolute: Boolean,
    directory: Boolean?,
  ): VirtualFile? {
    val normalizedPath = FileUtilRt.toSystemIndependentName(sourcePath).trimEnd('/')
    if (normalizedPath.isEmpty()) {
      return null
    }
    if (absolute) {
      return cachedLocalFile(normalizedPath)?.takeIf { it.matchesDirectory(directory) }
    }

    // joinPath returns null for a missing or blank base, and cachedLocalFile then returns null.
    cachedLocalFile(workspaceDirectory.joinPath(normalizedPath))
      ?.takeIf { it.matchesDirectory(directory) }
      ?.let { return it }

    val projectRootManager = ProjectRootManager.getInstance(project)
    projectRootManager.contentRoots.asSequence()
      .plus(projectRootManager.contentSourceRoots.asSequence())
      .mapNotNull { root -> cachedLocalFile(root.path.joinPath(normalizedPath)) }
      .firstOrNull { file -> file.matchesDirectory(directory) }
      ?.let { return it }

    val name = normalizedPath.substringAfterLast('/').takeIf { it.isNotEmpty() } ?: return null
    return FilenameIndex.getVirtualFilesByName(name, GlobalSearchScope.projectScope(project))
      .firstOrNull { file -> file.matchesDirectory(directory) && file.matchesRelativePath(normalizedPath, name) }
  }

  private fun cachedLocalFile(path: String?): VirtualFile? {
    // A null path, coming from a failed joinPath, gives no file.
    if (path == null) return null
    return LocalFileSystem.getInstance()
      .findFileByPathIfCached(path)
      ?.takeIf { it.isValid }
  }

  private fun String?.joinPath(relativePath: String): String? {
    // For example, C:\ws\ joined with src/A.kt gives C:/ws/src/A.kt, and a relative path of .
    // gives the base itself.
    val normalizedBasePath = this?.let { FileUtilRt.toSystemIndependentName(it) }?.trimEnd('/')?.takeIf { it.isNotEmpty() } ?: return null
    return if (relativePath == "." || relativePath == "./") normalizedBasePath else "$normalizedBasePath/$relativePath"
  }

  private fun VirtualFile.canRevealInProject(fileIndex: ProjectFileIndex): Boolean {
    // A file counts only while it is still valid and the project's file index reports it inside
    // the project.
    return isValid && fileIndex.isInProject(this)
  }

  private fun String.hasTrailingSlash(): Boolean {
    return FileUtilRt.toSystemIndependentName(this).endsWith('/')
  }

  private fun String.isAbsoluteLocalPath(): Boolean {
    val normalizedPath = FileUtilRt.toSystemIndependentName(this)
    // /usr, //server and C:/x count as absolute; C: alone fails the length check, and src/a is
    // relative.
    return normalizedPath.startsWith('/') ||
           normalizedPath.length > 2 && normalizedPath[0].isLetter() && normalizedPath[1] == ':' && normalizedPath[2] == '/'
  }
}
