package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.worktree.settings.AirWorktreeSettingsConfigurable
import com.intellij.openapi.application.UI
import com.intellij.openapi.options.ShowSettingsUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun createLimitBanner(
  launcher: AirWorktreeCreationProgressLauncher,
  scope: CoroutineScope,
  sourceProjectPath: String,
  banner: Ref.ObjectRef<AirWorktreeLimitBanner>,
): AirWorktreeLimitBanner = AirWorktreeLimitBanner {
  // Done before the modal settings dialog opens, and skipped when there is no presentation host.
  launcher.presentationHost?.prepareForExternalDialog()
  ShowSettingsUtil.getInstance().showSettingsDialog(
    launcher.project,
    AirWorktreeSettingsConfigurable::class.java,
  )
  // After the settings dialog, close the banner once a worktree can be created again.
  scope.launch {
    val capacity = readCreationCapacity(
      launcher.preflightBackend,
      sourceProjectPath,
    )
    // A null capacity counts as unable to create, so the banner stays open. Closing is switched to
    // the UI dispatcher.
    if (capacity?.canCreate == true) {
      withContext(Dispatchers.UI) {
        // The banner is assigned only after construction; reading it earlier fails like a lateinit property.
        (banner.element ?: throw UninitializedPropertyAccessException("lateinit property banner has not been initialized")).close()
      }
    }
  }
}
