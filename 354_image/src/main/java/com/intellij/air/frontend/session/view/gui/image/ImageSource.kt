package com.intellij.air.frontend.session.view.gui.image

import com.intellij.air.frontend.session.view.gui.image.copy.CopyImage
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.scale.DerivedScaleType
import com.intellij.ui.scale.ScaleContext
import com.intellij.util.SVGLoader
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.ui.ImageUtil
import org.jetbrains.annotations.ApiStatus
import java.awt.Dimension
import java.awt.Image
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import javax.imageio.ImageIO
import javax.imageio.ImageReader
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * An image of the transcript: its encoded bytes plus the inherent size of the picture, decoded on
 * demand. An animated GIF source also answers [animation].
 */
@ApiStatus.Internal
internal class ImageSource private constructor(
  val bytes: ByteArray,
  private val isSvg: Boolean,
  val width: Int,
  val height: Int,
  val mimeType: String,
  val isAnimated: Boolean = false,
) : CopyImage {

  /**
   * The source scaled to fit [maximumSize] at the device scale of [scaleContext], read with
   * subsampling where the picture is much larger. Null when the image cannot be decoded.
   */
  fun decodeToFit(maximumSize: Dimension, scaleContext: ScaleContext): Image? {
    // An SVG is rendered whole at scale one and then scaled down, since subsampling applies only
    // to raster reads.
    if (isSvg) {
      return decode()?.let { fitImageToBox(it, maximumSize, scaleContext) }
    }
    val deviceScale = scaleContext.getScale(DerivedScaleType.DEV_SCALE)
    val target = thumbnailDeviceSize(width, height, maximumSize, deviceScale)
    val step = subsamplingStep(width, height, target)
    val decoded = readRaster(step) ?: return null
    // The subsampled read rarely lands on the exact target, so it is scaled; an exact match is
    // kept as is.
    val scaled =
      if (decoded.width == target.width && decoded.height == target.height) decoded
      else ImageUtil.scaleImage(decoded, target.width, target.height)
    // The logical size is the device size over the scale: 800 by 600 device pixels at scale 2 give
    // 400 by 300.
    return ImageUtil.ensureHiDPI(scaled, scaleContext, target.width / deviceScale, target.height / deviceScale)
  }

  /** The picture at its full inherent size. Null when it cannot be decoded. */
  override fun decode(): Image? =
    if (isSvg) renderSvg(bytes) else readRaster(step = 1)

  /** The animated image of this source, or null for a source reading a plain picture. */
  internal fun animation(): AnimatedImage? =
    if (isAnimated) AnimatedImage(bytes) else null

  /**
   * The picture at [scale]: rendered from its vector form for an SVG, or read from the raster file
   * with subsampling, then scaled to the exact size. The scale is capped so the result holds no more
   * than [MAX_SCREEN_PIXELS] pixels. Null when it cannot be decoded.
   */
  fun decodeForScreen(scale: Double): BufferedImage? {
    // This caps width times height times scale squared at MAX_SCREEN_PIXELS: 6000 by 4000 at scale
    // 2 gives about 0.836, a target of about 5017 by 3344. Both edges are positive for every
    // source, so the division is defined.
    val safeScale = minOf(scale, sqrt(MAX_SCREEN_PIXELS.toDouble() / (width.toDouble() * height)))
    val target = Dimension(
      (width * safeScale).roundToInt().coerceAtLeast(1),
      (height * safeScale).roundToInt().coerceAtLeast(1),
    )
    val image =
      if (isSvg) renderSvg(bytes, safeScale.toFloat())
      else readRaster(step = subsamplingStep(width, height, target))
    // An SVG renders to a plain Image, so it is converted before its size is compared.
    val raster = ImageUtil.toBufferedImage(image ?: return null)
    return if (raster.width == target.width && raster.height == target.height) raster
    else ImageUtil.toBufferedImage(ImageUtil.scaleImage(raster, target.width, target.height))
  }

  /**
   * Reads the first image of the raster file at 1/[step] of its full resolution. A read aborted
   * through [AbortOnInterrupt] throws a [CancellationException] instead of returning its picture.
   */
  private fun readRaster(step: Int): BufferedImage? =
    withReader(bytes) { reader ->
      val param = reader.defaultReadParam
      if (step > 1) {
        param.setSourceSubsampling(step, step, 0, 0)
      }
      val abort = AbortOnInterrupt()
      reader.addIIOReadProgressListener(abort)
      // ImageIO may still return a partly decoded picture after an abort.
      val image = reader.read(0, param)
      // The flag decides the outcome, not the result, so an aborted picture is never handed on as
      // complete.
      if (abort.aborted) {
        throw CancellationException("The decode of a transcript image was cancelled")
      }
      image
    }

  companion object {
    /** Decodes images on at most two pooled threads, clearing the interrupt flag before each task. */
    val DECODE_EXECUTOR: Executor =
      InterruptClearingExecutor(
        AppExecutorUtil.createBoundedApplicationPoolExecutor("Air transcript image decoding", 2)
      )

    /** Runs [decode] on [DECODE_EXECUTOR]; the returned future can cancel it. */
    fun submitDecode(decode: () -> Unit): Future<*> {
      // Cancelling this future with interruption interrupts the decoding thread, which the read
      // turns into an abort.
      val task = FutureTask(decode)
      DECODE_EXECUTOR.execute(task)
      return task
    }

    /**
     * A source over [bytes], or null when they cannot be read or the picture is too large. An SVG
     * stands at the size it renders to at scale one; a raster file is inspected through its
     * [ImageReader] header only.
     */
    fun read(bytes: ByteArray, isSvg: Boolean): ImageSource? {
      if (isSvg) {
        val rendered = renderSvg(bytes) ?: return null
        return ImageSource(
          bytes = bytes,
          isSvg = true,
          width = ImageUtil.getRealWidth(rendered),
          height = ImageUtil.getRealHeight(rendered),
          mimeType = SVG_MIME_TYPE,
        )
      }
      val header = withReader(bytes) { reader ->
        val format = reader.formatName
        // Only a GIF with more than one frame counts as animated; counting the frames may read
        // through the whole stream.
        RasterHeader(
          format = format,
          animated = format.equals("gif", ignoreCase = true) && reader.getNumImages(true) > 1,
          width = reader.getWidth(0),
          height = reader.getHeight(0),
        )
      } ?: return null
      if (!hasSafeSize(header.width, header.height)) {
        return null
      }
      // A format name of "jpg" maps to image/jpeg; any other is lowercased, so "JPEG" also yields
      // image/jpeg.
      return ImageSource(
        bytes = bytes,
        isSvg = false,
        width = header.width,
        height = header.height,
        mimeType = if (header.format.equals("jpg", ignoreCase = true)) "image/jpeg"
                   else "image/${header.format.lowercase()}",
        isAnimated = header.animated,
      )
    }

    /** An SVG source standing at the already-known [width] by [height], rendered only once it is wanted. */
    fun svg(bytes: ByteArray, width: Int, height: Int): ImageSource {
      // A non-positive size throws IllegalArgumentException here rather than failing later in a
      // division.
      require(width > 0 && height > 0) { "An SVG image needs a positive size, not $width by $height" }
      return ImageSource(bytes, isSvg = true, width = width, height = height, mimeType = SVG_MIME_TYPE)
    }

    /** The device pixel size of the thumbnail fitting the [maximumSize] box at [deviceScale]. */
    internal fun thumbnailDeviceSize(width: Int, height: Int, maximumSize: Dimension, deviceScale: Double): Dimension =
      ImageThumbnailView.fittedImageSize(
        width, height,
        (maximumSize.width * deviceScale).toInt(), (maximumSize.height * deviceScale).toInt(),
      )

    /**
     * The logical size of the [maximumSize]-box thumbnail shown for a picture of [width] by [height],
     * at the device scale of [scaleContext].
     */
    internal fun thumbnailLogicalSize(width: Int, height: Int, maximumSize: Dimension, scaleContext: ScaleContext): Dimension =
      thumbnailLogicalSize(width, height, maximumSize, scaleContext.getScale(DerivedScaleType.DEV_SCALE))

    /** The logical size of the [maximumSize]-box thumbnail at [deviceScale] device pixels per logical pixel. */
    internal fun thumbnailLogicalSize(width: Int, height: Int, maximumSize: Dimension, deviceScale: Double): Dimension {
      val target = thumbnailDeviceSize(width, height, maximumSize, deviceScale)
      return Dimension(
        (target.width / deviceScale).roundToInt(),
        (target.height / deviceScale).roundToInt(),
      )
    }

    /**
     * The subsampling step for reading a picture of [width] by [height] for [target]: the read stays at
     * least [OVERSAMPLING] times the target where it can, and the step never exceeds [MAX_STEP].
     */
    fun subsamplingStep(width: Int, height: Int, target: Dimension): Int {
      // An empty target would give an infinite ratio and the largest step, so it reads at full
      // resolution.
      if (target.width <= 0 || target.height <= 0) {
        return 1
      }
      val fit = minOf(width.toDouble() / target.width, height.toDouble() / target.height)
      // 4000 by 3000 into 500 by 375 gives a ratio of 8, halved to 4, capped at step 2; 1800 by
      // 1200 into 900 by 600 gives step 1.
      return (fit / OVERSAMPLING).toInt().coerceIn(1, MAX_STEP)
    }

    /** The picture is decoded only when both edges are positive and it holds at most [MAX_IMAGE_PIXELS] pixels. */
    private fun hasSafeSize(width: Int, height: Int): Boolean =
      width > 0 && height > 0 && width.toLong() * height <= MAX_IMAGE_PIXELS

    private fun renderSvg(bytes: ByteArray, scale: Float = 1f): Image? =
      try {
        val rendered = SVGLoader.load(ByteArrayInputStream(bytes), scale)
        // The limit applies to the rendered size, so an oversized SVG is rendered before it is
        // rejected.
        rendered.takeIf { hasSafeSize(ImageUtil.getRealWidth(rendered), ImageUtil.getRealHeight(rendered)) }
      }
      catch (e: Throwable) {
        // Only this rendering is absorbed; a cancellation must never be swallowed on the way.
        rethrowControlFlowException(e)
        LOG.debug("Cannot render an SVG image of the transcript", e)
        null
      }

    /**
     * Runs [action] on the first ImageIO reader for [bytes], unless the first image fails
     * [hasSafeSize]. Null when no reader matches or the reading fails; control-flow exceptions are
     * rethrown.
     */
    private fun <T> withReader(bytes: ByteArray, action: (ImageReader) -> T): T? =
      try {
        // A null stream yields null, the same as an unreadable picture.
        ImageIO.createImageInputStream(ByteArrayInputStream(bytes))?.use { stream ->
          val readers = ImageIO.getImageReaders(stream)
          if (!readers.hasNext()) {
            null
          }
          else {
            val reader = readers.next()
            try {
              reader.setInput(stream)
              // The size comes from the header, so an oversized picture is rejected before any
              // pixels are decoded.
              if (hasSafeSize(reader.getWidth(0), reader.getHeight(0))) action(reader) else null
            }
            finally {
              // The reader is released even when the action throws; the stream is closed by use.
              reader.dispose()
            }
          }
        }
      }
      catch (e: Throwable) {
        // Only this reading is absorbed; a cancellation must never be swallowed on the way.
        rethrowControlFlowException(e)
        LOG.debug("Cannot read an image of the transcript", e)
        null
      }

    private const val SVG_MIME_TYPE = "image/svg+xml"

    /** Subsampled reads are kept at about this many times the thumbnail's size. */
    private const val OVERSAMPLING = 2

    /** The largest subsampling step. */
    private const val MAX_STEP = 2

    /** The largest picture, in pixels, that is decoded at all. */
    private const val MAX_IMAGE_PIXELS = 40_000_000L

    /** The largest number of pixels [decodeForScreen] produces. */
    private const val MAX_SCREEN_PIXELS = 16_777_216L
  }
}

/** Delegates every task, clearing the worker thread's interrupt flag before running it. */
private class InterruptClearingExecutor(private val executor: Executor) : Executor {
  override fun execute(command: Runnable) {
    executor.execute {
      // Clears an interrupt left on this pooled thread by an earlier cancelled task, so the next
      // decode is not aborted at once.
      Thread.interrupted()
      command.run()
    }
  }
}

/**
 * File-private, so it does not clash with the logger of the same name elsewhere in the package.
 */
private val LOG = Logger.getInstance(ImageSource::class.java)
