package com.intellij.air.frontend.session.view.gui.image

import com.intellij.air.frontend.session.view.gui.image.copy.CopyImage
import org.jetbrains.annotations.ApiStatus
import javax.swing.JComponent

/** Source-specific behavior consumed by the shared viewer. */
@ApiStatus.Internal
interface ImagePreviewItem {
  /**
   * Every read function suspends and returns a nullable result, so callers must handle an absent
   * source, clipboard image or media.
   */
  val name: String?
  val diagram: PreviewDiagram?

  /** Non-null only for a localized failure placeholder. */
  val loadFailureText: String?

  suspend fun readSource(): ImageSource?
  suspend fun readClipboardImage(): CopyImage?

  suspend fun readMedia(source: ImageSource): PreviewMedia?

  fun openInEditor(owner: JComponent)
}
