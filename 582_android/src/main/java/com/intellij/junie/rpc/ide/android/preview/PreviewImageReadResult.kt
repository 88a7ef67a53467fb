/*
 * Models each outcome of reading a preview image as a chain of nested sealed classes: editor,
 * designer, surface, scene manager, Compose preview, then image. Each leaf marks the stage where
 * the chain stopped, so callers can match an intermediate class such as WithSurface to cover every
 * later stage.
 */
package com.intellij.junie.rpc.ide.android.preview

import com.intellij.openapi.vfs.VirtualFile

import java.awt.image.BufferedImage

sealed class PreviewImageReadResult {
  data object NoEditor : PreviewImageReadResult()
  sealed class WithEditor(val file: VirtualFile) : PreviewImageReadResult()
  class NoDesigner(file: VirtualFile) : WithEditor(file)
  sealed class WithDesigner(file: VirtualFile) : WithEditor(file)
  class NoSurface(file: VirtualFile) : WithDesigner(file)
  sealed class WithSurface(file: VirtualFile) : WithDesigner(file)
  class NoSceneManager(file: VirtualFile) : WithSurface(file)
  sealed class WithSceneManager(file: VirtualFile) : WithSurface(file)
  class NotComposePreview(file: VirtualFile) : WithSceneManager(file)
  sealed class WithComposePreview(file: VirtualFile) : WithSceneManager(file)
  class NoImage(file: VirtualFile, val status: String) : WithComposePreview(file)
  class WithImage(file: VirtualFile, val text: String, val images: List<BufferedImage>) : WithComposePreview(file)
}
