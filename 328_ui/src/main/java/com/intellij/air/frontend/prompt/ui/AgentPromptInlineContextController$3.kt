/*
 * Wraps the controller's spliceSelectedText as a three-argument function value, passing start
 * offsets, end offsets and text straight through.
 */
package com.intellij.air.frontend.prompt.ui

internal class SpliceSelectedTextReference(
    private val controller: AgentPromptInlineContextController,
) : (IntArray, IntArray, String) -> String {
  override fun invoke(starts: IntArray, ends: IntArray, text: String): String {
    return controller.spliceSelectedText(starts, ends, text)
  }
}
