/*
 * Declares a process that run turns into a ProcessOutput and that destroy disposes of.
 */
package com.intellij.air.shared.airControl

import com.intellij.execution.process.ProcessOutput
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface StatusProcess {
  fun run(): ProcessOutput
  fun destroy()
}
