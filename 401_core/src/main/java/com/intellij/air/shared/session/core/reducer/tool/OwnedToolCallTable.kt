package com.intellij.air.shared.session.core.reducer.tool

import com.intellij.air.shared.session.core.models.SessionOpenTurnState
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionToolCallFacts
import java.util.Collections
import kotlin.collections.AbstractMap
import org.jetbrains.annotations.ApiStatus

/**
 * Session-reduction scratch storage for tool calls of the open turn.
 *
 * The table mutates in place until [frozen] hands out a read-only copy. That copy is shared
 * until the next change, and a frozen table rejects any change.
 */
@ApiStatus.Internal
internal class OwnedToolCallTable private constructor(
  private val facts: LinkedHashMap<String, SessionToolCallFacts>,
  private val subagentToolIds: HashSet<String>,
  /**
   * Rendered state of tool calls that closed within this turn, keyed by tool call id.
   * Cleared by [retainAll] and [clear].
   */
  private val closedToolCalls: HashMap<String, ClosedToolCall>,
  val isFrozen: Boolean,
) : AbstractMap<String, SessionToolCallFacts>() {
  constructor() : this(
    facts = LinkedHashMap(),
    subagentToolIds = HashSet(),
    closedToolCalls = HashMap(),
    isFrozen = false,
  )

  /**
   * Live read-only view over facts, so entries, keys and values follow later in-place changes but
   * cannot be used to change the table.
   */
  private val view: Map<String, SessionToolCallFacts> = Collections.unmodifiableMap(facts)
  /**
   * Cached frozen copy; changing() clears it, so it always matches the current contents.
   */
  private var frozen: OwnedToolCallTable? = null

  override val entries: Set<Map.Entry<String, SessionToolCallFacts>>
    get() = view.entries

  override val keys: Set<String>
    get() = view.keys

  override val values: Collection<SessionToolCallFacts>
    get() = view.values

  override val size: Int
    get() = facts.size

  override fun get(key: String): SessionToolCallFacts? {
    return facts[key]
  }

  override fun containsKey(key: String): Boolean {
    return facts.containsKey(key)
  }

  override fun isEmpty(): Boolean {
    return facts.isEmpty()
  }

  val hasSubagentTool: Boolean
    get() = subagentToolIds.isNotEmpty()

  fun closed(id: String): ClosedToolCall? {
    return closedToolCalls[id]
  }

  val hasClosedCall: Boolean
    get() = closedToolCalls.isNotEmpty()

  fun put(id: String, value: SessionToolCallFacts) {
    changing()
    facts[id] = value
    // Re-putting an id with a non-subagent value removes it from the subagent set, so
    // hasSubagentTool tracks the current facts only.
    if (ToolRepresentationSelector(value).isSubagentTool()) {
      subagentToolIds.add(id)
    }
    else {
      subagentToolIds.remove(id)
    }
  }

  /** Moves a tool call into the closed part. */
  fun close(id: String) {
    changing()
    // An unknown id closes nothing, but the cached frozen copy has already been dropped.
    val closedFacts = facts.remove(id) ?: return
    subagentToolIds.remove(id)
    closedToolCalls[id] = ClosedToolCall.of(closedFacts)
  }

  /**
   * Filters the table in place and drops the closed tool calls.
   */
  fun retainAll(keep: (SessionToolCallFacts) -> Boolean) {
    changing()
    facts.values.removeIf { !keep(it) }
    // Keeps subagent ids a subset of the remaining fact ids.
    subagentToolIds.retainAll(facts.keys)
    closedToolCalls.clear()
  }

  fun clear() {
    changing()
    facts.clear()
    subagentToolIds.clear()
    closedToolCalls.clear()
  }

  /**
   * Returns the copy fenced against later in-place changes.
   *
   * The copy is cached and shared until the next change; a frozen table returns itself.
   */
  fun frozen(): OwnedToolCallTable {
    if (isFrozen) {
      return this
    }
    // Repeat calls without a change return the same instance, which lets frozen(turn) detect an
    // unchanged table by identity.
    return frozen ?: copy(frozen = true).also {
      frozen = it
    }
  }

  /**
   * The collections are duplicated, but the facts and closed entries they hold are shared.
   */
  private fun copy(frozen: Boolean): OwnedToolCallTable {
    return OwnedToolCallTable(
      facts = LinkedHashMap(facts),
      subagentToolIds = HashSet(subagentToolIds),
      closedToolCalls = HashMap(closedToolCalls),
      isFrozen = frozen,
    )
  }

  /** Rejects changes to a frozen table and drops the cached frozen copy. */
  private fun changing() {
    if (isFrozen) {
      error("A frozen tool call table never changes")
    }
    frozen = null
  }

  companion object {
    /**
     * Owned, non-frozen table of the turn. Fails if the turn's table is not owned or is frozen.
     */
    fun of(turn: SessionOpenTurnState): OwnedToolCallTable {
      return (turn.tools as? OwnedToolCallTable)
               ?.takeIf { !it.isFrozen }
             ?: error("The tool call table of the open turn must be owned before reduction")
    }

    /**
     * Open turn of the state, or a new turn with an empty owned table.
     */
    fun openTurnOf(state: SessionProjection): SessionOpenTurnState {
      // A new turn starts with an empty, non-frozen table.
      return state.openTurn ?: SessionOpenTurnState(tools = OwnedToolCallTable())
    }

    /**
     * State whose open turn has an owned, non-frozen tool table. A frozen table is copied, any
     * other map is copied into a new table.
     */
    fun withOwnedTools(state: SessionProjection): SessionProjection {
      val turn = state.openTurn ?: return state
      val tools = turn.tools
      if (tools is OwnedToolCallTable && !tools.isFrozen) {
        return state
      }
      // A frozen table is copied with its closed calls. Any other map is rebuilt through put, so
      // subagent ids are recomputed and it has no closed calls.
      val ownedTools = (tools as? OwnedToolCallTable)
                         ?.copy(frozen = false)
                       ?: OwnedToolCallTable().also { owned ->
                         tools.forEach(owned::put)
                       }
      return state.copy(openTurn = turn.copy(tools = ownedTools))
    }

    /**
     * Replaces the scratch table stored in the open turn by a frozen snapshot. Snapshots take
     * the shared copy created by [frozen], so an unmodified table keeps sharing one immutable
     * instance.
     */
    fun frozen(turn: SessionOpenTurnState?): SessionOpenTurnState? {
      val tools = turn?.tools as? OwnedToolCallTable ?: return turn
      val frozenTools = tools.frozen()
      // An already frozen table returns itself, so the turn is kept without a copy.
      if (frozenTools === tools) {
        return turn
      }
      return turn.copy(tools = frozenTools)
    }
  }
}
