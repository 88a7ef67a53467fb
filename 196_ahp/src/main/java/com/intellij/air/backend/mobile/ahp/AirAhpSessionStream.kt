package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.log.ManagedSkillService
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.openapi.diagnostic.logger
import com.microsoft.agenthostprotocol.generated.ActionType
import com.microsoft.agenthostprotocol.generated.Changeset
import com.microsoft.agenthostprotocol.generated.ChatSummary
import com.microsoft.agenthostprotocol.generated.Customization
import com.microsoft.agenthostprotocol.generated.PartialChatSummary
import com.microsoft.agenthostprotocol.generated.SessionActivityChangedAction
import com.microsoft.agenthostprotocol.generated.SessionChangesetsChangedAction
import com.microsoft.agenthostprotocol.generated.SessionChatAddedAction
import com.microsoft.agenthostprotocol.generated.SessionChatRemovedAction
import com.microsoft.agenthostprotocol.generated.SessionChatUpdatedAction
import com.microsoft.agenthostprotocol.generated.SessionChatsReorderedAction
import com.microsoft.agenthostprotocol.generated.SessionConfigChangedAction
import com.microsoft.agenthostprotocol.generated.SessionCreationFailedAction
import com.microsoft.agenthostprotocol.generated.SessionInputNeededRemovedAction
import com.microsoft.agenthostprotocol.generated.SessionInputNeededSetAction
import com.microsoft.agenthostprotocol.generated.SessionInputRequest
import com.microsoft.agenthostprotocol.generated.SessionInputRequestChatInput
import com.microsoft.agenthostprotocol.generated.SessionInputRequestToolAuthentication
import com.microsoft.agenthostprotocol.generated.SessionInputRequestToolClientExecution
import com.microsoft.agenthostprotocol.generated.SessionInputRequestToolConfirmation
import com.microsoft.agenthostprotocol.generated.SessionIsArchivedChangedAction
import com.microsoft.agenthostprotocol.generated.SessionIsReadChangedAction
import com.microsoft.agenthostprotocol.generated.SessionLifecycle
import com.microsoft.agenthostprotocol.generated.SessionMetaChangedAction
import com.microsoft.agenthostprotocol.generated.SessionReadyAction
import com.microsoft.agenthostprotocol.generated.SessionTitleChangedAction
import com.microsoft.agenthostprotocol.generated.StateAction
import com.microsoft.agenthostprotocol.generated.StateActionSessionActivityChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionChangesetsChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionChatAdded
import com.microsoft.agenthostprotocol.generated.StateActionSessionChatRemoved
import com.microsoft.agenthostprotocol.generated.StateActionSessionChatUpdated
import com.microsoft.agenthostprotocol.generated.StateActionSessionChatsReordered
import com.microsoft.agenthostprotocol.generated.StateActionSessionConfigChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionCreationFailed
import com.microsoft.agenthostprotocol.generated.StateActionSessionInputNeededRemoved
import com.microsoft.agenthostprotocol.generated.StateActionSessionInputNeededSet
import com.microsoft.agenthostprotocol.generated.StateActionSessionIsArchivedChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionIsReadChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionMetaChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionReady
import com.microsoft.agenthostprotocol.generated.StateActionSessionTitleChanged

/**
 * The single publisher of a session's change actions.
 *
 * [rebase] installs the delivered end-state as the baseline and emits nothing; [advance] diffs against that
 * baseline and publishes only what changed.
 */
class AirAhpSessionStream(
  private val creationErrors: AirAhpCreationErrors = AirAhpCreationErrors(),
  /** Resolves the skills published for a session. */
  private val managedSkills: ManagedSkillService,
  private val sessionUuid: String? = null,
  private val workerChatOf: (String) -> String? = { null },
) {
  private var baseline: SessionProjection? = null
  private var baselineChat: String? = null
  private var baselineConfig: AirAhpPublishedConfig? = null

  /**
   * The subagent chats last advertised, by URI: a worker is `SessionChatAdded` when it first
   * appears and again when its activity clears, `SessionChatUpdated` when it otherwise changes, and
   * `SessionChatRemoved` when it is dropped.
   */
  private var baselineWorkers: Map<String, ChatSummary>? = null

  /**
   * The customisations advertised last, in the order published. Null until established, in which case
   * skills are not diffed.
   */
  private var baselineSkills: List<Customization>? = null

  private var baselineUnread: Boolean = false
  private var baselineTitle: String? = null
  private var baselineChangesets: List<Changeset>? = null
  private var baselineSendBlocker: AirAhpSendBlocker = AirAhpSendBlocker.None
  private var baselineDraftPlan: Boolean? = null
  private var baselineGoal: Boolean = false

  /**
   * The skill items already logged as not listed, so the same set logs once per change rather than
   * once per turn.
   */
  private var loggedUnsourced: Set<String> = emptySet()

  /**
   * Adopts the draft-plan mode the client already derived into the baseline, so the next [advance] does not
   * report it as a change.
   */
  fun draftPlanFoldedByClient(draftPlan: Boolean) {
    baselineDraftPlan = draftPlan
    // Clearing the cached config makes the next advance recompute the "before" config from the
    // baseline projection with this mode, so the mode is no longer a difference.
    baselineConfig = null
  }

  /** [draftPlanFoldedByClient] for the goal mode. */
  fun goalFoldedByClient(goal: Boolean) {
    baselineGoal = goal
    baselineConfig = null
  }

  /**
   * Establishes [delivered] + [chat] as what subscribers already hold, so the next [advance] publishes only
   * what changed from here. [session] carries what cannot be recomputed from the projection; when omitted,
   * those baselines are kept.
   */
  fun rebase(delivered: SessionProjection, chat: String?, session: AirAhpSessionBaseline? = null) {
    baseline = delivered
    baselineChat = chat
    // The cached config and workers belong to the replaced baseline; nulling them forces both to
    // be recomputed from the delivered projection.
    baselineConfig = null
    baselineWorkers = null
    if (session != null) {
      baselineUnread = session.unread
      baselineTitle = session.title
      baselineDraftPlan = session.draftPlan
      baselineGoal = session.goal
      baselineSkills = session.skills
      baselineChangesets = session.changesets
      baselineSendBlocker = session.sendBlocker
    }
  }

  /**
   * Diffs [current] against the baseline, returns the change actions, and advances the baseline. Returns
   * nothing until a baseline has been set by [rebase].
   */
  fun advance(
    current: SessionProjection,
    chat: String?,
    unread: Boolean = false,
    title: String = current.thread.title,
    changesets: List<Changeset> = emptyList(),
    sendBlocker: AirAhpSendBlocker = AirAhpSendBlocker.None,
    draftPlan: Boolean? = null,
    goal: Boolean = false,
  ): List<StateAction> {
    // Before any rebase nothing is diffed and no baseline field moves, so the first call after
    // rebase still compares against the delivered state.
    val previous = baseline ?: return emptyList()
    val out = mutableListOf<StateAction>()

    val workersNow = workersOf(current, chat)
    // Null after rebase, so the worker catalogue is rebuilt from the delivered projection and its
    // chat rather than carried over from an older advance.
    val baselineWorkers = this.baselineWorkers ?: workersOf(previous, baselineChat)
    out += workerCatalogueActions(chat, baselineWorkers, workersNow)

    val beforeInputs = AirAhpSessionMapping.inputNeeded(previous, baselineChat, sessionUuid, workerChatOf)
      .associateBy(::idOf)
    val afterInputs = AirAhpSessionMapping.inputNeeded(current, chat, sessionUuid, workerChatOf)
      .associateBy(::idOf)
    // Removals are emitted before sets. Requests are keyed by id, so a request whose content
    // changes under the same id is re-sent as a set, not removed.
    for (gone in beforeInputs.keys - afterInputs.keys) {
      out += StateActionSessionInputNeededRemoved(
        SessionInputNeededRemovedAction(type = ActionType.SESSION_INPUT_NEEDED_REMOVED, id = gone),
      )
    }
    for ((id, request) in afterInputs) {
      if (beforeInputs[id] != request) {
        out += StateActionSessionInputNeededSet(
          SessionInputNeededSetAction(type = ActionType.SESSION_INPUT_NEEDED_SET, request = request),
        )
      }
    }

    val beforeChat = chatSummary(previous, baselineChat)
    val afterChat = chatSummary(current, chat)
    // A chat that becomes null, or has no summary, emits no update. The previous chat's summary is
    // not cleared.
    if (chat != null && afterChat != null && beforeChat != afterChat) {
      out += chatUpdated(chat, afterChat)
    }

    // The rolled-up activity includes pending input requests, so a new or cleared request can
    // change activity even when the projection's own state does not.
    val beforeActivity = AirAhpSessionStatus.sessionRollUp(previous, beforeInputs.values.toList()).activity
    val afterActivity = AirAhpSessionStatus.sessionRollUp(current, afterInputs.values.toList()).activity
    if (beforeActivity != afterActivity) {
      out += StateActionSessionActivityChanged(
        SessionActivityChangedAction(
          type = ActionType.SESSION_ACTIVITY_CHANGED,
          activity = afterActivity,
        ),
      )
    }

    // With no tracked title, the baseline projection's title is the reference, so an unchanged
    // thread title emits nothing.
    val baselineTitle = this.baselineTitle ?: previous.thread.title
    if (baselineTitle != title) {
      out += StateActionSessionTitleChanged(
        SessionTitleChangedAction(type = ActionType.SESSION_TITLE_CHANGED, title = title),
      )
    }

    out += flagActions(previous, current, unread)

    val beforeConfig = baselineConfig
      ?: AirAhpSessionMapping.publishedConfig(previous, baselineSendBlocker, baselineDraftPlan, baselineGoal)
    val afterConfig = AirAhpSessionMapping.publishedConfig(current, sendBlocker, draftPlan, goal)
    if (beforeConfig.meta != afterConfig.meta) {
      out += StateActionSessionMetaChanged(
        SessionMetaChangedAction(type = ActionType.SESSION_META_CHANGED, meta = afterConfig.meta),
      )
    }
    // Only the config values are compared, and the whole set is sent with replace = true rather
    // than as a per-key delta.
    if (beforeConfig.config.values != afterConfig.config.values) {
      out += StateActionSessionConfigChanged(
        SessionConfigChangedAction(
          type = ActionType.SESSION_CONFIG_CHANGED,
          config = afterConfig.config.values,
          replace = true,
        ),
      )
    }

    // Skills are only resolved and diffed once a catalogue has been established.
    val skillsBefore = baselineSkills
    // While no skill catalogue is established, skills stay null through every advance. Only a
    // rebase carrying skills starts diffing them.
    val skillsAfter = if (skillsBefore == null) null else publishedSkillsOf(current)
    out += skillActions(skillsAfter)
    val changesetsBefore = baselineChangesets
    // Changesets are diffed only after a rebase supplied a baseline for them; until then the
    // argument is ignored.
    if (changesetsBefore != null && changesetsBefore != changesets) {
      out += StateActionSessionChangesetsChanged(
        SessionChangesetsChangedAction(type = ActionType.SESSION_CHANGESETS_CHANGED, changesets = changesets),
      )
    }
    out += lifecycleActions(previous, current)
    // The baseline moves only after every diff above. skillActions and flagActions read the old
    // baseline fields, so updating earlier would hide changes.
    baseline = current
    baselineChat = chat
    baselineConfig = afterConfig
    this.baselineWorkers = workersNow
    baselineSkills = skillsAfter
    // Changesets are only tracked once a baseline for them exists.
    if (changesetsBefore != null) baselineChangesets = changesets
    baselineUnread = unread
    this.baselineTitle = title
    baselineSendBlocker = sendBlocker
    // Overwritten with the caller's value, including the default null, so a caller that omits
    // draftPlan resets this baseline.
    baselineDraftPlan = draftPlan
    baselineGoal = goal
    return out
  }

  /** The read and archived flag actions, each emitted only on a change. */
  private fun flagActions(previous: SessionProjection, current: SessionProjection, unread: Boolean): List<StateAction> {
    val out = ArrayList<StateAction>(2)
    if (baselineUnread != unread) {
      // The protocol carries "read", the inverse of the tracked unread flag.
      out += StateActionSessionIsReadChanged(
        SessionIsReadChangedAction(type = ActionType.SESSION_IS_READ_CHANGED, read = !unread),
      )
    }
    // Archived state is compared between the two projections directly, so it needs no separate
    // baseline field.
    if (previous.thread.archived != current.thread.archived) {
      out += StateActionSessionIsArchivedChanged(
        SessionIsArchivedChangedAction(
          type = ActionType.SESSION_IS_ARCHIVED_CHANGED,
          isArchived = current.thread.archived,
        ),
      )
    }
    return out
  }

  /** The customisation advertised for [current], logging what a device will not see, once, when it changes. */
  private fun publishedSkillsOf(current: SessionProjection): List<Customization> {
    val published = AirAhpSkills.published(current, managedSkills)
    val unsourced = published.unsourced.toSet()
    // Logs once per distinct non-empty set. Because the record is overwritten even with an empty
    // set, a set that disappears and later returns is logged again.
    if (unsourced.isNotEmpty() && unsourced != loggedUnsourced) {
      LOG.info(
        "[${current.thread.id}] the device does not list ${unsourced.size} skills without a SKILL.md: $unsourced",
      )
    }
    loggedUnsourced = unsourced
    return published.customizations
  }

  /** The skill changes, once both the previous and the current catalogue are established. */
  private fun skillActions(skillsNow: List<Customization>?): List<StateAction> {
    val skillsBefore = baselineSkills
    if (skillsBefore != null && skillsNow != null) {
      return AirAhpSkills.changes(skillsBefore, skillsNow)
    }
    return emptyList()
  }

  /** The lifecycle actions for a lifecycle change; other lifecycles emit nothing. */
  private fun lifecycleActions(previous: SessionProjection, current: SessionProjection): List<StateAction> {
    val before = AirAhpSessionMapping.lifecycleOf(previous)
    val now = AirAhpSessionMapping.lifecycleOf(current)
    // Lifecycle actions fire only on a transition. Staying READY or FAILED emits nothing again.
    if (before == now) return emptyList()
    return when (now) {
      SessionLifecycle.READY -> listOf(
        StateActionSessionReady(SessionReadyAction(type = ActionType.SESSION_READY)),
      )

      SessionLifecycle.FAILED -> listOf(
        StateActionSessionCreationFailed(
          SessionCreationFailedAction(
            type = ActionType.SESSION_CREATION_FAILED,
            error = checkNotNull(creationErrors.of(current)),
          ),
        ),
      )

      else -> emptyList()
    }
  }

  private fun chatSummary(projection: SessionProjection, chat: String?): ChatSummary? =
    chat?.let { AirAhpChatMapping().summary(projection, it) }

  /** The subagent chats of [chat]'s session, by URI. */
  private fun workersOf(projection: SessionProjection, chat: String?): Map<String, ChatSummary> {
    if (chat == null) return emptyMap()
    val mapping = AirAhpChatMapping()
    return AirAhpSubagentChats.catalogue(projection, chat, workerChatOf)
      .associate { it.uri to mapping.summary(it) }
  }

  /**
   * The catalogue's change: an added worker as `SessionChatAdded`, a changed one through [workerChanged], a
   * dropped one as `SessionChatRemoved`. When the workers' order differs from their prior order with new ones
   * appended, the full order is re-emitted with the main chat first.
   */
  private fun workerCatalogueActions(
    root: String?,
    before: Map<String, ChatSummary>,
    after: Map<String, ChatSummary>,
  ): List<StateAction> {
    val out = ArrayList<StateAction>()
    for (uri in before.keys - after.keys) {
      out += StateActionSessionChatRemoved(SessionChatRemovedAction(type = ActionType.SESSION_CHAT_REMOVED, chat = uri))
    }
    for ((uri, summary) in after) {
      val prior = before[uri]
      when {
        prior == null -> out += StateActionSessionChatAdded(SessionChatAddedAction(type = ActionType.SESSION_CHAT_ADDED, chat = summary))
        prior != summary -> out += workerChanged(uri, prior, summary)
      }
    }
    // Expected order is the surviving prior workers in their prior order, then new ones appended.
    // With before [a, b] and after [b, a, c], the expected order is [a, b, c], which differs from
    // [b, a, c], so the full order [root, b, a, c] is sent.
    val reordered = (before.keys.filter { it in after }) + (after.keys.filterNot { it in before })
    // The order of "after" comes from the insertion order of the map built by associate. When the
    // current chat is null there are no workers and no reorder is sent, only removals.
    if (root != null && reordered != after.keys.toList()) {
      out += StateActionSessionChatsReordered(
        SessionChatsReorderedAction(
          type = ActionType.SESSION_CHATS_REORDERED,
          chats = listOf(root) + after.keys,
        ),
      )
    }
    return out
  }

  /** A worker whose activity cleared is announced again as added; any other change updates it in place. */
  private fun workerChanged(uri: String, prior: ChatSummary, summary: ChatSummary): StateAction =
    if (prior.activity != null && summary.activity == null) {
      StateActionSessionChatAdded(SessionChatAddedAction(type = ActionType.SESSION_CHAT_ADDED, chat = summary))
    } else {
      chatUpdated(uri, summary)
    }

  private fun chatUpdated(chat: String, summary: ChatSummary): StateAction =
    StateActionSessionChatUpdated(
      SessionChatUpdatedAction(
        type = ActionType.SESSION_CHAT_UPDATED,
        chat = chat,
        changes = PartialChatSummary(
          title = summary.title,
          status = summary.status,
          activity = summary.activity,
          modifiedAt = summary.modifiedAt,
        ),
      ),
    )

  // Variants without a known id are keyed by their full string form, so any change to one shows as
  // a removal of the old key plus a set of the new one.
  private fun idOf(request: SessionInputRequest): String = when (request) {
    is SessionInputRequestChatInput -> request.value.id
    is SessionInputRequestToolConfirmation -> request.value.id
    is SessionInputRequestToolClientExecution -> request.value.id
    is SessionInputRequestToolAuthentication -> request.value.id
    else -> request.toString()
  }
}

private val LOG = logger<AirAhpSessionStream>()
