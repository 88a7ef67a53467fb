/*
 * Lets tests ask, on the event thread, whether transcript layout is pending, by calling the check
 * stored on the component or its nearest ancestor.
 */
package com.intellij.air.frontend.session.view.gui.ui.scroll

import com.intellij.ui.ClientProperty
import com.intellij.util.concurrency.annotations.RequiresEdt
import java.awt.Component
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
object SessionViewTranscriptUiTestAccess {
  @TestOnly
  @RequiresEdt
  fun transcriptLayoutPending(component: Component): String? {
    // The search includes the component itself and gives null when no ancestor holds the property.
    val pending = generateSequence(component, Component::getParent)
      .filterIsInstance<JComponent>()
      .firstNotNullOfOrNull { ClientProperty.get(it, AIR_TRANSCRIPT_LAYOUT_PENDING) }
    return pending?.invoke()
  }
}
