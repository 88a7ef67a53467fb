package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.session.preferences.views.AirPromptSelectorKeyboardManager

import javax.swing.JComponent

import org.jetbrains.annotations.ApiStatus

/**
 * Handle to a shared, already-mounted preferences lane.
 */
@ApiStatus.Internal
internal interface AirSessionPreferencesLaneHandle {
  /** The mounted preferences component. */
  val preferencesComponent: JComponent

  /** Keyboard navigator of the lane's selectors. */
  val selectorKeyboardManager: AirPromptSelectorKeyboardManager

  /** Recomputes the lane's visibility. */
  fun refreshVisibility()

  /** Open the lane's model / effort / access-mode popups. */
  fun openModelPopup(): Boolean
  /**
   * Same Boolean-returning contract as openModelPopup.
   */
  fun openEffortPopup(): Boolean
  fun openAccessModePopup(): Boolean
}
