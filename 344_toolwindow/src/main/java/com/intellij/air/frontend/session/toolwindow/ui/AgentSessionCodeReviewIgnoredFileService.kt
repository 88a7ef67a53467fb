/*
 * Declares how a row from the ignored files list is opened with a gesture.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture

internal interface AgentSessionCodeReviewIgnoredFileService {
  fun open(treePath: String, file: AgentSessionCodeReviewIgnoredFileRow, gesture: AirOpenGesture)
}
