package com.intellij.air.frontend.session.view.gui.media

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.embeds.TRANSCRIPT_EMBED_VIDEO_BACKGROUND
import com.intellij.air.frontend.session.view.gui.ui.embeds.TRANSCRIPT_EMBED_VIDEO_FOREGROUND
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedMediaGlyph
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedMediaGlyphIcon
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedMoreActions
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayButtonIcon
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerMode
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerState
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedTimeLabel
import com.intellij.air.frontend.session.view.gui.ui.embeds.layOutTranscriptEmbedControls
import com.intellij.air.frontend.session.view.gui.ui.embeds.transcriptEmbedVideoColor
import com.intellij.air.frontend.session.view.gui.ui.embeds.transcriptEmbedVideoTopRow
import com.intellij.ide.setToolTipText
import com.intellij.openapi.application.UI
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.InplaceButton
import com.intellij.ui.JBColor
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.accessibility.AccessibleContextUtil
import java.awt.AlphaComposite
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.GradientPaint
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.GridBagLayout
import java.awt.Point
import java.awt.Shape
import java.awt.Toolkit
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import java.awt.image.BufferedImage
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The controls over one [NativeMediaPlayerViewModel]: for a video the picture with fading controls
 * over it, for audio the bare row of controls.
 *
 * Over the picture every control is drawn in a fixed colour, since a video does not follow the
 * theme; out of the picture the same controls take the theme's own shades.
 */
internal class NativeMediaPlayerView(private val viewModel: NativeMediaPlayerViewModel) : JPanel(BorderLayout()) {

  /**
   * Fixed at construction; every choice between video and audio below reads it.
   */
  private val video: Boolean = viewModel.video

  /** The seek bar along the foot of the picture. */
  private val seekBar: NativeMediaSliderView = NativeMediaSliderView(viewModel.seekSlider)

  /** The buttons along the foot. */
  private val controls: ControlsBar = ControlsBar()

  /** The more-actions and close buttons along the head of a video. */
  private val topBar: TopBar? = if (video) TopBar(viewModel.moreActions) else null

  /** The one glyph allowed to cover the still picture, where it is nothing but an invitation. */
  private val playButton: TranscriptEmbedPlayButtonIcon = TranscriptEmbedPlayButtonIcon()

  /** Fades the controls of a video; absent for audio. */
  private val visibility: ControlsVisibility? = if (video) ControlsVisibility() else null

  /** Where the decoded frames are put on screen. */
  private val surface: NativeMediaFrameSurface = NativeMediaFrameSurface()

  init {
    // A video is a picture on a plate, so the anti-aliased box is painted behind it and the
    // picture above that; cards presenting themselves on the thread's own background stay
    // transparent so not so much as a pixel is taken from anything they are placed on.
    isOpaque = video
    add(controls, if (video) BorderLayout.SOUTH else BorderLayout.CENTER)
    topBar?.let { add(it, BorderLayout.NORTH) }

    // The keys below work while the player or one of its controls holds the focus.
    isFocusable = true
    AccessibleContextUtil.setName(seekBar, ThreadGuiBundle.message("thread.gui.embed.seek"))

    // One action instance serves both Space and Enter.
    val toggle = ToggleAction()
    bindKey(KeyEvent.VK_SPACE, TOGGLE_KEY, toggle)
    bindKey(KeyEvent.VK_ENTER, TOGGLE_KEY, toggle)
    bindKey(KeyEvent.VK_LEFT, BACK_KEY, SkipAction(-SKIP_SECONDS))
    bindKey(KeyEvent.VK_RIGHT, FORWARD_KEY, SkipAction(SKIP_SECONDS))
    bindKey(KeyEvent.VK_HOME, START_KEY, SeekToEdgeAction(end = false))
    bindKey(KeyEvent.VK_END, END_KEY, SeekToEdgeAction(end = true))
    bindKey(KeyEvent.VK_UP, VOLUME_UP_KEY, VolumeStepAction(VOLUME_STEP))
    bindKey(KeyEvent.VK_DOWN, VOLUME_DOWN_KEY, VolumeStepAction(-VOLUME_STEP))
    if (video) {
      bindKey(KeyEvent.VK_F, FULL_SCREEN_KEY, FullScreenAction())
      bindKey(KeyEvent.VK_ESCAPE, ESCAPE_KEY, EscapeAction())
      addMouseListener(ToggleOnClick())
      addComponentListener(PictureAreaListener())
      // Reaches only the components present at this point, so it must follow adding both rows. A
      // child added later gets no listener.
      listenToPointer(this, PointerActivity())
    }

    viewModel.scope.launch(Dispatchers.UI) {
      // paintPicture reads the latest frame, so repaints that Swing coalesces still show the
      // newest one.
      viewModel.frame.collect { repaint() }
    }
    viewModel.scope.launch(Dispatchers.UI) {
      // combine emits once both flows have a value, then on every change of either.
      combine(viewModel.position, viewModel.duration) { position, duration -> position to duration }
        .collect { (position, duration) -> controls.showTime(position, duration) }
    }
    viewModel.scope.launch(Dispatchers.UI) {
      viewModel.state.collect { state ->
        controls.showState(state)
        repaint() // The play icon is drawn over the picture.
        visibility?.stateChanged(state)
      }
    }
    viewModel.scope.launch(Dispatchers.UI) {
      combine(viewModel.muted, viewModel.volume) { m, v -> m to v }
        .collect { (m, v) -> controls.showVolume(m, v) }
    }
    if (video) {
      // Only a video has mode buttons and a top bar that follow the mode.
      viewModel.scope.launch(Dispatchers.UI) {
        viewModel.window.mode.collect { mode ->
          controls.showMode(mode)
          topBar?.showMode(mode)
          repaint()
        }
      }
    }
  }

  override fun addNotify() {
    super.addNotify()
    // The picture area is known only once there is something to lay out.
    reportPictureArea()
  }

  override fun removeNotify() {
    surface.release()
    super.removeNotify()
  }

  /** Painted only for a video, because a card is painted by the thread. */
  override fun paintComponent(g: Graphics) {
    if (!video) return
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      val shape = boxShape()

      // The rounded corners are drawn over whatever the thread is, so both sides of the edge are
      // supplied here; painting the thread up to the edge and hoping for anti-aliasing would
      // leave a jagged stair in the corner.
      g2.color = backgroundBehind()
      // Fills the corners outside the rounded shape with what lies behind, so the anti-aliased
      // edge blends into both colours.
      g2.fillRect(0, 0, width, height)
      g2.color = TRANSCRIPT_EMBED_VIDEO_BACKGROUND
      g2.fill(shape)

      // Clipped only after the plate is filled, so the frame and the glyph stay inside the rounded
      // box.
      g2.clip(shape)
      paintPicture(g2)

      // A picture being printed stays what it is, because nothing is playing and a glyph asking
      // to be clicked belongs on nothing on paper.
      if (!isPaintingForPrint && showsPlayButton()) {
        // Integer division centres the glyph to within a pixel.
        val x = (width - playButton.iconWidth) / 2
        val y = (height - playButton.iconHeight) / 2
        playButton.paintIcon(this, g2, x, y)
      }
    }
    finally {
      g2.dispose()
    }
    // The counters are diagnosis for whoever is watching, not part of the page, so they are not
    // reproduced on paper.
    if (viewModel.showStats && !isPaintingForPrint) paintStats(g)
  }

  override fun paintChildren(g: Graphics) {
    if (!video) {
      super.paintChildren(g)
      return
    }
    val g2 = g.create() as Graphics2D
    try {
      // Also the scrims and with them the transport row. A child must not draw outside its own
      // bounds, so without this the controls at the foot would paint straight through the corner.
      g2.clip(boxShape())
      super.paintChildren(g2)
    }
    finally {
      g2.dispose()
    }
  }

  override fun printChildren(g: Graphics) {
    // The buttons wear colours that only mean anything over a running picture, so on paper they
    // would be a strip of grey.
    if (!video) super.printChildren(g)
  }

  /** Paints the latest frame and records how long painting it took. */
  private fun paintPicture(g2: Graphics2D) {
    // Before the first frame the box shows only its plain background.
    val update = viewModel.frame.value ?: return
    val started = System.nanoTime()
    // The scale lets the surface work in device pixels, the same units as the area reported in
    // reportPictureArea.
    surface.paint(g2, update, width, height, JBUIScale.sysScale(this))
    // Recorded in nanoseconds.
    viewModel.stats.recordPaint(System.nanoTime() - started)
  }

  /** The counters, small and dark in the top left corner. */
  private fun paintStats(g: Graphics) {
    val g2 = g.create() as Graphics2D
    try {
      g2.font = JBFont.small()
      val metrics = g2.fontMetrics
      val lines = viewModel.stats.lines()
      val pad = JBUI.scale(4)
      g2.color = STATS_BACKGROUND
      // first() requires stats.lines() to return at least one line.
      var maxWidth = metrics.stringWidth(lines.first())
      for (line in lines) {
        val w = metrics.stringWidth(line)
        if (maxWidth < w) maxWidth = w
      }
      // The box starts one pad in and the text two pads in, leaving a pad on each side of the
      // widest line.
      g2.fillRect(pad, pad, maxWidth + 2 * pad, lines.size * metrics.height + 2 * pad)
      g2.color = STATS_FOREGROUND
      for ((i, line) in lines.withIndex()) {
        // These are baselines. With pad 4 the first sits at 8 plus the ascent, and each next one a
        // line height lower.
        g2.drawString(line, 2 * pad, 2 * pad + metrics.ascent + i * metrics.height)
      }
    }
    finally {
      g2.dispose()
    }
  }

  /**
   * Whether the big invitation belongs over the picture: whenever the controls are offered and
   * nothing is playing, except while the seek bar is being dragged.
   */
  private fun showsPlayButton(): Boolean {
    val state = viewModel.state.value
    return state.showsControls && state != TranscriptEmbedPlayerState.PLAYING && !seekBar.isDragging
  }

  /** The picture's box: rounded while it sits in the thread, square and edge to edge otherwise. */
  private fun boxShape(): Shape {
    val arc = if (viewModel.window.mode.value == TranscriptEmbedPlayerMode.BOX) JBUI.scale(8).toFloat()
    else 0f
    // The arc is a diameter, so 8 scaled gives corners of radius 4 scaled. Outside BOX the shape
    // is a plain rectangle.
    return RoundRectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat(), arc, arc)
  }

  private fun toggleFullScreen() {
    val window = viewModel.window
    if (window.mode.value == TranscriptEmbedPlayerMode.FULL_SCREEN) window.exitFullScreen()
    else window.enterFullScreen()
  }

  private fun toggleWindow() {
    val window = viewModel.window
    if (window.mode.value == TranscriptEmbedPlayerMode.WINDOW) window.returnToBox()
    else window.openWindow()
  }

  /** What the corners of a rounded video sit on: the nearest opaque ancestor, or the panel background. */
  private fun backgroundBehind(): Color {
    // With no parent the sequence is empty and the panel background is used.
    val opaque = generateSequence(parent) { it.parent }.firstOrNull { it.isOpaque }
    return opaque?.background ?: UIUtil.getPanelBackground()
  }

  /** Reports the picture's area in device pixels to the view model. */
  private fun reportPictureArea() {
    // Before the first layout, or for audio, there is no area to report. Example: 400×225 at
    // system scale 2 reports 800×450.
    if (!video || width <= 0 || height <= 0) return
    val scale = JBUIScale.sysScale(this)
    viewModel.frameAreaResized((width * scale).roundToInt(), (height * scale).roundToInt())
  }

  private inner class PictureAreaListener : ComponentAdapter() {
    override fun componentResized(e: ComponentEvent) = reportPictureArea()
  }

  private fun bindKey(keyCode: Int, key: String, action: javax.swing.AbstractAction) {
    // Modifiers are 0, so only the bare key is bound, and Shift+Left and the like pass through.
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keyCode, 0), key)
    actionMap.put(key, action)
  }

  /**
   * Every way the pointer gives itself away, at any depth and on whichever component it reaches,
   * so it counts anywhere on the picture and not only where it happened to stop.
   */
  private inner class PointerActivity : MouseAdapter() {

    override fun mouseMoved(e: MouseEvent) {
      visibility?.activity()
    }

    override fun mouseDragged(e: MouseEvent) {
      visibility?.activity()
    }

    override fun mouseEntered(e: MouseEvent) {
      visibility?.activity()
    }

    override fun mouseExited(e: MouseEvent) {
      // A button belongs to the player too, so reaching one is not having left.
      if (!isPointerOver(this@NativeMediaPlayerView)) visibility?.pointerLeft()
    }

    /**
     * The invitation glyph is hidden while the seek bar is dragged, so a press and a release
     * repaint to follow that.
     */
    override fun mousePressed(e: MouseEvent) = repaint()

    override fun mouseReleased(e: MouseEvent) = repaint()
  }

  /** A click pauses and resumes, as in every player; a double click enters or leaves full screen. */
  private inner class ToggleOnClick : MouseAdapter() {

    override fun mouseClicked(e: MouseEvent) {
      if (e.button != MouseEvent.BUTTON1) return
      // Without the focus the key bindings never deliver.
      requestFocusInWindow()
      viewModel.togglePlayback()
      // A double click delivers clickCount 1 and then 2. Playback toggles twice and ends where it
      // began, and only the second click changes the mode.
      if (e.clickCount == 2) toggleFullScreen()
    }
  }

  private inner class ToggleAction : javax.swing.AbstractAction() {
    override fun actionPerformed(e: ActionEvent) {
      visibility?.activity()
      viewModel.togglePlayback()
    }
  }

  private inner class SkipAction(private val seconds: Double) : javax.swing.AbstractAction() {
    override fun actionPerformed(e: ActionEvent) {
      visibility?.activity()
      viewModel.skip(seconds)
    }
  }

  private inner class SeekToEdgeAction(private val end: Boolean) : javax.swing.AbstractAction() {
    override fun actionPerformed(e: ActionEvent) {
      // With the duration unknown neither edge can be reached, and the controls are not woken
      // either.
      val duration = viewModel.duration.value ?: return
      visibility?.activity()
      viewModel.seek(if (end) duration else 0.0)
    }
  }

  private inner class VolumeStepAction(private val step: Float) : javax.swing.AbstractAction() {
    override fun actionPerformed(e: ActionEvent) {
      visibility?.activity()
      // Muted counts as zero, so Up from muted gives 0.1 and Down stays at 0. At 0.95, Up clamps
      // to 1.
      val current = if (viewModel.muted.value) 0f else viewModel.volume.value.toFloat()
      viewModel.changeVolume((current + step).coerceIn(0f, 1f))
      controls.revealVolume()
    }
  }

  private inner class FullScreenAction : javax.swing.AbstractAction() {
    override fun actionPerformed(e: ActionEvent) {
      visibility?.activity()
      toggleFullScreen()
    }
  }

  private inner class EscapeAction : javax.swing.AbstractAction() {

    // Consuming a key takes it away from everything else, so with nothing to undo the escape is
    // left where the keymap found it instead.
    override fun isEnabled(): Boolean = viewModel.window.mode.value != TranscriptEmbedPlayerMode.BOX

    override fun actionPerformed(e: ActionEvent) {
      val window = viewModel.window
      when (window.mode.value) {
        TranscriptEmbedPlayerMode.FULL_SCREEN -> window.exitFullScreen()
        TranscriptEmbedPlayerMode.WINDOW -> window.returnToBox()
        TranscriptEmbedPlayerMode.BOX -> Unit
      }
    }
  }

  /** Whether the pointer rests on the row of controls at the foot or at the head. */
  private fun isPointerOverControls(): Boolean =
    isPointerOver(controls) || topBar?.let(::isPointerOver) == true

  /**
   * getMousePosition throws HeadlessException when headless. The true argument also counts the
   * pointer over any descendant.
   */
  private fun isPointerOver(container: Container): Boolean =
    !GraphicsEnvironment.isHeadless() && container.isShowing && container.getMousePosition(true) != null

  private fun listenToPointer(component: Component, listener: PointerActivity) {
    component.addMouseListener(listener)
    component.addMouseMotionListener(listener)
    if (component is Container) component.components.forEach { listenToPointer(it, listener) }
  }

  /** The controls along the foot: play, the seek bar, the time, the volume and the mode buttons. */
  private inner class ControlsBar : JPanel() {

    private val playToggle: InplaceButton = InplaceButton(
      ThreadGuiBundle.message("thread.gui.embed.play"),
      glyphIcon(TranscriptEmbedMediaGlyph.PLAY),
      TogglePlayback(),
    )

    /** The opacity the row is painted at while it fades. */
    var alpha: Float = 1f

    private val time: TranscriptEmbedTimeLabel = TranscriptEmbedTimeLabel(
      if (video) TRANSCRIPT_EMBED_VIDEO_FOREGROUND else UIUtil.getContextHelpForeground(),
    )

    private val volume: VolumeControl = VolumeControl()

    /** Present only over a video, where the picture can be brought out of the thread. */
    private val windowToggle: InplaceButton? = if (video) modeButton(TranscriptEmbedMediaGlyph.OPEN_WINDOW, ToggleWindow())
    else null

    private val fullScreenToggle: InplaceButton? = if (video) modeButton(TranscriptEmbedMediaGlyph.ENTER_FULL_SCREEN, ToggleFullScreen())
    else null

    init {
      isOpaque = false
      border = if (video) JBUI.Borders.empty(6, 10) else JBUI.Borders.empty()

      val trailing = JPanel(HorizontalLayout(8, 0)).apply {
        isOpaque = false
        add(volume)
        windowToggle?.let(::add)
        fullScreenToggle?.let(::add)
      }

      layOutTranscriptEmbedControls(
        this,
        middle(playToggle),
        seekBar,
        JPanel(BorderLayout(JBUI.scale(8), 0)).apply {
          isOpaque = false
          add(time, BorderLayout.CENTER)
          add(trailing, BorderLayout.EAST)
        },
      )
      // Sets a first look before the flows deliver their own values.
      showTime(0.0, null)
      showState(TranscriptEmbedPlayerState.LOADING)
      showVolume(muted = false, level = 1f)
      showMode(TranscriptEmbedPlayerMode.BOX)
    }

    /** Faded through alpha, so the whole row rises and sinks as one. */
    override fun paint(g: Graphics) = paintAtAlpha(g, alpha) { super.paint(it) }

    /** The gradient is the readability of the white controls over a moving picture, and nothing else. */
    override fun paintComponent(g: Graphics) {
      if (video) {
        val g2 = g.create() as Graphics2D
        try {
          g2.paint = GradientPaint(0f, 0f, SCRIM_TOP, 0f, height.toFloat(), SCRIM_BOTTOM)
          g2.fillRect(0, 0, width, height)
        }
        finally {
          g2.dispose()
        }
      }
      super.paintComponent(g)
    }

    fun showTime(position: Double, duration: Double?) = time.show(position, duration)

    fun showState(state: TranscriptEmbedPlayerState) {
      val playing = state == TranscriptEmbedPlayerState.PLAYING
      setGlyph(playToggle, if (playing) TranscriptEmbedMediaGlyph.PAUSE else TranscriptEmbedMediaGlyph.PLAY)
      playToggle.setToolTipText(HtmlChunk.text(ThreadGuiBundle.message(if (playing) "thread.gui.embed.pause" else "thread.gui.embed.play")))
      playToggle.isEnabled = state.showsControls
      seekBar.isEnabled = state.showsControls
      seekBar.repaint()
    }

    fun showVolume(muted: Boolean, level: Float) = volume.show(muted, level)

    fun revealVolume() = volume.reveal()

    fun showMode(mode: TranscriptEmbedPlayerMode) {
      // Audio has no mode buttons, so there is nothing to update.
      val openWindow = windowToggle ?: return
      val toggleFullScreen = fullScreenToggle ?: return

      val inWindow = mode == TranscriptEmbedPlayerMode.WINDOW
      val fullScreen = mode == TranscriptEmbedPlayerMode.FULL_SCREEN

      val window = ThreadGuiBundle.message(if (inWindow) "thread.gui.embed.window.return" else "thread.gui.embed.window.open")
      setGlyph(openWindow, if (inWindow) TranscriptEmbedMediaGlyph.RETURN_TO_BOX else TranscriptEmbedMediaGlyph.OPEN_WINDOW)
      openWindow.setToolTipText(HtmlChunk.text(window))
      // In full screen the window toggle is hidden and only the full-screen button remains.
      openWindow.isVisible = !fullScreen

      val full = ThreadGuiBundle.message(if (fullScreen) "thread.gui.embed.full.screen.exit" else "thread.gui.embed.full.screen.enter")
      setGlyph(toggleFullScreen, if (fullScreen) TranscriptEmbedMediaGlyph.EXIT_FULL_SCREEN else TranscriptEmbedMediaGlyph.ENTER_FULL_SCREEN)
      toggleFullScreen.setToolTipText(HtmlChunk.text(full))
    }

    private fun modeButton(glyph: TranscriptEmbedMediaGlyph, action: ActionListener): InplaceButton =
      InplaceButton("", glyphIcon(glyph), action)

    private inner class TogglePlayback : ActionListener {
      override fun actionPerformed(e: ActionEvent) = viewModel.togglePlayback()
    }

    private inner class ToggleWindow : ActionListener {
      override fun actionPerformed(e: ActionEvent) = toggleWindow()
    }

    private inner class ToggleFullScreen : ActionListener {
      override fun actionPerformed(e: ActionEvent) = toggleFullScreen()
    }
  }

  /**
   * The more-actions and close buttons along the head of a video, drawn on a scrim of their own so
   * that whatever moves behind them cannot make them unreadable. The close button shows only while
   * the picture is in a window.
   */
  private inner class TopBar(moreActions: TranscriptEmbedMoreActions?) : JPanel(BorderLayout()) {

    private val closeButton: InplaceButton = run {
      val tooltip = ThreadGuiBundle.message("thread.gui.embed.window.close")
      InplaceButton(tooltip, glyphIcon(TranscriptEmbedMediaGlyph.CLOSE), CloseWindow()).apply {
        setGlyph(this, TranscriptEmbedMediaGlyph.CLOSE)
        setToolTipText(HtmlChunk.text(tooltip))
        accessibleContext.accessibleName = tooltip
        isVisible = false
      }
    }

    private val hasMore: Boolean = moreActions != null

    init {
      isOpaque = false
      add(
        transcriptEmbedVideoTopRow(moreActions?.let(::moreButton), closeButton),
        BorderLayout.CENTER,
      )
      // At first only a more-actions button can make the row worth showing, since the close button
      // starts hidden.
      isVisible = hasControls
    }

    val hasControls: Boolean get() = closeButton.isVisible || hasMore

    fun showMode(mode: TranscriptEmbedPlayerMode) {
      closeButton.isVisible = mode == TranscriptEmbedPlayerMode.WINDOW
      // Follows the foot's visibility, so switching modes while the controls are faded out does
      // not bring the head back on its own.
      isVisible = controls.isVisible && hasControls
    }

    private fun moreButton(moreActions: TranscriptEmbedMoreActions): InplaceButton {
      val tooltip = ThreadGuiBundle.message("thread.gui.embed.more.actions")
      lateinit var button: InplaceButton
      // lateinit lets the click handler refer to its own button, which is passed to show.
      button = InplaceButton(tooltip, glyphIcon(TranscriptEmbedMediaGlyph.MORE)) { moreActions.show(button) }
      setGlyph(button, TranscriptEmbedMediaGlyph.MORE)
      button.toolTipText = null
      button.accessibleContext.accessibleName = tooltip
      return button
    }

    /**
     * Uses the foot's alpha, so head and foot fade together.
     */
    override fun paint(g: Graphics) = paintAtAlpha(g, controls.alpha) { super.paint(it) }

    /** A mirror of the controls' gradient, darkening the picture under the head row. */
    override fun paintComponent(g: Graphics) {
      val g2 = g.create() as Graphics2D
      try {
        g2.paint = GradientPaint(0f, 0f, SCRIM_TOP_EDGE, 0f, height.toFloat(), SCRIM_CLEAR)
        g2.fillRect(0, 0, width, height)
      }
      finally {
        g2.dispose()
      }
    }

    private inner class CloseWindow : ActionListener {
      override fun actionPerformed(e: ActionEvent) = viewModel.window.returnToBox()
    }
  }

  /** The mute button with a volume slider that shows while the pointer is over it. */
  private inner class VolumeControl : JPanel(HorizontalLayout(VOLUME_SLIDER_GAP, 0)) {

    private val button: InplaceButton = InplaceButton(
      ThreadGuiBundle.message("thread.gui.embed.mute"),
      glyphIcon(TranscriptEmbedMediaGlyph.SOUND_ON),
    ) { viewModel.toggleMuted() }

    private val slider: NativeMediaSliderView = NativeMediaSliderView(viewModel.volumeSlider).apply {
      isVisible = false
    }

    private var hideJob: Job? = null

    init {
      isOpaque = false
      AccessibleContextUtil.setName(slider, ThreadGuiBundle.message("thread.gui.embed.volume"))
      add(slider)
      add(button)
      val hover = Hover()
      // Only the slider and the button already added get the hover listener.
      UIUtil.uiTraverser(this).forEach { it.addMouseListener(hover) }
    }

    fun show(muted: Boolean, level: Float) {
      // Muted wins over the level. A level of exactly 0.5 shows the full glyph.
      val glyph = if (muted) TranscriptEmbedMediaGlyph.SOUND_OFF
      else if (level < HALF_VOLUME) TranscriptEmbedMediaGlyph.SOUND_LOW
      else TranscriptEmbedMediaGlyph.SOUND_ON
      setGlyph(button, glyph)
      button.setToolTipText(HtmlChunk.text(ThreadGuiBundle.message(if (muted) "thread.gui.embed.unmute" else "thread.gui.embed.mute")))
    }

    /** Shows the slider for a moment, as after a volume key. */
    fun reveal() {
      showSlider()
      hideLater(REVEAL_DELAY)
    }

    private fun showSlider() {
      // Cancelled even when the slider is already shown, so hovering keeps a revealed slider from
      // timing out.
      hideJob?.cancel()
      if (slider.isVisible) return
      slider.isVisible = true
      revalidate()
      repaint()
    }

    private fun hideLater(delay: Duration) {
      hideJob?.cancel()
      hideJob = viewModel.scope.launch(Dispatchers.UI) {
        kotlinx.coroutines.delay(delay)
        slider.isVisible = false
        revalidate()
        repaint()
      }
    }

    private inner class Hover : MouseAdapter() {
      override fun mouseEntered(e: MouseEvent) = showSlider()

      /**
       * Moving from the button across the gap to the slider fires an exit and then an enter. The
       * enter cancels the pending hide, so the slider stays.
       */
      override fun mouseExited(e: MouseEvent) = hideLater(VOLUME_HIDE_DELAY)
    }
  }

  /** Fades the controls over a playing video out after a spell without activity, and back in on any. */
  private inner class ControlsVisibility {
    /** The [System.nanoTime] at which the controls are due to fade out. */
    private var hideAt = 0L

    private var hideJob: Job? = null

    private var fadeJob: Job? = null

    /** The alpha the fade is working towards, so that pointer jitter does not cancel it. */
    private var target = 1f

    /** Anything that says somebody is here: a move, a drag, a press, a key. */
    fun activity() {
      fadeTo(1f)
      // Only a playing video schedules a fade out; otherwise the controls just stay.
      if (viewModel.state.value == TranscriptEmbedPlayerState.PLAYING) hideAfter(viewModel.controlsHideDelay)
    }

    /** A pointer that has left the player hides the controls after a short delay. */
    fun pointerLeft() {
      if (viewModel.state.value == TranscriptEmbedPlayerState.PLAYING) hideAfter(LEAVE_HIDE_DELAY)
    }

    /** Pausing brings the controls back for good; playing again hides them after a moment. */
    fun stateChanged(state: TranscriptEmbedPlayerState) {
      // While not playing, the pending fade is cancelled so the controls stay.
      if (state == TranscriptEmbedPlayerState.PLAYING) hideAfter(viewModel.controlsHideDelay)
      else {
        hideJob?.cancel()
        fadeTo(1f)
      }
    }

    private fun hideAfter(delay: Duration) {
      // A running timer picks up a later deadline by itself; only an earlier one needs a restart.
      val now = System.nanoTime()
      // Compared before hideAt is overwritten. hideAt starts at 0, so the first call is never
      // sooner, but with no job yet it still goes on to launch one.
      val isSooner = now + delay.inWholeNanoseconds < this.hideAt
      this.hideAt = now + delay.inWholeNanoseconds
      // A running loop re-reads hideAt after every wake-up, so a later deadline needs nothing
      // more. An earlier one does, because the loop sleeps until the old deadline: a timer several
      // seconds out, cut to the 600 ms leave delay, would otherwise fire late.
      if (hideJob?.isActive == true && !isSooner) return

      hideJob?.cancel()
      hideJob = viewModel.scope.launch(Dispatchers.UI) {
        // Example: the deadline is 3 s out and activity after 1 s moves it to 4 s. The loop wakes
        // at 3 s, finds 1 s left and sleeps again.
        while (true) {
          val remaining = hideAt - System.nanoTime()
          if (remaining <= 0) break
          kotlinx.coroutines.delay(remaining.nanoseconds)
        }
        // Controls under the pointer stay; the next activity schedules them again.
        if (!isPointerOverControls()) fadeTo(0f)
      }
    }

    private fun fadeTo(alpha: Float) {
      // Anything but fully hidden needs the controls shown while it fades.
      if (alpha > 0f) showControls(true)

      // Repeated calls for the same target while a fade runs leave it running, instead of
      // restarting it from the current alpha.
      if (alpha == target && fadeJob?.isActive == true) return
      target = alpha
      fadeJob?.cancel()
      // A finished fade always leaves alpha at exactly 0 or 1, so this float comparison holds for
      // a settled row. With nothing to animate, a row already at 0 is still made invisible here.
      if (controls.alpha == alpha) {
        if (alpha == 0f) showControls(false)
        return
      }

      fadeJob = viewModel.scope.launch(Dispatchers.UI) {
        val start = controls.alpha
        // 180 / 16 = 11 whole frames, the last one landing at about 176 ms.
        val frames = FADE.inWholeMilliseconds / FADE_STEP.inWholeMilliseconds
        for (frame in 1..frames) {
          delay(FADE_STEP)
          // Linear from the alpha at launch. Fading from 1 to 0, frame 1 gives 1 - 1/11 ≈ 0.91.
          controls.alpha = start + (alpha - start) * frame / frames
          repaint()
        }
        // Pins the exact target, so the comparisons in fadeTo see 0 or 1 and not a rounding
        // neighbour.
        controls.alpha = alpha
        repaint()
        // The row is made invisible only once fully faded, so it stays clickable while it fades
        // out.
        if (alpha == 0f) showControls(false)
      }
    }

    private fun showControls(visible: Boolean) {
      controls.isVisible = visible
      // Each decides for itself rather than following the foot and hoping to agree: the close
      // button being absent must mean an absent row, not one standing over the picture for nothing.
      topBar?.let { it.isVisible = visible && it.hasControls }
      // In full screen the pointer is hidden along with the controls.
      val goesTogether = viewModel.window.mode.value == TranscriptEmbedPlayerMode.FULL_SCREEN
      // A null cursor follows the parent's. createCustomCursor throws HeadlessException when
      // headless, so there the pointer is never swapped.
      cursor = if (visible || !goesTogether || GraphicsEnvironment.isHeadless()) null else HIDDEN_POINTER
    }
  }

  /** A button's three tones, each in a colour over the picture and one in a panel. */
  private enum class GlyphTone(val overPicture: Color, val inPanel: Color) {
    REGULAR(transcriptEmbedVideoColor(255, 255, 255, 225), JBColor.foreground()),
    HOVERED(transcriptEmbedVideoColor(255, 255, 255), JBColor.foreground()),
    INACTIVE(
      transcriptEmbedVideoColor(255, 255, 255, 110),
      JBColor.namedColor("Label.disabledForeground", JBColor.GRAY),
    ),
  }

  private inline fun paintAtAlpha(g: Graphics, alpha: Float, paint: (Graphics) -> Unit) {
    // At full opacity no composite and no copy of the graphics are needed.
    if (alpha >= 1f) {
      paint(g)
      return
    }
    val g2 = g.create() as Graphics2D
    try {
      g2.composite = AlphaComposite.SrcOver.derive(alpha)
      paint(g2)
    }
    finally {
      g2.dispose()
    }
  }

  private fun middle(component: JComponent): JComponent = JPanel(GridBagLayout()).apply {
    isOpaque = false
    add(component)
  }

  /** Gives a button the glyph in its regular, inactive and hovered tones. */
  private fun setGlyph(button: InplaceButton, glyph: TranscriptEmbedMediaGlyph) {
    button.setIcons(
      glyphIcon(glyph),
      glyphIcon(glyph, GlyphTone.INACTIVE),
      glyphIcon(glyph, GlyphTone.HOVERED),
    )
  }

  /** Over a picture the glyph takes the tone's fixed colour, in a panel the theme's. */
  private fun glyphIcon(glyph: TranscriptEmbedMediaGlyph, tone: GlyphTone = GlyphTone.REGULAR): Icon =
    TranscriptEmbedMediaGlyphIcon(glyph, if (video) tone.overPicture else tone.inPanel)

  private companion object {
    const val TOGGLE_KEY = "air.markdown.embed.native.toggle"
    const val BACK_KEY = "air.markdown.embed.native.back"
    const val FORWARD_KEY = "air.markdown.embed.native.forward"
    const val START_KEY = "air.markdown.embed.native.start"
    const val END_KEY = "air.markdown.embed.native.end"
    const val FULL_SCREEN_KEY = "air.markdown.embed.native.full.screen"
    const val ESCAPE_KEY = "air.markdown.embed.native.escape"
    const val VOLUME_UP_KEY = "air.markdown.embed.native.volume.up"
    const val VOLUME_DOWN_KEY = "air.markdown.embed.native.volume.down"

    const val SKIP_SECONDS = 5.0
    // Ten steps cover the whole range from 0 to 1.
    const val VOLUME_STEP = 0.1f
    const val HALF_VOLUME = 0.5f
    const val VOLUME_SLIDER_GAP = 4

    val LEAVE_HIDE_DELAY = 600.milliseconds

    val VOLUME_HIDE_DELAY = 400.milliseconds

    val REVEAL_DELAY = 1200.milliseconds

    val FADE = 180.milliseconds

    val FADE_STEP = 16.milliseconds

    val SCRIM_TOP: Color = transcriptEmbedVideoColor(0, 0, 0, 40)

    val SCRIM_BOTTOM: Color = transcriptEmbedVideoColor(0, 0, 0, 170)

    /** The top edge of the head row's gradient. */
    val SCRIM_TOP_EDGE: Color = transcriptEmbedVideoColor(0, 0, 0, 120)

    val SCRIM_CLEAR: Color = transcriptEmbedVideoColor(0, 0, 0, 0)

    val STATS_BACKGROUND: Color = transcriptEmbedVideoColor(0, 0, 0, 160)

    val STATS_FOREGROUND: Color = transcriptEmbedVideoColor(255, 255, 255)

    /** An invisible pointer, created on first use. */
    val HIDDEN_POINTER: Cursor by lazy {
      Toolkit.getDefaultToolkit().createCustomCursor(
        BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB),
        Point(0, 0),
        "Air hidden pointer",
      )
    }
  }
}
