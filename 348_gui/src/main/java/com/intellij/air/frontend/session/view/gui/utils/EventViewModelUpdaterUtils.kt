/*
 * Gives object-style access to file-change view building by passing the call straight to the
 * top-level createFileChangeViews, so both routes return the same FileChangeState list.
 */
package com.intellij.air.frontend.session.view.gui.utils

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.FileChangeState
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange

internal object EventViewModelUpdaterUtils {
  fun createFileChanges(
    chatSessionContext: ChatSessionContext,
    fileChanges: List<ThreadGuiFileChange>,
  ): List<FileChangeState> {
    return createFileChangeViews(chatSessionContext, fileChanges)
  }
}
