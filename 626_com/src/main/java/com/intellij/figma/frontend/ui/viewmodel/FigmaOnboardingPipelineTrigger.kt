package com.intellij.figma.frontend.ui.viewmodel

/**
 * Runs the MCP onboarding pipeline of [FigmaOnboardingConfigurationViewModel] for every emitted value.
 */
public class FigmaOnboardingPipelineTrigger(
  private val viewModel: FigmaOnboardingConfigurationViewModel,
) {
  /**
   * The value is ignored, so every emission, true or false, reruns the pipeline.
   */
  public suspend operator fun invoke(value: Boolean) {
    viewModel.runMcpOnboardingPipeline()
  }
}
