package com.intellij.air.frontend.session.view.gui.showcase.send

import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.util.PopupUtil
import com.intellij.util.ui.UIUtil
import java.awt.AWTEvent
import java.awt.Component
import java.awt.Toolkit
import java.awt.event.AWTEventListener
import java.awt.event.HierarchyEvent
import javax.swing.JComponent
import javax.swing.JList

/**
 * Application-wide [AWTEventListener] that watches lists whose showing state changes. When such a
 * list is shown inside a [JBPopup] whose owner lies within an [AirUiShowcaseSubmitToolbar], the
 * watcher records [AirUiShowcaseSubmitCall.POPUP_OPENED] against that toolbar's model.
 */
class AirUiShowcaseSubmitPopupWatcher : AWTEventListener, Disposable {
  /**
   * Registration starts at construction. The listener stays registered for the whole application
   * until dispose runs.
   */
  init {
    Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.HIERARCHY_EVENT_MASK)
  }

  override fun eventDispatched(event: AWTEvent) {
    if (event !is HierarchyEvent) return
    // Only showing-state changes matter. The isShowing check below skips the hide half, so closing
    // a popup records nothing.
    if (event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() == 0L) return
    val component = event.component as? JList<*> ?: return
    if (!component.isShowing) return
    val popup = popupOf(component) ?: return
    val owner: Component = popup.owner ?: return
    // Popups whose owner is not inside a submit toolbar are ignored.
    UIUtil.getParentOfType(AirUiShowcaseSubmitToolbar::class.java, owner)?.model?.recordPopupOpened()
  }

  /**
   * The client property is checked first. The container lookup is used only when no parent carries
   * it.
   */
  private fun popupOf(list: JList<*>): JBPopup? {
    // Walk up through parents, looking for the "JBPopup" client property.
    UIUtil.uiParents(list, true)
      .firstNotNullOfOrNull { (it as? JComponent)?.getClientProperty("JBPopup") as? JBPopup }
      ?.let { return it }
    // Fallback: IntelliJ's popup container lookup.
    return PopupUtil.getPopupContainerFor(list)
  }

  override fun dispose() {
    Toolkit.getDefaultToolkit().removeAWTEventListener(this)
  }
}
