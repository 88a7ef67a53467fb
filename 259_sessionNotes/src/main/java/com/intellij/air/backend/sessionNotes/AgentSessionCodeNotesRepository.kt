/*
 * Serves code notes for agent session workspaces: a query or push is turned into session note
 * targets from the catalog, and reads and writes go to the store's engine. Each observe collection
 * and each push registers an interest token with the store for the bindings it touches. The token
 * is reset to an empty set in a finally block, even on cancellation. Observe re-resolves targets
 * whenever the catalog emits and switches to a fresh engine flow when the bindings change. Push
 * fails early when no target exists or when the binding key is not among the store's available
 * keys.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNoteProblem
import com.intellij.air.codeNotes.api.CodeNotePushResult
import com.intellij.air.codeNotes.api.CodeNotesSnapshot
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNotePushBatch
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.air.codeNotes.data.backend.api.CodeNotesRepository
import com.intellij.air.codeNotes.data.backend.api.withQueryScopedChanges
import com.intellij.air.shared.sessionNotes.AgentSessionNotes
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class AgentSessionCodeNotesRepository(
  private val project: Project,
  private val catalog: AgentSessionNoteCatalog,
  private val store: AgentSessionCodeNotesStore,
  private val preferred: AgentSessionNotePreferredParentState,
) : CodeNotesRepository {
  private val parentsService: CodeNoteParentsService
    get() = CodeNoteParentsService.getInstance(project)

  override fun observe(query: CodeNotesQuery): Flow<CodeNotesSnapshot> {
    val source = flow {
      // The token is created inside the flow builder, so every collector registers its own
      // interest rather than sharing one.
      val token = AgentSessionNoteInterestToken.Observe(query)
      try {
        // Mapping to bindings before distinctUntilChanged means a catalog re-emission with equal
        // targets does not restart the engine. flatMapLatest cancels the previous engine
        // observation before updating interest for the new bindings.
        @OptIn(ExperimentalCoroutinesApi::class)
        emitAll(
          targets(query)
            .map(::AgentSessionParentBinding)
            .distinctUntilChanged()
            .flatMapLatest { binding ->
              store.updateInterest(token, binding.bindings)
              store.engine.observe(
                project = project,
                parentsService = parentsService,
                scope = null,
                query = query,
                binding = binding,
              )
            }
        )
      }
      finally {
        // NonCancellable lets this suspending reset run even when collection ends through
        // cancellation; without it the store would keep this token's bindings.
        withContext(NonCancellable) {
          store.updateInterest(token, emptySet())
        }
      }
    }.distinctUntilChanged()
    // flowOn moves upstream work, including catalog and store calls, onto the IO dispatcher.
    return source.withQueryScopedChanges().flowOn(Dispatchers.IO)
  }

  override suspend fun push(batch: CodeNotePushBatch): CodeNotePushResult = withContext(Dispatchers.IO) {
    val target = catalog.target(project, batch.parent)
                 ?: return@withContext CodeNotePushResult.Failed(
                   CodeNoteProblem.Failed(SessionNotesBundle.message("codeNotes.parent.agentSession.optionUnavailable")),
                 )
    val binding = AgentSessionCodeNotesStore.binding(target)
    val token = AgentSessionNoteInterestToken.Push(batch)
    try {
      store.updateInterest(token, setOf(binding))
      // This check reads the available keys only after this push's interest is registered. A
      // missing key yields the conflicting-owners failure and skips the engine.
      if (binding.key !in store.available.value) {
        return@withContext CodeNotePushResult.Failed(
          CodeNoteProblem.Failed(SessionNotesBundle.message("codeNotes.storage.conflictingOwners")),
        )
      }
      val result = store.engine.push(project, batch, binding.key)
      // The parent is remembered as preferred for the target's normalized project path only when
      // an Applied result comes from a batch that creates a user note.
      if (result is CodeNotePushResult.Applied && batch.createsUserNote()) {
        preferred.remember(target.address.normalizedProjectPath, batch.parent)
      }
      result
    }
    finally {
      withContext(NonCancellable) {
        store.updateInterest(token, emptySet())
      }
    }
  }

  /**
   * A ByFile scope that names no session workspace logs a warning and yields an empty list; a
   * ByFile query without a scope observes every target of the project. Pointers are reduced to
   * their parents in first-seen order, with duplicates dropped.
   */
  private fun targets(query: CodeNotesQuery): Flow<List<AgentSessionNoteTarget>> =
    when (query) {
      is CodeNotesQuery.ByFile -> query.scope?.let { scope ->
        AgentSessionNotes.scopePath(scope)?.let(catalog::targetsFlow) ?: run {
          LOG.warn("Session code notes cannot answer inside $scope: it names no agent session workspace")
          flowOf(emptyList())
        }
      } ?: catalog.targetsFlow(project)
      is CodeNotesQuery.ByParents -> directTargets(query.parents)
      is CodeNotesQuery.ByPointers -> directTargets(query.pointers.mapTo(linkedSetOf()) { it.parent })
    }

  private fun directTargets(parents: Set<CodeNoteParentRef>): Flow<List<AgentSessionNoteTarget>> {
    // Combining zero flows would emit nothing, so an empty set returns one empty list directly.
    if (parents.isEmpty()) return flowOf(emptyList())
    // One target flow per parent; parents that resolve to no target are dropped.
    return combine(parents.map { catalog.targetFlow(project, it) }) { targets ->
      targets.filterNotNull()
    }
  }

}

private val LOG = logger<AgentSessionCodeNotesRepository>()
