package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.session.view.gui.ui.markdown.promptAttachmentChip
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

/**
 * The icon of an attachment token — resolved from [href] on every paint, falling back to
 * [DEFAULT_ATTACHMENT_CHIP_ICON] when there is no component or no chip icon.
 *
 * Two icons are equal when they refer to the same [href].
 */
private class AttachmentChipIcon(private val href: String) : Icon {
  /**
   * The chip is looked up on each paint, so the icon follows the chip's current icon. Without a
   * component, the default is drawn.
   */
  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    (c?.let { promptAttachmentChip(it, href) }?.icon ?: DEFAULT_ATTACHMENT_CHIP_ICON).paintIcon(c, g, x, y)
  }

  /**
   * Width and height always come from the default icon, whatever chip icon is painted.
   */
  override fun getIconWidth(): Int = DEFAULT_ATTACHMENT_CHIP_ICON.iconWidth

  override fun getIconHeight(): Int = DEFAULT_ATTACHMENT_CHIP_ICON.iconHeight

  /**
   * The resolved icon is not compared, since it is looked up again on every paint.
   */
  override fun equals(other: Any?): Boolean = other is AttachmentChipIcon && other.href == href

  override fun hashCode(): Int = href.hashCode()
}
