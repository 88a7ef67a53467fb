/*
 * Turns the store's cached changed-files analysis into incremental refreshes, reading the store on
 * the IO dispatcher. Each refresh compares the store's current file with the one kept from the
 * last refresh. A changed source generation counts as a reset, which is reported like a first
 * call.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentSessionAnalysisCursor
import com.intellij.air.backend.session.api.AgentSessionAnalysisFingerprint
import com.intellij.air.backend.session.api.AgentSessionAnalysisRefresh
import com.intellij.air.session.analysis.changedFileEditPathsSince
import com.intellij.air.session.analysis.changedFileReportIdsSince

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StructuredChangedFilesAnalysisCacheCursor(
    private val store: StructuredChangedFilesAnalysisCacheStore,
) : AgentSessionAnalysisCursor {
    /**
     * Last file a refresh returned, holding the analysis instance it handed out; null until a
     * refresh finds a current file.
     */
    private var previous: StructuredChangedFilesAnalysisCacheFile? = null

    override suspend fun sourceFingerprint(): AgentSessionAnalysisFingerprint? = withContext(Dispatchers.IO) {
        store.fingerprintOrNull()
    }

    override suspend fun refresh(): AgentSessionAnalysisRefresh? = withContext(Dispatchers.IO) {
        // With no current file, refresh returns null and keeps previous unchanged.
        val current = store.currentOrNull() ?: return@withContext null
        val previousFile = previous
        val sourceReset = previousFile != null && current.sourceGeneration != previousFile.sourceGeneration
        // Reuses the cached instance when the generation matches and the analyses are equal, so
        // the identity check below sees no new analysis.
        val currentAnalysis = previousFile
            ?.takeUnless { sourceReset }
            ?.let { cached ->
                if (cached.sourceGeneration == current.sourceGeneration && cached.analysis == current.analysis) {
                    cached.analysis
                } else {
                    null
                }
            }
            ?: current.analysis
        val changedPaths = changedFileEditPathsSince(currentAnalysis, previousFile?.analysis)
            .takeIf { previousFile == null || sourceReset || it.isNotEmpty() }
            .orEmpty()
        // On the first call or after a reset, every current report id counts as changed, in report
        // order.
        val changedReportIds = previousFile
            ?.takeUnless { sourceReset }
            ?.let { cached -> changedFileReportIdsSince(currentAnalysis, cached.analysis) }
            ?: currentAnalysis.fileChangeReports.mapTo(LinkedHashSet()) { it.id }
        // Analysis identity (not equality) tells whether a new analysis instance was produced.
        val updateChanged =
            previousFile == null ||
                sourceReset ||
                currentAnalysis !== previousFile.analysis ||
                current.diagnosticCount != previousFile.diagnosticCount ||
                current.integrity != previousFile.integrity ||
                current.sourceReasonCodes != previousFile.sourceReasonCodes
        // Keeps the instance actually returned, so the next identity comparison is against it.
        previous = current.copy(analysis = currentAnalysis)
        AgentSessionAnalysisRefresh(
            update =
                current.toUpdate(
                    currentAnalysis,
                    changedPaths,
                    changedReportIds,
                    sourceReset,
                    updateChanged,
                ),
            sourceFingerprint = current.fingerprint(),
        )
    }
}
