/*
 * Turns a text component into a clickable row. Mouse listeners track hover and a press point, and
 * Enter or Space in the focused row go through the same activate path. A click counts only when a
 * left single-click without Shift or a popup trigger is released close to where it was pressed and
 * no text is selected, so dragging to select text does not activate. Each change of hover, press
 * or enabled state is reported through onStateChanged. Instances come only from install, which
 * wires the listeners once.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.openapi.application.WriteIntentReadAction
import java.awt.Cursor
import java.awt.Point
import java.awt.event.ActionEvent
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.KeyStroke
import javax.swing.SwingUtilities
import javax.swing.text.JTextComponent

/**
 * Makes a [JTextComponent] act as a clickable row that responds to pointer and keyboard
 * activation.
 */
class TextRowActivation private constructor(
  private val row: JTextComponent,
  private val onActivate: (InputEvent?) -> Unit,
  private val onStateChanged: () -> Unit,
) {
  var isHovered: Boolean = false
    private set

  /**
   * Where the current press started; null means no press is in progress, which is what isPressed
   * reports.
   */
  private var pressedAt: Point? = null

  val isPressed: Boolean
    get() = pressedAt != null

  /** Runs the activation under a write-intent read action. */
  fun activate(event: InputEvent? = null) {
    // Disabled rows ignore both keyboard and mouse activation.
    if (!row.isEnabled) return
    WriteIntentReadAction.run { onActivate(event) }
  }

  private fun install() {
    row.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    val pointer = PointerListener()
    row.addMouseListener(pointer)
    row.addMouseMotionListener(pointer)
    // On disable, hover and press are cleared directly, bypassing the setters, and a single
    // notification is sent.
    row.addPropertyChangeListener("enabled") {
      if (!row.isEnabled) {
        isHovered = false
        pressedAt = null
      }
      onStateChanged()
    }

    // WHEN_FOCUSED bindings trigger only while the row itself has focus.
    val inputMap = row.getInputMap(JComponent.WHEN_FOCUSED)
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTIVATE_ACTION_ID)
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), ACTIVATE_ACTION_ID)
    row.actionMap.put(ACTIVATE_ACTION_ID, object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) {
        // Keyboard activation passes no input event.
        activate()
      }
    })
  }

  private fun setHovered(value: Boolean) {
    if (isHovered == value) return
    isHovered = value
    onStateChanged()
  }

  private fun setPressedAt(value: Point?) {
    if (pressedAt == value) return
    pressedAt = value
    onStateChanged()
  }

  private inner class PointerListener : MouseAdapter() {
    override fun mouseEntered(e: MouseEvent) {
      setHovered(true)
    }

    override fun mouseExited(e: MouseEvent) {
      setHovered(false)
    }

    override fun mousePressed(e: MouseEvent) {
      // A press that does not qualify clears any earlier press point, so the following release
      // does nothing.
      setPressedAt(if (e.activatesOn()) e.point else null)
    }

    override fun mouseDragged(e: MouseEvent) {
      val start = pressedAt ?: return
      // Moving more than CLICK_SLOP (3 px) cancels the press; for example, from (0,0) to (3,1) is
      // about 3.16 and cancels.
      if (start.distance(e.point) > CLICK_SLOP) {
        setPressedAt(null)
      }
    }

    override fun mouseReleased(e: MouseEvent) {
      val start = pressedAt ?: return
      setPressedAt(null)
      if (!e.activatesOn() || start.distance(e.point) > CLICK_SLOP) return
      // A release that leaves text selected is treated as selecting, not clicking.
      if (row.selectionStart != row.selectionEnd) return
      activate(e)
    }

    private fun MouseEvent.activatesOn(): Boolean {
      // clickCount <= 1 keeps repeated clicks from activating again.
      return row.isEnabled && SwingUtilities.isLeftMouseButton(this) && !isPopupTrigger && !isShiftDown && clickCount <= 1
    }
  }

  companion object {
    private const val ACTIVATE_ACTION_ID = "activateTextRow"

    private const val CLICK_SLOP = 3.0

    /**
     * Installs pointer and keyboard activation on [row].
     *
     * [onStateChanged] is notified whenever the hover or press state changes.
     */
    fun install(
      row: JTextComponent,
      onStateChanged: () -> Unit = {},
      onActivate: (InputEvent?) -> Unit,
    ): TextRowActivation {
      val activation = TextRowActivation(row, onActivate, onStateChanged)
      activation.install()
      return activation
    }
  }
}
