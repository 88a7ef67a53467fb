/*
 * Renders an image markup editor and turns user input into view model calls. Each value from the
 * view model's snapshot flow is collected on the EDT and updates the cursor, the hidden text area
 * and the painting, in that order. Painting and hit testing use the same Placement, so a press
 * maps back to the image pixel drawn under it. Typing goes into an invisible JBTextArea whose
 * document changes are sent to the model, while the canvas paints the text and caret itself. Focus
 * loss or Escape finishes the text, and closing the text area gives focus back to the canvas.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.openapi.application.EDT
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.ActionEvent
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.Area
import javax.accessibility.AccessibleContext
import javax.accessibility.AccessibleRole
import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.KeyStroke
import javax.swing.SwingUtilities
import javax.swing.event.CaretEvent
import javax.swing.event.CaretListener
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.VisibleForTesting

/** Swing view that paints the view model's snapshot and forwards pointer and focus events as model calls. */
class ImageMarkupCanvasView(private val viewModel: ImageMarkupViewModel) : JComponent() {
  private val textInput = TextInput()

  /** Image position whose text edit has an open text area, so a retarget is told apart from a keystroke. */
  private var inputOrigin: ImageMarkupPoint? = null

  /** The pointer position on the canvas, null once it leaves it, to pick the cursor. */
  private var pointer: Point? = null

  init {
    isOpaque = true
    isFocusable = true
    // With no layout manager, the text area's position and size come only from setBounds in
    // placeTextInput.
    layout = null
    background = BACKDROP_COLOR
    textInput.isVisible = false
    add(textInput)

    // A single listener object takes both button and motion events.
    val pointer = PointerListener()
    addMouseListener(pointer)
    addMouseMotionListener(pointer)

    // Collection runs on the EDT because every step touches Swing, and it lasts as long as the
    // view model's scope.
    viewModel.scope.launch(Dispatchers.EDT) {
      viewModel.snapshot.collect {
        updateCursor()
        syncTextInput(it.typedText)
        repaint()
      }
    }
  }

  override fun getAccessibleContext(): AccessibleContext {
    // Created lazily once and cached in the inherited field, so later calls return the same
    // object.
    if (accessibleContext == null) {
      accessibleContext = AccessibleCanvas().apply {
        accessibleName = viewModel.title
      }
    }
    return accessibleContext
  }

  /** Fits the image to the available screen area, with padding and a minimum size. */
  override fun getPreferredSize(): Dimension {
    if (isPreferredSizeSet) {
      return super.getPreferredSize()
    }
    // Sizing uses the whole image, not the cropped area. For example, with a display scale of 0.5,
    // a 1000x400 image and a padding of 16, the result is max(360, 516) by max(240, 216), so
    // 516x240.
    val image = viewModel.image
    val screen = maximumArea()
    val scale = imageMarkupDisplayScale(image.width.toDouble(), image.height.toDouble(),
                                        screen.width.toDouble(), screen.height.toDouble(), deviceScale())
    val padding = JBUI.scale(8) * 2
    return Dimension(
      max(JBUI.scale(360), (image.width * scale).roundToInt() + padding),
      max(JBUI.scale(240), (image.height * scale).roundToInt() + padding)
    )
  }

  override fun paintComponent(g: Graphics) {
    // A copy keeps the translate, scale, clip and stroke changes below from reaching the caller's
    // Graphics, and it is disposed in finally.
    val graphics = g.create() as Graphics2D
    try {
      graphics.color = background
      graphics.fillRect(0, 0, width, height)

      val snapshot = viewModel.snapshot.value
      val area = snapshot.area
      val placement = placement()
      val bounds = placement.imageBounds()

      graphics.color = FRAME_COLOR
      // The frame is drawn in device pixels before the transform, one pixel outside the image
      // bounds, so its line is never scaled.
      graphics.drawRect(bounds.x - 1, bounds.y - 1, bounds.width + 1, bounds.height + 1)

      // Together with the next translate, this maps the area's top-left image pixel to the
      // placement origin at the placement scale.
      graphics.translate(placement.x, placement.y)
      graphics.scale(placement.scale, placement.scale)
      // Drawing marks outside the area is exactly what cropping throws away.
      graphics.translate(-area.x, -area.y)
      graphics.clipRect(area.x, area.y, area.width, area.height)
      graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
      // The image is drawn at its own origin, and the shift by minus the area offset leaves only
      // the area's part visible.
      graphics.drawImage(viewModel.image, 0, 0, null)
      // The draft comes after the committed marks so it paints on top of them, and it is dropped
      // when null.
      val parts = snapshot.marks.asSequence() + sequenceOf(snapshot.draft).filterNotNull()
      ImageMarkupPainter.paint(graphics, viewModel.image, parts.toList(), background)
      snapshot.cropDraft?.let {
        paintCropDraft(graphics, area, it, placement.scale)
      }
      snapshot.typedText?.let {
        // The caret is painted only while a text area is open, even if the snapshot holds typed
        // text.
        inputOrigin?.let { _ -> paintCaret(graphics, it, placement.scale) }
      }
    }
    finally {
      graphics.dispose()
    }
  }

  /** Maps a point on the canvas to image pixels. */
  @VisibleForTesting
  fun imagePoint(point: Point): ImageMarkupPoint {
    // Inverse of placement: with placement x 20, scale 0.5 and area x 100, canvas x 70 maps to 100
    // + 50 / 0.5 = 200.
    val placement = placement()
    return ImageMarkupPoint(
      (placement.area.x + (point.x - placement.x) / placement.scale).toFloat(),
      (placement.area.y + (point.y - placement.y) / placement.scale).toFloat()
    )
  }

  @VisibleForTesting
  fun textInputForTest(): JBTextArea = textInput

  /** Where the displayed area sits, so painting and hit testing run the same numbers. */
  private fun placement(): Placement {
    val area = viewModel.snapshot.value.area
    // The fit uses the area, not the whole image, and centers it. For example, a width of 600 with
    // an area width of 1000 at scale 0.5 gives x = (600 - 500) / 2 = 50.
    val padding = JBUI.scale(8) * 2.0
    val scale = imageMarkupDisplayScale(area.width.toDouble(), area.height.toDouble(),
                                        width - padding, height - padding, deviceScale())
    return Placement(area,
                     (width - area.width * scale) / 2,
                     (height - area.height * scale) / 2,
                     scale)
  }

  private fun isOnImage(point: Point): Boolean {
    // The bounds grow by 6 scaled pixels on each side, so presses just outside the edge still
    // count.
    val bounds = placement().imageBounds().apply { grow(JBUI.scale(6), JBUI.scale(6)) }
    return bounds.contains(point)
  }

  fun updateCursor() {
    val point = pointer
    // Branch order matters: a move in progress wins even off the image, and a hit on text wins
    // over the active tool.
    cursor = when {
      viewModel.snapshot.value.moving -> Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)
      point == null || !isOnImage(point) -> Cursor.getDefaultCursor()
      viewModel.snapshot.value.isOnText(imagePoint(point)) -> Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)
      viewModel.snapshot.value.tool == ImageMarkupTool.TEXT -> Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR)
      else -> Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR)
    }
  }

  private fun deviceScale(): Double = JBUIScale.sysScale(this).toDouble()

  /** Opens, moves or closes the text area so it follows the text being typed. */
  fun syncTextInput(typed: ImageMarkupMark.Text?) {
    // Null closes the text area only if one is open. A new origin reopens it. The same origin only
    // moves and resizes it, leaving the document and caret as they are.
    when {
      typed == null -> if (inputOrigin != null) {
        closeTextInput()
      }
      typed.origin != inputOrigin -> openTextInput(typed)
      else -> placeTextInput(typed)
    }
  }

  private fun openTextInput(typed: ImageMarkupMark.Text) {
    inputOrigin = typed.origin
    placeTextInput(typed)
    // The text is set only when it differs, because setting it fires document events that
    // EditTextListener would send back to the model.
    if (textInput.text != typed.text) {
      textInput.text = typed.text
    }
    textInput.isVisible = true
    // Focus goes to the text area so that keystrokes land in its document.
    textInput.requestFocusInWindow()
  }

  private fun placeTextInput(typed: ImageMarkupMark.Text) {
    val placement = placement()
    // Forward form of imagePoint's mapping, so the area sits exactly over the painted text origin.
    val x = (placement.x + (typed.origin.x - placement.area.x) * placement.scale).roundToInt()
    val y = (placement.y + (typed.origin.y - placement.area.y) * placement.scale).roundToInt()
    val boxHeight = (ImageMarkupPainter.textBox(typed).height * placement.scale).roundToInt().coerceAtLeast(1)
    val typedFont = ImageMarkupPainter.textFont((typed.size * placement.scale).toFloat())
    if (textInput.font != typedFont) {
      textInput.font = typedFont
    }
    // The area reaches from the text origin to the canvas's right edge, and both sizes stay at
    // least 1.
    textInput.setBounds(x, y, (width - x).coerceAtLeast(1), boxHeight)
  }

  private fun closeTextInput() {
    inputOrigin = null
    textInput.isVisible = false
    // Taking focus from the text area, if it still held it, makes FinishTextOnFocusLoss call
    // finishText.
    requestFocusInWindow()
  }

  /** Draws the caret over a halo so it shows on any background. */
  private fun paintCaret(graphics: Graphics2D, typed: ImageMarkupMark.Text, scale: Double) {
    // The caret comes from the text area's caret position, so the painted caret matches where
    // typing goes.
    val caret = ImageMarkupPainter.textCaret(typed, textInput.caretPosition)
    val letters = ImageMarkupPainter.textLetterColor(typed)
    // The width is in image units, so it ends up 2 scaled pixels on screen. At scale 0.5 it is 4
    // units.
    val width = JBUI.scale(2) / scale
    // A halo twice as wide is drawn first, in the contrast color, under the letter-colored line.
    graphics.stroke = BasicStroke((width * 2).toFloat())
    graphics.color = ImageMarkupPainter.haloColor(letters)
    graphics.draw(caret)
    graphics.stroke = BasicStroke(width.toFloat())
    graphics.color = letters
    graphics.draw(caret)
  }

  /** Dims what the crop drops and outlines the kept area. */
  private fun paintCropDraft(graphics: Graphics2D, area: ImageMarkupArea, kept: ImageMarkupArea, scale: Double) {
    val dropped = Area(Rectangle(area.x, area.y, area.width, area.height))
    // The dimmed region is the displayed area minus the kept rectangle.
    dropped.subtract(Area(Rectangle(kept.x, kept.y, kept.width, kept.height)))
    graphics.color = CROP_DIM_COLOR
    graphics.fill(dropped)

    val rect = Rectangle(kept.x, kept.y, kept.width, kept.height)
    val width = JBUI.scale(1) / scale
    // A 3-pixel edge line goes under a 1-pixel line, both divided by scale to stay constant on
    // screen.
    graphics.stroke = BasicStroke((width * 3).toFloat())
    graphics.color = CROP_LINE_EDGE_COLOR
    graphics.draw(rect)
    graphics.stroke = BasicStroke(width.toFloat())
    graphics.color = CROP_LINE_COLOR
    graphics.draw(rect)
  }

  /** Where [area] sits in the canvas, so painting and hit-testing run the same numbers. */
  private class Placement(val area: ImageMarkupArea, val x: Double, val y: Double, val scale: Double) {
    fun imageBounds(): Rectangle = Rectangle(x.roundToInt(), y.roundToInt(),
                                             (area.width * scale).roundToInt(),
                                             (area.height * scale).roundToInt())
  }

  private inner class PointerListener : MouseAdapter() {
    override fun mousePressed(event: MouseEvent) {
      // Presses off the image, beyond its 6-pixel margin, are ignored and reach no model call.
      if (!SwingUtilities.isLeftMouseButton(event) || !isOnImage(event.point)) {
        return
      }
      viewModel.press(imagePoint(event.point))
      // An open text area keeps the focus.
      if (viewModel.snapshot.value.typedText == null) {
        requestFocusInWindow()
      }
    }

    override fun mouseDragged(event: MouseEvent) {
      // Drags are not checked against the image, so a drag begun on it keeps going outside.
      if (!SwingUtilities.isLeftMouseButton(event)) {
        return
      }
      viewModel.drag(imagePoint(event.point))
    }

    override fun mouseMoved(event: MouseEvent) {
      pointer = event.point
      updateCursor()
    }

    override fun mouseExited(event: MouseEvent) {
      // The cursor is not reset here; it changes on the next snapshot or pointer move.
      pointer = null
    }

    override fun mouseReleased(event: MouseEvent) {
      if (!SwingUtilities.isLeftMouseButton(event)) {
        return
      }
      // The pointer is stored before release, so the cursor update from the resulting snapshot
      // uses the release position.
      pointer = event.point
      viewModel.release()
    }
  }

  /** Passes every [textInput] document change to the model while the user types. */
  private inner class EditTextListener : DocumentListener {
    /**
     * Every change sends the whole text, so the model never has to apply partial edits.
     */
    override fun insertUpdate(event: DocumentEvent): Unit = viewModel.editText(textInput.text)
    override fun removeUpdate(event: DocumentEvent): Unit = viewModel.editText(textInput.text)
    override fun changedUpdate(event: DocumentEvent): Unit = viewModel.editText(textInput.text)
  }

  /** Repaints so the painted caret follows the text area's caret. */
  private inner class RepaintOnCaretMove : CaretListener {
    override fun caretUpdate(event: CaretEvent) {
      repaint()
    }
  }

  private inner class FinishTextOnFocusLoss : FocusAdapter() {
    override fun focusLost(event: FocusEvent) {
      // Temporary focus losses leave the text open.
      if (!event.isTemporary) {
        viewModel.finishText()
      }
    }
  }

  private inner class FinishTextAction : AbstractAction() {
    override fun actionPerformed(event: ActionEvent) {
      viewModel.finishText()
    }
  }

  /** Invisible text area that takes the typing; the canvas paints the text and the caret itself. */
  private inner class TextInput : JBTextArea() {
    init {
      isOpaque = false
      border = JBUI.Borders.empty()
      getAccessibleContext().accessibleName = AirPromptComposerBundle.message("image.markup.tool.text")
      // Passing null makes the text area use its ancestors' traversal keys instead of its own set.
      setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null)
      setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null)
      addFocusListener(FinishTextOnFocusLoss())
      addCaretListener(RepaintOnCaretMove())
      document.addDocumentListener(EditTextListener())
      // Escape finishes the text.
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "air.image.markup.finishText")
      actionMap.put("air.image.markup.finishText", FinishTextAction())
    }

    /**
     * Paints nothing; the canvas draws the typed text from the snapshot.
     */
    override fun paintComponent(g: Graphics) {
    }

    override fun paintBorder(g: Graphics) {
    }
  }

  private inner class AccessibleCanvas : AccessibleJComponent() {
    override fun getAccessibleRole(): AccessibleRole = AccessibleRole.CANVAS
  }
}
