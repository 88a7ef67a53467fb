/*
 * Shows the AI promotion window once per application, on the first project whose frame gains
 * focus. The constructor rejects test, remote-dev-host and headless environments, so the activity
 * never runs there. execute stops early when the registry flag is off or the project has the
 * disabled marker file. Otherwise it waits on the EDT for frame focus, then runs the once-guarded
 * block that checks for an AI Pro license before showing the window.
 */
package com.intellij.llmInstaller

import com.intellij.ide.util.runOnceForApp
import com.intellij.idea.AppMode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.JBAccountInfoService
import com.intellij.util.getApplication
import com.intellij.llmInstaller.ui.promo.showAIPromotionWindow
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.future.await

internal class ShowAiPromotionActivity : ProjectActivity {

  init {
    val app = getApplication()
    if (app.isUnitTestMode || AppMode.isRemoteDevHost() || app.isHeadlessEnvironment) {
      throw ExtensionNotApplicableException.create()
    }
  }

  override suspend fun execute(project: Project) {
    if (!RegistryManager.getInstance().`is`(AI_PROMOTION_REGISTRY)) {
      return
    }

    if (AiDisabledProjectMarker.findMarkerFile(project) != null) {
      return
    }

    val hasFocus = withContext(Dispatchers.EDT) {
      // With no frame there is no focus to wait for, so the promotion is skipped.
      val frame = WindowManager.getInstance().getFrame(project) ?: return@withContext false
      // Resumes at once if the frame is already focused; otherwise a focus listener resumes it,
      // and cancellation detaches the listener.
      return@withContext suspendCancellableCoroutine { cont ->
        if (frame.isFocused) {
          cont.resume(true)
        }
        else {
          val listener = object : WindowAdapter() {
            override fun windowGainedFocus(e: WindowEvent) {
              cont.resume(true)
              // Removing the listener stops later focus events from resuming the continuation a
              // second time.
              frame.removeWindowFocusListener(this)
            }
          }
          frame.addWindowFocusListener(listener)
          // cleanup on cancellation
          cont.invokeOnCancellation { frame.removeWindowFocusListener(listener) }
        }
      }
    }

    if (!hasFocus) return

    runOnceForApp(AI_PROMOTION_ACTIVITY_ID) {
      if (!hasAiProLicense()) {
        showAIPromotionWindow(project)
      }
    }
  }

  private suspend fun hasAiProLicense(): Boolean {
    // A missing service, a null result or a result that is not a LicenseList all end up false
    // through the == true comparison.
    return JBAccountInfoService.getInstance()?.getAvailableLicenses("AIP")?.await()?.let { result ->
      result is JBAccountInfoService.LicenseListResult.LicenseList && result.licenses().isNotEmpty()
    } == true
  }
}
