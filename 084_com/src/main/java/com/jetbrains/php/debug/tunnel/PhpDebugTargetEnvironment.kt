package com.jetbrains.php.debug.tunnel

import com.intellij.execution.ExecutionException
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelDescriptor
import com.jetbrains.php.config.interpreters.PhpInterpreter
import org.jetbrains.annotations.ApiStatus

/**
 * Answers the environment questions about the debug target of an interpreter.
 *
 * - [descriptorOf] is the remote backend's identity (an EEL descriptor), or `null` when the interpreter is not remote.
 * - [declaredHostOf] is the host the remote interpreter declares, or `null` when the interpreter is not remote.
 */
@ApiStatus.Internal
interface PhpDebugTargetEnvironment {
  /**
   * A null result means the interpreter is not remote. Other failures to answer are thrown as
   * ExecutionException.
   */
  @Throws(ExecutionException::class)
  fun descriptorOf(interpreter: PhpInterpreter): EelDescriptor?

  @Throws(ExecutionException::class)
  fun declaredHostOf(interpreter: PhpInterpreter): String?

  companion object {
    // Resolved as a project-level service, so each project has its own instance.
    @JvmStatic
    fun getInstance(project: Project): PhpDebugTargetEnvironment = project.service()
  }
}
