/*
 * Lets a thread view open an outline file for a given open gesture; by default nothing opens and
 * false is returned.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.session.AgentThreadOutlineFile

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface AgentThreadOutlineFileNavigator {
  fun openOutlineFile(file: AgentThreadOutlineFile, gesture: AirOpenGesture): Boolean = false
}
