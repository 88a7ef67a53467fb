package com.intellij.air.frontend.mobile

import com.intellij.air.shared.mobile.AirMobileBlockedPhone
import com.intellij.openapi.observable.properties.AtomicBooleanProperty
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.UIUtil

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JPanel

/**
 * The panel's components and their observable properties.
 */
private class PageComponents {
  val statusLabel: JBLabel = airMobilePlainTextLabel()

  /** Error text shown when revoking a device fails; hidden by default. */
  val revokeFailure: JBLabel = JBLabel().apply {
    foreground = NamedColorUtil.getErrorForeground()
    isVisible = false
  }

  val devicesPanel: JPanel = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }

  /**
   * Starts true, so before any device data arrives the panel is treated as having none paired.
   */
  val noPairedDevices: AtomicBooleanProperty = AtomicBooleanProperty(true)

  val connectionFailed: AtomicBooleanProperty = AtomicBooleanProperty(false)

  val blockedPhones: AtomicProperty<List<AirMobileBlockedPhone>> = AtomicProperty(emptyList())

  val blockedPhonesComment: JBLabel = airMobilePlainTextLabel().apply {
    foreground = UIUtil.getContextHelpForeground()
    font = JBFont.medium()
  }

  val policyForbids: AtomicBooleanProperty = AtomicBooleanProperty(false)

  /** Refusal notice: a warning title with a detail line below it. */
  val refusalTitle: JBLabel = JBLabel().apply { icon = UIUtil.getBalloonWarningIcon() }
  /**
   * Keep this after refusalTitle: initializers run in declaration order, and the border reads the
   * title's icon width and gap, which would not yet be set.
   */
  val refusalDetail: JBLabel = JBLabel().apply {
    foreground = UIUtil.getContextHelpForeground()
    // Indent the detail under the warning icon's text so the card reads as one item.
    border = BorderFactory.createEmptyBorder(JBUI.scale(4), refusalTitle.icon.iconWidth + refusalTitle.iconTextGap, 0, 0)
  }
  val refusalNotice: JPanel = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    // Transparent, so the background of whatever contains the notice shows through.
    isOpaque = false
    add(refusalTitle)
    add(refusalDetail)
  }
}
