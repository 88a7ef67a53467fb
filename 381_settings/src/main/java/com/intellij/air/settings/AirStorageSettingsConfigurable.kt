package com.intellij.air.settings

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.BoundSearchableConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.cancel

/**
 * Settings page for Air storage. The view model runs in a coroutine scope derived from the
 * application and cancelled when [disposable] is disposed.
 */
class AirStorageSettingsConfigurable : BoundSearchableConfigurable(
  AgentThreadsBundle.message("settings.air.storage.name"),
  "settings.air",
  "com.intellij.air.settings.storage",
) {
  override fun createPanel(): DialogPanel {
    // Each createPanel call gets its own scope derived from the application.
    val scope = (ApplicationManager.getApplication() as ComponentManagerEx)
      .instanceCoroutineScope(AirStorageSettingsConfigurable::class.java)
    // The view model's work is cancelled when the configurable's disposable is disposed.
    // checkNotNull throws if no disposable exists yet.
    Disposer.register(checkNotNull(disposable)) { scope.cancel() }
    val view = AirStorageView(AirStorageViewModelImpl(scope))
    return view.component
  }
}
