/*
 * Builds a modal Swing dialog that lets the user approve or refuse a device pairing request. It
 * shows the device label, the short authentication string, the device id and the fingerprint from
 * the Ask event. Each button closes the dialog with the OK or cancel exit code, which the caller
 * reads to learn the answer.
 */
package com.intellij.air.frontend.mobile

import com.intellij.air.shared.mobile.AirMobilePairingApprovalEvent
import com.intellij.openapi.ui.DialogWrapper
import org.jetbrains.annotations.VisibleForTesting
import java.awt.BorderLayout
import java.awt.Font
import java.awt.event.ActionEvent
import javax.swing.Action
import javax.swing.BorderFactory
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * The local confirmation dialog shown when a device asks to pair with this IDE. Refusal
 * holds the default focus.
 */
internal class AirMobileSasDialog(
  private val question: AirMobilePairingApprovalEvent.Ask,
) : DialogWrapper(null, true) {

  private val approveAction = object : DialogWrapperAction(AirMobileControlBundle.message("pairing.dialog.approve")) {
    override fun doAction(e: ActionEvent?) = close(OK_EXIT_CODE)
  }

  /**
   * Marking refuse as FOCUSED_ACTION makes it the focused button, so pressing Enter refuses rather
   * than approves.
   */
  private val refuseAction = (object : DialogWrapperAction(AirMobileControlBundle.message("pairing.dialog.refuse")) {
    override fun doAction(e: ActionEvent?) = close(CANCEL_EXIT_CODE)
  }).apply { putValue(FOCUSED_ACTION, true) }

  init {
    title = AirMobileControlBundle.message("pairing.dialog.title")
    // Both action properties are declared above this block, so Kotlin has already set them when
    // init() calls createActions; init() also needs the title set first.
    init()
  }

  override fun createCenterPanel(): JComponent {
    val rows = JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      border = BorderFactory.createEmptyBorder(8, 12, 8, 12)
    }
    rows.add(JLabel(AirMobileControlBundle.message("pairing.dialog.prompt", question.deviceLabel)))
    rows.add(Box.createVerticalStrut(8))
    // The short authentication string, shown large so it can be compared with the device.
    rows.add(JLabel(question.sas, SwingConstants.CENTER).apply {
      // Doubles the label's current size, so a 13pt font becomes 26pt bold.
      font = font.deriveFont(Font.BOLD, font.size * 2f)
      alignmentX = 0.5f
    })
    rows.add(Box.createVerticalStrut(8))
    rows.add(JLabel(AirMobileControlBundle.message("pairing.dialog.device", question.deviceId)))
    rows.add(JLabel(AirMobileControlBundle.message("pairing.dialog.fingerprint", question.fingerprint)))

    return JPanel(BorderLayout()).apply { add(rows, BorderLayout.CENTER) }
  }

  /**
   * Refuse comes first in the array.
   */
  @VisibleForTesting
  public override fun createActions(): Array<Action> = arrayOf(refuseAction, approveAction)
}
