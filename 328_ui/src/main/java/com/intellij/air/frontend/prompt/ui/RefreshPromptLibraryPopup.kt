package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.ui.popup.JBPopup

import kotlin.jvm.internal.Ref

/**
 * Replaces the currently shown prompt library popup with a freshly opened one, as long as the project and the popup are still alive
 * and the popup is still the current one.
 */
internal fun refreshPromptLibraryPopup(
  controller: AgentPromptPaletteSessionController,
  promptLibraryPopup: Ref.ObjectRef<JBPopup?>,
  popupToRefresh: JBPopup,
  popupsWithoutPromptRestore: MutableSet<JBPopup>,
  openPromptLibraryPopup: Ref.ObjectRef<((String?) -> Unit)?>,
  preselectNormalizedPromptText: String?,
) {
  // A stale call, where another popup is now current or this one is gone, does nothing.
  if (controller.project.isDisposed || promptLibraryPopup.element !== popupToRefresh || popupToRefresh.isDisposed) return

  // Marked before cancel so the close listener skips restoring the prompt snapshot.
  popupsWithoutPromptRestore += popupToRefresh
  popupToRefresh.cancel()
  // Cleared before reopening so the new popup becomes the only current one.
  promptLibraryPopup.element = null
  (openPromptLibraryPopup.element
    ?: throw UninitializedPropertyAccessException("lateinit property openPromptLibraryPopup has not been initialized"))
    .invoke(preselectNormalizedPromptText)
}
