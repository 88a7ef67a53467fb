/*
 * Opens the board tab for a project.
 */
package com.intellij.air.frontend.airControl.board

interface AirControlBoardTabService {
  fun open()
}
