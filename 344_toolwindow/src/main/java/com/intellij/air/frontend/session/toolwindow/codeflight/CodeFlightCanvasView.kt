package com.intellij.air.frontend.session.toolwindow.codeflight

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.DrawUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.JComponent
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate

/**
 * Shows the code-flight scene: finished frames come from [CodeFlightFrames], and the message, hint text
 * and crosshair are drawn over them. Mouse, keyboard, focus and resize input is forwarded to the view model.
 */
internal class CodeFlightCanvasView(private val viewModel: CodeFlightViewModel) : JComponent() {
  private val frames = CodeFlightFrames()

  init {
    // Keyboard events only reach a focused component, so the key listener needs this.
    isFocusable = true
    isOpaque = true

    val mouse = CodeFlightMouseInput(viewModel, this)
    addMouseListener(mouse)
    addMouseMotionListener(mouse)
    addMouseWheelListener(mouse)
    addKeyListener(CodeFlightKeyInput(viewModel))
    addFocusListener(CodeFlightFocusInput(viewModel))
    addComponentListener(CodeFlightResizeInput(viewModel))
  }

  /**
   * Starts the two loops: the motion clock, which runs while the component is shown, and the renderer,
   * which runs in the view model's scope.
   *
   * The renderer combines the city, camera, focus, viewport and motion tick into a [CodeFlightScene],
   * drops scenes that arrive while a frame is still being rendered, and paces itself to [FRAME_PERIOD].
   */
  fun bind() {
    val vm = viewModel

    // Bumped on every motion tick so the scene flow re-emits while things move.
    val motion = MutableStateFlow(0)
    launchOnShow("CodeFlightMotion") {
      try {
        withContext(Dispatchers.Default) {
          while (true) {
            delay(MOTION_PERIOD)
            // Re-checked on every tick, so motion also stops when the IDE loses activation or the
            // city empties, not only when the view is hidden.
            val stepping = moves()
            vm.allowMotion(stepping)
            // Only tick the renderer when something can actually move.
            if (stepping) {
              motion.value += 1
            }
          }
        }
      }
      finally {
        // However the clock stops, motion is no longer allowed.
        vm.allowMotion(false)
      }
    }

    vm.scope.launch(Dispatchers.Default) {
      val rasterizer = CodeFlightRasterizer(CodeFlightGlyphs.create())
      val glow = CodeFlightGlow()
      // The time passed to the rasterizer is measured from here.
      val opened = TimeSource.Monotonic.markNow()

      // The motion value is ignored and only forces a re-emit. Conflate keeps just the latest
      // scene while a frame renders.
      val scenes = combine(vm.city, vm.camera, vm.focus, vm.viewport, motion) { city, camera, focus, viewport, _ -> CodeFlightScene(city, camera, focus, viewport) }.conflate()
      scenes.collect { scene ->
        val started = TimeSource.Monotonic.markNow()
        val viewport = scene.viewport
        // A zero-sized viewport, as before the first layout, renders nothing but still repaints so
        // the overlay updates.
        if (viewport.width > 0 && viewport.height > 0) {
          val frame = frames.spare(viewport)
          // Scene time in seconds since this loop started, e.g. 2.5 after two and a half seconds.
          rasterizer.render(frame, scene.city.loaded, scene.camera, scene.focus, (started - opened).toDouble(DurationUnit.SECONDS))
          glow.apply(frame)
          // Called only after rendering and glow have both finished on this frame.
          frames.show(frame)
        }
        repaint()
        // A throttle, not a delay: measured from when this frame started, so the rasterizing counts
        // against the period instead of being added on top of it. A negative remainder does not wait.
        delay(FRAME_PERIOD - started.elapsedNow())
      }
    }
  }

  /**
   * False while the city is still loading (loaded is null) or has no buildings.
   */
  private fun moves(): Boolean =
    ApplicationManager.getApplication().isActive
    && !DrawUtil.isSimplifiedUI()
    && viewModel.city.value.loaded?.buildings?.isNotEmpty() == true

  override fun paintComponent(g: Graphics) {
    // A copy, so the hints, color and font set here never leak into the caller's graphics.
    val graphics = g.create() as Graphics2D
    try {
      // Both a blit and an upscale — nearest-neighbor keeps the pixels crisp on integer scale factors
      // instead of smearing them through the default bilinear filter.
      graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR)
      // The component is opaque, so every pixel must be painted. When no frame was painted, the
      // night color fills the area instead.
      if (!frames.paint(graphics, width, height)) {
        graphics.color = NIGHT
        graphics.fillRect(0, 0, width, height)
      }
      paintOverlay(graphics)
    }
    finally {
      graphics.dispose()
    }
  }

  /** All text and anti-aliased line work, in the graphics' scaled coordinates. */
  private fun paintOverlay(graphics: Graphics2D) {
    UISettings.setupAntialiasing(graphics)
    val loaded = viewModel.city.value.loaded
    when {
      loaded == null -> paintMessage(graphics, AgentThreadsBundle.message("toolwindow.code.flight.loading"))
      loaded.buildings.isEmpty() -> paintMessage(graphics, AgentThreadsBundle.message("toolwindow.code.flight.empty"))
      else -> {
        paintCrosshair(graphics)
        graphics.font = JBFont.small()
        graphics.color = HINT_TEXT
        graphics.drawString(AgentThreadsBundle.message("toolwindow.code.flight.hint"), JBUI.scale(8), height - JBUI.scale(8))
      }
    }
  }

  private fun paintMessage(graphics: Graphics2D, message: String) {
    graphics.font = JBFont.label().biggerOn(2f)
    graphics.color = OVERLAY_TEXT
    val metrics = graphics.fontMetrics
    // A baseline at (height + ascent) / 2 centers the ascent vertically. For example, height 300
    // and ascent 20 give baseline 160.
    graphics.drawString(message, (width - metrics.stringWidth(message)) / 2, (height + metrics.ascent) / 2)
  }

  /** A plus sign of lines with a gap in the middle, so the target never hides what it points at. */
  private fun paintCrosshair(graphics: Graphics2D) {
    val arm = JBUI.scale(6)
    val cx = width / 2
    val cy = height / 2
    graphics.color = CROSSHAIR
    // The 2-pixel gap is not scaled, unlike the arm length.
    graphics.drawLine(cx - arm, cy, cx - 2, cy)
    graphics.drawLine(cx + 2, cy, cx + arm, cy)
    graphics.drawLine(cx, cy - arm, cx, cy - 2)
    graphics.drawLine(cx, cy + 2, cx, cy + arm)
  }
}
