package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.persist.PersistedSessionId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Plain-data snapshot of a chat session for the History list's initial page.
 *
 * [subAgents] is the eagerly-persisted preview (high-water-mark list).
 */
@Serializable
@ApiStatus.Internal
data class PersistedSessionSummary(
  val id: PersistedSessionId = PersistedSessionId(),
  val title: String = "",
  val updatedAtMs: Long = 0,
  val archived: Boolean = false,
  /**
   * Provider-reported last-update timestamp snapshotted from
   * [com.intellij.air.frontend.session.thrift.models.AgentChatSessionSummary.updatedAtMs].
   * Sort key for the sessions tree. Populated for ACP providers
   * (Claude / Codex) from
   * [com.intellij.air.frontend.session.thrift.models.AgentChatSession.updatedAtMs].
   * When the field is absent it defaults to [updatedAtMs]. Never overwritten
   * by local mutations like pin toggle, mode update, or Junie patches, so the
   * sort key stays tied to provider activity only.
   */
  val providerUpdatedAtMs: Long? = updatedAtMs,
  /**
   * Persisted `AgentChatSessionActivity` enum name (`READY`, `GENERATING`,
   * `AWAITING_CONFIRMATION`, `ERROR`). Defaults to `READY`, also for legacy
   * files missing this field.
   */
  val activity: String = "READY",
  /**
   * Aggregate classification override
   * ([com.intellij.air.frontend.session.state.model.AggregateStateExclusion]
   * enum name). Stored inline so the aggregate math doesn't need a runtime
   * cross-check against `AgentRegistry`. Older callers may pass `null`, and the
   * aggregate layer falls back to the registry at read time.
   */
  val aggregateExclusion: String? = null,
  /**
   * Cached `AgentChatSession.contributesToGlobalActivity` flag for ACP
   * sessions — `false` for judge sidecar slots that must not contribute to
   * the global activity roll-up. `null` for every other provider (Junie/Xap
   * surfaces; Air directly; fallback when an older file predates the field).
   * `null` callers fall back to the default `true`.
   */
  val contributesToGlobalActivity: Boolean? = null,
  /**
   * Sub-agents (`Agent` / `Task` tool uses) attached to this session,
   * persisted as a high-water-mark list the live UI animates as it grows.
   * Orthogonal to `InteractionSurfaceId.SubAgent` — a sub-agent is an Agent
   * Chat Provider invoked internally, not a standalone agent. Defaults to an
   * empty list so older serialized sessions remain compatible.
   */
  val subAgents: List<PersistedSessionSubAgentSummary> = emptyList(),
  /**
   * Git branch captured when this conversation started; null when unknown.
   * A per-conversation label for the relocate prompt.
   */
  val originBranch: String? = null,
  /**
   * Persisted session cost. `null` for sessions without a cost feed — ACP
   * providers only get cost from the Claude judge sidecar (Codex safety-net
   * sessions have no cost feed), and Junie/Xap/SubAgent sessions never emit
   * one. Persisted for every provider once known: un-priceable usage
   * accumulates as ghost state and a model price can arrive later via the
   * `thrifty-ai` LLM-cost-model feed, so usage must survive until it prices.
   * `currency` is `null` when the source emits no currency at all — the
   * badge then hides, since the number cannot be attributed to any currency.
   */
  val cost: PersistedSessionCost? = null,
  /**
   * Identifier of the [com.intellij.air.interaction.model.InteractionSurface]
   * this session is bound to (e.g. `"junie-ui"`, `"xap:planner-12345"`,
   * `"xap-node:inline-run"`, `"subagent:parentKey|agentId"`, or an ACP chat
   * provider type id). `null` for File-scoped Air sessions and for legacy
   * persisted sessions written before this field was introduced. Consumers
   * that scope per-surface queries (coalescing store kind-key prefix, prompt
   * enhancer, system-prompt capability list) read this field to find the
   * surface snapshot on disk.
   */
  val interactionSurfaceId: String? = null,
  /**
   * Stable CSS colour key of the agent's `userColor` from the model
   * catalog (e.g. `"brand-bright"`, `"blue-bright"`). `null` when the
   * agent has no configured colour, when the agent is no longer in the
   * current model catalog, or for legacy persisted summaries.
   *
   * The list-row `UserAgentIcon` renders this tinted with the
   * theme-aware ACCENT colour on a surface container — same chrome
   * the chat composer and the Settings → Chat Providers icon use, so
   * the user-agent visual is consistent across every surface. All
   * six tokens (`brand`, `blue`, `purple`, `indigo`, `cyan`, `pink`)
   * resolve in both light and dark themes. Connector colour names
   * (`red`, `green`, `yellow`, `orange`, `teal`) are intentionally
   * omitted from the catalog, so they never reach this field.
   *
   * Stored as a colour key (not a colour object) so the application
   * state holds no UI/theme state — the theme-aware colour is
   * resolved at render time via `agentUserColorAim`.
   */
  val userColor: String? = null,
  /**
   * Opaque ACP `session/new` identifier the backend assigned to this
   * conversation, captured on first dispatch by the protocol frontend.
   * `null` for non-ACP surfaces and for ACP sessions that haven't sent
   * a prompt yet. Read at restore time to populate
   * `ProviderApiContext.resumeToken`.
   */
  val agentSessionId: String? = null,
  /**
   * **Codex adoption** source attribution: the concrete external location
   * this conversation was adopted from (`session-id` for a `--resume`
   * dropdown, or `cwd-history` for a virtual cwd-history entry). `null` for
   * every native conversation and for Claude — Codex rollouts carry no
   * in-file overwrite marker, so adoption is write-free (see [RawCapture]
   * KDoc and `findCodexConversationBySourceCwdAsync`). SAAS discards this
   * field entirely — the provider sends a one-way summary and SAAS-side
   * adoption is atomic. The resumed sending path and history search read
   * it via `resolveAcpSourceCwd`, which falls back to the provider's
   * current cwd when this is `null`, so native/Claude resume continues to
   * use the current backend cwd.
   */
  val sourceData: PersistedSessionSourceData? = null,
  /**
   * Time the session's most recent user-authored prompt was dispatched,
   * epoch ms. The user-activity sort clock — distinct from [updatedAtMs]
   * (the all-activity transcript touch), so sub-agent traffic and
   * auto-fired / scheduled messages don't move the pin. Persisted inline
   * so the startup snapshot reseeds the sort key before the transcript
   * resolves, or without any transcript on disk. `null` until the first
   * user prompt resolves.
   */
  val lastUserPromptAtMs: Long? = null,
)
