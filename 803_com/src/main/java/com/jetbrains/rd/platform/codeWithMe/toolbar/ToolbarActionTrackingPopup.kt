/*
 * Tracks a CWMPopup for a toolbar action and places it next to a component. assignTo stores this
 * tracker on an action's presentation and keeps the point provider. show(dataContext, component)
 * creates the popup, then places it using a PositionTracker from the companion when the component
 * is on screen, or centers it in a window when it is not. The stored popup is the state shared by
 * wasCreated, hidePopup, hideOrRepaint and dispose. Following a toolbar component stops once the
 * toolbar is removed from its ancestors.
 */
package com.jetbrains.rd.platform.codeWithMe.toolbar

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.util.EmptyRunnable
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ToolbarActionTracker
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.PositionTracker
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.platform.codeWithMe.toolbar.combobox.CWMPopup
import java.awt.Component
import java.awt.Point
import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.event.AncestorEvent

class ToolbarActionTrackingPopup : ToolbarActionTracker<CWMPopup>() {

    /**
     * Set only by show(dataContext, component). Until then wasCreated returns false and hidePopup
     * does nothing.
     */
    private var cwmPopup : CWMPopup? = null

    override fun wasCreated() : Boolean {
        return cwmPopup != null
    }

    override fun assignTo(presentation: Presentation, pointProvider: (component: Component, popup: CWMPopup) -> Point?) {
        // Stores this tracker on the presentation under PRESENTATION_POPUP_KEY, so code that holds
        // the presentation can find it.
        presentation.putClientProperty(PRESENTATION_POPUP_KEY, this)
        this.pointProvider = pointProvider
    }

    override fun hidePopup() {
        if (cwmPopup == null) return
        cwmPopup!!.cancel()
    }

    override fun init(component: JComponent, pointProvider: (component: Component, popup: CWMPopup) -> Point?) {
        this.pointProvider = pointProvider
    }

    /**
     * Cancels any existing popup, then calls init again with the stored provider when one has been
     * assigned. init only stores the provider again.
     */
    override fun hideOrRepaint(component: JComponent) {
        cwmPopup?.cancel()

        pointProvider?.let{
            init(component, it)
        }
    }

    override fun canShow(): Boolean {
        return true
    }

    override fun show(component: JComponent, pointProvider: (component: Component, popup: CWMPopup) -> Point?) {

    }

    override fun followToolbarComponent(
        component: JComponent,
        toolbar: JComponent,
        pointProvider: (component: Component, popup: CWMPopup) -> Point?
    ) {
        super.followToolbarComponent(component, toolbar, pointProvider)

        // Once the toolbar is removed from its ancestor chain, the component is unfollowed.
        toolbar.addAncestorListener(object : AncestorListenerAdapter() {
            override fun ancestorRemoved(event: AncestorEvent?) {
                unfollowComponent(component)
            }
        })
    }

    override fun dispose() {
        hidePopup()
    }

    //CWM
    fun show(dataContext: DataContext, component: JComponent) {
        // Each call replaces the stored popup with a new one, built from the action group looked
        // up here.
        cwmPopup = CWMPopup(ActionManager.getInstance().getAction("") as DefaultActionGroup,  dataContext, false, EmptyRunnable.INSTANCE, 30, true, null)
        val locationTracker = getPositionTracker(component)
        val tracker = locationTracker
        val component = tracker.component
        if (component != null) {
            if (component.isShowing) {
                // A showing component with empty bounds gets no popup.
                if (component.bounds.isEmpty) return

                // If no location can be computed, the new popup stays stored but is not shown.
                val point = cwmPopup?.let { tracker.recalculateLocation(it) } ?: return
                cwmPopup!!.show(point)
                return
            }
            // Not on screen: center in the owning window, or in the focused one if there is none
            val window = SwingUtilities.getWindowAncestor(component)
            if (window == null) {
                cwmPopup!!.showInFocusCenter()
            } else {
                cwmPopup!!.showInCenterOf(window)
            }
        }
    }

    companion object {
        fun getPositionTracker(component: Component) : PositionTracker<CWMPopup> {
            return object : PositionTracker<CWMPopup>(component) {
                /**
                 * Right-aligns the popup with the component's right edge when that fits on screen.
                 * Otherwise it anchors at the component's top-right corner, or at its south-west
                 * corner when the component is not showing. For example, a component at x=10 with
                 * width 100 and a popup of width 60 gives x=50.
                 */
                override fun recalculateLocation(`object`: CWMPopup?): RelativePoint? {
                    val bottomLeft: Point
                    val component = this.component
                    val componentNotNull = component ?: return null
                    if (UIUtil.isShowing(component)) {

                        val topRight = RelativePoint(component, Point(component.x + component.width, component.y)).getPointIn(
                            getComponent()
                        )

                        if (`object` != null) {
                            val width = `object`.dimension.width
                            val height = `object`.dimension.height
                            val window = SwingUtilities.getWindowAncestor(componentNotNull)
                            val windowManager = WindowManager.getInstance() ?: return null
                            // Adds the window origin to the top-right point minus the popup width,
                            // then checks whether the right-aligned popup's left edge lies inside
                            // the screen.
                            if (windowManager.isInsideScreenBounds(window.x + topRight.x - width, window.y + topRight.y, width)) {
                                return RelativePoint(
                                    componentNotNull,
                                    Point(componentNotNull.x + componentNotNull.width - width, componentNotNull.y)
                                )
                            }
                        }

                        // The fallback for a showing component when there is no popup or the
                        // aligned spot is off screen.
                        bottomLeft = topRight
                    } else {
                        bottomLeft = RelativePoint.getSouthWestOf(component).getPointIn(getComponent())
                    }

                    return RelativePoint(getComponent(), bottomLeft)
                }

            }
        }
    }
}
