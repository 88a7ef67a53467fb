/*
 * Registers one performance-testing command, mapping the name "%checkSharedIndices" to a factory
 * that builds CheckSharedIndices from the command text and context.
 */
package com.intellij.indexing.shared.performanceTesting

import com.jetbrains.performancePlugin.CommandProvider
import com.jetbrains.performancePlugin.CreateCommand

class IntelliJCommandProvider : CommandProvider {
  override fun getCommands(): Map<String, CreateCommand> = mapOf(
    "%checkSharedIndices" to CreateCommand { text, context  -> CheckSharedIndices(text, context) }
  )
}
