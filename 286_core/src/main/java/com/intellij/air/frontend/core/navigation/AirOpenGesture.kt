package com.intellij.air.frontend.core.navigation

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.MouseShortcut
import com.intellij.openapi.actionSystem.impl.Utils
import com.intellij.openapi.application.ModalityState
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import java.awt.Component
import java.awt.Point
import java.awt.event.ActionEvent
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import org.jetbrains.annotations.ApiStatus

/**
 * A user's open gesture: where it came from ([origin]) plus the placement chosen by the
 * modifiers of the input itself - Alt for the alternate area, Ctrl for the main window.
 * Other modifiers are ignored.
 */
@ApiStatus.Internal
class AirOpenGesture(
  val origin: AirOpenOrigin.Gesture,
  val placement: AirPlacementChoice,
) {
  /**
   * The full [AirOpenRequest] for this gesture, with the given [view] choice and
   * [reuseOpenTab] policy. Gesture requests always request focus.
   */
  fun request(target: AirOpenTarget, view: AirViewChoice = AirViewChoice.PREFERRED, reuseOpenTab: Boolean = false): AirOpenRequest =
    AirOpenRequest(target, origin, placement, view, reuseOpenTab = reuseOpenTab)

  /**
   * Both shortcuts are single left clicks whose modifiers match what placementOf checks, so Alt
   * maps to Alternate and Ctrl maps to MainWindow.
   */
  companion object {
    /** Alt-click: the alternate open area. */
    val ALT_CLICK: MouseShortcut = MouseShortcut(MouseEvent.BUTTON1, InputEvent.ALT_DOWN_MASK, 1)

    /** Ctrl-click: the main window. */
    val CTRL_CLICK: MouseShortcut = MouseShortcut(MouseEvent.BUTTON1, InputEvent.CTRL_DOWN_MASK, 1)

    /**
     * Capture the gesture from the UI [source] component the event happened on.
     * EDT only: the data context and modality are taken from the component.
     */
    @RequiresEdt
    fun capture(event: InputEvent?, source: Component): AirOpenGesture {
      // The data context and modality are read from source, which is only valid on the EDT.
      ThreadingAssertions.softAssertEventDispatchThread()
      // Taken at input time, so the request sees the component's state when the user acted, not
      // when the open later runs.
      val dataContext: DataContext = Utils.createAsyncDataContext(source)
      val modality = ModalityState.stateForComponent(source)
      // A null or non-mouse event gives a null click point and Preferred placement.
      return AirOpenGesture(AirOpenOrigin.Gesture(dataContext, modality, clickPoint(event)), placementOf(event))
    }

    /**
     * Capture the gesture from an [ActionEvent], e.g. a menu item's activation.
     * Same EDT requirement as the component-sourced overload; there is no click point.
     */
    @RequiresEdt
    fun capture(event: ActionEvent, source: Component): AirOpenGesture {
      ThreadingAssertions.softAssertEventDispatchThread()
      val dataContext: DataContext = Utils.createAsyncDataContext(source)
      val modality = ModalityState.stateForComponent(source)
      // An ActionEvent has no screen location, so clickPoint stays null.
      return AirOpenGesture(AirOpenOrigin.Gesture(dataContext, modality), placementOf(event))
    }

    /**
     * Capture the gesture from a data [context] the caller already holds,
     * using the default modality state.
     */
    fun capture(event: InputEvent?, context: DataContext): AirOpenGesture =
      AirOpenGesture(AirOpenOrigin.Gesture(context, ModalityState.defaultModalityState(), clickPoint(event)), placementOf(event))

    /** The click's location on screen; null for an event that is not a mouse event. */
    private fun clickPoint(event: InputEvent?): Point? = (event as? MouseEvent)?.locationOnScreen

    /**
     * Determine the placement choice from a mouse click's modifiers. Non-mouse events and
     * mouse events other than click, press and release give [AirPlacementChoice.Preferred].
     */
    fun placementOf(event: InputEvent?): AirPlacementChoice {
      val mouse = event as? MouseEvent ?: return AirPlacementChoice.Preferred
      // Only click, press and release count. For example, a MOUSE_MOVED or MOUSE_DRAGGED event
      // with Alt held still gives Preferred.
      if (mouse.id != MouseEvent.MOUSE_CLICKED && mouse.id != MouseEvent.MOUSE_PRESSED && mouse.id != MouseEvent.MOUSE_RELEASED) {
        return AirPlacementChoice.Preferred
      }
      return when {
        // Alt is checked first, so Alt+Ctrl-click gives Alternate, not MainWindow.
        mouse.isAltDown -> AirPlacementChoice.Alternate
        mouse.isControlDown -> AirPlacementChoice.MainWindow
        else -> AirPlacementChoice.Preferred
      }
    }

    /** The action-event variant: the placement comes from the modifiers the event was triggered with. */
    fun placementOf(event: ActionEvent): AirPlacementChoice = when {
      // ActionEvent uses the legacy ALT_MASK and CTRL_MASK bits, not the *_DOWN_MASK ones. As with
      // mouse events, Alt takes precedence over Ctrl.
      event.modifiers and ActionEvent.ALT_MASK != 0 -> AirPlacementChoice.Alternate
      event.modifiers and ActionEvent.CTRL_MASK != 0 -> AirPlacementChoice.MainWindow
      else -> AirPlacementChoice.Preferred
    }
  }
}
