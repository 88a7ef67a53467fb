package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaAiAssistantStatus
import com.intellij.figma.shared.rpc.FigmaAiAssistantInstallerApi

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/**
 * Flow body that emits whether the AI Assistant is enabled. When the status cannot be obtained,
 * a single `true` is emitted so the onboarding pipeline is still attempted once.
 */
internal class FigmaOnboardingAiAssistantEnabledBlock {
  suspend operator fun invoke(collector: FlowCollector<Boolean>) {
    var downstreamError: Throwable? = null
    try {
      FigmaAiAssistantInstallerApi.getInstance().status().map { it == FigmaAiAssistantStatus.Enabled }.collect { value ->
        try {
          collector.emit(value)
        }
        catch (e: Throwable) {
          downstreamError = e
          throw e
        }
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      if (e === downstreamError) throw e
      LOG.info("AI Assistant status unavailable; attempting the Figma Desktop MCP onboarding pipeline once", e)
      // If the status flow fails after emitting values, this extra true still follows them.
      collector.emit(true)
    }
  }
}
