/*
 * Reads a Codex rollout JSONL file from disk and analyzes it, returning the analysis only when its
 * recorded session id equals the requested thread id. Any failure other than a control-flow
 * exception is logged, and the function then returns null.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.session.analysis.CodexSessionJsonlFormat
import com.intellij.air.session.analysis.SessionAnalysis
import com.intellij.air.session.analysis.SessionJsonlAnalyzer
import com.intellij.air.session.analysis.SessionParseContext
import com.intellij.diagnostic.rethrowControlFlowException
import java.nio.file.Files
import java.nio.file.Path

// Yields null when the rollout belongs to a different session or cannot be read.
private suspend fun loadIndexedRolloutThreadAnalysis(rolloutPath: String?, path: String, threadId: String): SessionAnalysis? {
  try {
    // useLines closes the reader after the lazily read records have been analyzed. A null
    // rolloutPath makes Path.of throw, and the catch below turns that into a null result.
    return Files.newBufferedReader(Path.of(rolloutPath)).useLines { records ->
        val analysis: SessionAnalysis = SessionJsonlAnalyzer().analyze(format = CodexSessionJsonlFormat, records = records, analysisContext = SessionParseContext(rolloutPath = rolloutPath, sessionPath = path))
        if (analysis.metadata.sessionId == threadId) analysis else null
    }
  }
  catch (e: Throwable) {
    // Cancellation and other control-flow throwables are rethrown here, so that they are not
    // reported as read failures.
    rethrowControlFlowException(throwable = e)
    LOG.warn("Failed to load indexed Codex rollout JSONL analysis", e)
  }
  return null
}
