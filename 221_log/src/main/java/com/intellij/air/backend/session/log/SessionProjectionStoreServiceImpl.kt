/*
 * Keeps one projected event store per normalized log root, creating each store lazily under the
 * service lock and also caching it by path key, so repeated lookups skip the session log service.
 * Append and deletion notifications are routed to the store for their key, and stores report list
 * changes into one shared flow. After disposal, lookups either throw or, for notifications, yield
 * null, and disposal closes and drops every store. Agent-session lookups scan store roots on disk
 * and accept a match only after checking it against that root's manifest.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.projection.SessionProjectionChangeSubscribers
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.session.events.RuntimeKind
import com.intellij.air.shared.session.events.SessionEventEnvelope
import com.intellij.air.shared.session.events.SessionId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.serviceContainer.AlreadyDisposedException

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

import org.jetbrains.annotations.TestOnly

class SessionProjectionStoreServiceImpl : SessionProjectionStoreService, Disposable {
  private val stores = ConcurrentHashMap<Path, ProjectedSessionEventStore>()
  private val storesByPathKey = ConcurrentHashMap<SessionLogPathKey, ProjectedSessionEventStore>()
  /**
   * The unbounded extra buffer lets tryEmit in listChanged succeed without suspending, even when
   * collectors lag.
   */
  private val listChanges = MutableSharedFlow<SessionListChange>(extraBufferCapacity = Int.MAX_VALUE)
  override val sessionListChanges: Flow<SessionListChange> = listChanges.asSharedFlow()
  /**
   * Volatile because the unlocked fast paths in storeForOrNull and findSessionBoundToAgentSession
   * must see a disposal made under the lock.
   */
  @Volatile private var disposed = false

  override fun projectionStore(pathKey: SessionLogPathKey): PersistentSessionProjectionStore =
    storeFor(pathKey) as PersistentSessionProjectionStore

  override fun projectionAccess(pathKey: SessionLogPathKey): SessionProjectionAccess =
    SessionProjectionAccessImpl.forKey(pathKey)

  fun storeFor(pathKey: SessionLogPathKey): ProjectedSessionEventStore =
    storeForOrNull(pathKey) ?: throw disposedFailure()

  fun storeOf(log: SessionLogStore): ProjectedSessionEventStore =
    storeOfOrNull(log) ?: throw disposedFailure()

  private fun storeForOrNull(pathKey: SessionLogPathKey): ProjectedSessionEventStore? {
    val cached = storesByPathKey[pathKey]
    // A cached entry is reused only while it is still the store registered for its root. If
    // storeOfOrNull replaced it, or dispose cleared the map, the lookup falls through and resolves
    // the key again.
    if (cached != null && stores[cached.log.normalizedRoot] === cached) return cached
    if (disposed) return null
    val store = storeOfOrNull(SessionLogService.instance.forPathKey(pathKey)) ?: return null
    storesByPathKey[pathKey] = store
    return store
  }

  internal fun storeOfOrNull(log: SessionLogStore): ProjectedSessionEventStore? {
    // Lock-free fast path. Stores are matched by identity of the log, so a different
    // SessionLogStore for the same root gets a new store.
    stores[log.normalizedRoot]?.takeIf { it.log === log }?.let { return it }
    synchronized(this) {
      if (disposed) return null
      // Checked again under the lock, so two racing callers cannot both build a store for the same
      // root and log.
      stores[log.normalizedRoot]?.takeIf { it.log === log }?.let { return it }
      val store = ProjectedSessionEventStore(log, onListChanged = ::listChanged)
      store.addProjectionChangeObserver(SessionProjectionChangeSubscribers(log))
      // A store displaced here was built for another log instance at the same root, and it is
      // closed.
      stores.put(log.normalizedRoot, store)?.close()
      return store
    }
  }

  internal fun listChanged(change: SessionListChange) {
    listChanges.tryEmit(change)
  }

  fun eventsAppended(pathKey: SessionLogPathKey, events: List<SessionEventEnvelope>, origin: SessionLogAppendOrigin) {
    notifiedStore(pathKey, "an append")?.eventsAppended(events, origin)
  }

  fun sessionDeleted(pathKey: SessionLogPathKey, sessionId: SessionId) {
    notifiedStore(pathKey, "a deletion")?.sessionDeleted(sessionId)
  }

  // null once the service is disposed; the dropped notification is only logged at debug level
  private fun notifiedStore(pathKey: SessionLogPathKey, notification: String): ProjectedSessionEventStore? {
    val store = storeForOrNull(pathKey)
    if (store == null && LOG.isDebugEnabled) {
      LOG.debug("[AIR_SESSION_DELIVERY] the projection service is disposed, so it drops $notification of the log")
    }
    return store
  }

  private fun disposedFailure(): AlreadyDisposedException =
    AlreadyDisposedException("The session projection service is disposed")

  @TestOnly
  internal fun isDisposedForTest(): Boolean = disposed

  @TestOnly
  internal fun storeCountForTest(): Int = stores.size

  // conflated, so a consumer that falls behind only sees the latest fire
  override fun projectionUpdates(threadIds: Set<SessionId>): Flow<Unit> = callbackFlow {
    val connection = ApplicationManager.getApplication().messageBus.connect()

    connection.subscribe(SessionProjectionEvents.TOPIC, object : SessionProjectionEvents {
      override fun projectionChanged(sessionId: SessionId) {
        // Updates for sessions outside threadIds are ignored. trySend never blocks the message bus
        // thread, and conflate keeps this from losing the latest signal.
        if (sessionId in threadIds) trySend(Unit)
      }
    })

    // one initial fire, before any change arrives
    trySend(Unit)

    // The bus connection lives exactly as long as the collector.
    awaitClose { connection.disconnect() }
  }.conflate()

  override fun findSessionBoundToAgentSession(
    projectsRoot: Path,
    runtimeKind: RuntimeKind,
    agentSessionId: AgentSessionId,
    launchTargetId: String?,
    organizationId: String?,
    jcpEnvironmentId: String?,
  ): SessionRef? {
    // A missing projects root yields null even after disposal; a disposed service throws only when
    // there is something to scan.
    if (!Files.isDirectory(projectsRoot)) return null
    if (disposed) throw disposedFailure()
    val logService = SessionLogService.instance
    Files.newDirectoryStream(projectsRoot).use { entries ->
      for (root in entries) {
        if (!Files.isDirectory(root)) continue
        if (disposed) throw disposedFailure()
        // A store is created and registered for every directory scanned, not only for the one that
        // matches.
        val store = storeOf(logService.forStoreRoot(root))
        val sessionId = store.sessionBoundToAgentSession(runtimeKind, agentSessionId, launchTargetId, organizationId, jcpEnvironmentId)
          ?: continue
        // the path key comes from the stored manifest; the root counts only when it is the
        // store root of that key
        val pathKey = storedPathKey(root) ?: continue
        // A root that is not the layout root of its own manifest key is skipped. For example, a
        // copied directory whose manifest names another project resolves to a different store root
        // and does not match.
        if (SessionStoreLayout.storeRoot(pathKey) == root.toAbsolutePath().normalize()) {
          return SessionRef(pathKey, sessionId)
        }
      }
    }
    return null
  }

  private fun storedPathKey(root: Path): SessionLogPathKey? {
    val manifestFile = SessionStoreLayout.manifestFile(root)
    val content = try {
      // An absent manifest yields null silently, while a read failure is logged as a warning and
      // also yields null.
      if (Files.isRegularFile(manifestFile)) Files.readString(manifestFile) else null
    } catch (error: IOException) {
      LOG.warn("Cannot read the manifest of the session store $root", error)
      null
    } ?: return null
    val projectDirectory = SessionStoreManifest.decodeOrNull(content)?.projectDirectory ?: return null
    return SessionLogPathKey.ofProjectDirectory(projectDirectory)
  }

  @TestOnly
  fun forgetStores(projectsRoot: Path) {
    val normalized = projectsRoot.toAbsolutePath().normalize()
    synchronized(this) {
      // Path.startsWith compares whole name elements, so /a/bc is not under /a/b. Matching stores
      // stay registered; only their sessions are forgotten.
      stores.entries.filter { it.key.startsWith(normalized) }.forEach { it.value.forgetSessions() }
    }
  }

  override fun dispose() {
    synchronized(this) {
      // Set under the same lock that guards store creation, so no store can be added after the
      // maps are cleared.
      disposed = true
      stores.values.forEach(ProjectedSessionEventStore::close)
      stores.clear()
      storesByPathKey.clear()
    }
  }

  companion object {
    private val LOG = Logger.getInstance(SessionProjectionStoreServiceImpl::class.java)

    fun instance(): SessionProjectionStoreServiceImpl =
      SessionProjectionStoreService.getInstance() as SessionProjectionStoreServiceImpl

    /**
     * The safe call returns null when there is no application, instead of failing as instance()
     * would.
     */
    fun instanceOrNull(): SessionProjectionStoreServiceImpl? =
      ApplicationManager.getApplication()
        ?.getService(SessionProjectionStoreService::class.java) as SessionProjectionStoreServiceImpl?
  }
}
