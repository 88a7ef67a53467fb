package com.intellij.air.shared.core

import com.intellij.openapi.vfs.VirtualFile

import org.jetbrains.annotations.ApiStatus

/**
 * Maps files to their editor counterparts and their VFS paths.
 */
@ApiStatus.Internal
interface AirEditorFiles {
  /** The editor counterpart of [file], or null if there is none. */
  suspend fun editorFile(file: VirtualFile): VirtualFile?
  fun vfsPath(editorFile: VirtualFile): String
}
