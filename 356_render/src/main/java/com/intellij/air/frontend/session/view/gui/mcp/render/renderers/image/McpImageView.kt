/*
 * Shows an image as a clickable thumbnail with an enlarged hover preview, and offers the image for
 * copying. The panel starts with a placeholder; showImage replaces it with a label from imageLabel
 * and adds a preview through installImagePreviewTooltip. A registered loading Future is cancelled
 * on dispose. After dispose, new tasks are cancelled on arrival, showImage does nothing and
 * copyContent returns null. fittedImageSize is the shared aspect-preserving fit used for the
 * thumbnail, the preview and scaleToFit.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.image

import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContent
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContentProvider
import com.intellij.air.frontend.session.view.gui.mcp.render.common.ThreadGuiMcpRenderBundle
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.Disposable
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Image
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.concurrent.Future
import javax.swing.ImageIcon
import javax.swing.JComponent
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class McpImageView internal constructor(
    initialContent: JComponent,
    private val accessibleName: String = ThreadGuiMcpRenderBundle.message("mcp.render.image.accessible.name"),
    private val thumbnailMaximumSize: Dimension = Dimension(
        JBUI.scale(DEFAULT_MAX_VISIBLE_IMAGE_WIDTH),
        JBUI.scale(DEFAULT_MAX_VISIBLE_IMAGE_HEIGHT),
    ),
    private val previewMaximumSize: Dimension = Dimension(
        JBUI.scale(DEFAULT_MAX_PREVIEW_WIDTH),
        JBUI.scale(DEFAULT_MAX_PREVIEW_HEIGHT),
    ),
    private val previewCaption: String? = null,
    private val onOpen: ((JComponent) -> Unit)? = null,
) : JPanel(BorderLayout()), Disposable, McpCopyContentProvider {
    private var loadingTask: Future<*>? = null
    /**
     * Kept so the tooltip on the current label can be disposed before the label is replaced, or
     * when the view is disposed.
     */
    private var thumbnail: JComponent? = null
    private var displayedImage: Image? = null

    /**
     * Volatile, so a dispose is seen by calls made on other threads.
     */
    @Volatile
    private var disposed = false

    init {
        isOpaque = false
        border = JBUI.Borders.empty()
        add(initialContent, BorderLayout.CENTER)
    }

    /**
     * A transparent empty panel serves as the placeholder, and the image is shown at once with the
     * default sizes and accessible name.
     */
    constructor(
        image: Image,
        previewCaption: String? = null,
        onOpen: ((JComponent) -> Unit)? = null,
    ) : this(JPanel().apply { isOpaque = false }, previewCaption = previewCaption, onOpen = onOpen) {
        showImage(image)
    }

    fun setLoadingTask(task: Future<*>) {
        if (disposed) {
            // Nothing would cancel a task that arrives after dispose, so it is cancelled
            // immediately.
            task.cancel(true)
        } else {
            loadingTask = task
        }
    }

    fun showImage(image: Image) {
        if (disposed) {
            return
        }
        // Releases the tooltip registered on the label that is about to be removed.
        closePreview()
        displayedImage = image
        removeAll()
        val imageComponent = createImageComponent(image)
        thumbnail = imageComponent
        add(imageComponent, BorderLayout.CENTER)
        revalidate()
        repaint()
    }

    override fun dispose() {
        disposed = true
        loadingTask?.cancel(true)
        loadingTask = null
        closePreview()
        displayedImage = null
    }

    private fun closePreview() {
        thumbnail?.let { HelpTooltip.dispose(it) }
        thumbnail = null
    }

    override fun copyContent(): McpCopyContent? = if (disposed) {
        null
    } else {
        displayedImage?.let { image -> McpCopyContent(image = image) }
    }

    private fun createImageComponent(image: Image): JComponent {
        val label = imageLabel(
            image = image.scaleToFit(thumbnailMaximumSize.width, thumbnailMaximumSize.height),
            accessibleName = accessibleName,
            onOpen = onOpen?.let { handler -> { handler(this) } },
        )
        installImagePreviewTooltip(
            component = label,
            image = image,
            thumbnailMaximumSize = thumbnailMaximumSize,
            previewMaximumSize = previewMaximumSize,
            accessibleName = accessibleName,
            caption = previewCaption,
        )
        return label
    }

    companion object {
        /**
         * Unscaled pixels; the constructor's defaults apply JBUI scaling once at construction.
         */
        private const val DEFAULT_MAX_VISIBLE_IMAGE_WIDTH = 480
        private const val DEFAULT_MAX_VISIBLE_IMAGE_HEIGHT = 140
        private const val DEFAULT_MAX_PREVIEW_WIDTH = 480
        private const val DEFAULT_MAX_PREVIEW_HEIGHT = 360

        internal fun imageLabel(
            image: Image,
            accessibleName: String,
            onOpen: (() -> Unit)? = null,
        ): JBLabel = JBLabel(ImageIcon(image)).apply {
            accessibleContext?.accessibleName = accessibleName
            if (onOpen != null) {
                cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
                addMouseListener(object : MouseAdapter() {
                    override fun mouseClicked(event: MouseEvent) {
                        // Only a primary-button click opens the image; the hand cursor and the
                        // listener are added only when a handler is given.
                        if (event.button == MouseEvent.BUTTON1) {
                            onOpen()
                        }
                    }
                })
            }
        }

        @ApiStatus.Internal
        fun fittedImageSize(
            imageWidth: Int,
            imageHeight: Int,
            maxWidth: Int,
            maxHeight: Int,
        ): Dimension {
            // Non-positive sizes come back unchanged, so callers check for them first.
            if (imageWidth <= 0 || imageHeight <= 0) return Dimension(imageWidth, imageHeight)
            // Because 1.0 is included, images are only ever shrunk: 960x280 into 480x140 gives
            // ratio 0.5 and 480x140, while 100x50 stays 100x50.
            val ratio = minOf(
                maxWidth.toDouble() / imageWidth.toDouble(),
                maxHeight.toDouble() / imageHeight.toDouble(),
                1.0,
            )
            // Truncation can reach zero for thin images, so each side is clamped to 1: 2000x1 into
            // 480x140 gives 480x1.
            return Dimension(
                (imageWidth * ratio).toInt().coerceAtLeast(1),
                (imageHeight * ratio).toInt().coerceAtLeast(1),
            )
        }
    }
}
