package com.intellij.air.acp

import com.intellij.air.acp.shared.AirAgentExtensionsApi
import com.intellij.air.acp.shared.AirReportableSkillIdsApi
import com.intellij.air.acp.shared.AirSkillPresentations
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Caches what the agent extensions API reports. When the API is not available,
 * the defaults stay in place.
 */
@Service
internal class AirAgentExtensionsCache(private val scope: CoroutineScope) {
  @Volatile
  var presentations: AirSkillPresentations = AirSkillPresentations.EMPTY
    private set

  /** Managed view roots from the last loaded presentations. */
  @Volatile
  var managedViewRoots: List<String> = emptyList()
    private set

  /** The arm of the skill experiment, or null until it has been read. */
  @Volatile
  var experimentArm: Int? = null
    private set

  @Volatile
  private var lastReportableSkillIds: Set<String> = emptySet()

  private val reportableSkillIdsFollowed = AtomicBoolean()
  private val experimentArmReading = AtomicBoolean()

  init {
    // Reads the experiment arm once, then follows presentation changes.
    scope.launch {
      val api = AirAgentExtensionsApi.getInstanceOrNull() ?: return@launch
      // collect suspends for as long as the flow runs, so the arm must be read before it.
      readExperimentArm(api)
      api.skillPresentationChanges().collect { presentations = it }
    }
  }

  /**
   * Starts following the reportable skill ids on first access and returns the last known ones.
   */
  val reportableSkillIds: Set<String>
    get() {
      // Only the first caller starts the collector, even under concurrent access. That first call
      // still returns the empty set, because no value has been collected yet.
      if (reportableSkillIdsFollowed.compareAndSet(false, true)) {
        scope.launch {
          val skillIds = AirReportableSkillIdsApi.getInstanceOrNull() ?: return@launch
          skillIds.reportableSkillIds().collect { lastReportableSkillIds = it }
        }
      }
      return lastReportableSkillIds
    }

  /**
   * Loads the presentations and the managed view roots once.
   */
  suspend fun awaitLoaded() {
    val api = AirAgentExtensionsApi.getInstanceOrNull() ?: return
    val loaded = api.skillPresentations(isManagedSkillsRolloutEnabled())
    // These two fields are written separately, so a reader may briefly see new presentations with
    // the old roots.
    presentations = loaded
    managedViewRoots = loaded.managedViewRoots
  }

  /**
   * Re-reads the experiment arm in the background, unless a read is already running.
   */
  fun refreshExperimentArm() {
    // Concurrent calls are dropped while a read is running. The flag is cleared in the finally
    // block, so a missing API or a failed read still lets the next call try again.
    if (!experimentArmReading.compareAndSet(false, true)) return
    scope.launch {
      try {
        val api = AirAgentExtensionsApi.getInstanceOrNull() ?: return@launch
        readExperimentArm(api)
      }
      finally {
        experimentArmReading.set(false)
      }
    }
  }

  private suspend fun readExperimentArm(api: AirAgentExtensionsApi) {
    try {
      experimentArm = api.experimentArm()
    }
    catch (e: Throwable) {
      // Cancellation and other control-flow exceptions must propagate. Any other failure is only
      // logged, and experimentArm keeps its previous value, which is null before the first
      // successful read.
      rethrowControlFlowException(e)
      LOG.warn("Cannot read the arm of the skill experiment", e)
    }
  }

  /**
   * Tells the agent extensions API that the given connection has been closed.
   */
  fun connectionClosed(connectionId: String) {
    scope.launch {
      val api = AirAgentExtensionsApi.getInstanceOrNull() ?: return@launch
      api.connectionClosed(connectionId)
    }
  }
}
