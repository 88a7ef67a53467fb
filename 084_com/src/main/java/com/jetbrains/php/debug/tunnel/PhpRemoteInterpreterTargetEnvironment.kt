/*
 * Answers the debug-target questions by asking the remote interpreter manager, and only for
 * interpreters marked remote. Local interpreters get null without the manager being looked up.
 */
package com.jetbrains.php.debug.tunnel

import com.intellij.execution.ExecutionException
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelDescriptor
import com.jetbrains.php.config.interpreters.PhpInterpreter
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager

/**
 * [PhpDebugTargetEnvironment] over [PhpRemoteInterpreterManager]. For a remote interpreter a
 * missing manager is reported as an [ExecutionException].
 */
class PhpRemoteInterpreterTargetEnvironment(private val project: Project) : PhpDebugTargetEnvironment {

  override fun descriptorOf(interpreter: PhpInterpreter): EelDescriptor? {
    // Checked before manager(), so a local interpreter returns null even when the manager is
    // unavailable and would throw.
    if (!interpreter.isRemote) return null
    return manager().getEelDescriptor(interpreter.getPhpSdkAdditionalData())
  }

  override fun declaredHostOf(interpreter: PhpInterpreter): String? {
    if (!interpreter.isRemote) return null
    return manager().getRemoteHost(project, interpreter.name, interpreter.phpSdkAdditionalData)
  }

  /**
   * Looked up anew on every call and not cached.
   */
  private fun manager(): PhpRemoteInterpreterManager =
    PhpRemoteInterpreterManager.getInstance()
      ?: throw ExecutionException(PhpRemoteInterpreterManager.getRemoteInterpreterPluginIsDisabledErrorMessage())
}
