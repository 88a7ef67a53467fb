/*
 * Backs the diff-scope picker popup. It loads the review history and the uncommitted change size
 * from the model in two independent coroutines, then turns the history into rows with an
 * uncommitted row first. It tracks a chosen row and a hovered row. Index checks in preview, choose
 * and review read rows from the raw history state. Choosing a row or another scope passes a scope
 * to the model and raises finished.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffChangeSizeDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryResultDto
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.diagnostic.rethrowControlFlowException
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class AgentSessionDiffScopePickerViewModelImpl(
  override val scope: CoroutineScope,
  private val model: AgentSessionDiffScopePickerModel,
  private val clock: Clock = Clock.systemDefaultZone(),
) : AgentSessionDiffScopePickerViewModel {

  private val _history = MutableStateFlow<AgentSessionDiffHistoryState>(AgentSessionDiffHistoryState.Loading)

  // The uncommitted changes of the worktree, loaded separately from the history.
  private val localChanges = MutableStateFlow<AgentSessionDiffChangeSizeDto?>(null)
  /**
   * Only Loaded states go through withLocalChanges; Loading, NotOffered and Unavailable pass
   * through unchanged. Eager sharing keeps the value current with no collectors, starting from
   * Loading.
   */
  override val history: StateFlow<AgentSessionDiffHistoryState> = combine(_history, localChanges) { state, local ->
    when (state) {
      is AgentSessionDiffHistoryState.Loaded -> withLocalChanges(state, local)
      else -> state
    }
  }.stateIn(scope, SharingStarted.Eagerly, _history.value)

  // The scopes offered outside the commit list.
  override val otherScopes: StateFlow<List<ScopeRow>> = combine(_history, model.scopeRows) { state, scopeRows ->
    if (state is AgentSessionDiffHistoryState.Loaded) scopeRows.filter { it.scope != AgentSessionDiffScope.AllUncommitted }
    else scopeRows
  }.stateIn(scope, SharingStarted.Eagerly, model.scopeRows.value)

  // The current selection; hovering never moves it.
  private val _chosenRow = MutableStateFlow<Int?>(null)
  override val chosenRow: StateFlow<Int?> = _chosenRow.asStateFlow()

  // The hovered row, if any.
  private val _previewRow = MutableStateFlow<Int?>(null)
  override val previewRow: StateFlow<Int?> = _previewRow.asStateFlow()

  /**
   * Hover wins over the selection: with chosen 3 and preview 5 this is 5, and clearing the preview
   * falls back to 3.
   */
  override val edgeRow: StateFlow<Int?> = combine(_chosenRow, _previewRow) { chosen, preview -> preview ?: chosen }
    .stateIn(scope, SharingStarted.Eagerly, null)

  private val _finished = MutableStateFlow(false)
  override val finished: StateFlow<Boolean> = _finished.asStateFlow()

  /**
   * Both loads start at construction and may finish in either order; the combined flows re-emit
   * when each arrives.
   */
  init {
    loadHistory()
    loadLocalChanges()
  }

  private fun loadLocalChanges() {
    scope.launch {
      localChanges.value = try {
        model.loadLocalChanges()
      }
      catch (e: Throwable) {
        // Cancellation and other control-flow exceptions still propagate; any other failure is
        // logged and leaves localChanges null.
        rethrowControlFlowException(e)
        LOG.warn("Cannot load the uncommitted changes of the review", e)
        null
      }
    }
  }

  private fun loadHistory() {
    scope.launch {
      when (val result = try {
        model.loadHistory()
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        // A thrown failure becomes null below, so the picker shows Unavailable just as for an
        // Unavailable result.
        LOG.warn("Cannot load the history of the review", e)
        null
      }) {
        is AgentSessionDiffHistoryResultDto.Loaded -> {
          val state = result.history.toState()
          // Opening the popup points at the row the user is currently reviewing.
          _chosenRow.value = rowOf(state, model.shownScope.value)
          // The selection is set before the Loaded state is published, so observers of history
          // find the chosen row already pointing into it.
          _history.value = state
        }
        AgentSessionDiffHistoryResultDto.NotOffered -> _history.value = AgentSessionDiffHistoryState.NotOffered
        AgentSessionDiffHistoryResultDto.Unavailable, null -> _history.value = AgentSessionDiffHistoryState.Unavailable
      }
    }
  }

  override fun preview(row: Int?) {
    // Null or out-of-range indices clear the hover; until history loads, rows are empty and every
    // index is dropped.
    _previewRow.value = row?.takeIf { it in rows().indices }
  }

  override fun choose(row: Int) {
    // Ignored before history loads or for a stale index. Choosing clears the hover so edgeRow
    // falls back to the choice.
    if (row !in rows().indices) {
      return
    }
    _chosenRow.value = row
    _previewRow.value = null
  }

  override fun review() {
    // Same precedence as edgeRow: the hovered row is reviewed in preference to the chosen one.
    val edge = _previewRow.value ?: _chosenRow.value
    if (edge == null) {
      // Nothing is selected: the popup just closes.
      _finished.value = true
      return
    }
    // An index no longer in the rows leaves the popup open with nothing selected.
    val row = rows().getOrNull(edge) ?: return
    // The uncommitted row has no hash and maps to AllUncommitted; a commit row with hash h maps to
    // SinceCommit(h).
    val chosenScope = row.commitHash?.let(AgentSessionDiffScope::SinceCommit) ?: AgentSessionDiffScope.AllUncommitted
    finishWith(chosenScope)
  }

  override fun selectOtherScope(scope: AgentSessionDiffScope) {
    finishWith(scope)
  }

  private fun finishWith(chosenScope: AgentSessionDiffScope) {
    // The model gets the scope before finished turns true, so anything reacting to finished sees
    // the selection already made.
    model.select(chosenScope)
    _finished.value = true
  }

  /**
   * Empty unless history is Loaded, which makes preview and choose reject every index.
   */
  private fun rows(): List<AgentSessionDiffHistoryRow> = (_history.value as? AgentSessionDiffHistoryState.Loaded)?.rows ?: emptyList()

  private fun AgentSessionDiffHistoryDto.toState(): AgentSessionDiffHistoryState.Loaded {
    val uncommittedRow = AgentSessionDiffHistoryRow(
      label = AgentThreadsBundle.message("session.diff.review.scope.local"),
      author = null,
      timeAgo = null,
      linesChanged = null,
      commitHash = null,
      section = AgentSessionDiffHistorySection(
        AgentSessionDiffHistorySection.Place.UNCOMMITTED,
        AgentThreadsBundle.message("session.diff.review.scope.section.uncommitted"),
      ),
    )
    // One section per commit, computed up front so each commit can be compared with the one before
    // it.
    val sections = commits.map { commit -> commit.section(branch = branch, baseBranch = baseBranch) }
    val rows = buildList {
      // The uncommitted row sits at index 0, so commit i becomes row i + 1.
      add(uncommittedRow)
      // Here index counts commits, not rows: sections A, A, B put headers on commits 0 and 2 only.
      commits.forEachIndexed { index, commit ->
        val section = sections[index]
        // The first row of a section carries the header, the following ones don't repeat it.
        val showSection = index == 0 || section != sections[index - 1]
        add(
          AgentSessionDiffHistoryRow(
            label = commit.subject,
            author = commit.author,
            timeAgo = commitAge(commit.timestampMillis, clock),
            linesChanged = null,
            commitHash = commit.hash,
            section = section.takeIf { showSection },
          )
        )
      }
    }
    // Every row built here has linesChanged null.
    return AgentSessionDiffHistoryState.Loaded(rows = rows)
  }
}
