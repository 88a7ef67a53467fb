package com.intellij.air.backend.mobile

import com.intellij.openapi.project.Project

/**
 * The frame that currently has the user: none at all, or the frame of a [Project].
 */
sealed interface ActiveWindow {
  /**
   * None compares equal to itself everywhere and prints as "None", so it can be matched by value.
   */
  data object None : ActiveWindow
  data class Frame(val project: Project) : ActiveWindow
}
