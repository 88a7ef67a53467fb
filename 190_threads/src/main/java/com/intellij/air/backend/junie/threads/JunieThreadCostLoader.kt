package com.intellij.air.backend.junie.threads

import com.intellij.air.shared.core.thread.AgentThreadCost

import java.nio.file.Path

import tools.jackson.core.json.JsonFactory

/**
 * Delegates to JunieThreadEventsAnalyzer; by default it reads from defaultJunieThreadsRootPath
 * with a new JsonFactory.
 */
internal class JunieThreadCostLoader(
  threadsRootPathProvider: () -> Path = ::defaultJunieThreadsRootPath,
  jsonFactory: JsonFactory = JsonFactory(),
) {
  private val analyzer = JunieThreadEventsAnalyzer(
    threadsRootPathProvider = threadsRootPathProvider,
    jsonFactory = jsonFactory,
  )

  /**
   * Returns the cost of the given thread, or null when none is available.
   */
  fun loadCost(threadId: String): AgentThreadCost? = analyzer.loadCost(threadId)
}
