@file:JvmName("AirPromptProvisioningSlotKt")

package com.intellij.air.frontend.prompt.composer

import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

/**
 * Creates a hidden, transparent slot panel with the given vertical gaps and horizontal inset.
 */
@ApiStatus.Internal
fun createAirPromptProvisioningSlot(topGap: Int = 0, bottomGap: Int = 0, horizontalInset: Int = AIR_PROMPT_CONTENT_INSET): JPanel =
  JPanel(BorderLayout()).apply {
    isOpaque = false
    // The slot starts hidden; the caller must make it visible. The defaults give no vertical gap
    // and 12 on each side.
    isVisible = false
    border = JBUI.Borders.empty(topGap, horizontalInset, bottomGap, horizontalInset)
  }
