/*
 * Serves images to a markdown pane by URL. When the pane has a diagram scope, URLs with a web
 * scheme are downloaded in that scope, decoded on a shared executor and cached by external form;
 * all other URLs fall back to paneImages. Each web lookup at once returns an AWT Image backed by a
 * PendingImageProducer, so painting can start before the download ends. When the result arrives,
 * the producer pushes the pixels, or an error, to every registered consumer. Only get is
 * supported; the other Dictionary methods throw.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.image.ImageSource
import com.intellij.air.frontend.session.view.gui.ui.embeds.TRANSCRIPT_WEB_SCHEMES
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptWebImageService
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.ui.scale.DerivedScaleType
import com.intellij.ui.scale.ScaleContext
import java.awt.Image
import java.awt.Toolkit
import java.awt.image.BufferedImage
import java.awt.image.ImageConsumer
import java.awt.image.ImageProducer
import java.net.URL
import java.util.Dictionary
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

/**
 * Reuses the decode executor of ImageSource, so decoding does not run on the dispatcher of the
 * pane's scope.
 */
private val DECODE_DISPATCHER: CoroutineDispatcher = ImageSource.DECODE_EXECUTOR.asCoroutineDispatcher()

private val LOG = logger<MarkdownWebImageResolver>()

/**
 * Resolves images of a [MarkdownHtmlPane] by their URLs: web images are loaded in the background and shown once decoded,
 * other images come from [paneImages].
 */
@Suppress("UndesirableClassUsage")
class MarkdownWebImageResolver(
  private val pane: MarkdownHtmlPane,
  private val paneImages: Dictionary<URL, Image>,
  private val webImages: TranscriptWebImageService,
) : Dictionary<URL, Image>() {

  /**
   * Web images by the external forms of their URLs; entries are never removed.
   */
  private val images = ConcurrentHashMap<String, Image>()

  // Keys that are not URLs give null. Web URLs are handled here only while the pane has a
  // diagramScope; otherwise they also go to paneImages.
  override fun get(key: Any?): Image? {
    val url = key as? URL ?: return null
    val scope = pane.diagramScope
    // Lowercasing the protocol lets an upper-case scheme match a lower-case entry of
    // TRANSCRIPT_WEB_SCHEMES.
    if (scope != null && url.protocol.lowercase() in TRANSCRIPT_WEB_SCHEMES) {
      // computeIfAbsent starts at most one download per address, and later lookups, such as
      // repaints, get the same pending or finished Image.
      return images.computeIfAbsent(url.toExternalForm()) { address ->
        load(address, scope)
      }
    }
    return paneImages[url]
  }

  // Returns at once; the launched job completes the producer later.
  private fun load(address: String, scope: CoroutineScope): Image {
    val producer = PendingImageProducer()
    // The scale is read from the pane before the launch, so decoding uses the pixel scale at the
    // time of the first request.
    val scale = ScaleContext.create(pane).getScale(DerivedScaleType.PIX_SCALE)
    scope.launch {
      try {
        val image = webImages.download(address)
        // runInterruptible lets cancellation interrupt the read and decode. A null download or
        // decode result completes with null, which consumers get as an error.
        runInterruptible(DECODE_DISPATCHER) {
          producer.complete(image?.read()?.decodeForScreen(scale))
        }
      }
      catch (e: Throwable) {
        // Cancellation and other control-flow exceptions propagate. Other failures are logged and
        // reported as an error, so no consumer waits forever.
        rethrowControlFlowException(e)
        LOG.warn("Cannot show an image on the web in a chat pane", e)
        producer.complete(null)
      }
    }
    return Toolkit.getDefaultToolkit().createImage(producer)
  }

  override fun size(): Int = throw UnsupportedOperationException()

  override fun isEmpty(): Boolean = throw UnsupportedOperationException()

  override fun keys(): Enumeration<URL> = throw UnsupportedOperationException()

  override fun elements(): Enumeration<Image> = throw UnsupportedOperationException()

  override fun put(key: URL, value: Image?): Image? = throw UnsupportedOperationException()

  override fun remove(key: Any): Image? = throw UnsupportedOperationException()
}

/** Bridges the loading and the immediate painting of [java.awt.Image] instances, see [MarkdownWebImageResolver]. */
private class PendingImageProducer : ImageProducer {

  /**
   * Keeps the order in which consumers were added and ignores duplicates.
   */
  private val consumers = linkedSetOf<ImageConsumer>()
  /**
   * Wrapping the result tells a finished null image (a failure) apart from a result that has not
   * arrived yet.
   */
  private var completed: Completed? = null

  /**
   * Storing the result and copying the consumers happen under one lock, so a consumer added at the
   * same time is served exactly once, either by this loop or by addConsumer.
   */
  fun complete(image: BufferedImage?) {
    val result = synchronized(this) {
      completed = Completed(image)
      consumers.toList()
    }
    for (consumer in result) {
      produce(consumer, image)
    }
  }

  /**
   * A consumer added after completion is served at once from the stored result.
   */
  override fun addConsumer(consumer: ImageConsumer) {
    val result = synchronized(this) {
      consumers += consumer
      completed
    }
    result?.let {
      produce(consumer, it.image)
    }
  }

  override fun isConsumer(consumer: ImageConsumer): Boolean = synchronized(this) {
    consumer in consumers
  }

  override fun removeConsumer(consumer: ImageConsumer) = synchronized(this) {
    consumers -= consumer
  }

  override fun startProduction(consumer: ImageConsumer) {
    addConsumer(consumer)
  }

  override fun requestTopDownLeftRightResend(consumer: ImageConsumer) {
    // nothing to do
  }

  /**
   * A null image is reported as IMAGEERROR; otherwise the BufferedImage's own producer delivers
   * the pixels.
   */
  private fun produce(consumer: ImageConsumer, image: BufferedImage?) {
    if (image == null) {
      consumer.imageComplete(ImageConsumer.IMAGEERROR)
    }
    else {
      image.source.startProduction(consumer)
    }
  }

  private class Completed(val image: BufferedImage?)
}
