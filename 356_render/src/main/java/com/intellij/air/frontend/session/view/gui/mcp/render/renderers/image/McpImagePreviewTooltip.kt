/*
 * Adds an enlarged hover preview to an image thumbnail when the preview would be bigger than the
 * thumbnail. installImagePreviewTooltip compares the two fitted sizes and installs the tooltip.
 * The tooltip's content comes from buildImagePreviewTooltipContent, which gets a copy sized in
 * device pixels from buildImagePreviewImage and adds an optional caption below it.
 */
@file:JvmName("McpImagePreviewTooltipKt")

package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.image

import com.intellij.ui.scale.DerivedScaleType
import com.intellij.ui.scale.ScaleContext
import com.intellij.util.ui.ImageUtil
import com.intellij.util.ui.JBImageIcon
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Image
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * Padding and caption gap in unscaled pixels; JBUI scaling is applied where they are used.
 */
private const val PREVIEW_PADDING = 6
private const val PREVIEW_CAPTION_GAP = 6

internal fun installImagePreviewTooltip(
    component: JComponent,
    image: Image,
    thumbnailMaximumSize: Dimension,
    previewMaximumSize: Dimension,
    accessibleName: String,
    caption: String?,
) {
    val imageWidth = image.getWidth(null)
    val imageHeight = image.getHeight(null)
    // AWT reports -1 while a size is unknown, so no tooltip is installed until both sides are
    // positive.
    if (imageWidth <= 0 || imageHeight <= 0) return

    val previewSize = McpImageView.fittedImageSize(
        imageWidth = imageWidth,
        imageHeight = imageHeight,
        maxWidth = previewMaximumSize.width,
        maxHeight = previewMaximumSize.height,
    )
    // At scale 1 with limits of 480x140 and 480x360, an 800x600 image gets a 186x140 thumbnail and
    // a 480x360 preview, so it gets a tooltip; a 400x100 image fits both unchanged and gets none.
    val thumbnailSize = McpImageView.fittedImageSize(
        imageWidth = imageWidth,
        imageHeight = imageHeight,
        maxWidth = thumbnailMaximumSize.width,
        maxHeight = thumbnailMaximumSize.height,
    )
    // No tooltip when the preview would not be larger than the thumbnail already shown.
    if (previewSize.width <= thumbnailSize.width && previewSize.height <= thumbnailSize.height) return

    // The lambda is not invoked here; it builds content from the full image rather than from the
    // thumbnail.
    ImagePreviewHelpTooltip {
        buildImagePreviewTooltipContent(
            image = image,
            previewMaximumSize = previewMaximumSize,
            accessibleName = accessibleName,
            caption = caption,
            owner = component,
        )
    }.installOn(component)
}

private fun buildImagePreviewTooltipContent(
    image: Image,
    previewMaximumSize: Dimension,
    accessibleName: String,
    caption: String?,
    owner: JComponent,
): JComponent {
    val previewImage = buildImagePreviewImage(
        image = image,
        previewMaximumSize = previewMaximumSize,
        scaleContext = ScaleContext.create(owner),
    )
    val imageLabel = JLabel(JBImageIcon(previewImage)).apply {
        horizontalAlignment = SwingConstants.CENTER
        verticalAlignment = SwingConstants.CENTER
        accessibleContext.accessibleName = accessibleName
    }
    return JPanel(BorderLayout(0, JBUI.scale(PREVIEW_CAPTION_GAP))).apply {
        isOpaque = true
        background = UIUtil.getToolTipBackground()
        border = JBUI.Borders.empty(PREVIEW_PADDING)
        accessibleContext.accessibleName = accessibleName
        add(imageLabel, BorderLayout.CENTER)
        // A null or blank caption leaves only the image.
        if (!caption.isNullOrBlank()) {
            add(
                JLabel(caption).apply {
                    foreground = UIUtil.getToolTipForeground()
                    font = UIUtil.getToolTipFont()
                    horizontalAlignment = SwingConstants.CENTER
                },
                BorderLayout.SOUTH,
            )
        }
    }
}

private fun buildImagePreviewImage(
    image: Image,
    previewMaximumSize: Dimension,
    scaleContext: ScaleContext,
): Image {
    // The limits are logical pixels, so they are multiplied by the device scale and fitted against
    // the real pixel size: at scale 2.0, a 1600x1200 image is fitted into 960x720.
    val deviceScale = scaleContext.getScale(DerivedScaleType.DEV_SCALE)
    val deviceSize = McpImageView.fittedImageSize(
        imageWidth = ImageUtil.getRealWidth(image),
        imageHeight = ImageUtil.getRealHeight(image),
        maxWidth = (previewMaximumSize.width * deviceScale).toInt(),
        maxHeight = (previewMaximumSize.height * deviceScale).toInt(),
    )
    val scaledImage = if (
        deviceSize.width == ImageUtil.getRealWidth(image) &&
        deviceSize.height == ImageUtil.getRealHeight(image)
    ) {
        image
    } else {
        ImageUtil.scaleImage(image, deviceSize.width, deviceSize.height)
    }
    // Wrapping with the logical size (960x720 / 2.0 = 480x360) lets the label lay out at logical
    // size while keeping the device-pixel detail.
    return ImageUtil.ensureHiDPI(
        scaledImage,
        scaleContext,
        deviceSize.width / deviceScale,
        deviceSize.height / deviceScale,
    )
}
