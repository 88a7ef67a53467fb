/*
 * Keeps, per launch token, an access lease and a hook settings file path in two concurrent maps
 * that share the same keys but are filled independently. retain and registerSettingsPath each
 * replace and dispose of any older entry for the token. release removes both entries for a token,
 * then closes the lease and deletes the file. When the scope's Job completes, every lease still
 * held is closed and every settings file still registered is deleted.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.session.api.AgentLaunchAccessLease
import com.intellij.openapi.components.Service
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Owner for launch access tokens and active hook settings files. */
@Service
class ClaudeHookLaunchState(coroutineScope: CoroutineScope) {
  private val leasesByToken: ConcurrentHashMap<String, AgentLaunchAccessLease> = ConcurrentHashMap()
  private val settingsPathsByToken: ConcurrentHashMap<String, Path> = ConcurrentHashMap()
  /**
   * Hex form of the identity hash, used only to tell instances apart in debug logs; identity
   * hashes are not guaranteed unique.
   */
  val debugId: String = Integer.toHexString(System.identityHashCode(this))

  init {
    if (CLAUDE_HOOK_LOG.isDebugEnabled) {
      CLAUDE_HOOK_LOG.debug("Created Claude hook launch state (stateId=$debugId)")
    }
    // If the scope's context has no Job, no completion handler is registered, and entries are only
    // disposed of through release.
    val job = coroutineScope.coroutineContext[Job]
    job?.invokeOnCompletion {
      // The snapshots are taken before cleanup so the log reports what is about to be disposed of.
      val activeTokens = leasesByToken.keys.toList()
      val activeSettingsFiles = settingsPathsByToken.values.map { it.fileName }
      if (CLAUDE_HOOK_LOG.isDebugEnabled) {
        CLAUDE_HOOK_LOG.debug(
          "Disposing Claude hook launch state " +
          "(stateId=$debugId, tokenCount=${activeTokens.size}, tokenFingerprints=${activeTokens.formatTokenFingerprints()}, " +
          "settingsFiles=$activeSettingsFiles)"
        )
      }
      leasesByToken.values.forEach(AgentLaunchAccessLease::close)
      settingsPathsByToken.values.forEach(::deleteSettingsFile)
      // The maps are emptied after closing and deleting, so a later release for these tokens finds
      // nothing to close.
      leasesByToken.clear()
      settingsPathsByToken.clear()
      if (CLAUDE_HOOK_LOG.isDebugEnabled) {
        CLAUDE_HOOK_LOG.debug("Disposed Claude hook launch state (stateId=$debugId)")
      }
    }
  }

  /**
   * Stores the lease under its own token. A lease already held for that token is closed after the
   * swap, so at most one lease per token stays open.
   */
  fun retain(lease: AgentLaunchAccessLease) {
    val previousLease = leasesByToken.put(lease.token, lease)
    if (CLAUDE_HOOK_LOG.isDebugEnabled) {
      CLAUDE_HOOK_LOG.debug(
        "Retained Claude hook token " +
        "(tokenFingerprint=${lease.token.tokenFingerprint()}, stateId=$debugId, replaced=${previousLease != null})"
      )
    }
    previousLease?.close()
  }

  fun registerSettingsPath(token: String, settingsPath: Path) {
    val previousSettingsPath = settingsPathsByToken.put(token, settingsPath)
    if (CLAUDE_HOOK_LOG.isDebugEnabled) {
      CLAUDE_HOOK_LOG.debug(
        "Registered Claude hook settings file " +
        "(tokenFingerprint=${token.tokenFingerprint()}, stateId=$debugId, settingsFile=${settingsPath.fileName}, " +
        "replacedSettingsFile=${previousSettingsPath?.fileName})"
      )
    }
    // The replaced file is deleted, so each token keeps at most one settings file on disk.
    previousSettingsPath?.let(::deleteSettingsFile)
  }

  /**
   * Both entries are removed before anything is closed, so a second release for the same token
   * finds nulls and only logs.
   */
  fun release(token: String) {
    val lease = leasesByToken.remove(token)
    val settingsPath = settingsPathsByToken.remove(token)
    if (CLAUDE_HOOK_LOG.isDebugEnabled) {
      CLAUDE_HOOK_LOG.debug(
        "Released Claude hook token " +
        "(tokenFingerprint=${token.tokenFingerprint()}, stateId=$debugId, hadLease=${lease != null}, settingsFile=${settingsPath?.fileName})"
      )
    }
    lease?.close()
    settingsPath?.let(::deleteSettingsFile)
  }

  /**
   * toSet builds a new set, so later registrations or releases do not change the result.
   */
  fun activeSettingsPaths(): Set<Path> = settingsPathsByToken.values.toSet()

  /**
   * Null when no file was registered for the token or the token was already released.
   */
  fun settingsPath(token: String): Path? = settingsPathsByToken[token]
}
