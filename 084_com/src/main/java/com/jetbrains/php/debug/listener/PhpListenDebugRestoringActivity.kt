/*
 * Restores the saved listening state for incoming PHP debug connections when a project opens, by
 * delegating to that project's PhpDebugExternalConnectionsAccepter.
 */
package com.jetbrains.php.debug.listener

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpListenDebugRestoringActivity : ProjectActivity {
  init {
    // Listening state is not restored in unit tests or headless mode
    val application = ApplicationManager.getApplication()
    if (application.isUnitTestMode() || application.isHeadlessEnvironment()) {
      // Throwing from the constructor marks this extension as not applicable, so execute never
      // runs in these modes.
      throw ExtensionNotApplicableException.create()
    }
  }

  override suspend fun execute(project: Project) {
    PhpDebugExternalConnectionsAccepter.getInstance(project).restoreListeningState()
  }
}
