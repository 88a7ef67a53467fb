/*
 * Keeps an application-wide cached list of project entries and fills it through one worker
 * coroutine that takes collection requests from a channel. Each request carries a deferred that
 * the worker completes with the new list or with the failure. Projects reported as closed go into
 * a weak set and are removed from both the cached list and every later collected list. A separate
 * flow recomputes the open IDE projects whenever a project opens or closes.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.frame.AgentScratchWorkspace
import com.intellij.air.backend.session.runtime.model.ProjectEntry
import com.intellij.air.backend.session.runtime.model.WorkspaceIdeProject
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.ProjectManagerListener
import com.intellij.util.containers.ContainerUtil
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import org.jetbrains.annotations.VisibleForTesting

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadProjectCatalogService @TestOnly constructor(
  serviceScope: CoroutineScope,
  private val projectEntriesCollector: suspend () -> List<ProjectEntry>,
) {
  /**
   * Null means no collection has finished yet; the projects flow filters it out, so subscribers
   * wait for the first published list.
   */
  private val mutableProjects = MutableStateFlow<List<ProjectEntry>?>(null)
  /**
   * A weak set lets closed Project objects still be garbage collected; the close listener and the
   * worker thread both use it, hence the synchronized wrapper.
   */
  private val closedProjects = Collections.synchronizedSet(ContainerUtil.createWeakSet<Project>())
  /**
   * Rendezvous channel: send suspends until the single worker takes the request, so collections
   * never overlap.
   */
  private val collectionRequests = Channel<CollectionRequest>()

  constructor(serviceScope: CoroutineScope) : this(serviceScope, AgentThreadProjectCatalog()::collectProjects)

  init {
    // UNDISPATCHED runs the loop at once inside init, so the worker is already waiting on the
    // channel before any caller sends.
    serviceScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
      try {
        for (request in collectionRequests) {
          processCollectionRequest(request)
        }
      } finally {
        // Once the service scope ends, the channel is cancelled, so later send calls fail instead
        // of suspending with no receiver.
        collectionRequests.cancel()
      }
    }
    // Subscribe only when the application and its message bus are available.
    val messageBus = ApplicationManager.getApplication()?.messageBus
    if (messageBus != null) {
      messageBus.connect(serviceScope)?.subscribe(ProjectCloseListener.TOPIC, object : ProjectCloseListener {
        override fun projectClosed(project: Project) {
          forgetClosedProject(project)
        }
      })
    }
  }

  val projects: Flow<List<ProjectEntry>> = mutableProjects.filterNotNull()

  val cachedProjects: List<ProjectEntry>?
    get() = mutableProjects.value

  @VisibleForTesting
  internal fun forgetClosedProject(closed: Project) {
    // Recorded before the cache is updated, so a collection already running also drops this
    // project in withoutClosedProjects; a null cache stays null.
    closedProjects.add(closed)
    mutableProjects.update { entries ->
      entries?.map { entry -> entry.withoutProject(closed) }
    }
  }

  suspend fun collectProjects(): List<ProjectEntry> {
    val response = CompletableDeferred<List<ProjectEntry>>()
    collectionRequests.send(CollectionRequest.Refresh(response))
    return response.await()
  }

  suspend fun collectProjectsIfNeeded(): List<ProjectEntry> {
    // A fast path that skips the worker; with no cache, a Snapshot request lets the worker check
    // again, since an earlier queued request may have published a list meanwhile.
    mutableProjects.value?.let { return it }
    val response = CompletableDeferred<List<ProjectEntry>>()
    collectionRequests.send(CollectionRequest.Snapshot(response))
    return response.await()
  }

  /**
   * Resolution order: scratch workspace gives Folder, an open project passing isIdeProjectFrame
   * gives Open, a catalog entry with the same id where isIdeProject holds gives Closed, and
   * anything else gives Folder.
   */
  internal suspend fun findIdeProject(workspaceId: SessionWorkspaceId): WorkspaceIdeProject = when {
    AgentScratchWorkspace.isWorkspace(workspaceId) -> WorkspaceIdeProject.Folder
    else -> {
      val openSourceProject = findOpenSourceProject(workspaceId)?.takeIf(::isIdeProjectFrame)
      when {
        openSourceProject != null -> WorkspaceIdeProject.Open(openSourceProject)
        else -> collectProjectsIfNeeded().any { entry ->
          entry.workspaceId == workspaceId && entry.isIdeProject()
        }.let { if (it) WorkspaceIdeProject.Closed else WorkspaceIdeProject.Folder }
      }
    }
  }

  internal fun openIdeProjects(): Flow<List<OpenIdeProject>> =
    callbackFlow {
      val connection = ApplicationManager.getApplication().messageBus.connect()
      connection.subscribe(ProjectManager.TOPIC, object : ProjectManagerListener {
        override fun projectOpened(project: Project) {
          trySend(Unit)
        }

        override fun projectClosed(project: Project) {
          trySend(Unit)
        }
      })
      // An initial signal makes the first list emit without waiting for an open or close event.
      trySend(Unit)
      awaitClose { connection.disconnect() }
    }
      .buffer(Channel.CONFLATED)
      .map { collectOpenIdeProjects() }
      .distinctUntilChanged()
      .flowOn(Dispatchers.Default)

  // Requests are handled one at a time by the worker; a snapshot request reuses the cached list when present.
  private suspend fun processCollectionRequest(request: CollectionRequest) {
    if (request is CollectionRequest.Snapshot) {
      mutableProjects.value?.let { request.response.complete(it); return }
    }
    collectAndPublishProjects(request.response)
  }

  private suspend fun collectAndPublishProjects(response: CompletableDeferred<List<ProjectEntry>>) {
    try {
      // Filtering again here keeps close events that arrived during collection from being lost
      // when the list is published.
      val projects = projectEntriesCollector().withoutClosedProjects()
      mutableProjects.value = projects
      response.complete(projects)
    }
    catch (error: CancellationException) {
      // The waiter is failed first; ensureActive then rethrows if the worker itself is cancelled,
      // ending the loop, otherwise the cancellation came from the collector and is only logged.
      response.completeExceptionally(error)
      coroutineContext.ensureActive()
      LOG.warn("Agent sessions project catalog collection was cancelled while the service is active", error)
    }
    catch (error: Throwable) {
      // Other failures reach only the caller; the cached list keeps its previous value.
      response.completeExceptionally(error)
    }
  }

  private fun List<ProjectEntry>.withoutClosedProjects(): List<ProjectEntry> =
    synchronized(closedProjects) { closedProjects.toList() }
      .fold(this) { entries, closed -> entries.map { entry -> entry.withoutProject(closed) } }

  /**
   * Snapshot may be answered from the cache, while Refresh always collects again.
   */
  private sealed interface CollectionRequest {
    val response: CompletableDeferred<List<ProjectEntry>>

    class Snapshot(override val response: CompletableDeferred<List<ProjectEntry>>) : CollectionRequest
    class Refresh(override val response: CompletableDeferred<List<ProjectEntry>>) : CollectionRequest
  }
}
