/*
 * Keeps a per-thread session summary that is folded from session events and turned into catalog
 * entries. A summary starts from empty(threadId), and each SessionEvent goes through reduce, which
 * returns an updated copy; withThreadOrderFacts separately copies lastUserPromptAt from a
 * SessionState. When a stored summary is read back, isValidFor decides whether it can be used. A
 * published summary becomes exactly one catalog entry: a bound StructuredSessionCatalogEntry when
 * its association has non-blank namespace and session ids, otherwise a
 * StructuredUnboundSessionCatalogEntry. Cost is stored as an amount and currency pair, and it only
 * changes when usage reports a USD amount.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.StructuredSessionSummary
import com.intellij.air.backend.session.api.StructuredUnboundSessionSummary
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionAssociation
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventPayload
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionState
import com.intellij.air.backend.session.log.models.SessionUsage
import com.intellij.air.backend.session.log.models.StructuredSessionCatalogEntry
import com.intellij.air.backend.session.log.models.StructuredUnboundSessionCatalogEntry
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.AgentSessionNamespaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadCostKind

import java.math.BigDecimal

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * Immutable and serializable, so every state change is a copy. The cost fields are either both
 * null or a finite, non-negative amount paired with a USD currency in any letter case.
 */
@ApiStatus.Internal
@Serializable
data class StructuredSessionSummaryFile(
  val schemaVersion: Int,
  val threadId: String,
  val providerUpdatedAt: Long? = null,
  val association: SessionAssociation? = null,
  val runtime: StructuredSessionSummaryRuntime? = null,
  val inventoryOwnerAgentId: String? = null,
  val displayTitle: String? = null,
  val userTitle: String? = null,
  val lastUserPromptAt: Long? = null,
  val archived: Boolean? = null,
  val published: Boolean = true,
  val waitingChainedSession: Boolean = false,
  val costAmount: Double? = null,
  val costCurrency: String? = null,
) {
  /**
   * Lets costAfter return the amount and the currency together, so reduce applies them as a pair.
   */
  private data class SummaryCost(val amount: Double?, val currency: String?)

  /**
   * Null whenever SessionUsage reports no USD amount. BigDecimal.valueOf goes through the Double's
   * string form, so 0.1 becomes exactly 0.1 rather than its binary expansion.
   */
  private val exactCost: AgentThreadCost?
    get() = SessionUsage(costAmount = costAmount, costCurrency = costCurrency).usdCostAmount?.let {
      AgentThreadCost(BigDecimal.valueOf(it), AgentThreadCostKind.EXACT)
    }

  /**
   * Returns false on a schema mismatch: a file written at version 7 fails against SCHEMA_VERSION
   * 8. It also fails for another thread, a negative timestamp, a blank title or association id, an
   * unparsable owner id or bad cost fields. A null runtime passes, because null != false.
   */
  fun isValidFor(threadId: String): Boolean {
    return schemaVersion == SCHEMA_VERSION &&
           this.threadId == threadId &&
           (providerUpdatedAt == null || providerUpdatedAt >= 0) &&
           (lastUserPromptAt == null || lastUserPromptAt >= 0) &&
           isValidAssociation() &&
           runtime?.isValid() != false &&
           (inventoryOwnerAgentId == null || AgentId.fromOrNull(inventoryOwnerAgentId) != null) &&
           (displayTitle == null || displayTitle.isNotBlank()) &&
           (userTitle == null || userTitle.isNotBlank()) &&
           hasValidCostFields()
  }

  /**
   * Compares every field except schemaVersion and threadId.
   */
  fun hasSameCatalogContentAs(other: StructuredSessionSummaryFile): Boolean {
    return providerUpdatedAt == other.providerUpdatedAt &&
           association == other.association &&
           runtime == other.runtime &&
           inventoryOwnerAgentId == other.inventoryOwnerAgentId &&
           displayTitle == other.displayTitle &&
           userTitle == other.userTitle &&
           lastUserPromptAt == other.lastUserPromptAt &&
           archived == other.archived &&
           published == other.published &&
           waitingChainedSession == other.waitingChainedSession &&
           costAmount == other.costAmount &&
           costCurrency == other.costCurrency
  }

  fun toCatalogEntry(
    pathKey: SessionLogPathKey,
    updatedAt: Long,
  ): StructuredSessionCatalogEntry? {
    if (!published) return null
    // The pathKey's projectPath becomes the identity's project directory. With no complete
    // association there is no bound entry.
    val identity = associationIdentity(pathKey.projectPath) ?: return null
    return toCatalogEntry(pathKey, identity, updatedAt)
  }

  fun toUnboundCatalogEntry(
    pathKey: SessionLogPathKey,
    updatedAt: Long,
  ): StructuredUnboundSessionCatalogEntry? {
    if (!published) return null
    // Summaries with a full identity belong to the bound catalog, which keeps the two catalogs
    // disjoint.
    if (hasCompleteIdentity()) return null
    // An owner id that does not parse becomes null here instead of failing the entry.
    val ownerAgentId = inventoryOwnerAgentId?.let { AgentId.fromOrNull(it) }
    val ref = SessionRef(pathKey = pathKey, threadId = threadId)
    val launchTargetId = runtime?.launchTargetId?.let { AgentLaunchTargetId.fromOrNull(it) }
    // Titles fall back to the raw threadId, so the entry always has a display title.
    val displayTitle = displayTitle ?: threadId
    val exactCost = exactCost
    val summary = StructuredUnboundSessionSummary(
      ownerAgentId = ownerAgentId,
      thread = ref,
      launchTargetId = launchTargetId,
      displayTitle = displayTitle,
      userTitle = userTitle,
      displayOrderAt = updatedAt,
      providerUpdatedAt = providerUpdatedAt,
      lastUserPromptAt = lastUserPromptAt,
      archived = archived,
      cost = exactCost,
    )
    // A missing runtime counts as not terminal.
    return StructuredUnboundSessionCatalogEntry(threadSummary = summary, terminal = runtime?.isTerminal == true)
  }

  private fun toCatalogEntry(
    pathKey: SessionLogPathKey,
    identity: AgentSessionIdentity,
    updatedAt: Long,
  ): StructuredSessionCatalogEntry {
    val ownerAgentId = inventoryOwnerAgentId?.let { AgentId.fromOrNull(it) }
    val ref = SessionRef(pathKey = pathKey, threadId = threadId)
    val launchTargetId = runtime?.launchTargetId?.let { AgentLaunchTargetId.fromOrNull(it) }
    val displayTitle = displayTitle ?: threadId
    val exactCost = exactCost
    val summary = StructuredSessionSummary(
      identity = identity,
      ownerAgentId = ownerAgentId,
      thread = ref,
      launchTargetId = launchTargetId,
      displayTitle = displayTitle,
      userTitle = userTitle,
      displayOrderAt = updatedAt,
      providerUpdatedAt = providerUpdatedAt,
      lastUserPromptAt = lastUserPromptAt,
      archived = archived,
      cost = exactCost,
    )
    return StructuredSessionCatalogEntry(
      identity = identity,
      threadSummary = summary,
      terminal = runtime?.isTerminal == true,
    )
  }

  /**
   * Each field follows its own rule for the event. schemaVersion, threadId and lastUserPromptAt
   * never change here. The helpers read this instance's current values, not the values being
   * computed for the next state.
   */
  fun reduce(event: SessionEvent): StructuredSessionSummaryFile {
    val nextRuntime = when (event.type) {
      SessionEventType.ThreadCreated,
      SessionEventType.RuntimeSessionBound -> mergeRuntime(event)
      else -> runtime
    }
    val nextAssociation = when (event.type) {
      SessionEventType.ThreadCreated,
      SessionEventType.RuntimeSessionBound -> mergeAssociation(event.payload)
      else -> association
    }
    val nextInventoryOwnerAgentId = when (event.type) {
      // The owner is set once, from the first ThreadCreated that carries a parseable agentId.
      // Later ThreadCreated events keep it.
      SessionEventType.ThreadCreated ->
        inventoryOwnerAgentId ?: event.payload.string("agentId")?.let { AgentId.fromOrNull(it) }?.value
      else -> inventoryOwnerAgentId
    }
    // A null update means no accepted title, so the current display title stays.
    val nextDisplayTitle = displayTitleUpdate(event) ?: displayTitle
    val nextUserTitle = userTitleAfter(event)
    val nextArchived = archivedAfter(event)
    val nextPublished = when (event.type) {
      // A missing "published" key counts as published; only an explicit false hides the thread.
      // ThreadPublished then sets it true for good.
      SessionEventType.ThreadCreated -> event.payload.boolean("published") != false
      SessionEventType.ThreadPublished -> true
      else -> published
    }
    val nextProviderUpdatedAt = providerUpdatedAtAfter(event)
    val nextWaitingChainedSession = waitingChainedSessionAfter(event)
    val nextCost = costAfter(event)

    return copy(
      providerUpdatedAt = nextProviderUpdatedAt,
      association = nextAssociation,
      runtime = nextRuntime,
      inventoryOwnerAgentId = nextInventoryOwnerAgentId,
      displayTitle = nextDisplayTitle,
      userTitle = nextUserTitle,
      archived = nextArchived,
      published = nextPublished,
      waitingChainedSession = nextWaitingChainedSession,
      costAmount = nextCost.amount,
      costCurrency = nextCost.currency,
    )
  }

  /**
   * Overwrites lastUserPromptAt even when the thread's value is null.
   */
  fun withThreadOrderFacts(thread: SessionState): StructuredSessionSummaryFile {
    return copy(
      lastUserPromptAt = thread.lastUserPromptAt,
    )
  }

  /**
   * Returns a new display title or null to keep the old one. ThreadCreated accepts any non-blank
   * title. On ThreadUpdated, once a user title exists, non-user updates are ignored. Agent titles
   * longer than MAX_DISPLAY_TITLE_LENGTH are also ignored: a 200-character agent title returns
   * null. Sources other than User and Agent get no length limit.
   */
  private fun displayTitleUpdate(event: SessionEvent): String? {
    return when (event.type) {
      SessionEventType.ThreadCreated -> event.payload.string("title")?.takeIf { it.isNotBlank() }
      SessionEventType.ThreadUpdated -> {
        val isUserUpdate = event.source == EventSource.User
        val nextTitle = event.payload.string("title")?.takeIf { it.isNotBlank() } ?: return null
        when {
          !isUserUpdate && userTitle != null -> null
          event.source == EventSource.Agent && nextTitle.length > MAX_DISPLAY_TITLE_LENGTH -> null
          else -> nextTitle
        }
      }
      else -> null
    }
  }

  /**
   * Only a User-sourced ThreadUpdated with a non-blank title sets userTitle. A blank or missing
   * title keeps the previous one.
   */
  private fun userTitleAfter(event: SessionEvent): String? {
    return when (event.type) {
      SessionEventType.ThreadUpdated -> {
        if (event.source != EventSource.User) {
          userTitle
        }
        else {
          event.payload.string("title")?.takeIf { it.isNotBlank() } ?: userTitle
        }
      }
      else -> userTitle
    }
  }

  private fun archivedAfter(event: SessionEvent): Boolean? {
    return when (event.type) {
      SessionEventType.ThreadArchiveStateChanged -> {
        // If the state-change event lacks the "archived" key, the current value stays.
        event.payload.boolean("archived") ?: archived
      }
      SessionEventType.ThreadArchived -> true
      SessionEventType.ThreadUnarchived -> false
      else -> archived
    }
  }

  private fun providerUpdatedAtAfter(event: SessionEvent): Long? {
    // Set at most once. The first ThreadCreated uses initialDisplayOrderAt when present, otherwise
    // the event timestamp. Later events never move it.
    if (event.type != SessionEventType.ThreadCreated) return providerUpdatedAt
    return providerUpdatedAt ?: event.payload.long("initialDisplayOrderAt") ?: event.timestamp
  }

  private fun waitingChainedSessionAfter(event: SessionEvent): Boolean {
    return when (event.type) {
      // Once true, the flag stays true through further registrations until ChainedSessionActivated
      // clears it. It only turns on when chainedSessionRegistrationPayload accepts the payload
      // against the current runtime's launch target.
      SessionEventType.ChainedSessionRegistered -> {
        if (waitingChainedSession) {
          true
        }
        else {
          val runtimeLaunchTargetId = runtime?.launchTargetId?.let { AgentLaunchTargetId.fromOrNull(it) }
          chainedSessionRegistrationPayload(event.payload, runtimeLaunchTargetId) != null
        }
      }
      SessionEventType.ChainedSessionActivated -> false
      else -> waitingChainedSession
    }
  }

  /**
   * Only UsageUpdated can change cost. An event without a USD amount keeps the previous pair, so a
   * non-USD or missing cost never erases a stored one.
   */
  private fun costAfter(event: SessionEvent): SummaryCost {
    val current = SummaryCost(amount = costAmount, currency = costCurrency)
    if (event.type != SessionEventType.UsageUpdated) return current
    val usage = SessionUsage(
      costAmount = event.payload.double("costAmount"),
      costCurrency = event.payload.string("costCurrency"),
    )
    val exactAmount = usage.usdCostAmount ?: return current
    // The currency is stored exactly as the payload spells it. hasValidCostFields ignores letter
    // case.
    return SummaryCost(amount = exactAmount, currency = checkNotNull(event.payload.string("costCurrency")))
  }

  private fun hasValidCostFields(): Boolean {
    // Both null is valid. Otherwise, for example, 1.5 with "usd" passes, while 1.5 with a null
    // currency, NaN or -1.0 fails.
    if (costAmount == null && costCurrency == null) return true
    return costAmount != null &&
           costAmount.isFinite() &&
           costAmount >= 0.0 &&
           costCurrency.equals("USD", ignoreCase = true)
  }

  /**
   * runtimeKind and launchTargetId are merged from any ThreadCreated or RuntimeSessionBound. A
   * launch target id that does not parse is dropped. The organization, environment and session ids
   * are taken only from RuntimeSessionBound or a ThreadCreated that seeds a binding. Blank values
   * fall back to the stored ones.
   */
  private fun mergeRuntime(event: SessionEvent): StructuredSessionSummaryRuntime? {
    val payload = event.payload
    val runtimeKind = payload.string("runtimeKind") ?: runtime?.runtimeKind
    val launchTargetId = payload.string("launchTargetId")?.let { AgentLaunchTargetId.fromOrNull(it) }?.value ?: runtime?.launchTargetId
    val updatesRuntimeBinding = event.type == SessionEventType.RuntimeSessionBound ||
                                createsRuntimeBindingSeed(payload)
    val organizationId = (if (updatesRuntimeBinding) {
      payload.string("organizationId")?.takeIf { it.isNotBlank() }
    }
    else null) ?: runtime?.organizationId
    val jcpEnvironmentId = (if (updatesRuntimeBinding) {
      payload.string("jcpEnvironmentId")?.takeIf { it.isNotBlank() }
    }
    else null) ?: runtime?.jcpEnvironmentId
    val agentSessionId = (if (updatesRuntimeBinding) {
      payload.string("agentSessionId")?.takeIf { it.isNotBlank() }
    }
    else null) ?: runtime?.agentSessionId
    // If nothing is known from either side, the existing runtime is returned, which may be null.
    if (runtimeKind == null && launchTargetId == null && organizationId == null && jcpEnvironmentId == null && agentSessionId == null) {
      return runtime
    }
    return StructuredSessionSummaryRuntime(
      runtimeKind = runtimeKind,
      launchTargetId = launchTargetId,
      organizationId = organizationId,
      jcpEnvironmentId = jcpEnvironmentId,
      agentSessionId = agentSessionId,
    )
  }

  /**
   * Only checks that the keys are present. Their values are not inspected.
   */
  private fun createsRuntimeBindingSeed(payload: SessionEventPayload): Boolean {
    return payload.contains("agentId") || payload.contains("launchTargetId") || payload.contains("cwd")
  }

  /**
   * Namespace precedence: the codec-read association, then the namespace resolved from the
   * payload's agentId, then the stored namespace. Session id precedence: the codec-read
   * association, then the payload's agentSessionId, then the stored id. Blank values are skipped
   * at every step.
   */
  private fun mergeAssociation(payload: SessionEventPayload): SessionAssociation? {
    val payloadAssociation = SessionAssociationCodec.read(payload)
    val namespaceId = payloadAssociation?.namespaceId?.takeIf { it.isNotBlank() }
                      ?: payload.string("agentId")?.let { AgentId.fromOrNull(it) }?.let {
                        DefaultAgentSessionNamespaceResolver.resolve(it)?.value
                      }
                      ?: association?.namespaceId
    val agentSessionId = payloadAssociation?.agentSessionId?.takeIf { it.isNotBlank() }
                           ?: payload.string("agentSessionId")?.takeIf { it.isNotBlank() }
                           ?: association?.agentSessionId
    if (namespaceId == null && agentSessionId == null) {
      return association
    }
    return SessionAssociation(
      namespaceId = namespaceId,
      agentSessionId = agentSessionId,
    )
  }

  /**
   * Requires an association with exact string matches on both ids. A null namespace or session id
   * never matches.
   */
  fun matchesAssociation(identity: AgentSessionIdentity): Boolean {
    return association != null &&
           association.namespaceId == identity.namespaceId.value &&
           association.agentSessionId == identity.sessionId.value
  }

  fun bindsAgentSession(
    runtimeKind: RuntimeKind,
    agentSessionId: String,
    launchTargetId: String?,
    organizationId: String?,
    jcpEnvironmentId: String?,
  ): Boolean {
    // Returns false without a runtime, or when the runtime cannot form a binding. Otherwise the
    // binding decides.
    val currentRuntime = runtime ?: return false
    val existingBinding = currentRuntime.toRuntimeBinding() ?: return false
    return existingBinding.bindsAgentSession(
      runtimeKind = runtimeKind,
      agentSessionId = agentSessionId,
      launchTargetId = launchTargetId,
      organizationId = organizationId,
      jcpEnvironmentId = jcpEnvironmentId,
    )
  }

  /**
   * A blank id counts as missing, matching hasCompleteIdentity, so bound and unbound catalogs
   * agree.
   */
  private fun associationIdentity(projectDirectory: String): AgentSessionIdentity? {
    val persistedAssociation = association ?: return null
    val namespaceId = persistedAssociation.namespaceId?.takeIf { it.isNotBlank() } ?: return null
    val agentSessionId = persistedAssociation.agentSessionId?.takeIf { it.isNotBlank() } ?: return null
    return AgentSessionIdentity(
      projectDirectory = projectDirectory,
      namespaceId = AgentSessionNamespaceId(namespaceId),
      sessionId = AgentSessionId(agentSessionId),
    )
  }

  private fun hasCompleteIdentity(): Boolean {
    val persistedAssociation = association ?: return false
    return !persistedAssociation.namespaceId.isNullOrBlank() &&
           !persistedAssociation.agentSessionId.isNullOrBlank()
  }

  private fun isValidAssociation(): Boolean {
    // Null ids are allowed and blank ones are not, because mergeAssociation never stores a blank
    // id.
    val persistedAssociation = association ?: return true
    return (persistedAssociation.namespaceId == null || persistedAssociation.namespaceId.isNotBlank()) &&
      (persistedAssociation.agentSessionId == null || persistedAssociation.agentSessionId.isNotBlank())
  }

  companion object {
    /**
     * Stored summaries whose version differs from this fail isValidFor.
     */
    const val SCHEMA_VERSION = 8
    private const val MAX_DISPLAY_TITLE_LENGTH = 160

    /**
     * Starting state before any event: published is true, waitingChainedSession is false, and
     * every other field is null.
     */
    fun empty(
      threadId: String,
    ): StructuredSessionSummaryFile {
      return StructuredSessionSummaryFile(
        schemaVersion = SCHEMA_VERSION,
        threadId = threadId,
      )
    }
  }
}
