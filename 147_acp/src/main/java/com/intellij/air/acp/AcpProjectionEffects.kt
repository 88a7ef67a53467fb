package com.intellij.air.acp

import com.intellij.air.acp.models.AcpExactProjectFileChangeEvidence
import com.intellij.air.acp.models.AcpProjectFileChangeEvidence
import com.intellij.air.acp.models.AcpUnknownProjectFileChangeEvidence
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.shared.session.SessionPromptPreferenceTransportKind
import com.intellij.openapi.diagnostic.Logger

import java.nio.file.Path

import kotlin.io.path.invariantSeparatorsPathString

private val LOG = Logger.getInstance(AcpSessionRuntimeOwner::class.java)

/**
 * Fires a projection-changed notification on the session's log, logging a failure to notify
 * instead of propagating it.
 */
internal fun notifyAcpProjectionChanged(ref: SessionRef) {
  try { ref.sessionLog.fireProjectionChanged(ref.sessionId) }
  catch (e: Throwable) {
    LOG.warn("ACP projection notification failed for ${ref.sessionId}", e)
  }
}

/**
 * Resolves exact evidence paths against [sourcePath] and keeps only those under it, as
 * invariant-separator path strings. Returns `null` when no path remains, and unknown evidence
 * when the root itself cannot be resolved.
 */
internal fun normalizeAcpProjectFileChangeEvidence(
  sourcePath: String,
  evidence: AcpProjectFileChangeEvidence,
): AcpProjectFileChangeEvidence? = when (evidence) {
  is AcpUnknownProjectFileChangeEvidence -> evidence
  is AcpExactProjectFileChangeEvidence -> {
    val root = try {
      Path.of(sourcePath).toAbsolutePath().normalize()
    }
    catch (_: RuntimeException) {
      // An unresolvable root cannot anchor any path, so coverage becomes unknown.
      return AcpUnknownProjectFileChangeEvidence
    }
    // The set merges paths that normalize to the same string and keeps them in first-seen order.
    val normalized = LinkedHashSet<String>(evidence.paths.size)
    for (value in evidence.paths) {
      val path = try {
        Path.of(value)
      }
      catch (_: RuntimeException) {
        // A value that does not parse as a path is dropped on its own. Only an unresolvable root
        // makes the result unknown.
        continue
      }
      // Relative paths are anchored at root, and normalize() folds '..' before the containment
      // check. With root /proj, 'src/../a.kt' becomes /proj/a.kt and is kept, while '../b.kt'
      // becomes /b.kt and is dropped. startsWith compares whole name elements, so /proj2/c.kt is
      // dropped too.
      val absolute = if (path.isAbsolute) path.normalize() else root.resolve(path).normalize()
      if (absolute.startsWith(root)) {
        normalized += absolute.invariantSeparatorsPathString
      }
    }
    // Null also covers empty input, where the exact evidence names no path.
    if (normalized.isNotEmpty()) AcpExactProjectFileChangeEvidence(normalized) else null
  }
}

/**
 * Compares each config-option prompt preference's resolved value with the agent's live config
 * option value and logs any mismatch. Preferences without a resolution, without a resolved value,
 * or without a live value are skipped. Failures are logged rather than propagated.
 */
internal fun reportAcpPromptSettingsDivergence(
  ref: SessionRef,
  check: AcpPromptSettingsCheck,
) {
  // With None, the projection is never read.
  if (check == AcpPromptSettingsCheck.None) return
  try {
    val projection = ref.sessionLog.projection(ref.sessionId)
    for (preference in projection.promptPreferences) {
      val resolution = preference.resolution ?: continue
      if (resolution.kind != SessionPromptPreferenceTransportKind.ConfigOption) continue
      val expected = resolution.rawValue ?: continue
      val live = projection.configOptions[resolution.optionId]?.value ?: continue
      if (live != expected) {
        reportAcpPromptPreferenceMismatch(ref, resolution.optionId, live, expected, preference.requestedValue)
      }
    }
  }
  catch (e: Throwable) {
    LOG.warn("ACP prompt settings report failed for ${ref.sessionId}", e)
  }
}

private fun reportAcpPromptPreferenceMismatch(
  ref: SessionRef,
  optionId: String,
  live: String,
  expected: String,
  requested: String?,
) {
  LOG.warn(
    "[${ref.sessionId}] agent reports $optionId='$live' while the durable setting is '$requested' " +
      "(resolved as '$expected'). The owner reapplies it before the next prompt",
  )
}
