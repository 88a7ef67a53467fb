/*
 * Embeds an image thumbnail in Swing HTML text in place of an img element. The thumbnail component
 * is created lazily, and it starts loading only when first shown, by building a file reference
 * request and reading the resolved image. If loading fails, the view switches to sizing itself
 * from the failure text, wrapped to the enclosing flow width. The view re-reports its height when
 * that wrapping changes. Detaching the view from its parent cancels the pending load, disposes the
 * thumbnail and resets the failure state.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.image.ImageThumbnailView
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.initOnShow
import java.awt.Component
import javax.swing.JPanel
import javax.swing.text.ComponentView
import javax.swing.text.Element
import javax.swing.text.FlowView
import javax.swing.text.View
import kotlinx.coroutines.Job

internal class MarkdownImageView(
  element: Element,
  private val reference: AirFileReference,
) : ComponentView(element) {
  private var imageView: ImageThumbnailView? = null
  private var loadOnShow: Job? = null
  private var failure: ImageLoadFailure? = null
  /**
   * A value of -1 means no failure height has been recorded by a layout pass yet.
   */
  private var laidOutFailureHeight = -1f

  override fun createComponent(): Component {
    // When the container is not a MarkdownHtmlPane, the pane notifications below are skipped.
    val htmlPane = container as? MarkdownHtmlPane
    val failedContent = ImageLoadFailure(ThreadGuiBundle.message("thread.gui.markdown.image.load.failed", reference.name))
    // loadFailed stores the failure content so the span methods switch to it, then asks both this
    // view's parent and the pane to lay out again.
    val imageView = ImageThumbnailView(
      content = JPanel(null).apply { isOpaque = false },
      failedContent = failedContent,
      accessibleName = ThreadGuiBundle.message("thread.gui.markdown.image.accessible.name", reference.name),
      reference = reference.target,
      imageChanged = { htmlPane?.contentPreferredSizeChanged() },
      imageLoaded = { htmlPane?.contentPreferredSizeChanged() },
      loadFailed = {
        failure = failedContent
        preferenceChanged(child = null, width = true, height = true)
        htmlPane?.contentPreferredSizeChanged()
      },
      fitToContainer = true,
    )
    imageView.alignmentY = Component.BOTTOM_ALIGNMENT
    // The load waits until the thumbnail is shown; the returned Job is kept so setParent(null) can
    // cancel it.
    loadOnShow = imageView.initOnShow("Air markdown image") {
      // The request is built here because only a shown component has a useful data context; a null
      // request leads load to receive null.
      val request = fileReferenceRequest(imageView, reference)
      imageView.load {
        // runBlockingMaybeCancellable lets the suspend read run inside the non-suspending load
        // callback.
        request?.let { (ref, request) -> runBlockingMaybeCancellable { readResolvedImage(ref, request) } }
      }
    }
    this.imageView = imageView
    return imageView
  }

  /**
   * Capping the maximum at the preferred span keeps flow layout from stretching the image.
   */
  override fun getMaximumSpan(axis: Int): Float = getPreferredSpan(axis)

  override fun getMinimumSpan(axis: Int): Float =
    failureSpan(axis)?.toFloat() ?: super.getMinimumSpan(axis)

  override fun getPreferredSpan(axis: Int): Float =
    failureSpan(axis)?.toFloat() ?: super.getPreferredSpan(axis)

  override fun setSize(width: Float, height: Float) {
    super.setSize(width, height)
    val failureHeight = failureSpan(View.Y_AXIS) ?: return
    // the failure text wraps to the flow width, so its height can change after layout
    val changed = laidOutFailureHeight >= 0f && failureHeight != laidOutFailureHeight
    // The first pass after a failure only records the height; later passes report a change, e.g.
    // 40 recorded then 60 measured triggers a relayout.
    laidOutFailureHeight = failureHeight
    if (changed) preferenceChanged(child = null, width = false, height = true)
  }

  private fun failureSpan(axis: Int): Float? {
    val failure = failure ?: return null
    // The text width is clamped to the flow width: a preferred 500 in a 300 flow gives 300, and
    // the height is measured at 300.
    val width = minOf(failure.preferredWidth, flowSpan())
    return when (axis) {
      View.X_AXIS -> width.toFloat()
      else -> failure.getPreferredHeight(width).toFloat()
    }
  }

  private fun flowSpan(): Int {
    // This walks up to the nearest FlowView ancestor. A missing ancestor or a non-positive span
    // gives Int.MAX_VALUE, so no clamping happens.
    return generateSequence(parent) { it.parent }
      .filterIsInstance<FlowView>()
      .firstOrNull()
      ?.getFlowSpan(0)
      ?.takeIf { it > 0 }
    ?: Int.MAX_VALUE
  }

  override fun setParent(parent: View?) {
    super.setParent(parent)
    if (parent == null) {
      loadOnShow?.cancel()
      loadOnShow = null
      imageView?.let(Disposer::dispose)
      imageView = null
      failure = null
      laidOutFailureHeight = -1f
    }
  }
}
