/*
 * Lets plugins register openers that show a changed-file diff. The open method tries each
 * registered extension in list order and stops at the first one that returns true. A result of
 * false means no opener handled the request.
 */
package com.intellij.air.frontend.session.ui

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresEdt

import java.util.concurrent.CancellationException

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentChangedFileDiffOpener {
  @RequiresEdt(generateAssertion = false)
  fun openChangedFileDiff(project: Project, request: AgentChangedFileDiffOpenRequest): Boolean

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<AgentChangedFileDiffOpener> =
      ExtensionPointName("com.intellij.air.changedFileDiffOpener")

    fun open(project: Project, request: AgentChangedFileDiffOpenRequest): Boolean {
      EP_NAME.extensionList.forEach { opener ->
        try {
          if (opener.openChangedFileDiff(project, request)) {
            return true
          }
        }
        catch (e: CancellationException) {
          // Cancellation propagates to the caller instead of being logged and skipped.
          throw e
        }
        catch (e: Throwable) {
          // Any other failure is logged and the next opener is tried, so one broken extension does
          // not stop the fallback.
          LOG.error("Changed-file diff opener ${opener.javaClass.name} failed; falling back", e)
        }
      }
      return false
    }
  }
}
