package com.intellij.air.frontend.session.toolwindow.ui

import java.awt.Rectangle
import kotlin.jvm.JvmField

/**
 * Bounds for each session-row action affordance. A `null` means that slot is absent.
 */
internal data class RowActionRects(
  @JvmField val loadingRect: Rectangle?,
  @JvmField val newThreadRect: Rectangle?,
  @JvmField val createChainedSessionRect: Rectangle?,
  @JvmField val threadActionsRect: Rectangle?,
  @JvmField val projectToolbarRect: Rectangle?,
)
