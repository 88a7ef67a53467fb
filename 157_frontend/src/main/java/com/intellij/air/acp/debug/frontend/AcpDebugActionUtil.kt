/*
 * Finds the chat thread an action applies to. The file comes from the event's data context, or
 * else from the project's selected editor. A thread is returned only when that file carries a
 * session id and is a thread-view file with a project path.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.shared.session.AGENT_THREAD_VIEW_SESSION_ID_KEY
import com.intellij.air.thread.view.AgentThreadViewContentFile
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project

internal fun activeChatThread(e: AnActionEvent, project: Project): ActiveChatThread? {
  val file = e.getData(CommonDataKeys.VIRTUAL_FILE) ?: FileEditorManager.getInstance(project).selectedEditor?.file
  return activeChatThreadOf(
    threadId = file?.getUserData(AGENT_THREAD_VIEW_SESSION_ID_KEY),
    sourcePath = (file as? AgentThreadViewContentFile)?.projectPath,
  )
}

internal fun activeChatThreadOf(threadId: String?, sourcePath: String?): ActiveChatThread? {
  // Blank values count as missing. For example, an id with an empty path yields null.
  return if (threadId.isNullOrBlank() || sourcePath.isNullOrBlank()) {
    null
  }
  else {
    ActiveChatThread(threadId = threadId, sourcePath = sourcePath)
  }
}
