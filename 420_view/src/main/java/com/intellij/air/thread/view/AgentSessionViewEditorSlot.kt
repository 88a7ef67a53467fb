package com.intellij.air.thread.view

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.util.concurrency.annotations.RequiresEdt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val LOG = logger<AgentSessionViewEditorSlotLog>()

/**
 * Marks a Session View tab that was closed because a single editor slot is reused by another tab.
 */
val AGENT_SESSION_VIEW_EDITOR_SLOT_REPLACED_KEY: Key<Boolean> =
  Key.create<Boolean>("air.sessionView.editorSlot.replaced")

/**
 * Close reason for Session View tabs that are replaced by another tab in the same editor slot.
 */
const val EDITOR_SLOT_REPLACED_REASON: String = "editorSlotReplaced"

/**
 * Opens [file] inside the dedicated Agent Session View editor slot.
 *
 * When another Session View tab already holds the slot and [options] is a background open
 * (not selected as current), the open is skipped. Otherwise the file opens in the slot window
 * and the other Session View tabs are closed.
 */
suspend fun openAgentSessionViewInEditorSlot(
  project: Project,
  file: AgentThreadViewVirtualFile,
  options: FileEditorOpenOptions,
) {
  withContext(Dispatchers.EDT) {
    val manager = FileEditorManagerEx.getInstanceEx(project)
    if (!isAgentSessionViewSingleTabEnabledAsync()) {
      manager.openFile(file, options)
      return@withContext
    }

    // The file itself is excluded, so reopening the current slot tab does not count as the slot
    // being taken.
    val slotTabs = manager.openFiles
      .filterIsInstance<AgentThreadViewVirtualFile>()
      .filterNot { it == file }
    // Only a background open of a not-yet-open file yields to the current slot tab; a selected
    // open, or one already open, still takes the slot.
    if (slotTabs.isNotEmpty() && !options.selectAsCurrent && !manager.isFileOpen(file)) {
      LOG.info(
        "Agent Session View editor slot is taken by tab=${slotTabs.joinToString { it.tabKey }}; " +
        "skipped the background open of tab=${file.tabKey}, project=${project.locationHash}"
      )
      return@withContext
    }

    // Open directly into the window that already holds a slot tab.
    val slotWindow = manager.windows.firstOrNull { window ->
      !window.isDisposed && slotTabs.any { window.isFileOpen(it) }
    }
    // With no slot window found, targetWindow is null.
    manager.openFile(file, options.copy(pin = true, index = 0, targetWindow = slotWindow))
    takeAgentSessionViewEditorSlot(manager, file)
  }
}

/**
 * Keeps a single Session View tab: the selected one, or else the first open one.
 */
suspend fun collapseAgentSessionViewEditorSlot(project: Project) {
  withContext(Dispatchers.EDT) {
    if (!isAgentSessionViewSingleTabEnabledAsync()) {
      return@withContext
    }
    val manager = FileEditorManagerEx.getInstanceEx(project)
    // Prefers a selected Session View tab; with none open, nothing is closed.
    val kept = manager.selectedFiles.firstNotNullOfOrNull { it as? AgentThreadViewVirtualFile }
               ?: manager.openFiles.firstNotNullOfOrNull { it as? AgentThreadViewVirtualFile }
               ?: return@withContext
    takeAgentSessionViewEditorSlot(manager, kept)
  }
}

/**
 * Moves a tab opened by the platform to the first position of the slot window, then takes the slot.
 */
@RequiresEdt
fun takeAgentSessionViewEditorSlotAfterPlatformOpen(
  manager: FileEditorManagerEx,
  file: AgentThreadViewVirtualFile,
) {
  val slotWindow = manager.windows.firstOrNull { window ->
    !window.isDisposed && window.fileList.any { open -> open is AgentThreadViewVirtualFile && open != file }
  }
  // Moves only when another Session View tab already holds a window and this file is not yet its
  // first tab; otherwise it just takes the slot.
  if (slotWindow != null && slotWindow.fileList.firstOrNull() != file) {
    val window = manager.windows.firstOrNull { !it.isDisposed && it.isFileOpen(file) }
    // Read before closing, because closing drops the selection; the tab is reselected and focused
    // in the slot window only if it was selected here.
    val selected = window?.selectedFile == file
    LOG.info(
      "Agent Session View editor slot moves the platform-opened tab=${file.tabKey} " +
      "first into the slot window, project=${manager.project.locationHash}"
    )
    // Marks the close as part of a reopen so close handlers can tell this move from a real close;
    // the finally block clears it even if the open throws.
    file.putUserData(FileEditorManagerKeys.CLOSING_TO_REOPEN, true)
    try {
      if (window != null) {
        manager.closeFile(file, window)
      }
      manager.openFile(
        file,
        slotWindow,
        FileEditorOpenOptions(selectAsCurrent = selected, requestFocus = selected, pin = true, index = 0),
      )
    }
    finally {
      file.putUserData(FileEditorManagerKeys.CLOSING_TO_REOPEN, null)
    }
  }
  takeAgentSessionViewEditorSlot(manager, file)
}

/**
 * Closes every other Session View editor tab in all windows, keeping [kept] as the only one
 * inside the single editor slot.
 */
@RequiresEdt
fun takeAgentSessionViewEditorSlot(
  manager: FileEditorManagerEx,
  kept: AgentThreadViewVirtualFile,
) {
  // Clears a replaced mark the kept file may still carry from an earlier replacement.
  kept.putUserData(AGENT_SESSION_VIEW_EDITOR_SLOT_REPLACED_KEY, null)

  manager.windows.forEach { window ->
    if (window.isDisposed) {
      return@forEach
    }
    window.fileList
      .filterIsInstance<AgentThreadViewVirtualFile>()
      .forEach { replaced ->
        if (replaced == kept) {
          return@forEach
        }
        LOG.info(
          "Agent Session View editor slot keeps tab=${kept.tabKey} and closes tab=${replaced.tabKey}, " +
          "project=${manager.project.locationHash}"
        )
        // Set before closing so close handlers see the tab as replaced rather than closed by the
        // user.
        replaced.putUserData(AGENT_SESSION_VIEW_EDITOR_SLOT_REPLACED_KEY, true)
        manager.closeFile(replaced, window)
      }
  }

  // The kept slot tab stays pinned.
  if (manager.isFileOpen(kept) && !manager.hasPinnedEditorTab(kept)) {
    manager.setPinnedEditorTab(kept, true)
  }
}
