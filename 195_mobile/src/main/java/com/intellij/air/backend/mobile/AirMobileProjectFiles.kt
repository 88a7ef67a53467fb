package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpProjectFile
import com.intellij.air.backend.session.view.gui.references.resolveSessionFileReference
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.air.shared.session.view.gui.ThreadGuiFileIndexApi
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.project.projectId
import java.io.IOException
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.text.Normalizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Host-side half of the mobile file endpoints. Resolves paths and reads bytes through the same platform
 * file-reference resolver the desktop file chip uses.
 *
 * A path is readable if it names a file that is real on this host **and** is either inside a project workspace
 * directory or inside the content of the open IDE project that resolves the path. Anything else is `Outside`,
 * unless reading anywhere is allowed.
 */
internal object AirMobileProjectFiles {

  /**
   * Resolves a link target against the session workspace of [projectDirectory] to an absolute path, or `null`.
   * No project scope check here. Directories are not links.
   */
  suspend fun resolve(projectDirectory: String, path: String): String? {
    val workspaceId = sessionWorkspaceIdFromBackendPathOrNull(projectDirectory) ?: return null
    val resolution = resolveSessionFileReference(
      projectDirectory,
      workspaceId,
      ThreadGuiFileReferenceRequest(fileReference = path, sourceFile = null),
    )
    val file = resolution.files.firstOrNull() ?: return null
    if (file.isDirectory) return null
    // Link to the path as `toNioPathOrNull` names it.
    val linkTarget = file.toNioPathOrNull() ?: return null
    val linkable = linkTarget.toString()
    // Only recommend a path whose NFC spelling still names the same file.
    return if (withContext(Dispatchers.IO) { readsBackInNfc(linkTarget) }) linkable else null
  }

  /**
   * Whether the NFC spelling of [path] names the same file as [path].
   */
  internal fun readsBackInNfc(path: Path): Boolean {
    val rendered = path.toString()
    val nfc = Normalizer.normalize(rendered, Normalizer.Form.NFC)
    // A path already in NFC needs no filesystem access.
    if (nfc == rendered) return true
    val readsBack = try {
      // Path.of throws InvalidPathException on an unparsable spelling, and isSameFile throws
      // IOException when the NFC spelling names nothing. Both cases mean no read-back.
      Files.isSameFile(Path.of(nfc), path)
    }
    catch (_: IOException) {
      false
    }
    catch (_: InvalidPathException) {
      false
    }
    if (!readsBack) {
      LOG.info("the reference to $rendered gets no link: its NFC form names no file, so its file URI could not be read")
    }
    return readsBack
  }

  suspend fun read(path: String, projectDirectories: Collection<String>, maxBytes: Int, anywhere: Boolean): AirAhpProjectFile? {
    val file = withContext(Dispatchers.IO) { hostFileOf(path) } ?: return AirAhpProjectFile.Missing
    if (file.isDirectory) return AirAhpProjectFile.Directory
    // Symlinks are resolved before any scope check. A dangling link or an unreadable path counts
    // as Missing.
    val real = withContext(Dispatchers.IO) { realPathOf(file) } ?: return AirAhpProjectFile.Missing

    // An empty collection leaves the file unscoped. One matching directory is enough.
    val scoped = projectDirectories.any { directory ->
      val workspaceId = sessionWorkspaceIdFromBackendPathOrNull(directory) ?: return@any false
      val resolution = resolveSessionFileReference(
        directory,
        workspaceId,
        ThreadGuiFileReferenceRequest(fileReference = path, sourceFile = null),
      )
      // Only a resolution to the very file that was looked up counts.
      if (resolution.files.firstOrNull() != file) return@any false
      isInScope(real, file, directory, resolution.sourceProject)
    }
    // Even when reading anywhere is allowed, a missing path or a directory is still reported as
    // such.
    if (!scoped && !anywhere) return AirAhpProjectFile.Outside

    // The bytes come from the real path that passed the scope check, not from the path as given.
    return withContext(Dispatchers.IO) { readBounded(real, file, maxBytes) }
  }

  /**
   * The VFS file for [path] on this host, or `null` if the path is invalid or names nothing.
   */
  internal fun hostFileOf(path: String): VirtualFile? = try {
    VirtualFileManager.getInstance().refreshAndFindFileByNioPath(Path.of(path))
  }
  catch (_: InvalidPathException) {
    null
  }

  /**
   * Whether [real] lies inside the real workspace directory of [projectDirectory], or [real] is in the content
   * of [sourceProject].
   */
  private suspend fun isInScope(real: Path, file: VirtualFile, projectDirectory: String, sourceProject: Project?): Boolean {
    val realWorkspace = withContext(Dispatchers.IO) { realPathOf(projectDirectory) }
    // Path.startsWith compares whole name components, so /w/ab is not inside /w/a. Both sides are
    // real paths, so a symlink cannot lead out of the workspace unnoticed.
    if (realWorkspace != null && real.startsWith(realWorkspace)) return true

    // A disposed project or an invalidated file cannot be asked about content, so it counts as
    // outside.
    if (sourceProject == null || sourceProject.isDisposed || !file.isValid) return false
    val index = ThreadGuiFileIndexApi.getInstanceOrNull() ?: return false
    // Ask the index in the resolved project's own path syntax.
    val nativePath = try {
      real.asEelPath().toString()
    }
    catch (_: EelPathException) {
      // Not representable on the resolved project's platform.
      return false
    }
    return index.isInContent(resolvedProject = sourceProject.projectId(), nativePath)
  }

  /**
   * Reads [real] whole if it has at most [maxBytes] bytes, otherwise reports it as too large.
   */
  internal fun readBounded(real: Path, file: VirtualFile, maxBytes: Int): AirAhpProjectFile {
    return try {
      // Reads one byte past the limit so an oversized file is detected without reading all of it:
      // with maxBytes 4, a 10-byte file yields 5 bytes and is reported TooLarge, while a 4-byte
      // file yields 4 bytes and is Found.
      val head = Files.newInputStream(real).use { it.readNBytes(maxBytes + 1) }
      if (head.size > maxBytes) {
        AirAhpProjectFile.TooLarge
      }
      else {
        AirAhpProjectFile.Found(head, file.name, looksText = !file.fileType.isBinary)
      }
    }
    catch (_: NoSuchFileException) {
      AirAhpProjectFile.Missing
    }
    catch (e: IOException) {
      // Some IOExceptions have no message, so the class name stands in for it.
      AirAhpProjectFile.Failed(e.message ?: e.javaClass.simpleName)
    }
  }

  private fun realPathOf(file: VirtualFile): Path? = file.toNioPathOrNull()?.let(::realPathOf)

  private fun realPathOf(path: String): Path? = try {
    realPathOf(Path.of(path))
  }
  catch (_: InvalidPathException) {
    null
  }

  private fun realPathOf(path: Path): Path? = try {
    path.toRealPath()
  }
  catch (_: IOException) {
    null
  }

  private val LOG: Logger = logger<AirMobileProjectFiles>()
}
