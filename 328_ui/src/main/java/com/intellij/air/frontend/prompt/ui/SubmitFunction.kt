/*
 * Triggers submission on the submit view model when invoked without arguments.
 */
package com.intellij.air.frontend.prompt.ui

private class SubmitFunction(
  private val viewModel: AgentPromptPaletteSubmitViewModel,
) : () -> Unit {
  override fun invoke() {
    viewModel.submit()
  }
}
