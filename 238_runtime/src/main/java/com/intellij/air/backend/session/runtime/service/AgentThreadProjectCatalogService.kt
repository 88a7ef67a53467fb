/*
 * Keeps an application-wide cache of project entries and refreshes it on demand. Callers post a
 * request carrying a CompletableDeferred into a shared flow. A single coroutine started in init
 * takes the requests one at a time, runs the collector, stores the result and completes the
 * deferred, so collections never overlap. The cache starts as null and is published through
 * projects once filled. It is pruned through withoutProject whenever the message bus reports a
 * closed project.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.ProjectEntry
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.CancellationException

@ApiStatus.Internal
@Service(Service.Level.APP)
class AgentThreadProjectCatalogService private constructor(
  serviceScope: CoroutineScope,
  private val projectEntriesCollector: suspend () -> List<ProjectEntry>,
  // Keeps this constructor's signature apart from the test constructor's.
  @Suppress("UNUSED_PARAMETER") constructorMarker: Unit,
) {
  /**
   * Null means no collection has finished yet; a failed collection leaves the previous value in
   * place.
   */
  private val mutableProjects: MutableStateFlow<List<ProjectEntry>?> = MutableStateFlow(null)
  /**
   * With no replay and no buffer, emit suspends until the single collector takes the request.
   */
  private val collectionRequests = MutableSharedFlow<CollectionRequest>()
  val projects: Flow<List<ProjectEntry>> = mutableProjects.filterNotNull()

  @TestOnly
  constructor(serviceScope: CoroutineScope, projectEntriesCollector: suspend () -> List<ProjectEntry>) : this(serviceScope, projectEntriesCollector, Unit)

  internal constructor(serviceScope: CoroutineScope) : this(serviceScope, AgentThreadProjectCatalog()::collectProjects, Unit)

  init {
    // UNDISPATCHED makes the collector subscribe before init returns, so requests emitted right
    // after construction reach a subscriber instead of being dropped.
    serviceScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
      collectionRequests.collect { request ->
        processCollectionRequest(request)
      }
    }

    // The connection is bound to serviceScope, so the listener lives as long as the service; with
    // no application, no listener is registered.
    ApplicationManager.getApplication()?.messageBus?.connect(serviceScope)?.subscribe(ProjectCloseListener.TOPIC, object : ProjectCloseListener {
      override fun projectClosed(project: Project) {
        forgetClosedProject(project)
      }
    })
  }

  val cachedProjects: List<ProjectEntry>?
    get() = mutableProjects.value

  private fun forgetClosedProject(closed: Project) {
    // A null cache stays null; otherwise each entry is rebuilt without the closed project.
    mutableProjects.update { entries -> entries?.map { entry -> entry.withoutProject(closed) } }
  }

  suspend fun collectProjects(): List<ProjectEntry> {
    val response = CompletableDeferred<List<ProjectEntry>>()
    collectionRequests.emit(CollectionRequest.Refresh(response))
    return response.await()
  }

  /**
   * On a cache miss a Snapshot is queued, so a Refresh already waiting ahead of it can answer it.
   */
  suspend fun collectProjectsIfNeeded(): List<ProjectEntry> {
    cachedProjects?.let { return it }

    val response = CompletableDeferred<List<ProjectEntry>>()
    collectionRequests.emit(CollectionRequest.Snapshot(response))
    return response.await()
  }

  private suspend fun processCollectionRequest(request: CollectionRequest) {
    // Rechecked because an earlier request may have filled the cache after the caller saw null.
    if (request is CollectionRequest.Snapshot) {
      cachedProjects?.let {
        request.response.complete(it)
        return
      }
    }

    collectAndPublishProjects(request.response)
  }

  private suspend fun collectAndPublishProjects(response: CompletableDeferred<List<ProjectEntry>>) {
    try {
      val collectedProjects = projectEntriesCollector()
      mutableProjects.value = collectedProjects
      response.complete(collectedProjects)
    } catch (e: CancellationException) {
      response.completeExceptionally(e)
      throw e
    } catch (t: Throwable) {
      response.completeExceptionally(t)
    }
  }

  private sealed interface CollectionRequest {
    val response: CompletableDeferred<List<ProjectEntry>>

    class Refresh(override val response: CompletableDeferred<List<ProjectEntry>>) : CollectionRequest

    class Snapshot(override val response: CompletableDeferred<List<ProjectEntry>>) : CollectionRequest
  }
}
