/*
 * Launches a PHP async run configuration without blocking the caller: it saves open documents,
 * executes the profile state on a pooled thread and completes the returned promise with the shown
 * run content, null or the thrown error. It accepts only the default Run executor with a
 * PhpAsyncRunConfiguration.
 */
package com.jetbrains.php.run

import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.AsyncProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.showRunContent
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.util.concurrency.AppExecutorUtil
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.NonNls
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

@ApiStatus.Internal
class PhpAsyncProgramRunner : AsyncProgramRunner<RunnerSettings>() {
  override fun getRunnerId(): @NonNls String = "PhpAsyncProgramRunner"

  override fun execute(environment: ExecutionEnvironment, state: RunProfileState): Promise<RunContentDescriptor?> {
    // Saving first lets the started process read editor changes from disk.
    FileDocumentManager.getInstance().saveAllDocuments()
    val result = AsyncPromise<RunContentDescriptor?>()
    // The promise is returned at once, so a slow process start never holds up the calling thread.
    AppExecutorUtil.getAppExecutorService().execute {
      try {
        val executionResult = state.execute(environment.executor, this)
        if (executionResult != null) {
          // Showing run content touches the UI, so it is moved to the event dispatch thread.
          runInEdt {
            result.setResult(showRunContent(executionResult, environment))
          }
        }
        else {
          result.setResult(null)
        }
      }
      catch (e: Throwable) {
        // Catching Throwable rejects the promise instead of letting the failure escape the pool
        // thread.
        result.setError(e)
      }
    }
    return result
  }

  override fun canRun(executorId: String, profile: RunProfile): Boolean {
    return executorId == DefaultRunExecutor.EXECUTOR_ID && profile is PhpAsyncRunConfiguration
  }
}
