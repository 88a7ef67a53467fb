/*
 * Suspending entry point that switches to the EDT and passes all its popup state unchanged to
 * refreshPromptLibraryPopupOnEdt; the caller stays suspended until that call finishes.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.application.EDT
import com.intellij.openapi.ui.popup.JBPopup
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [refreshPromptLibraryPopupOnEdt] on [Dispatchers.EDT].
 */
internal suspend fun refreshPromptLibraryPopup(
  controller: AgentPromptPaletteSessionController,
  promptLibraryPopup: Ref.ObjectRef<JBPopup?>,
  popupToRefresh: JBPopup,
  popupsWithoutPromptRestore: MutableSet<JBPopup>,
  openPromptLibraryPopup: Ref.ObjectRef<((String) -> Unit)?>,
  preselectNormalizedPromptText: String,
) {
  // JBPopup is Swing UI, which must be touched on the EDT, and withContext returns only once the
  // refresh completes.
  withContext(Dispatchers.EDT) {
    refreshPromptLibraryPopupOnEdt(
      controller,
      promptLibraryPopup,
      popupToRefresh,
      popupsWithoutPromptRestore,
      openPromptLibraryPopup,
      preselectNormalizedPromptText,
    )
  }
}
