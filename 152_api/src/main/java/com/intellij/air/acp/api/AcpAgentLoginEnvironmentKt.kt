/*
 * Reads the environment variables of a POSIX login shell for launching an agent, trying an
 * interactive login shell first and falling back to a non-interactive one.
 */
@file:JvmName("AcpAgentLoginEnvironmentKt")

package com.intellij.air.acp.api

import com.intellij.platform.eel.EelExecApi
import com.intellij.platform.eel.EelExecPosixApi
import com.intellij.platform.eel.environmentVariables

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public suspend fun acpAgentLoginEnvironment(exec: EelExecPosixApi): Map<String, String> {
  return try {
    exec.environmentVariables().loginInteractive().onlyActual(false).eelIt().await()
  } catch (e: EelExecApi.EnvironmentVariablesException) {
    // Reached only when the interactive query throws EnvironmentVariablesException; a failure here
    // propagates to the caller.
    exec.environmentVariables().loginNonInteractive().onlyActual(false).eelIt().await()
  }
}
