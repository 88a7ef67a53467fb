/*
 * When the data snapshot's file is an agent thread view file and a project is present, publishes a
 * tab action context built from both.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.session.view.api.AGENT_SESSION_VIEW_TAB_CONTEXT
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.UiDataRule

internal class AgentThreadViewTabContextUiDataRule : UiDataRule {
  override fun uiDataSnapshot(sink: DataSink, snapshot: DataSnapshot) {
    // For any other file type, or when there is no project, nothing is added to the sink.
    val file = snapshot.get(CommonDataKeys.VIRTUAL_FILE) as? AgentThreadViewVirtualFile ?: return
    val project = snapshot.get(CommonDataKeys.PROJECT) ?: return
    sink[AGENT_SESSION_VIEW_TAB_CONTEXT] = editorTabActionContext(file, project)
  }
}
