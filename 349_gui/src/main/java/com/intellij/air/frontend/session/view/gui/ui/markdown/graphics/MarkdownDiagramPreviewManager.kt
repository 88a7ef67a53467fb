package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.image.ImagePreviewManager
import com.intellij.air.frontend.session.view.gui.image.ImagePreviewSelection
import com.intellij.air.frontend.session.view.gui.image.ImagePreviewService
import com.intellij.openapi.util.Disposer
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope

/**
 * Preview manager of a Markdown diagram that forwards every command to the manager the preview
 * service creates once the diagram is bound to a component.
 */
internal class MarkdownDiagramPreviewManager(

  private val previewService: () -> ImagePreviewService,

  private val selection: ImagePreviewSelection

) : ImagePreviewManager {

  override val renderingScope: CoroutineScope
    get() = current().renderingScope

  /** Binds the preview to the component that displays this diagram. */
  fun attach(owner: JComponent) {

    // A second attach fails instead of replacing, and leaking, the bound manager.
    check(preview == null) { "The diagram preview is already bound" }

    preview = previewService().createManager(owner, selection)

  }

  override fun open() = current().open()


  override fun copyImage() = current().copyImage()


  override fun copyCode(code: String) = current().copyCode(code)


  override fun downloadImage() = current().downloadImage()


  override fun openInEditor() = current().openInEditor()


  /** Unbinds and disposes the current preview, if any. */
  fun detach() {

    val current = preview ?: return

    // Cleared before disposing, so calls made after this point fail in current() and a repeated
    // detach does nothing.
    preview = null

    Disposer.dispose(current)

  }

  /**
   * Disposing an unbound manager does nothing.
   */
  override fun dispose() = detach()

  private var preview: ImagePreviewManager? = null

  /**
   * renderingScope and every forwarded command throw IllegalStateException before attach and after
   * detach.
   */
  private fun current(): ImagePreviewManager = checkNotNull(preview) { "The diagram preview is not bound" }

}
