/*
 * Mouse listener for an editor pane that shows an image preview context menu when a popup trigger
 * lands on a URL image. Each event finds the image src under the pointer and reuses or creates a
 * preview manager cached by that src. The cache grows until disposePreviews disposes every manager
 * and empties it.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.image.ImagePreviewSelection
import com.intellij.air.frontend.session.view.gui.image.ImagePreviewService
import com.intellij.air.frontend.session.view.gui.image.UrlImageMenuViewModelImpl
import com.intellij.air.frontend.session.view.gui.image.UrlImagePreviewItem
import com.intellij.air.frontend.session.view.gui.image.imagePreviewMenu
import com.intellij.openapi.ui.JBPopupMenu
import com.intellij.openapi.util.Disposer

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.JEditorPane

class MarkdownUrlImagePopupMenuHandler(
  private val pane: JEditorPane,
  private val previewService: () -> ImagePreviewService = { ImagePreviewService.getInstance() },
) : MouseAdapter() {
  private val previews = HashMap<String, UrlImagePreview>()

  // Press and release are both routed here because Swing reports the popup trigger on press on
  // some platforms and on release on others.
  override fun mousePressed(e: MouseEvent) = showPopupMenu(e)

  override fun mouseReleased(e: MouseEvent) = showPopupMenu(e)

  // Owners must call this when the pane goes away, since cached managers are only disposed here.
  fun disposePreviews() {
    previews.values.forEach { Disposer.dispose(it.manager) }
    previews.clear()
  }

  private fun showPopupMenu(e: MouseEvent) {
    // Skipping consumed events keeps another listener's menu and this one from both opening.
    if (!e.isPopupTrigger || e.isConsumed) return
    val src = pane.urlImageAt(e.point) ?: return
    e.consume()
    // Each distinct src gets one manager with a single-item selection at index 0, and later menus
    // for that image reuse it.
    val preview = previews.getOrPut(src) {
      val item = UrlImagePreviewItem(src)
      UrlImagePreview(item, previewService().createManager(pane, ImagePreviewSelection(listOf(item), selectedIndex = 0)))
    }
    JBPopupMenu.showByEvent(e, imagePreviewMenu(UrlImageMenuViewModelImpl(preview.manager, preview.item, pane), pane))
  }
}
