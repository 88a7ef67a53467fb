/*
 * Writes Figma node images as PNG files in a cache folder under the IDE system directory and opens
 * them in the editor, reusing one file per image key. open launches writePreview on the IO
 * dispatcher, which fetches the image through imageFor, picks or reuses a path via fileFor, writes
 * it and refreshes the virtual file system, then switches to the EDT to open it. refreshChanged
 * rewrites an already-mapped file in place, dropDeleted closes its editors and deletes it, and
 * cleanup removes every PNG in the folder. The previewFiles map is the state these calls share.
 */
package com.intellij.figma.frontend.cache

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import java.awt.image.BufferedImage
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.time.Instant
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.io.path.listDirectoryEntries
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.VisibleForTesting

@VisibleForTesting
class FigmaPreviewFileManager(
  private val scope: CoroutineScope,
  private val imageFor: suspend (FigmaImageKey) -> BufferedImage?,
) {
  /**
   * Entries are added by fileFor and removed only when dropDeleted deletes the file or when
   * cleanup finds the file gone.
   */
  private val previewFiles = ConcurrentHashMap<FigmaImageKey, Path>()
  /**
   * Created on first access, so the folder exists before any path under it is written.
   */
  private val previewDir: Path by lazy {
    Files.createDirectories(PathManager.getSystemDir().resolve("figma/previews"))
  }

  fun open(project: Project, key: FigmaImageKey, fileName: String?, nodeName: String?) {
    scope.launch(Dispatchers.IO) {
      val virtualFile = writePreview(key, fileName, nodeName) ?: return@launch
      withContext(Dispatchers.EDT) {
        if (virtualFile.isValid) {
          FileEditorManager.getInstance(project).openFile(virtualFile, true)
        }
      }
    }
  }

  suspend fun writePreview(key: FigmaImageKey, fileName: String?, nodeName: String?): VirtualFile? {
    val image = imageFor(key) ?: return null
    return withContext(Dispatchers.IO) {
      val file = fileFor(key, fileName, nodeName)
      // Checked before writing: if the file already existed, the virtual file system may hold its
      // old content and must be marked dirty after the rewrite.
      val alreadyOpen = Files.exists(file)
      write(file, image)
      val virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(file) ?: return@withContext null
      if (alreadyOpen) {
        VfsUtil.markDirtyAndRefresh(true, false, false, virtualFile)
      }
      virtualFile
    }
  }

  suspend fun refreshChanged(key: FigmaImageKey) {
    // Only keys that fileFor has already given a file are refreshed, and a file removed from disk
    // is not recreated.
    val file = previewFiles[key] ?: return
    if (!Files.exists(file)) return
    val image = imageFor(key) ?: return
    write(file, image)
    LocalFileSystem.getInstance().refreshAndFindFileByNioFile(file)?.let {
      VfsUtil.markDirtyAndRefresh(true, false, false, it)
    }
  }

  suspend fun dropDeleted(key: FigmaImageKey): FigmaPreviewFileDrop {
    val file = previewFiles[key] ?: return FigmaPreviewFileDrop.NOT_OPENED
    val virtualFile = LocalFileSystem.getInstance().findFileByNioFile(file)
    virtualFile?.let { closeEditors(it) }
    // On failure the key stays mapped and the editors remain closed.
    if (!delete(file)) return FigmaPreviewFileDrop.RETAINED

    previewFiles.remove(key)
    virtualFile?.let { VfsUtil.markDirtyAndRefresh(true, false, false, it) }
    return FigmaPreviewFileDrop.DROPPED
  }

  fun openKeys(): Set<FigmaImageKey> = previewFiles.keys.toSet()

  private suspend fun delete(file: Path): Boolean = withContext(Dispatchers.IO) {
    try {
      Files.deleteIfExists(file)
      // Success means the file is absent afterwards, so a file that was already missing counts as
      // deleted.
      !Files.exists(file)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      LOG.warn("Failed to delete Figma preview file $file", e)
      false
    }
  }

  private suspend fun closeEditors(virtualFile: VirtualFile) {
    withContext(Dispatchers.EDT) {
      // Closed in every open project, since the same file can be open in several.
      ProjectManager.getInstance().openProjects
        .forEach { openProject ->
          if (!openProject.isDisposed) {
            FileEditorManager.getInstance(openProject).closeFile(virtualFile)
          }
        }
    }
  }

  private fun fileFor(key: FigmaImageKey, fileName: String?, nodeName: String?): Path {
    previewFiles[key]?.let { return it }

    val timestamp = Instant.now().epochSecond.toString()
    val baseName = buildFigmaPreviewFileName(fileName, nodeName, key.nodeId, timestamp)
    // With base name X, the candidates are X.png, then X-2.png, X-3.png and so on, until one is
    // free.
    var file = previewDir.resolve("$baseName.png")
    var counter = 2
    // Append a counter until the name is neither on disk nor taken by another key
    while (Files.exists(file) || previewFiles.values.contains(file)) {
      file = previewDir.resolve("$baseName-$counter.png")
      counter++
    }
    // If another coroutine mapped this key in the meantime, its path wins and both callers write
    // the same file.
    previewFiles.putIfAbsent(key, file)?.let { return it }
    return file
  }

  private suspend fun write(file: Path, image: BufferedImage) {
    withContext(Dispatchers.IO) {
      // Truncation keeps a shorter new PNG from leaving trailing bytes of the old one.
      Files.newOutputStream(file, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)
        .use { stream -> ImageIO.write(image, "png", stream) }
    }
  }

  fun cleanup() {
    try {
      if (Files.exists(previewDir)) {
        previewDir.listDirectoryEntries("*.png").forEach { file ->
          try {
            Files.deleteIfExists(file)
          }
          catch (e: Exception) {
            LOG.warn("Failed to delete Figma preview file $file", e)
          }
        }
      }
    }
    catch (e: Exception) {
      LOG.warn("Failed to clean up Figma preview files", e)
    }
    // Only entries whose files are gone are dropped, so a file that failed to delete stays mapped.
    previewFiles.entries.removeIf { !Files.exists(it.value) }
  }

  private companion object {
    private val LOG = logger<FigmaPreviewFileManager>()
  }
}
