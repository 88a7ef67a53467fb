/*
 * Publishes which chat thread is current in one project's editors as a `StateFlow`. It recomputes
 * on editor selection changes, on activation of this project's frame, and once at construction.
 * Each recomputation waits for focus to settle, then reads the current editor file. Both listeners
 * are connected through `scope`, so they live only as long as that scope.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.shared.session.AGENT_THREAD_VIEW_SESSION_ID_KEY
import com.intellij.ide.FrameStateListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.IdeFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AcpDebugActiveChatState(
  private val project: Project,
  scope: CoroutineScope,
) {
  /**
   * Holds `None` until the first settled-focus check finds a thread file.
   */
  private val mutableActiveChat = MutableStateFlow<AcpDebugActiveChat>(AcpDebugActiveChat.None)

  val activeChat: StateFlow<AcpDebugActiveChat> = mutableActiveChat.asStateFlow()

  init {
    project.messageBus.connect(scope).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {
      override fun selectionChanged(event: FileEditorManagerEvent) {
        refreshAfterFocusSettles()
      }
    })
    ApplicationManager.getApplication().messageBus.connect(scope).subscribe(FrameStateListener.TOPIC, object : FrameStateListener {
      override fun onFrameActivated(frame: IdeFrame) {
        // Activations of other projects' frames are ignored.
        if (frame.project != project) {
          return
        }
        refreshAfterFocusSettles(frame)
      }
    })
    // Computes an initial value without waiting for a selection or activation event.
    refreshAfterFocusSettles()
  }

  /**
   * When `expectedFrame` is given, the update runs only if that same frame still holds focus once
   * focus settles. This drops activations that were superseded before settling.
   */
  private fun refreshAfterFocusSettles(expectedFrame: IdeFrame? = null) {
    val focusManager = IdeFocusManager.getGlobalInstance()
    focusManager.doWhenFocusSettlesDown {
      val focusedFrame = focusManager.lastFocusedFrame ?: return@doWhenFocusSettlesDown
      if (expectedFrame != null && focusedFrame !== expectedFrame) {
        return@doWhenFocusSettlesDown
      }
      // Skips the update when the focused frame belongs to another project, so that project's
      // editor state never overwrites this one.
      if (focusedFrame.project !== project) {
        return@doWhenFocusSettlesDown
      }

      mutableActiveChat.value = activeChat(file = FileEditorManager.getInstance(project).currentFile)
    }
  }

  companion object {
    internal fun activeChat(file: VirtualFile?): AcpDebugActiveChat {
      // A null file, a missing id or a blank id all map to `None`.
      val threadId = file?.getUserData(AGENT_THREAD_VIEW_SESSION_ID_KEY)?.takeIf { it.isNotBlank() }
                     ?: return AcpDebugActiveChat.None
      return AcpDebugActiveChat.Thread(threadId = threadId)
    }
  }
}
