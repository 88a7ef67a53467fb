/*
 * Holds one CompletableDeferred per project that marks when PSR root detection has finished.
 * getInstance returns the project-level service instance.
 */
package com.jetbrains.php.roots

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.application
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class PhpDetectPsrRootsFinishedService {

  /**
   * Use it for tracking if the detection is finished.
   */
  val finishedDeferred: CompletableDeferred<Unit> = CompletableDeferred()

  init {
    // In unit-test mode the deferred is already complete when the service is created, so any await
    // on it returns at once.
    if (application.isUnitTestMode) {
      finishedDeferred.complete(Unit)
    }
  }

  companion object {

    fun getInstance(project: Project): PhpDetectPsrRootsFinishedService {
      return project.service()
    }
  }
}
