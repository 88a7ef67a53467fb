/*
 * Moves keyboard focus into a prompt panel when the user left-clicks inside it and focus did not
 * end up inside it. installPlainClickFocus keeps a global event dispatcher registered only while
 * the root is showing. The dispatcher watches mouse presses without consuming them and checks
 * focus later on the event thread.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.launchOnShow
import java.awt.AWTEvent
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.SwingUtilities
import kotlinx.coroutines.awaitCancellation
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun installPlainClickFocus(root: JComponent, focusTarget: () -> JComponent?) {
  root.launchOnShow("Air plain click focus") {
    val focusDisposable = Disposer.newDisposable("Air plain click focus")
    try {
      IdeEventQueue.getInstance().addDispatcher(plainClickFocusDispatcher(root, focusTarget), focusDisposable)
      // Suspends until the root stops showing and the coroutine is cancelled. The finally block
      // then disposes the disposable, which unregisters the dispatcher.
      awaitCancellation()
    }
    finally {
      Disposer.dispose(focusDisposable)
    }
  }
}

internal fun plainClickFocusDispatcher(
  root: JComponent,
  focusTarget: () -> JComponent?,
  focusOwner: () -> Component? = { KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner },
): IdeEventQueue.NonLockedEventDispatcher {
  return object : IdeEventQueue.NonLockedEventDispatcher {
    override fun dispatch(event: AWTEvent): Boolean {
      if (event !is MouseEvent || event.id != MouseEvent.MOUSE_PRESSED || !SwingUtilities.isLeftMouseButton(event)) return false

      val target = SwingUtilities.getDeepestComponentAt(event.component, event.x, event.y) ?: return false
      if (!SwingUtilities.isDescendingFrom(target, root)) return false

      // The two nested invokeLater calls push the check past the press and the focus changes it
      // queues, so a click that already focused a component inside root is left alone.
      SwingUtilities.invokeLater {
        SwingUtilities.invokeLater {
          val owner = focusOwner()
          if (root.isShowing && (owner == null || !SwingUtilities.isDescendingFrom(owner, root))) {
            focusTarget()?.requestFocusInWindow()
          }
        }
      }
      // Returning false lets the press continue to its normal target.
      return false
    }
  }
}
