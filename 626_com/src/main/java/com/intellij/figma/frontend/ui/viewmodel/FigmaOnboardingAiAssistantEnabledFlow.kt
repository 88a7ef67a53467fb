package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaAiAssistantStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps AI Assistant status values into a boolean "enabled" flag and forwards it downstream.
 */
public class FigmaOnboardingAiAssistantEnabledFlow(
  private val source: Flow<FigmaAiAssistantStatus>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    source.collect(object : FlowCollector<FigmaAiAssistantStatus> {
      override suspend fun emit(value: FigmaAiAssistantStatus) {
        // Only Enabled maps to true and every other status maps to false, so downstream gets one
        // Boolean per status, in order.
        collector.emit(value == FigmaAiAssistantStatus.Enabled)
      }
    })
  }
}
