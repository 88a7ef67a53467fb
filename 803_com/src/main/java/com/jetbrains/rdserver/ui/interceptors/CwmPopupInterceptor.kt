/*
 * Sends AbstractPopup instances raised while this RemoteAppSession is current to a backend popup
 * model instead of showing them locally. shouldIntercept accepts only ListPopupImpl instances that
 * are neither ComboBoxPopup nor ActionGroupPopup. doIntercept then wraps the popup in a
 * BackendBeAbstractPopup and shows it, at the relative point when one is given. The two-argument
 * shouldIntercept may still shift a declined popup's relative point in place to the client's
 * screen coordinates.
 */
package com.jetbrains.rdserver.ui.interceptors

import com.intellij.openapi.client.currentSession
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.ui.UiInterceptors
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.ui.popup.list.ComboBoxPopup
import com.intellij.ui.popup.list.ListPopupImpl
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.ui.BackendClientComponentHost
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.ui.popup.BackendPopupModelHost
import com.jetbrains.rdserver.ui.popup.settings.BeChildPopupBehavior
import com.jetbrains.rdserver.ui.popup.settings.BeMenuPopupSettings
import java.awt.Point
import javax.swing.SwingUtilities

@Suppress("UnstableApiUsage")
class CwmPopupInterceptor(private val session: RemoteAppSession) : UiInterceptors.PersistentUiInterceptor<AbstractPopup>(
  AbstractPopup::class.java) {
  /**
   * Resolved from the session's model host on every access rather than cached.
   */
  private val uiModel get() = BackendPopupModelHost.getInstance(session).uiModel

  override fun doIntercept(component: AbstractPopup, relativePoint: RelativePoint?) {
    if (relativePoint != null) {
      val popup = tryCreatePopup(component)
      if (popup != null) {
        popup.show(relativePoint)
        return
      }
    }
    // Reached without a point, or when no backend popup was built; in the latter case nothing is
    // shown.
    val popup = tryCreatePopup(component) ?: return
    popup.show()
  }

  private fun tryCreatePopup(component: AbstractPopup): BackendBeAbstractPopup? {
    return when {
      // These exclusions come before the ListPopupImpl branch so those popup types are rejected
      // even if they also match it.
      component is ComboBoxPopup -> null
      component is PopupFactoryImpl.ActionGroupPopup -> null
      component is ListPopupImpl -> {
        val settings = BeMenuPopupSettings(component, component.listStep as PopupStep<*>, BeChildPopupBehavior.ShowOnButtonClick)
        component.notifyListeners()
        BackendBeAbstractPopup(uiModel, settings)
      }
      else -> return null
    }
  }

  override fun shouldIntercept(component: AbstractPopup): Boolean {
    // Popups raised while another session is current are never intercepted here.
    if (currentSession != this.session) {
      return false
    }
    return when {
      component is ComboBoxPopup -> false
      component is PopupFactoryImpl.ActionGroupPopup -> false
      component is ListPopupImpl -> true
      else -> false
    }
  }

  override fun shouldIntercept(component: AbstractPopup, relativePoint: RelativePoint?): Boolean {
    val s = shouldIntercept(component)
    // Accepted popups and calls without a point return without touching the point.
    if (s || relativePoint == null) return s

    if (currentSession != this.session) {
      return s
    }
    val component = relativePoint.originalComponent
    val runner = BackendClientComponentHost.getInstanceIfCreated() ?: return s
    // When no anchor mapping exists, the point is left unchanged and false is returned.
    val (anchorComponent, screenPoint) = runner.getAnchorComponentAndScreenPosition(component) ?: return s
    // Shift relativePoint by the offset between the anchor's client screen position and its local screen position.
    val sp = Point()
    SwingUtilities.convertPointToScreen(sp, anchorComponent)
    with(relativePoint.point) {
      // Mutates the caller's point: an anchor locally at (100,50) but at (300,80) on the client
      // moves the point by (200,30).
      translate(screenPoint.x - sp.x, screenPoint.y - sp.y)
    }
    return s
  }
}
