package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AIR_IDE_ACP_CATALOG_CHANNEL_REDUCER
import com.intellij.air.shared.airIde.AirIdeBindingState
import com.intellij.air.shared.airIde.AirIdeChannelBindSteps
import com.intellij.air.shared.airIde.AirIdeChannelBinding
import com.intellij.air.shared.airIde.AirIdeConnection
import com.intellij.air.shared.airIde.AirIdeConnectionManager
import com.intellij.air.shared.airIde.AirIdeConnectionSource
import com.intellij.air.shared.airIde.AirIdeEcho
import com.intellij.air.shared.airIde.AirIdeLibrary
import com.intellij.air.shared.airIde.AirIdeRpcException
import com.intellij.air.shared.core.flatMapState
import com.intellij.air.shared.core.foldState
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.annotations.TestOnly

private val LOG = logger<AcpCatalogChannelImpl>()

/** The [AcpCatalogChannel] over the air-ide channel binding of the ACP catalog. */
class AcpCatalogChannelImpl internal constructor(
  private val scope: CoroutineScope,
  private val environment: AcpCatalogEnvironment,
  private val inputs: AcpCatalogInputs,
) : AcpCatalogChannel {

  /**
   * RememberingSource writes this from whatever thread binds, and request, dispatch and reports
   * read it, hence volatile.
   */
  @Volatile
  private var connection: AirIdeConnection? = null

  /** Remembers the last connection the binding obtained, for [requireConnection]. */
  private val connections: AirIdeConnectionSource = RememberingSource(environment.connections)

  /** Collects the envelopes of every bind into [envelopes]. */
  private val relay = MutableSharedFlow<AcpCatalogEnvelope>(extraBufferCapacity = 64)

  /** The record of each bind, by its bound state. */
  private val records = ConcurrentHashMap<AirIdeBindingState.Bound, BindRecord>()

  /** Whether [startRuntime] was called, so a bind that comes later sends the start itself. */
  @Volatile
  private var runtimeRequested = false

  /** The current binding; [rebindForTesting] replaces it. */
  private val owned = MutableStateFlow(newOwned())

  override val state: StateFlow<AcpCatalogState> =
    owned.flatMapState { it.input }.foldState(AcpCatalogState.NOT_READ, AcpCatalogStateDecoder::decode)

  override val envelopes: SharedFlow<AcpCatalogEnvelope> = relay.asSharedFlow()

  init {
    scope.launch {
      // collectLatest stops following the old binding's states as soon as a rebind publishes a new
      // one.
      owned.collectLatest { current -> current.binding.state.collect { onState(current, it) } }
    }
    bind(owned.value, net = true)
  }

  /** The service constructor: the production environment and inputs over the connections of the air-ide library. */
  constructor(scope: CoroutineScope) : this(scope, AcpCatalogEnvironmentImpl(AirIdeConnectionManager.getInstance()), AcpCatalogInputsImpl(scope))

  override val paths: AcpCatalogPaths? get() = owned.value.opener.paths

  override suspend fun request(method: String, params: JsonObject): JsonElement? {
    // This gives null when the bind timed out or the binding ended unbound.
    val bound = awaitBound() ?: return null
    val connection = requireConnection()
    // The request names the channel of the current bind.
    val channeledParams: JsonObject = JsonObject(params + ("channel" to JsonPrimitive(bound.channel)))
    return connection.request(method, channeledParams)
  }

  override fun checkFiles() {
    scope.launch {
      try {
        // The answer is ignored. Only RPC failures are caught here, and any other exception goes
        // to the scope.
        request(method = "x-air-ide/acpCheckFiles", params = JsonObject(emptyMap()))
      }
      catch (failure: AirIdeRpcException) {
        LOG.info("The check of the files of the ACP catalog failed: ${failure.message}")
      }
    }
  }

  override suspend fun dispatch(action: JsonObject): AirIdeEcho? {
    val bound = awaitBound() ?: return null
    val connection = requireConnection()
    return connection.dispatch(bound.channel, action)
  }

  override fun startRuntime() {
    // The flag is set before the early returns, so a bind that becomes bound later sends the start
    // from onState or prepare.
    runtimeRequested = true
    val bound = currentBound() ?: return
    val record = records[bound] ?: return
    // The blocking dispatch must not run on the EDT or in a read action, so there the start goes through the suspending one in the bind scope.
    // The CAS on the record makes sure the start is sent once.
    if (isOnEdtOrInReadAction()) {
      bound.scope.launch {
        try {
          if (record.startSent.compareAndSet(false, true)) {
            val echo = requireConnection().dispatch(record.bound.channel, START_RUNTIME)
            if (!echo.accepted) {
              LOG.warn("The channel ${record.bound.channel} refused the start of the runtime: ${echo.rejectionReason}")
            }
            record.runtime.complete(echo.accepted)
          }
        }
        catch (e: Exception) {
          e.rethrowControlFlowException()
          LOG.warn("The start of the runtime of the channel ${record.bound.channel} failed", e)
          record.runtime.complete(false)
        }
      }
      return
    }
    try {
      if (record.startSent.compareAndSet(false, true)) {
        val echo = requireConnection().dispatchBlocking(record.bound.channel, START_RUNTIME)
        if (!echo.accepted) {
          LOG.warn("The channel ${record.bound.channel} refused the start of the runtime: ${echo.rejectionReason}")
        }
        record.runtime.complete(echo.accepted)
      }
    }
    catch (e: Exception) {
      e.rethrowControlFlowException()
      LOG.warn("The start of the runtime of the channel ${record.bound.channel} failed", e)
      record.runtime.complete(false)
    }
  }

  /** Waits at most [BIND_WAIT] for the runtime start of the current bind; `false` on a timeout or a refusal. */
  override suspend fun awaitRuntimeStart(): Boolean = withTimeoutOrNull(BIND_WAIT) { runtimeOfCurrent() } ?: false

  /** Replaces the binding with a new one when the paths of the environment have changed, and binds it. Blocks, so it must not run on the EDT or in a
   * read action. */
  @TestOnly
  fun rebindForTesting() {
    check(!isOnEdtOrInReadAction()) {
      "Set the test directories of ACP off the EDT and without read access: the rebind of the ACP catalog channel blocks"
    }
    val old = owned.value
    // With unchanged paths the current binding is kept, and nothing is cancelled.
    if (old.opener.paths == environment.paths()) return
    val next = newOwned()
    // The new binding is published before the old scope is cancelled. Waiters in
    // boundAcrossRebinds see that owned changed and move to the new binding instead of returning
    // null.
    owned.value = next
    cancelAndWait(old.scope.coroutineContext.job)
    bind(next, net = false)
  }

  /** Re-reads the inputs of the current bind, restarts its reports and waits until they are sent. */
  @TestOnly
  suspend fun reportInputsForTesting() {
    val record = currentRecord() ?: return
    // The old collectors are cancelled and joined before the reports are replaced, so none of them
    // sends from the old list.
    record.reportJob?.cancelAndJoin()
    record.reports = withContext(Dispatchers.IO) { inputs.flows().reportsOf() }
    record.reportJob = launchReports(record)
    awaitReportsForTesting()
  }

  /** Sends every report of the current bind whose value the channel does not have yet. */
  @TestOnly
  suspend fun awaitReportsForTesting() {
    val record = currentRecord() ?: return
    // The reports are sent one after another, skipping values the channel already has.
    for (report in record.reports) {
      sendReport(record, report)
    }
  }

  private fun newOwned(): Owned {
    // The binding scope is a supervised child of the channel scope, so a rebind can cancel it alone.
    val bindingScope = CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext.job))
    val opener = AcpCatalogOpener(environment = environment, inputs = inputs)
    val binding = AirIdeChannelBinding(
      bindingScope,
      connections,
      opener,
      AIR_IDE_ACP_CATALOG_CHANNEL_REDUCER,
      POLICY,
      AcpRegistryDownloadHandler(environment),
      Steps(opener),
    )
    return Owned(binding, bindingScope, opener)
  }

  /** Binds [owned]. Off the EDT and outside a read action the first bind blocks until it settles, and an end of it is reported right away. */
  private fun bind(owned: Owned, net: Boolean) {
    if (isOnEdtOrInReadAction()) {
      // Here the bind only starts and does not wait.
      if (net) {
        LOG.error(
          "The ACP catalog channel is created on the EDT or in a read action, so it binds without a wait." +
            " Look it up with serviceAsync, or read the declared half of the catalog there.")
      }
      owned.binding.start()
      return
    }
    // blockingFirst is set before the blocking bind so that onState leaves an end seen meanwhile
    // to this method. firstSettled is set after it, and the state is then read again, so an end
    // that onState skipped is still reported. The CAS in reportEnd keeps that to one report.
    owned.blockingFirst = true
    endOf(owned.binding.bindBlocking())?.let { reportEnd(owned, it, blocking = true) }
    owned.firstSettled = true
    endOf(owned.binding.state.value)?.let { reportEnd(owned, it, blocking = false) }
  }

  /** Sends the requested runtime start to a new bind, and reports an end of the binding unless the blocking first bind still handles it. */
  internal suspend fun onState(owned: Owned, state: AirIdeBindingState) {
    when (state) {
      is AirIdeBindingState.Bound -> {
        // There is no record when the bind ended before this state was collected.
        if (runtimeRequested) records[state]?.let { record ->
          try {
            // The CAS makes sure the start is sent once.
            if (record.startSent.compareAndSet(false, true)) {
              val echo = requireConnection().dispatch(record.bound.channel, START_RUNTIME)
              if (!echo.accepted) {
                LOG.warn("The channel ${record.bound.channel} refused the start of the runtime: ${echo.rejectionReason}")
              }
              record.runtime.complete(echo.accepted)
            }
          }
          catch (e: Exception) {
            e.rethrowControlFlowException()
            LOG.warn("The start of the runtime of the channel ${record.bound.channel} failed", e)
            record.runtime.complete(false)
          }
        }
      }
      is AirIdeBindingState.Ended -> if (!owned.blockingFirst || owned.firstSettled) reportEnd(owned, state, blocking = false)
      AirIdeBindingState.Binding -> Unit
    }
  }

  /** Reports the end of the binding of [owned] once. A missing connection is an error only in unit tests that set the air-ide library: the blocking
   * first bind then throws, a later end logs. */
  private fun reportEnd(owned: Owned, ended: AirIdeBindingState.Ended, blocking: Boolean) {
    if (!owned.endReported.compareAndSet(false, true)) return
    when (ended.reason) {
      "gaveUp" -> LOG.error("The ACP catalog channel ended four times in a row, so the catalog has no channel in this run", ended.cause)
      "noConnection" -> {
        // Outside unit tests, or when the air-ide library property is unset or blank, a missing
        // connection ends the binding without a log.
        if (ApplicationManager.getApplication().isUnitTestMode && System.getProperty("air.ide.library")?.isNotBlank() == true) {
          if (blocking) {
            AirIdeLibrary.requireForTest()
          }
          else {
            LOG.error("The air-ide library gives no connection, so the ACP catalog has no channel")
            return
          }
          error("The air-ide library gives no connection, so the ACP catalog has no channel")
        }
      }
      "refused" -> LOG.error("The host refused the ACP catalog channel, so the catalog has no channel in this run", ended.cause)
    }
  }

  /** Waits at most [BIND_WAIT] for the bound state of the current binding, following rebinds. */
  private suspend fun awaitBound(): AirIdeBindingState.Bound? {
    var settled = false
    return withTimeoutOrNull(BIND_WAIT) {
      // settled tells a timeout apart from a null result, because withTimeoutOrNull gives null for
      // both.
      boundAcrossRebinds().also { settled = true }
    }.also { if (!settled) LOG.warn("The bind of the ACP catalog channel did not end in $BIND_WAIT") }?.bound
  }

  /** Waits for the current binding to bind; when it does not bind but was replaced meanwhile, waits for the new one. */
  private suspend fun boundAcrossRebinds(): OwnedBind? {
    while (true) {
      val current = owned.value
      current.binding.awaitBound()?.let { return OwnedBind(current, it) }
      // The same binding ended without binding, so there is nothing left to wait for. If it was
      // replaced, the loop waits on the new one.
      if (owned.value === current) return null
    }
  }

  /** Waits for the runtime start of the current bind. When that bind ended without a start, waits for the binding to leave it and tries again. */
  private suspend fun runtimeOfCurrent(): Boolean {
    while (true) {
      val (owner, bound) = boundAcrossRebinds() ?: return false
      val record = records[bound]
      if (record != null && record.runtime.await()) return true
      // A live bind that did not start the runtime refused it.
      if (bound.scope.coroutineContext.job.isActive) return false
      // The bind ended, so this waits for the binding to leave it, then retries on the next bind.
      owner.binding.state.first { it !== bound }
    }
  }

  private fun currentBound(): AirIdeBindingState.Bound? = when (val current = owned.value.binding.state.value) {
    is AirIdeBindingState.Bound -> current
    AirIdeBindingState.Binding, is AirIdeBindingState.Ended -> null
  }

  private fun currentRecord(): BindRecord? {
    val bound = currentBound() ?: return null
    return records[bound]
  }

  internal fun requireConnection(): AirIdeConnection = connection ?: error("A bind of the ACP catalog channel has no connection")

  /** Records a new bind and sends it the installs report and, when requested, the runtime start, then starts its reports. */
  private inline fun prepare(bound: AirIdeBindingState.Bound, opener: AcpCatalogOpener, dispatch: (String, JsonObject) -> AirIdeEcho) {
    val opened = checkNotNull(opener.lastOpen) { "A bind of the ACP catalog channel before its open" }
    val bind = AcpCatalogBind(bound)
    // UNDISPATCHED subscribes to the bind's envelopes before prepare returns, so none sent right
    // after the bind is lost. With no subscriber to envelopes, relay drops them.
    bound.scope.launch(start = CoroutineStart.UNDISPATCHED) { bind.envelopes.collect { relay.emit(it) } }
    // The bind gets its own copy of the values sent at open, and its reports update only that
    // copy.
    val record = BindRecord(bound, opened.reports, ConcurrentHashMap(opened.sent))
    records[bound] = record
    // The record is removed only while it is still the one mapped to this bound state. Completing
    // runtime with false wakes any runtimeOfCurrent waiting on this bind.
    bound.scope.coroutineContext.job.invokeOnCompletion {
      records.remove(bound, record)
      record.runtime.complete(false)
    }
    // Exactly one report has no policy key, and single throws otherwise. Its value is sent before
    // the runtime start and before the other reports.
    record.reports.single { it.policyKey == null }.let { report ->
      val value = report.flow.value
      val echo = dispatch(bound.channel, report.action(value))
      if (echo.accepted) record.sent[report.type] = value
      else LOG.warn("The channel ${bound.channel} refused ${report.type}: ${echo.rejectionReason}")
    }
    // The CAS makes sure the start is sent once.
    if (runtimeRequested && record.startSent.compareAndSet(false, true)) {
      val echo = dispatch(record.bound.channel, START_RUNTIME)
      if (!echo.accepted) LOG.warn("The channel ${record.bound.channel} refused the start of the runtime: ${echo.rejectionReason}")
      record.runtime.complete(echo.accepted)
    }
    // The reports start only after the first report is recorded in sent, so sendReport skips the
    // value already sent.
    record.reportJob = launchReports(record)
  }

  private fun launchReports(record: BindRecord): Job = record.bound.scope.launch {
    for (report in record.reports) {
      // Each report is collected in its own child of the report job. sendReport reads the value
      // again under the lock, so the emitted value itself is not used.
      launch { report.flow.collect { sendReport(record, report) } }
    }
  }

  /** Sends the current value of [report] unless the channel already has it. */
  internal suspend fun sendReport(record: BindRecord, report: Report) {
    // The lock makes reading, comparing and recording the sent value one step, so the collectors
    // of the same record never send one value twice.
    record.reportLock.withLock {
      val value = report.flow.value
      if (record.sent[report.type] == value) return
      val echo = try {
        requireConnection().dispatch(record.bound.channel, report.action(value))
      }
      catch (e: Exception) {
        e.rethrowControlFlowException()
        LOG.warn("The report ${report.type} to the channel ${record.bound.channel} failed", e)
        // sent stays unchanged, so the next change of the value, or awaitReportsForTesting, sends
        // it again.
        return
      }
      if (echo.accepted) {
        record.sent[report.type] = value
      }
      else {
        LOG.warn("The channel ${record.bound.channel} refused ${report.type}: ${echo.rejectionReason}")
      }
    }
  }

  /** Remembers each connection it hands out, for [requireConnection]. */
  private inner class RememberingSource(private val source: AirIdeConnectionSource) : AirIdeConnectionSource {
    override suspend fun connection(): AirIdeConnection? = source.connection()?.also { connection = it }

    override fun connectionBlocking(): AirIdeConnection? = source.connectionBlocking()?.also { connection = it }
  }

  /** Prepares each bind through the suspending or the blocking dispatch of the connection. */
  private inner class Steps(private val opener: AcpCatalogOpener) : AirIdeChannelBindSteps {
    override suspend fun beforeBound(bound: AirIdeBindingState.Bound) {
      prepare(bound, opener, dispatch = { channel, action -> requireConnection().dispatch(channel, action) })
    }

    override fun beforeBoundBlocking(bound: AirIdeBindingState.Bound) {
      prepare(bound, opener, dispatch = { channel, action -> requireConnection().dispatchBlocking(channel, action) })
    }
  }
}
