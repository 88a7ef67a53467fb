package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.air.frontend.core.navigation.AirViewChoice
import com.intellij.air.frontend.session.view.gui.image.ImagePreviewItem
import com.intellij.air.frontend.session.view.gui.image.ImageSource
import com.intellij.air.frontend.session.view.gui.image.PreviewDiagram
import com.intellij.air.frontend.session.view.gui.image.PreviewMedia
import com.intellij.air.frontend.session.view.gui.image.copy.CopyImage
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.launchInClickModality
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import java.util.Collections
import java.util.WeakHashMap
import javax.swing.JComponent
import kotlin.math.ceil
import kotlinx.coroutines.flow.first

/**
 * Adapts a Markdown diagram's shared SVG document to the common preview contract.
 */
internal class MarkdownDiagramPreviewItem(

  private val code: String,

  private val presentation: MarkdownGraphicsPresentation,

  private val rendering: MarkdownDiagramRenderModel

) : ImagePreviewItem {

  /** copy-code action and code panel shown in the preview window. */
  override val diagram: PreviewDiagram = PreviewDiagram(code, presentation.copyCodeText, presentation.codeCopiedText)

  /** A diagram has no name of its own, so downloads use a neutral file name. */
  override val name: String get() = DOWNLOAD_FILE_NAME

  /**
   * Reads the current state without waiting, so no failure text is shown while the diagram is
   * still loading.
   */
  override fun getLoadFailureText(): String? = when (val current = rendering.state.value) {

    is MarkdownGraphicsRenderState.Failure -> presentation.failureMessage(current.message)

    MarkdownGraphicsRenderState.Loading,

    is MarkdownGraphicsRenderState.Ready -> null

  }

  /**
   * Publishes the SVG of the ready render as a source and remembers that render for [readMedia].
   */
  override suspend fun readSource(): ImageSource? {

    // Suspends until rendering leaves Loading; a failed render publishes no source.
    val ready = ready() ?: return null

    val size = ready.loaded.size

    // Fractional SVG sizes are rounded up so the pixel box never cuts off the document, e.g. 120.2
    // by 80.0 becomes 121 by 80.
    val source = ImageSource.svg(

      source = ready.document.svg.toByteArray(Charsets.UTF_8),

      width = ceil(size.width).toInt(),

      height = ceil(size.height).toInt()

    )

    // Lets readMedia find the render behind this source; the weak map drops the entry once the
    // source is no longer referenced.
    sourceStates[source] = ready

    return source

  }

  /**
   * Returns a clipboard image of the ready render, or null when rendering failed.
   */
  override suspend fun readClipboardImage(): CopyImage? {

    val ready = ready() ?: return null

    return MarkdownDiagramClipboardImage(ready.document, ready.background)

  }

  /**
   * Preview windows render the vectors already tied to [source].
   */
  override suspend fun readMedia(source: ImageSource): PreviewMedia? {

    // A source this item never published, or one already dropped from the weak map, gives null.
    val ready = sourceStates[source] ?: return null

    return MarkdownDiagramPreviewMedia(ready.loaded)

  }

  /**
   * Opens the diagram in an editor, in the rendered view once rendering is ready.
   * Delegates the effect to the request-based file-open service.
   */
  override fun openInEditor(owner: JComponent) {

    val dataContext = DataManager.getInstance().getDataContext(owner)

    // Without a project in the owner's data context nothing is opened.
    val project = CommonDataKeys.PROJECT.getData(dataContext) ?: return

    val gesture = AirOpenGesture.capture(null, owner)

    // Reads the state without waiting: while loading or after a failure, the editor file gets no
    // document and no rendered view is requested.
    val request = when (val current = rendering.state.value) {

      is MarkdownGraphicsRenderState.Ready -> gesture.request(

        AirOpenTarget.File(diagramEditorFile(code, presentation, current.document)),

        AirViewChoice.RENDERED

      )

      MarkdownGraphicsRenderState.Loading,

      is MarkdownGraphicsRenderState.Failure -> gesture.request(

        AirOpenTarget.File(diagramEditorFile(code, presentation, null))

      )

    }

    launchInClickModality(project, gesture) {
      AirFileOpenService.getInstance(project).open(request)
    }

  }

  /** Waits until rendering leaves loading; returns the ready render, or null when it failed. */
  private suspend fun ready(): MarkdownGraphicsRenderState.Ready? =
    rendering.state.first { it != MarkdownGraphicsRenderState.Loading } as? MarkdownGraphicsRenderState.Ready

  /** The ready render behind each published source, weakly keyed by the source. */
  private val sourceStates: MutableMap<ImageSource, MarkdownGraphicsRenderState.Ready> =
    Collections.synchronizedMap(WeakHashMap())

  private companion object {

    // Every diagram download uses this same file name.
    const val DOWNLOAD_FILE_NAME = "diagram.svg"

  }

}
