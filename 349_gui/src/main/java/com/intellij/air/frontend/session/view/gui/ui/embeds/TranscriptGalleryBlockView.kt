package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.image.ImagePreviewSelection
import com.intellij.air.frontend.session.view.gui.image.ImageThumbnailView
import com.intellij.air.frontend.session.view.gui.image.SquareThumbnailSizing
import com.intellij.air.frontend.session.view.gui.image.thumbnailBacking
import com.intellij.air.frontend.session.view.gui.image.layout.LayoutWidth
import com.intellij.air.frontend.session.view.gui.references.askToDownloadRemoteMedia
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.openapi.application.UI
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.WidthBasedLayout
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Cursor
import java.awt.Dimension
import java.awt.event.KeyEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.SwingConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.Nls

/** The action map key under which a cloud tile binds its Enter and Space keys. */
private const val TILE_ACTION_KEY = "air.markdown.gallery.tile.action"

/**
 * Lays a gallery's images out in a square grid. Every tile is a `thumbnailBacking()` panel, and
 * each loaded image fills it through [ImageThumbnailView].
 *
 * @property viewModel the gallery block the view renders.
 */
class TranscriptGalleryBlockView internal constructor(internal val viewModel: TranscriptGalleryViewModel) : JPanel(TranscriptGalleryLayout()), WidthBasedLayout {

  /**
   * One tile per image, at the same index as in viewModel.images; imageViews and renderedStates
   * use the same indices.
   */
  private val tiles: List<JPanel> = viewModel.images.map { thumbnailBacking() }

  /**
   * Holds the live view of each tile so it can be disposed when the tile is re-rendered or the
   * scope ends.
   */
  private val imageViews = arrayOfNulls<ImageThumbnailView>(tiles.size)

  /**
   * The last state shown per tile, so repeated emissions of an equal state leave the tile
   * untouched.
   */
  private val renderedStates = arrayOfNulls<TranscriptEmbedState>(tiles.size)

  private val layoutWidth = LayoutWidth(this, ::heightAt)

  init {
    isOpaque = false
    alignmentX = Component.LEFT_ALIGNMENT
    border = JBUI.Borders.empty(4, 0)
    accessibleContext.accessibleName = ThreadGuiBundle.message("thread.gui.embed.gallery.accessible.name", tiles.size)

    for (tile in tiles) add(tile)
    // Seed each tile from the model, then keep it live within the block's scope.
    viewModel.images.forEachIndexed { index, model -> render(index, model.state.value) }
    // With no scope, tiles keep the states seeded above and are never updated.
    viewModel.scope?.launch(Dispatchers.UI) {
      try {
        // Waits for every collector, so the finally block runs only once all of them stop or the
        // scope is cancelled.
        coroutineScope {
          viewModel.images.forEachIndexed { index, model ->
            launch { model.state.collect { render(index, it) } }
          }
        }
      }
      finally {
        // Release every image view once the block's scope ends.
        imageViews.indices.forEach(::disposeImage)
      }
    }
  }

  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    super.setBounds(x, y, width, height)
    // Passes the real width on so the preferred height follows the width the parent actually gave.
    layoutWidth.boundsChanged(width)
  }

  /**
   * Height is pinned to the preferred height so a stretching parent neither grows nor squashes the
   * grid vertically.
   */
  override fun getMaximumSize(): Dimension = Dimension(Int.MAX_VALUE, preferredSize.height)

  override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)

  /**
   * The height of the gallery laid out at [width]. It comes from [TranscriptGalleryGrid.of] — not
   * from each tile's own preferred size — because [TranscriptGalleryLayout] sizes every tile to
   * exactly the cell it assigns.
   */
  override fun getPreferredHeight(width: Int): Int = layoutWidth.measure(width)

  override fun getPreferredWidth(): Int = preferredSize.width

  override fun getPreferredSize(): Dimension {
    // Before the first bounds arrive the width is 0, so one unwrapped row is measured instead.
    val contentWidth = layoutWidth.value.takeIf { it > 0 } ?: naturalWidth()
    return Dimension(contentWidth, heightAt(contentWidth))
  }

  /**
   * One row of 104-pixel tiles with 4-pixel gaps, e.g. 3 tiles at scale 1 and no side insets give
   * 3 * 108 - 4 = 320.
   */
  private fun naturalWidth(): Int {
    val borderSize = insets
    val gap = JBUI.scale(4)
    return borderSize.left + borderSize.right + tiles.size * (JBUI.scale(104) + gap) - gap
  }

  /**
   * Grid height for the inner width, plus the top and bottom insets (4 + 4 at scale 1).
   */
  internal fun heightAt(width: Int): Int {
    val borderSize = insets
    return borderSize.top + borderSize.bottom + TranscriptGalleryGrid.of(width - borderSize.left - borderSize.right, tiles.size).height
  }

  internal fun render(index: Int, state: TranscriptEmbedState) {
    // Skipping an equal state keeps a loaded image from being disposed and read again.
    if (state == renderedStates[index]) return
    renderedStates[index] = state
    // The old view is disposed before its component is removed from the tile.
    disposeImage(index)

    val tile = tiles[index]
    tile.removeAll()
    tile.add(content(index, state), BorderLayout.CENTER)
    tile.revalidate()
    tile.repaint()
  }

  private fun content(index: Int, state: TranscriptEmbedState): JComponent = when (state) {
    // A held Loading shows an empty tile; states with nothing renderable take the missing-file fill.
    TranscriptEmbedState.Loading -> tileContent()
    is TranscriptEmbedState.Found, is TranscriptEmbedState.Downloaded -> state.image
                                                                           ?.let { image(index, it) } ?: missingTile(index)
    TranscriptEmbedState.Unresolved, TranscriptEmbedState.Missing, TranscriptEmbedState.Remote -> missingTile(index)
    // Offered asks first, Unavailable downloads at once, and Withheld has no action.
    TranscriptEmbedState.Offered -> cloudTile(index, AllIcons.Actions.Download,
                                              ThreadGuiBundle.message("thread.gui.embed.cloud.download")) { askToDownload(index, it) }
    TranscriptEmbedState.Withheld -> cloudTile(index, AllIcons.FileTypes.Image, ThreadGuiBundle.message("thread.gui.embed.cloud.withheld"), null)
    TranscriptEmbedState.Unavailable ->
      cloudTile(index, AllIcons.General.Warning, ThreadGuiBundle.message("thread.gui.embed.cloud.unavailable")) { viewModel.images[index].download() }
  }

  private fun image(index: Int, image: TranscriptEmbedImage): JComponent {
    val model = viewModel.images[index]
    val embed = model.embed
    // A cached thumbnail is shown at once; otherwise the image is read and the shown result is
    // reported back to the thumbnail cache.
    val view =
      ImageThumbnailView(tileContent(), missingTile(index), ThreadGuiBundle.message("thread.gui.embed.image.accessible.name", embed.title),
                         SquareThumbnailSizing(JBUI.scale(104)),
                         stableFileId = embed.name,
                         fullImage = ImagePreviewSelection(viewModel.previewItems, index),
                         thumbnailShown = { model.thumbnails?.thumbnailShown(embed.href, it) })
    imageViews[index] = view
    // A cached thumbnail skips reading the image.
    val thumbnail = model.thumbnails?.thumbnail(embed.href)
    if (thumbnail != null) view.showImage(thumbnail)
    else view.load(image::read)
    return view
  }

  /** The fill for an embed whose file could not be shown. */
  private fun missingTile(index: Int): JComponent {
    val embed = viewModel.images[index].embed
    val reference = embed.reference
    // Without a reference the embed is treated as a failed web image and named by its place.
    val tooltip = reference?.let { ThreadGuiBundle.message("thread.gui.embed.gallery.missing.tooltip", it.path) }
                  ?: ThreadGuiBundle.message("thread.gui.embed.gallery.web.failed.tooltip", embed.place)
    val accessibleName = reference?.let { ThreadGuiBundle.message("thread.gui.embed.missing.accessible.name", embed.title) }
                         ?: ThreadGuiBundle.message("thread.gui.embed.web.failed.accessible.name", embed.title)
    return tileContent().apply {
      add(JBLabel(AllIcons.General.Warning, SwingConstants.CENTER), BorderLayout.CENTER)
      setToolTipText(this, HtmlChunk.text(tooltip))
      accessibleContext.accessibleName = accessibleName
    }
  }

  /**
   * A tile that explains why the file isn't here: an [icon] and the [reason], with [action]
   * run when the tile is clicked or activated by Enter or Space.
   */
  private fun cloudTile(index: Int, icon: Icon, reason: @Nls String, action: ((JComponent) -> Unit)?): JComponent {
    val embed = viewModel.images[index].embed
    return tileContent().apply {
      add(JBLabel(icon, SwingConstants.CENTER), BorderLayout.CENTER)
      setToolTipText(this, HtmlChunk.text(ThreadGuiBundle.message("thread.gui.embed.gallery.cloud.tooltip", embed.place, reason)))
      accessibleContext.accessibleName = ThreadGuiBundle.message("thread.gui.embed.image.accessible.name", embed.title)
      accessibleContext.accessibleDescription = reason
      // Without an action the tile gets no cursor, focus or handlers.
      if (action != null) {
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        isFocusable = true
        addMouseListener(TileClickListener(this, action))
        for (keyCode in intArrayOf(KeyEvent.VK_ENTER, KeyEvent.VK_SPACE)) {
          // Both keys map to one action key and fire only while the tile has focus.
          getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(keyCode, 0), TILE_ACTION_KEY)
        }
        actionMap.put(TILE_ACTION_KEY, TileKeyAction(this, action))
      }
    }
  }

  private fun askToDownload(index: Int, tile: JComponent) {
    val image = viewModel.images[index]
    val title = ThreadGuiBundle.message("popup.title.cloud.image.download", image.embed.name)
    // The download starts here only when the callback's flag is false.
    askToDownloadRemoteMedia(title, RelativePoint.getSouthWestOf(tile)) { always -> if (!always) image.download() }
  }

  private fun tileContent(): JPanel = JPanel(BorderLayout()).apply { isOpaque = false }

  private fun disposeImage(index: Int) {
    // Empty slots are skipped, so disposing twice or an unused index is harmless.
    imageViews[index]?.let { Disposer.dispose(it) }
    imageViews[index] = null
  }
}
