package com.intellij.air.shared.core

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager

import java.nio.file.Path

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.ApiStatus

/**
 * The editor counterpart of this file, as given by [AirEditorFiles.editorFile]. Null if unresolvable.
 */
@ApiStatus.Internal
suspend fun VirtualFile.toAirEditorFile(): VirtualFile? {
  // A missing service returns this file; a null result can only come from the service.
  val editorFiles = ApplicationManager.getApplication()?.getService(AirEditorFiles::class.java)
                    ?: return this // no service => the file itself
  // Null from the service means no counterpart and is passed through unchanged.
  return editorFiles.editorFile(this)
}

/**
 * The VFS path of this file, as given by [AirEditorFiles.vfsPath]; without the application or the
 * [AirEditorFiles] service, the file's own path.
 */
@ApiStatus.Internal
fun VirtualFile.toAirVfsPath(): String = ApplicationManager.getApplication()?.getService(AirEditorFiles::class.java)?.vfsPath(this) ?: this.path

/** The [VirtualFile] at [toAirVfsPath]: found or refresh-created. */
@ApiStatus.Internal
suspend fun VirtualFile.toAirVfsFile(): VirtualFile? {
  // Without the service this equals path, so the early return skips the disk lookup.
  val vfsPath = toAirVfsPath()
  if (vfsPath == this.path) return this // same path: the same file
  // The refresh may touch the disk, hence the IO dispatcher; null when nothing exists there.
  return withContext(Dispatchers.IO) { VirtualFileManager.getInstance().refreshAndFindFileByNioPath(Path.of(vfsPath)) }
}
