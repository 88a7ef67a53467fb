/*
 * Turns a path reference from a thread view request into local VirtualFiles, and checks whether
 * any of them is known to the file index for a given project. resolve reads the cache first, then
 * runs a FRESH search and caches the outcome. isInProject searches only with CACHED lookups and
 * never writes to the cache. The search tries the request path, then importedFallbackPath. Each
 * path is tried in this order: agent-environment or raw absolute path, the path joined to the
 * workspace, index hits under content roots, then index hits by name.
 */
package com.intellij.air.backend.session.view.gui.references

import com.intellij.air.shared.session.view.gui.ThreadGuiFileIndexApi
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.project.projectId
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * fileIndex is a suspend provider that may return null; when it does, every index-based step
 * yields an empty list or false.
 */
internal class ThreadGuiFileReferenceResolver(
  private val cache: ThreadGuiFileReferenceCache = ThreadGuiFileReferenceCache(),
  private val fileIndex: suspend () -> ThreadGuiFileIndexApi? = { ThreadGuiFileIndexApi.getInstanceOrNull() },
) {
  suspend fun resolve(
    workspaceDirectory: String,
    sourceProject: Project?,
    request: ThreadGuiFileReferenceRequest,
  ): List<VirtualFile> {
    // The cache is keyed with this opened-or-null project, not the raw argument, so resolve and
    // isInProject share entries.
    val project = sourceProject.openOrNull()
    cache.get(workspaceDirectory, project, request)?.let { return it }

    val result = findCandidates(workspaceDirectory = workspaceDirectory, sourceProject = project, request = request, lookup = FileLookup.FRESH)
    // Empty results are stored too, so a miss is not searched again on the next call with the same
    // key.
    cache.put(
      workspaceDirectory = workspaceDirectory,
      sourceProject = project,
      request = request,
      candidates = result,
    )
    return result
  }

  suspend fun isInProject(
    workspaceDirectory: String,
    sourceProject: Project?,
    frameProject: Project,
    request: ThreadGuiFileReferenceRequest,
  ): Boolean {
    // A disposed frame project answers false before any cache or file work.
    if (frameProject.isDisposed) return false
    val project = sourceProject.openOrNull()
    val candidates =
      cachedCandidates(workspaceDirectory = workspaceDirectory, sourceProject = project, request = request)
      // A directory request without a trailing slash is retried without the directory constraint.
      ?: request.takeIf { it.directory == true && !hasTrailingSlash(it.path) }?.let {
        cachedCandidates(workspaceDirectory = workspaceDirectory, sourceProject = project, request = it.copy(directory = null))
      }
      ?: return false
    // Without an index service, membership cannot be decided, so the answer is false.
    val index = fileIndex() ?: return false
    // Cached files are checked again for validity, because a VirtualFile can become invalid after
    // it was stored.
    val paths = candidates.filter { it.isValid }.mapNotNull(::nativePathOrNull)
    if (paths.isEmpty()) return false
    return index.containsAny(frameProject.projectId(), paths)
  }

  // Returns null instead of an empty list so the elvis chain in isInProject can move on to the
  // relaxed request.
  private suspend fun cachedCandidates(
    workspaceDirectory: String,
    sourceProject: Project?,
    request: ThreadGuiFileReferenceRequest,
  ): List<VirtualFile>? {
    cache.get(workspaceDirectory, sourceProject, request)?.let { return it }
    return findCandidates(workspaceDirectory = workspaceDirectory, sourceProject = sourceProject, request = request, lookup = FileLookup.CACHED).takeIf { it.isNotEmpty() }
  }

  private suspend fun findCandidates(
    workspaceDirectory: String,
    sourceProject: Project?,
    request: ThreadGuiFileReferenceRequest,
    lookup: FileLookup,
  ): List<VirtualFile> {
    val direct = findPath(
      workspaceDirectory = workspaceDirectory,
      sourceProject = sourceProject,
      sourcePath = request.path,
      absolute = request.path.isAbsolutePath,
      directory = request.directory,
      lookup = lookup,
    )
    // The fallback path is searched only when the direct path found nothing, and it is always
    // treated as relative.
    val found = direct.ifEmpty {
      request.importedFallbackPath?.let {
        findPath(workspaceDirectory = workspaceDirectory, sourceProject = sourceProject, sourcePath = it, absolute = false, directory = request.directory, lookup = lookup)
      }.orEmpty()
    }
    // For example, hits "/w/b.kt", "/w/a.kt" and "/w/b.kt" become ["/w/a.kt", "/w/b.kt"].
    return found
      .asSequence()
      .filter { it.isValid }
      .distinctBy { it.path }
      .sortedBy { it.path }
      .toList()
  }

  private suspend fun findPath(
    workspaceDirectory: String,
    sourceProject: Project?,
    sourcePath: String,
    absolute: Boolean,
    directory: Boolean?,
    lookup: FileLookup,
  ): List<VirtualFile> {
    // For example, "src\\Main.kt/" becomes "src/Main.kt". A path of only slashes trims to empty
    // and finds nothing.
    val path = FileUtilRt.toSystemIndependentName(sourcePath).trimEnd('/').takeIf { it.isNotEmpty() } ?: return emptyList()
    if (absolute) {
      // If the workspace lives in a non-local environment, the path is first mapped into it; a
      // failed mapping or lookup falls back to the raw path. At most one file comes back.
      val agentPath = agentEnvironmentPath(workspaceDirectory, path)?.toString()
      return listOfNotNull(
        agentPath?.let { lookup.find(it) } ?: lookup.find(path),
      ).filter { matches(it, directory) }
    }

    // A hit relative to the workspace wins outright and skips the index.
    joinPath(workspaceDirectory, path)?.let { lookup.find(it) }?.takeIf { matches(it, directory) }?.let { return listOf(it) }
    val project = sourceProject ?: return emptyList()
    val index = fileIndex() ?: return emptyList()
    val projectId = project.projectId()
    // The last argument tells the index whether this is a cached-only search. Name matching runs
    // only when content roots give nothing.
    files(
      project = project,
      nativePaths = index.findUnderContentRoots(projectId, path, directory, lookup == FileLookup.CACHED),
      lookup = lookup,
    ).takeIf(List<VirtualFile>::isNotEmpty)?.let { return it }
    return files(project = project, nativePaths = index.findByName(projectId, path, directory), lookup = lookup)
  }

  // Each index path is parsed for the project's environment. Unparseable paths are logged and
  // skipped, and paths the lookup cannot find are dropped.
  private suspend fun files(project: Project, nativePaths: List<String>, lookup: FileLookup): List<VirtualFile> {
    if (nativePaths.isEmpty()) return emptyList()
    val descriptor = project.getEelDescriptor()
    return nativePaths.mapNotNull { nativePath ->
      val nioPath = try {
        EelPath.parse(nativePath, descriptor).asNioPath()
      }
      catch (_: EelPathException) {
        LOG.warn("The index named a path that is not native on the machine of $project: $nativePath")
        return@mapNotNull null
      }
      lookup.find(nioPath.invariantSeparatorsPathString)
    }
  }

  private fun agentEnvironmentPath(workspaceDirectory: String, path: String): Path? {
    val workspace = nioPath(workspaceDirectory) ?: return null
    val descriptor = workspace.getEelDescriptor() ?: return null
    // A local workspace needs no mapping, so null sends the caller to the raw path.
    if (descriptor === LocalEelDescriptor) return null
    return try {
      EelPath.parse(path, descriptor).asNioPath()
    }
    catch (_: EelPathException) {
      null
    }
  }

  // FRESH queries LocalFileSystem on the IO dispatcher. CACHED delegates to cachedLocalFile, which
  // isInProject relies on.
  private enum class FileLookup {
    FRESH {
      override suspend fun find(path: String): VirtualFile? {
        return withContext(Dispatchers.IO) { LocalFileSystem.getInstance().findFileByPath(path) }
      }
    },
    CACHED {
      override suspend fun find(path: String): VirtualFile? {
        return cachedLocalFile(path)
      }
    },
    ;

    abstract suspend fun find(path: String): VirtualFile?
  }
}
