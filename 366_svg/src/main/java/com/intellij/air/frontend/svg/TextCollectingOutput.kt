/*
 * Serves as a headless jsvg render target that keeps only the state text collection needs, namely
 * the current transform and stroke. Filled or stroked shapes report the current transform to the
 * collector, while images, paint, clips, hints and opacity are dropped. Text goes through a
 * CollectingTextOutput over the same collector. Children start from the parent's transform and
 * stroke, and saved states snapshot both so that restore can roll them back.
 */
package com.intellij.air.frontend.svg

import com.github.weisj.jsvg.renderer.output.Output
import com.github.weisj.jsvg.renderer.output.TextOutput
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.Image
import java.awt.Paint
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.Stroke
import java.awt.geom.AffineTransform
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.awt.image.ImageObserver
import java.util.Optional
import java.util.function.Consumer
import java.util.function.Supplier

/**
 * An [Output] that tracks the transform and stroke, reports painted shapes to the collector and drops everything else;
 * text is collected at the [TextOutput].
 */
internal class TextCollectingOutput(private val collector: SvgTextCollector, transform: AffineTransform) : Output {
  /**
   * The transform is copied so that the in-place rotate, scale, translate and concatenate calls
   * below never change the transform the caller passed in.
   */
  private var currentTransform: AffineTransform = AffineTransform(transform)
  private var currentStroke: Stroke = BasicStroke()


  /**
   * Each output builds its own text output, but child outputs pass the same collector, so all text
   * ends up in one place.
   */
  private val text = CollectingTextOutput(collector)

  override fun textOutput(): TextOutput = text

  override fun fillShape(shape: Shape) {
    collector.painted(currentTransform)
  }

  override fun drawShape(shape: Shape) {
    collector.painted(currentTransform)
  }

  override fun drawImage(image: BufferedImage) {}

  override fun drawImage(image: Image, observer: ImageObserver?) {}

  override fun drawImage(image: Image, at: AffineTransform, observer: ImageObserver?) {}

  override fun setPaint(paint: Paint) {}

  override fun setPaint(paintProvider: Supplier<Paint>) {}

  override fun setStroke(stroke: Stroke) {
    currentStroke = stroke
  }

  override fun stroke(): Stroke = currentStroke

  override fun applyClip(clipShape: Shape) {}

  override fun contextFontSize(): Optional<Float> = Optional.empty()

  /**
   * The child's constructor copies the transform, so transform changes made in the child do not
   * leak back into this output.
   */
  override fun createChild(): Output = TextCollectingOutput(collector, currentTransform).also { it.currentStroke = currentStroke }

  override fun dispose() {}

  override fun debugPaint(painter: Consumer<Graphics2D>) {}

  /**
   * A huge square centred on the origin stands for the clip, so no region counts as clipped away.
   */
  override fun clipBounds(): Rectangle2D = Rectangle2D.Float(-UNBOUNDED / 2, -UNBOUNDED / 2, UNBOUNDED, UNBOUNDED)

  override fun renderingHints(): RenderingHints? = null

  override fun renderingHint(key: RenderingHints.Key): Any? = null

  override fun setRenderingHint(key: RenderingHints.Key, value: Any?) {}

  /**
   * A copy is returned so that a caller mutating it cannot alter the tracked state.
   */
  override fun transform(): AffineTransform = AffineTransform(currentTransform)

  override fun setTransform(affineTransform: AffineTransform) {
    currentTransform = AffineTransform(affineTransform)
  }

  override fun applyTransform(transform: AffineTransform) {
    // concatenate applies the new transform in the current user space, after the existing one.
    currentTransform.concatenate(transform)
  }

  override fun rotate(angle: Double) {
    currentTransform.rotate(angle)
  }

  override fun scale(sx: Double, sy: Double) {
    currentTransform.scale(sx, sy)
  }

  override fun translate(dx: Double, dy: Double) {
    currentTransform.translate(dx, dy)
  }

  override fun currentOpacity(): Float = 1f

  override fun applyOpacity(opacity: Float) {}

  /**
   * The transform is copied because currentTransform is mutated in place after this snapshot is
   * taken.
   */
  override fun safeState(): Output.SafeState = SavedState(AffineTransform(currentTransform), currentStroke)

  override fun supportsFilters(): Boolean = false

  override fun supportsColors(): Boolean = false

  private inner class SavedState(private val transform: AffineTransform, private val stroke: Stroke) : Output.SafeState {
    override fun restore() {
      currentTransform = AffineTransform(transform)
      currentStroke = stroke
    }
  }

  private companion object {
    const val UNBOUNDED: Float = 1.7014117E38f
  }
}
