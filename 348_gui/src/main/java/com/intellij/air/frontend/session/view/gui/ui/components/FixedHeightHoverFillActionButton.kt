/*
 * A hover-fill button whose height is fixed at a scaled value while its width follows its content.
 * Its minimum, preferred and maximum sizes are all the same.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.util.ui.JBUI

import java.awt.Dimension

import javax.swing.plaf.basic.BasicGraphicsUtils

open class FixedHeightHoverFillActionButton(
    private val fixedHeight: Int,
) : HoverFillActionButton() {

    override fun getPreferredSize(): Dimension {
        // The icon-text gap counts only when both text and an icon are present.
        val gap = if (!text.isNullOrEmpty() && icon != null) iconTextGap else 0
        return BasicGraphicsUtils.getPreferredButtonSize(this, gap).apply {
            height = JBUI.scale(fixedHeight)
        }
    }

    override fun getMinimumSize(): Dimension = preferredSize

    override fun getMaximumSize(): Dimension = preferredSize
}
