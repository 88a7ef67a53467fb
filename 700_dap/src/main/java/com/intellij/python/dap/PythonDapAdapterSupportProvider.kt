/*
 * Links the Python adapter id to PyDebugAdapterDescriptor, returning that one shared object for
 * every project, so every project's sessions share its stored state and port.
 */
package com.intellij.python.dap

import com.intellij.openapi.project.Project
import com.intellij.platform.dap.DebugAdapterDescriptor
import com.intellij.platform.dap.DebugAdapterSupportProvider

/**
 * Provides information about DAP adapter for debugging Python
 */
@Suppress("UnstableApiUsage")
internal class PythonDapAdapterSupportProvider : DebugAdapterSupportProvider<PythonDapAdapter> {
  override val adapterId: PythonDapAdapter = PythonDapAdapter

  override fun createDebugAdapterDescriptor(project: Project): DebugAdapterDescriptor<PythonDapAdapter> {
    return PyDebugAdapterDescriptor
  }

  /**
   * Names of the debugpy module directory and the adapter path inside it.
   */
  companion object {
    const val DEBUG_ADAPTER_MODULE_DIR = "debugpy"
    const val DEBUG_ADAPTER_EXECUTABLE_PATH = "adapter"
  }
}
