/*
 * Swing panel that hosts the thread view's presentation, publishes data-context values for actions
 * and lets a coroutine suspend until the panel is actually on screen. awaitShowing keeps a single
 * pending continuation plus a hierarchy listener; the listener, cancelAwaitShowing or showForTests
 * resumes or cancels it and removes the listener. A newer waiter cancels the older one. The
 * leavingHierarchy flag makes isShowing report false during removeNotify, so code that checks
 * visibility while the panel is being detached does not treat it as shown.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.session.view.api.AGENT_SESSION_VIEW_TAB_CONTEXT
import com.intellij.ide.SelectInContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project

import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import java.util.concurrent.CancellationException

import javax.swing.JPanel

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import org.jetbrains.annotations.TestOnly

/**
 * The two editor suppliers are called on each data snapshot, so the snapshot reports whichever
 * editors exist at that moment.
 */
internal class AgentThreadViewFileEditorComponent(
  private val project: Project,
  private val file: AgentThreadViewVirtualFile,
  private val toolWindowFileEditor: () -> FileEditor?,
  private val sessionFileEditor: () -> FileEditor?,
) : JPanel(BorderLayout()), UiDataProvider {
  private var showingForTests = false
  /**
   * Holds at most one waiter; it is cleared whenever it is resumed, cancelled or superseded.
   */
  private var showingContinuation: CancellableContinuation<Unit>? = null
  private var showingListener: HierarchyListener? = null
  private var leavingHierarchy = false

  init {
    isFocusable = true
    name = "air-session-view"
    installAgentSessionViewPopupHandler(project, file, this)
  }

  /**
   * Whatever component sits in the CENTER slot of the BorderLayout, or null when that slot is
   * empty.
   */
  val presentation: Component?
    get() = (layout as BorderLayout).getLayoutComponent(BorderLayout.CENTER)

  // Reports "not showing" while the component is being removed from the hierarchy.
  override fun isShowing(): Boolean = !leavingHierarchy && super.isShowing()

  override fun removeNotify() {
    // The finally block resets the flag even if super.removeNotify throws.
    leavingHierarchy = true
    try {
      super.removeNotify()
    } finally {
      leavingHierarchy = false
    }
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[SelectInContext.DATA_KEY] = AgentSessionViewSelectInContext(project, file)
    sink[AGENT_SESSION_VIEW_TAB_CONTEXT] = file.editorTabActionContext(project)
    // FILE_EDITOR is set only when the supplier returns an editor; otherwise the key is left
    // unset.
    toolWindowFileEditor()?.let { editor ->
      sink[PlatformCoreDataKeys.FILE_EDITOR] = editor
    }
    sessionFileEditor()?.let { editor ->
      sink[AGENT_SESSION_VIEW_FILE_EDITOR] = editor
    }
  }

  suspend fun awaitShowing() {
    if (isShowing || showingForTests) return
    // Any earlier waiter is cancelled with a CancellationException and its listener removed, so
    // only the newest caller is resumed.
    suspendCancellableCoroutine<Unit> { continuation ->
      showingContinuation?.cancel(CancellationException("Superseded by a new Agent Thread View editor showing waiter"))
      removeShowingListener()
      showingContinuation = continuation
      // Hierarchy events also fire for other changes and for becoming hidden, so the listener
      // needs both the SHOWING_CHANGED bit and a true isShowing.
      val listener = HierarchyListener { event ->
        if (event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && isShowing) {
          resumeShowingContinuation()
        }
      }
      showingListener = listener
      addHierarchyListener(listener)
      continuation.invokeOnCancellation {
        // The identity check keeps a superseded continuation's cancellation handler from clearing
        // the newer waiter and its listener.
        if (showingContinuation === continuation) {
          showingContinuation = null
          removeShowingListener()
        }
      }
      // Checking again after the listener is installed covers the panel becoming visible between
      // the fast-path check and the registration.
      if (isShowing || showingForTests) {
        resumeShowingContinuation()
      }
    }
  }

  fun cancelAwaitShowing() {
    showingContinuation?.cancel(CancellationException("Agent Thread View editor disposed before it was shown"))
    showingContinuation = null
    removeShowingListener()
  }

  @TestOnly
  fun showForTests() {
    showingForTests = true
    resumeShowingContinuation()
  }

  private fun resumeShowingContinuation() {
    val continuation = showingContinuation ?: return
    // Clearing the field before resuming lets resumed code call awaitShowing again cleanly;
    // isActive skips a continuation that was already cancelled.
    showingContinuation = null
    removeShowingListener()
    if (continuation.isActive) {
      continuation.resume(Unit)
    }
  }

  private fun removeShowingListener() {
    showingListener?.let(::removeHierarchyListener)
    showingListener = null
  }
}
