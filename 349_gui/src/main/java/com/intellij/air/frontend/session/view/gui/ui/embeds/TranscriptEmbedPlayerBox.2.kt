/*
 * Shows one media embed of a chat transcript as a card: a static preview, with a live player laid
 * over it while the view model reports the embed as live. A video card stacks the preview and the
 * player directly on this panel. An audio card puts a header above a Deck that holds them.
 * Collecting the live flow holds a player, and each change of live cancels the previous hold,
 * which runs release and puts the preview back. While a player is held, followMode moves it
 * between the card, a window and full screen, leaving the Away note in its place. Call close when
 * the card goes away to cancel the coroutines and the visibility watch.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.ui.scroll.LazyContentVisibility
import com.intellij.air.frontend.session.view.gui.ui.scroll.PreloadWindow
import com.intellij.air.frontend.session.view.gui.ui.util.plainTextLabel
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.UI
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.InplaceButton
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.IconUtil
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StartupUiUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.accessibility.AccessibleContextUtil
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Cursor
import java.awt.Dimension
import java.awt.GradientPaint
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GridBagLayout
import java.awt.Rectangle
import java.awt.event.ActionEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import java.awt.image.BufferedImage
import javax.swing.AbstractAction
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.OverlayLayout
import javax.swing.SwingConstants
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class TranscriptEmbedPlayerBox(
  val viewModel: TranscriptEmbedViewModel,
  private val thumbnailSize: Dimension? = null,
) : JPanel() {
  /**
   * A thumbnail is any card built with an explicit size; it hides the caption, shrinks the play
   * button and plays in a window instead of in the card.
   */
  val isThumbnail: Boolean = thumbnailSize != null
  /**
   * Read once here, so a later change of the view model state does not change what this card
   * offers to play.
   */
  private val found = viewModel.state.value.found
  private val video = viewModel.embed.kind == TranscriptEmbedKind.VIDEO

  /** The link actions of a full video card. */
  private val moreActions = if (video && !isThumbnail) TranscriptEmbedLinkMoreActions(this, viewModel.embed.href) else null
  private val boxSize = thumbnailSize ?: transcriptEmbedPlayerSize(viewModel.embed.kind)

  val players = viewModel.players
  /**
   * Playable only when a file was found, it converts to a PlayableEmbeddedFile, and there are
   * players to create one with.
   */
  val playable: PlayableEmbeddedFile? = found?.let(PlayableEmbeddedFile::of)?.takeIf { players != null }
  val videoPreview = if (video) Preview(caption(), playable != null) else null
  /**
   * Exactly one of the two previews exists: Preview for a video, AudioPreview otherwise.
   */
  private val preview: JComponent = videoPreview ?: AudioPreview(playable != null)

  /**
   * For a video, the preview and the player overlap in this panel itself.
   * A thumbnail keeps the preview alone and shows its player in a window.
   */
  private val deck = if (video) this else Deck()
  /**
   * Stands in the deck while a non-thumbnail player is shown in a window or full screen.
   */
  private val away = Away()
  /**
   * The coroutine that collects the live flow and holds the player.
   */
  private var binding: Job? = null
  /**
   * The coroutine that collects poster images into the video preview.
   */
  private var posterBinding: Job? = null
  /**
   * Set only for a playable card; cancelled and dropped by close.
   */
  private var visibility: LazyContentVisibility? = null

  init {
    isOpaque = false
    preferredSize = boxSize
    if (video) {
      layout = OverlayLayout(this)
    }
    else {
      // The row gap is scaled once here, so the header and the deck stay apart by 4 scaled pixels.
      layout = BorderLayout(0, JBUI.scale(AUDIO_ROW_GAP))
      border = JBUI.Borders.empty(AUDIO_TOP_INSET, 12, AUDIO_BOTTOM_INSET, 12)
      add(audioHeader(), BorderLayout.NORTH)
      add(deck, BorderLayout.CENTER)
    }
    // The preview is added first, so in the overlay a player added later sits behind it in paint
    // order until the preview is hidden.
    deck.add(preview)
    // A player is held while the embed is live; near the viewport, a video also loads its poster.
    if (playable != null && players != null) {
      // Without a scope no player is ever held, but the visibility watch below is still set up.
      binding = viewModel.scope?.launch(Dispatchers.UI) {
        // collectLatest cancels the running holdPlayer on each new value, and its finally block
        // then releases the player, so going from live to not live removes it.
        viewModel.live.collectLatest { live ->
          if (live) holdPlayer(players, playable)
        }
      }
      // The hold given to the callback is closed at once, and then the card tells the view model
      // it is near the viewport and, for a video, starts loading the poster.
      visibility = LazyContentVisibility(this, PreloadWindow.MEDIA_PLAYER, { NO_HOLD }, PLAYER_STEP, { hold ->
        hold.close()
        if (!isThumbnail) {
          viewModel.nearViewport()
        }
        if (video) {
          showPoster()
        }
      })
    }
  }

  /**
   * Zero minimum width lets the layout narrow the card, but its height never drops below the box
   * height.
   */
  override fun getMinimumSize(): Dimension = Dimension(0, boxSize.height)

  override fun getMaximumSize(): Dimension = Dimension(boxSize)

  /**
   * Children overlap in the overlay layout, so Swing must not assume they tile the panel when
   * repainting.
   */
  override fun isOptimizedDrawingEnabled(): Boolean = false

  override fun paintComponent(g: Graphics) {
    // For a video the panel holds the overlay children directly, and the background would only be
    // painted over.
    if (video) return // the preview paints the whole card
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      val arc = JBUI.scale(8).toFloat()
      val shape = RoundRectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat(), arc, arc)
      g2.color = UIUtil.getPanelBackground()
      g2.fill(shape)
      g2.color = JBColor.border()
      // Offsetting by half a pixel and shrinking by one keeps the one-pixel stroke inside the
      // bounds, so the edge is not clipped.
      g2.draw(RoundRectangle2D.Float(0.5f, 0.5f, width - 1f, height - 1f, shape.arcwidth, shape.archeight))
    }
    finally {
      g2.dispose()
    }
  }

  /**
   * Each job is nulled after cancelling, so calling close twice is harmless; cancelling binding
   * also releases a held player through holdPlayer's finally.
   */
  fun close() {
    visibility?.cancel()
    visibility = null
    binding?.cancel()
    binding = null
    posterBinding?.cancel()
    posterBinding = null
  }

  /**
   * Only the video path calls this, from the visibility callback.
   */
  private fun showPoster() {
    val scaling = JBUIScale.sysScale(this)
    // Before the first layout the width or height is still zero, so the planned box size is used
    // instead.
    val displaySize = if (width > 0 && height > 0) Dimension(width, height) else boxSize
    // The poster is requested in device pixels: a 320 by 180 card at system scale 2.0 asks for 640
    // by 360.
    val request = Dimension(
      (displaySize.width * scaling).roundToInt(),
      (displaySize.height * scaling).roundToInt(),
    )
    posterBinding = viewModel.scope?.launch(Dispatchers.UI) {
      // Every emitted image replaces the previous poster; a null emission clears it and the
      // preview falls back to its plain background.
      viewModel.poster(request).collect { videoPreview?.poster = it }
    }
  }

  private suspend fun holdPlayer(players: TranscriptEmbedPlayers, playable: PlayableEmbeddedFile) {
    // The cast requires the view model to also be a TranscriptEmbedPlayerViewModel; the view
    // model's window and the more actions go to the player as well.
    val player = players.createPlayer(
      playable.file, playable.path, video, viewModel as TranscriptEmbedPlayerViewModel, viewModel.window, moreActions)
    // The player takes its accessible name from the preview, so screen readers announce it the
    // same way.
    AccessibleContextUtil.setName(player.component, preview)
    if (!isThumbnail) {
      // A thumbnail never adds the player to its card; followMode shows it outside instead.
      deck.add(player.component)
      revalidate()
      repaint()
    }
    try {
      // coroutineScope returns only when all of its children end, so the player stays until the
      // hold is cancelled, and cancelling any part cancels the rest.
      coroutineScope {
        launch { viewModel.followPlayer(player) }
        launch { followMode(player.component) }
        // Called without launch, so the scope body itself waits here before it waits for its
        // children.
        if (!isThumbnail) hidePreviewWhenShown(player)
      }
    }
    finally {
      // Runs on normal end, on cancellation and on failure, so the player is always removed from
      // the deck and disposed.
      release(player)
    }
  }

  private suspend fun hidePreviewWhenShown(player: TranscriptEmbedPlayer) {
    // The preview stays until the player shows its controls.
    player.state.first { it.showsControls }
    // Hiding the preview also marks the player as having been seen, which release uses to decide
    // whether to keep its last frame.
    preview.isVisible = false
  }

  private suspend fun followMode(player: JComponent) {
    var closeable: AutoCloseable? = null
    // A thumbnail never puts its player in the card, so on the way back it only pauses a player that was shown outside.
    var outside = false
    try {
      // Each new mode first closes the window or full-screen view opened for the previous mode, so
      // a switch from window to full screen never leaves both open.
      viewModel.window.mode.collect { mode ->
        closeable?.close()
        closeable = null
        when (mode) {
          TranscriptEmbedPlayerMode.BOX -> {
            // A thumbnail card pauses only when coming back from outside, so the first BOX value
            // does not pause a player that was just started.
            if (!isThumbnail) takeBack(player) else if (outside) viewModel.pause()
            outside = false
          }
          TranscriptEmbedPlayerMode.WINDOW, TranscriptEmbedPlayerMode.FULL_SCREEN -> {
            if (!isThumbnail) sendAway(player, mode)
            // A failed showOutside returns null and sends the mode back to BOX, which this same
            // collector then handles.
            closeable = showOutside(player, mode)
            outside = true
          }
        }
      }
    }
    finally {
      // Closes whatever outside view is still open when the hold is cancelled.
      closeable?.close()
    }
  }

  private fun sendAway(player: JComponent, mode: TranscriptEmbedPlayerMode) {
    // Only on the first move out of the card is the player still in the deck; moving from window
    // to full screen keeps the still taken before.
    if (player.parent == deck) {
      away.still = snapshot(player)
      deck.remove(player)
    }
    away.mode = mode
    // Index 0 puts the note on top of the overlay, since Swing paints lower-index children last.
    if (away.parent != deck) deck.add(away, 0)
    revalidate()
    repaint()
  }

  private fun showOutside(player: JComponent, mode: TranscriptEmbedPlayerMode): AutoCloseable? =
    try {
      when (mode) {
        TranscriptEmbedPlayerMode.WINDOW -> viewModel.windows.showWindow(this, player, viewModel.window)
        TranscriptEmbedPlayerMode.FULL_SCREEN -> viewModel.windows.showFullScreen(this, player, viewModel.window)
        TranscriptEmbedPlayerMode.BOX -> null
      }
    }
    catch (e: Throwable) {
      // Cancellation and other control-flow exceptions must propagate; only real failures fall
      // through to the logging below.
      rethrowControlFlowException(e)
      // The player goes back to the box when it cannot be shown outside.
      LOG.warn("Cannot show the player of an Air chat embed in the mode $mode", e)
      viewModel.window.returnToBox()
      null
    }

  private fun takeBack(player: JComponent) {
    // Each step checks first, so taking back a player already in the card changes nothing but the
    // still.
    if (away.parent == deck) deck.remove(away)
    away.still = null
    if (player.parent != deck) deck.add(player)
    revalidate()
    repaint()
  }

  private fun release(player: TranscriptEmbedPlayer) {
    // The last frame of the player stays on a hidden video preview.
    val lastFrame = away.still.takeIf { away.parent == deck }
    if (away.parent == deck) deck.remove(away)
    away.still = null
    videoPreview?.let { preview ->
      if (!preview.isVisible) (lastFrame ?: snapshot(player.component))?.let { preview.frame = it }
    }
    preview.isVisible = true
    deck.remove(player.component)
    // The player is removed from the deck before it is disposed.
    Disposer.dispose(player)
    revalidate()
    repaint()
  }

  private fun snapshot(component: JComponent): BufferedImage? {
    // A component not yet laid out has no pixels to copy, so there is no snapshot.
    if (component.width <= 0 || component.height <= 0) return null
    val image = UIUtil.createImage(component, component.width, component.height, BufferedImage.TYPE_INT_ARGB)
    val graphics = image.createGraphics()
    try {
      // print paints the component and its children into the image without touching the screen.
      component.print(graphics)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("Cannot keep the last frame of an Air chat player", e)
      return null
    }
    finally {
      graphics.dispose()
    }
    return image
  }

  /** The title and, if known, the duration in one line. */
  private fun caption(): String = listOfNotNull(
    viewModel.embed.title,
    found?.file?.media?.durationMillis?.let { mediaDuration(it) },
  ).joinToString(" · ")

  private fun audioHeader(): JComponent {
    val header = JPanel(BorderLayout(JBUI.scale(8), 0))
    header.isOpaque = false

    // The icon stays on the first line also when the text wraps.
    val iconTop = JPanel(BorderLayout())
    iconTop.isOpaque = false
    iconTop.add(JBLabel(AirThreadGUIFrontendIcons.Embeds.Audio), BorderLayout.NORTH)
    header.add(iconTop, BorderLayout.WEST)

    val text = JPanel(VerticalLayout(AUDIO_TEXT_GAP))
    text.isOpaque = false
    text.add(plainTextLabel(viewModel.embed.title).apply { font = JBFont.label().asBold() })
    text.add(plainTextLabel(audioDetails()).apply {
      font = JBFont.small()
      foreground = UIUtil.getContextHelpForeground()
      // One line of the font high.
      preferredSize = Dimension(preferredSize.width, getFontMetrics(font).height)
    })
    header.add(text, BorderLayout.CENTER)
    return header
  }

  private fun audioDetails(): String = listOfNotNull(
    viewModel.embed.name.takeIf { it != viewModel.embed.title },
    found?.file?.sizeBytes?.let { StringUtil.formatFileSize(it) },
  ).joinToString(" · ")

  /**
   * Makes a component start playback on left click or on Enter or Space while focused.
   */
  private fun playOnClick(component: JComponent, vararg parts: JComponent) {
    component.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    component.isFocusable = true
    AccessibleContextUtil.setDescription(component, ThreadGuiBundle.message("thread.gui.embed.play"))
    for (keyCode in intArrayOf(KeyEvent.VK_ENTER, KeyEvent.VK_SPACE)) {
      component.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(keyCode, 0), PLAY_ACTION_KEY)
    }
    component.actionMap.put(PLAY_ACTION_KEY, PlayAction())
    val clicks = PlayOnClick()
    (sequenceOf(component) + parts).forEach { it.addMouseListener(clicks) }
  }

  private fun startPlayback() {
    // A thumbnail opens its player in a window.
    if (isThumbnail) viewModel.window.openWindow()
    viewModel.play()
  }

  inner class Preview(caption: String, playable: Boolean) : JPanel(BorderLayout()) {
    private val captionLabel = plainTextLabel(caption).apply {
      font = JBFont.small()
      foreground = TRANSCRIPT_EMBED_VIDEO_FOREGROUND
      isVisible = !isThumbnail
    }
    /**
     * A thumbnail scales the play button by THUMBNAIL_PLAY_BUTTON_SCALE, so the button is half
     * size.
     */
    private val icon: Icon =
      if (isThumbnail) IconUtil.scale(TranscriptEmbedPlayButtonIcon(), null, THUMBNAIL_PLAY_BUTTON_SCALE)
      else TranscriptEmbedPlayButtonIcon()

    /** The last frame of a released player, drawn instead of the poster. */
    var frame: BufferedImage? = null
      set(value) {
        field = value
        // The caption shows only while no frame is drawn, and never on a thumbnail.
        captionLabel.isVisible = value == null && !isThumbnail
        repaint()
      }

    /** The poster loaded for the size of the card. */
    var poster: BufferedImage? = null
      set(value) {
        field = value
        repaint()
      }

    init {
      isOpaque = false
      captionLabel.border = JBUI.Borders.empty(0, 10, 8, 10)
      // The menu sits in the top row of the card.
      moreActions?.let { add(transcriptEmbedVideoTopRow(moreButton(it)), BorderLayout.NORTH) }
      add(captionLabel, BorderLayout.SOUTH)
      AccessibleContextUtil.setName(this, ThreadGuiBundle.message("thread.gui.embed.video.accessible.name", viewModel.embed.title))
      // Only a playable card reacts to clicks and keys.
      if (playable) playOnClick(this, captionLabel)
    }

    override fun paintComponent(g: Graphics) {
      val bg = TRANSCRIPT_EMBED_VIDEO_BACKGROUND
      val g2 = g.create() as Graphics2D
      try {
        GraphicsUtil.setupAAPainting(g2)
        val arc = JBUI.scale(8).toFloat()
        val shape = RoundRectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat(), arc, arc)
        g2.color = bg
        g2.fill(shape)
        val frame = this.frame
        val poster = this.poster
        // A kept frame wins over the poster and is stretched to the whole card; the poster goes
        // through paintTranscriptEmbedVideoFrame with the system scale.
        if (frame != null) {
          g2.clip(shape)
          StartupUiUtil.drawImage(g2, frame, Rectangle(0, 0, width, height), null)
        }
        else if (poster != null) {
          g2.clip(shape)
          paintTranscriptEmbedVideoFrame(g2, poster, poster.width, poster.height, width, height, JBUIScale.sysScale(this))
          // The shade is drawn only over a poster on a full card, where the caption and the menu
          // sit on the image.
          if (!isThumbnail) paintCaptionShade(g2)
        }
        // The play button is always centred, also over a frame or a poster; integer division
        // rounds the offset down.
        icon.paintIcon(this, g2, (width - icon.iconWidth) / 2, (height - icon.iconHeight) / 2)
      }
      finally {
        g2.dispose()
      }
    }

    /** Lifts the caption and the top buttons off a busy frame. */
    private fun paintCaptionShade(g2: Graphics2D) {
      val shadeHeight = JBUI.scale(CAPTION_SHADE_HEIGHT)
      // For a card 180 high at scale 1 the shade is 48 high and starts at y = 132, fading from
      // clear to the shade alpha at the bottom.
      val top = height - shadeHeight
      val clear = transcriptEmbedVideoColor(0, 0, 0, 0)
      val shade = transcriptEmbedVideoColor(0, 0, 0, CAPTION_SHADE_ALPHA)
      g2.paint = GradientPaint(0f, top.toFloat(), clear, 0f, height.toFloat(), shade)
      g2.fillRect(0, top, width, shadeHeight)
      // Behind the top buttons too.
      if (moreActions != null) {
        // The top band runs the other way, darkest at the top edge, and is painted only when there
        // is a menu row.
        g2.paint = GradientPaint(0f, 0f, shade, 0f, shadeHeight.toFloat(), clear)
        g2.fillRect(0, 0, width, shadeHeight)
      }
    }

    private fun moreButton(menu: TranscriptEmbedMoreActions): InplaceButton {
      val text = ThreadGuiBundle.message("thread.gui.embed.more.actions")
      // lateinit lets the click handler refer to the button it belongs to, so the menu opens under
      // it.
      lateinit var button: InplaceButton
      button = InplaceButton(text, moreGlyph(MORE_FOREGROUND)) { menu.show(button) }
      button.setIcons(moreGlyph(MORE_FOREGROUND), moreGlyph(MORE_FOREGROUND), moreGlyph(TRANSCRIPT_EMBED_VIDEO_FOREGROUND))
      // No tooltip; the name goes to the accessible context only.
      button.toolTipText = null
      button.accessibleContext.accessibleName = text
      return button
    }

    private fun moreGlyph(color: Color) = TranscriptEmbedMediaGlyphIcon(TranscriptEmbedMediaGlyph.MORE, color)
  }

  private inner class AudioPreview(playable: Boolean) : JPanel() {
    init {
      isOpaque = false
      val iconColor = UIUtil.getContextHelpForeground()
      // Duration is given in seconds: 90500 ms shows as 90.5; without a known duration the label
      // gets null.
      val time = TranscriptEmbedTimeLabel(iconColor).apply { show(0.0, found?.file?.media?.durationMillis?.let { it / 1000.0 }) }
      val sound = glyphLabel(TranscriptEmbedMediaGlyph.SOUND_ON)
      val trailing = JPanel(BorderLayout(JBUI.scale(8), 0)).apply {
        isOpaque = false
        add(time, BorderLayout.CENTER)
        add(sound, BorderLayout.EAST)
      }
      val play = glyphLabel(TranscriptEmbedMediaGlyph.PLAY)
      val track = Track()
      // Play, track, time and sound are drawn controls only; the panel itself starts playback when
      // playable.
      layOutTranscriptEmbedControls(this, play, track, trailing)
      AccessibleContextUtil.setName(this, ThreadGuiBundle.message("thread.gui.embed.audio.accessible.name", viewModel.embed.title))
      // Only a playable card reacts to clicks and keys.
      if (playable) playOnClick(this, play, track, trailing, time, sound)
    }

    override fun paintComponent(g: Graphics) {
      // Fills the whole panel, so the rounded background of the box shows only around the deck.
      g.color = UIUtil.getPanelBackground()
      g.fillRect(0, 0, width, height)
    }

    private fun glyphLabel(glyph: TranscriptEmbedMediaGlyph): JBLabel =
      JBLabel(TranscriptEmbedMediaGlyphIcon(glyph, JBColor.foreground()))
  }

  private class Track : JComponent() {
    override fun getPreferredSize() = Dimension(JBUI.scale(TRACK_WIDTH), JBUI.scale(20))
    override fun getMinimumSize() = Dimension(0, JBUI.scale(20))
    override fun paintComponent(g: Graphics) {
      val g2 = g.create() as Graphics2D
      try {
        GraphicsUtil.setupAAPainting(g2)
        // The slider is painted at position 0.0 as a static track.
        paintTranscriptEmbedSlider(g2, width, height, 0.0, TranscriptEmbedSliderPalette.IN_PANEL, 0)
      }
      finally {
        g2.dispose()
      }
    }
  }

  /** The preview and the player overlap here. */
  private class Deck : JPanel() {
    init {
      layout = OverlayLayout(this)
      isOpaque = false
    }

    override fun isOptimizedDrawingEnabled(): Boolean = false
  }

  /**
   * Covers the card while the player is outside and sends it back to the card on left click, Enter
   * or Space.
   */
  private inner class Away : JPanel(GridBagLayout()) {
    private val note = JBLabel().apply {
      foreground = TRANSCRIPT_EMBED_VIDEO_FOREGROUND
      horizontalAlignment = SwingConstants.CENTER
      horizontalTextPosition = SwingConstants.CENTER
      verticalTextPosition = SwingConstants.BOTTOM
      iconTextGap = JBUI.scale(8)
    }
    private val hint = JBLabel(ThreadGuiBundle.message("thread.gui.embed.away.hint")).apply {
      font = JBFont.small()
      foreground = AWAY_HINT_FOREGROUND
      horizontalAlignment = SwingConstants.CENTER
    }

    /** The last frame of the player shown outside. */
    var still: BufferedImage? = null
      set(value) {
        field = value
        repaint()
      }

    /**
     * The initializer does not run the setter, so init assigns WINDOW again to fill in the note
     * text, icon and accessible name.
     */
    var mode: TranscriptEmbedPlayerMode = TranscriptEmbedPlayerMode.WINDOW
      set(value) {
        field = value
        val full = value == TranscriptEmbedPlayerMode.FULL_SCREEN
        note.text = ThreadGuiBundle.message(if (full) "thread.gui.embed.away.full.screen" else "thread.gui.embed.away.window")
        note.icon = TranscriptEmbedMediaGlyphIcon(
          if (full) TranscriptEmbedMediaGlyph.ENTER_FULL_SCREEN else TranscriptEmbedMediaGlyph.OPEN_WINDOW,
          TRANSCRIPT_EMBED_VIDEO_FOREGROUND, AWAY_GLYPH_SIZE)
        AccessibleContextUtil.setName(this, note.text)
      }

    init {
      isOpaque = false
      isFocusable = true
      cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      add(JPanel(VerticalLayout(JBUI.scale(4))).apply {
        isOpaque = false
        add(note)
        add(hint)
      })
      mode = TranscriptEmbedPlayerMode.WINDOW
      AccessibleContextUtil.setDescription(this, ThreadGuiBundle.message("thread.gui.embed.window.return"))
      for (keyCode in intArrayOf(KeyEvent.VK_ENTER, KeyEvent.VK_SPACE)) {
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(keyCode, 0), RETURN_ACTION_KEY)
      }
      actionMap.put(RETURN_ACTION_KEY, ReturnAction())
      val clicks = ReturnOnClick()
      // The listener is added to the panel and to every descendant, so a click on the note or the
      // hint also returns the player.
      UIUtil.uiTraverser(this).forEach { it.addMouseListener(clicks) }
    }

    override fun paintComponent(g: Graphics) {
      val bg = TRANSCRIPT_EMBED_VIDEO_BACKGROUND
      val g2 = g.create() as Graphics2D
      try {
        GraphicsUtil.setupAAPainting(g2)
        val arc = JBUI.scale(8).toFloat()
        val shape = RoundRectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat(), arc, arc)
        g2.color = bg
        g2.fill(shape)
        g2.clip(shape)
        // The still is stretched to the card, then the shade dims it, so the note stays readable
        // over any frame.
        still?.let { StartupUiUtil.drawImage(g2, it, Rectangle(0, 0, width, height), null) }
        // Dims the last frame under the note and its hint.
        g2.color = AWAY_SHADE
        g2.fillRect(0, 0, width, height)
      }
      finally {
        g2.dispose()
      }
    }
  }

  private inner class PlayOnClick : MouseAdapter() {
    override fun mouseClicked(e: MouseEvent) {
      // Only the left button starts playback.
      if (e.button == MouseEvent.BUTTON1) startPlayback()
    }
  }

  private inner class PlayAction : AbstractAction() {
    override fun actionPerformed(e: ActionEvent) = startPlayback()
  }

  private inner class ReturnOnClick : MouseAdapter() {
    override fun mouseClicked(e: MouseEvent) {
      if (e.button == MouseEvent.BUTTON1) viewModel.window.returnToBox()
    }
  }

  private inner class ReturnAction : AbstractAction() {
    /**
     * Returning sends BOX through the mode flow, and followMode then takes the player back into
     * the card.
     */
    override fun actionPerformed(e: ActionEvent) = viewModel.window.returnToBox()
  }

  companion object {
    private const val PLAY_ACTION_KEY = "air.markdown.embed.play"
    private const val RETURN_ACTION_KEY = "air.markdown.embed.return"

    /** The height of the caption shade. */
    private const val CAPTION_SHADE_HEIGHT = 48

    /** The alpha of the caption shade. */
    private const val CAPTION_SHADE_ALPHA = 0x99

    private const val AWAY_GLYPH_SIZE = 28

    /** The scale of the play button on a thumbnail. */
    private const val THUMBNAIL_PLAY_BUTTON_SCALE = 0.5f

    private const val AUDIO_TOP_INSET = 10
    private const val AUDIO_BOTTOM_INSET = 6
    private const val AUDIO_ROW_GAP = 4
    private const val AUDIO_TEXT_GAP = 2
    private const val TRACK_WIDTH = 160

    /**
     * Passed to LazyContentVisibility as the step name of this card.
     */
    private const val PLAYER_STEP = "media embed player"

    private val MORE_FOREGROUND = transcriptEmbedVideoColor(0xFF, 0xFF, 0xFF, 0xE1)

    /**
     * The hold supplied to LazyContentVisibility; closing it does nothing.
     */
    private val NO_HOLD = AutoCloseable {}

    private val AWAY_SHADE = transcriptEmbedVideoColor(0x00, 0x00, 0x00, 0xA8)
    private val AWAY_HINT_FOREGROUND = transcriptEmbedVideoColor(0xDF, 0xE1, 0xE5, 0xB0)

    private val LOG = logger<TranscriptEmbedPlayerBox>()
  }
}
