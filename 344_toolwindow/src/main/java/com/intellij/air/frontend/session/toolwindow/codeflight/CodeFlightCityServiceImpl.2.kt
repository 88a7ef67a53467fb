package com.intellij.air.frontend.session.toolwindow.codeflight

import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import java.io.IOException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/** Per-project file cap. */
private const val MAX_FILES: Int = 1_200

/** Largest file, in bytes, that is shown at all. */
private const val MAX_FILE_BYTES: Int = 512 * 1024

/** How many characters of one file are loaded. */
private const val MAX_FILE_CHARS: Int = 256_000

/** Ceiling on the total text read for one city; reading stops once it is crossed. */
private const val MAX_CITY_BYTES: Long = 24L shl 20

/** How many files one listing of the scans may return. */
private const val MAX_LISTED_FILES: Int = MAX_FILES * 8

private val LOG = logger<CodeFlightCityServiceImpl>()

/**
 * Lists the shown files of the project's outermost content roots, grouped by their parent directory.
 * Each root is scanned flat, each of its top-level directories recursively; the editor file is added
 * when the listing missed it.
 */
internal suspend fun indexedDirectories(project: Project, editorFile: VirtualFile?): List<List<VirtualFile>> {
  val roots = smartReadAction(project) {
    outermostRoots(ProjectRootManager.getInstance(project).contentRoots.toList())
  }
  val scans = ArrayList<CodeFlightScan>()
  for (root in roots) {
    // The root is scanned flat and each top-level directory recursively, so every file under the
    // root is listed once and never twice.
    scans.add(CodeFlightScan(root, false))
    val tops = smartReadAction(project) {
      // A root can become invalid between read actions, so its children are read only while it is
      // still valid.
      if (root.isValid) root.children.filter { it.isDirectory } else emptyList()
    }
    tops.mapTo(scans) { CodeFlightScan(it, true) }
  }
  val files = listCodeFlightScans(scans, MAX_LISTED_FILES) { scan, limit ->
    smartReadAction(project) {
      if (scan.directory.isValid) shownFiles(project, scan, limit) else emptyList()
    }
  }
  val byDirectory = LinkedHashMap<VirtualFile, MutableList<VirtualFile>>()
  // The editor file comes last, so it still joins its directory's group when the listing cap cut
  // it off.
  for (file in files + listOfNotNull(unlistedEditorFile(project, editorFile, files))) {
    // Files without a parent are skipped rather than grouped.
    val directory = file.parent ?: continue
    byDirectory.getOrPut(directory) { ArrayList() }.add(file)
  }
  return byDirectory.values.toList()
}

/** The editor file when it is shown, in content and not already [listed]; otherwise null. */
private suspend fun unlistedEditorFile(project: Project, editorFile: VirtualFile?, listed: List<VirtualFile>): VirtualFile? {
  if (editorFile == null || editorFile in listed) return null
  return smartReadAction(project) {
    editorFile.takeIf { it.isValid && isShown(it) && ProjectFileIndex.getInstance(project).isInContent(it) }
  }
}

/** Drops every root that lies under another kept root; shorter paths are considered first. */
private fun outermostRoots(roots: List<VirtualFile>): List<VirtualFile> {
  val kept = LinkedHashSet<VirtualFile>()
  // Sorting by path length puts an enclosing root before any root nested in it, so the nested one
  // finds its ancestor already kept and is dropped.
  for (root in roots.sortedBy { it.path.length }) {
    // Walks every ancestor, not only the direct parent, so roots nested at any depth are dropped.
    if (generateSequence(root.parent) { it.parent }.none { it in kept }) {
      kept.add(root)
    }
  }
  return kept.toList()
}

private fun shownFiles(project: Project, scan: CodeFlightScan, limit: Int): List<VirtualFile> {
  val index = ProjectFileIndex.getInstance(project)
  val files = ArrayList<VirtualFile>()
  if (!scan.recursive) {
    for (child in scan.directory.children) {
      if (files.size >= limit) break
      if (isShown(child) && index.isInContent(child)) files.add(child)
    }
    return files
  }
  index.iterateContentUnderDirectory(scan.directory) { file ->
    ProgressManager.checkCanceled()
    if (isShown(file)) files.add(file)
    // Returning false stops the iteration once the limit is reached.
    files.size < limit
  }
  return files
}

/** A non-empty local text file no larger than [MAX_FILE_BYTES]. */
private fun isShown(file: VirtualFile): Boolean =
  !file.isDirectory && file.isInLocalFileSystem && file.length in 1L..MAX_FILE_BYTES && !file.fileType.isBinary

internal suspend fun readSources(files: List<VirtualFile>, basePath: String?): List<CodeFlightSource> {
  val sources = ArrayList<CodeFlightSource>(files.size)
  var bytes = 0L
  for (file in files) {
    currentCoroutineContext().ensureActive()
    val content = try {
      VfsUtilCore.loadText(file, MAX_FILE_CHARS)
    }
    catch (e: IOException) {
      // An unreadable file is skipped and adds nothing to the byte total.
      LOG.info("Code Flight skips ${file.path}", e)
      continue
    }
    val source = codeFlightSource(file.path, relativePath(file, basePath), content)
    bytes += source.text.size
    // The file that crosses the ceiling (24L shl 20 = 25,165,824) is not added, so the kept
    // sources stay within it.
    if (bytes > MAX_CITY_BYTES) {
      LOG.warn("Code Flight stops at ${sources.size} of ${files.size} files: their text reached $MAX_CITY_BYTES bytes")
      break
    }
    sources.add(source)
  }
  return sources
}

private fun relativePath(file: VirtualFile, basePath: String?): String {
  if (basePath == null) return file.path
  // The trailing slash keeps a base of "/a/b" from matching "/a/bc/x".
  val prefix = "$basePath/"
  return if (file.path.startsWith(prefix)) file.path.substring(prefix.length) else file.path
}
