/*
 * Holds one changed file's path and change kind; displayName is the text after the last '/', or
 * the whole path without one.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.shared.session.AgentSessionFileChangeKind

internal data class AirWorkspaceChangedFile(
  val filePath: String,
  val kind: AgentSessionFileChangeKind,
) {
  val displayName: String
    get() = filePath.substringAfterLast('/')
}
