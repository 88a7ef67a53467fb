/*
 * Shows a popup on the Swing event thread, placing it according to the placement context held in
 * the view model. The task is itself a function of a DataContext, so any caller that supplies one
 * can run it. Each recognised context kind shows the popup and returns early. Anything else,
 * including no context, falls back to placement by the data context.
 */
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.jetbrains.ide.model.uiautomation.BeComponentPopupContext
import com.jetbrains.ide.model.uiautomation.BeFocusCenterPopupContext
import com.jetbrains.ide.model.uiautomation.BeMousePositionPopupContext
import com.jetbrains.ide.model.uiautomation.BeScreenPointPopupContext
import com.jetbrains.ide.model.uiautomation.BeWindowCenterPopupContext
import com.jetbrains.rd.ui.bindable.views.contextProviders.BeContextProvider
import java.awt.Component
import java.awt.MouseInfo
import java.awt.Point
import javax.swing.SwingUtilities

internal class PopupShowTask(
    private val popup: JBPopup,
    private val impl: PopupViewControlImpl
): (DataContext) -> Unit {

    override fun invoke(dataContext: DataContext) {
        // Work is queued rather than run at once, so the popup may already be disposed by the time
        // it runs, which the next check guards against.
        SwingUtilities.invokeLater {
            if (popup.isDisposed) {
                return@invokeLater
            }

            val ctx = impl.model.context.valueOrNull
            // Falls back to the most recently focused window when no component has focus; the
            // mouse and screen-point branches use this as the anchor for screen coordinates.
            val focusedComponent: Component? = WindowManagerEx.getInstanceEx().getFocusedComponent(null)
                ?: WindowManagerEx.getInstanceEx().mostRecentFocusedWindow

            when (ctx) {
                is BeFocusCenterPopupContext -> {
                    popup.showInFocusCenter()
                    return@invokeLater
                }
                is BeWindowCenterPopupContext -> {
                    popup.showCenteredInCurrentWindow(impl.project)
                    return@invokeLater
                }
                is BeComponentPopupContext -> {
                    // The popup's preferred size is passed with the context; a null result sends
                    // the popup to the window centre instead.
                    val point = BeContextProvider.getContextFromPoint(impl.project, ctx, popup.content.preferredSize)
                    if (point != null) {
                        popup.show(point)
                    } else {
                        // fall back to the center of the current window
                        popup.showCenteredInCurrentWindow(impl.project)
                    }
                    return@invokeLater
                }
                is BeMousePositionPopupContext -> {
                    if (focusedComponent != null) {
                        // The pointer location is read when the queued task runs, not when invoke
                        // was called.
                        val pointerInfo = MouseInfo.getPointerInfo()
                        popup.showInScreenCoordinates(focusedComponent, pointerInfo.location)
                    } else {
                        popup.showInBestPositionFor(dataContext)
                    }
                    return@invokeLater
                }
                is BeScreenPointPopupContext -> {
                    if (focusedComponent != null) {
                        popup.showInScreenCoordinates(focusedComponent, Point(ctx.x, ctx.y))
                    } else {
                        popup.showInBestPositionFor(dataContext)
                    }
                    return@invokeLater
                }
            }
            // Reached only when the context is null or of a kind not matched above.
            popup.showInBestPositionFor(dataContext)
        }
    }
}
