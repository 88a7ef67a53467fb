package com.intellij.air.backend.mobile.e2ee

import com.intellij.air.backend.mobile.AirMobileConnectee
import com.intellij.air.shared.mobile.AirMobileTrustedDevices
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * The IDE's [AirMobileE2eeIdentity]: its key comes from [AirMobileIdentityStore],
 * and the phones it has paired are kept by [AirMobileTrustedDevices].
 */
internal class AirMobileHostIdentity(
  private val trusted: () -> AirMobileTrustedDevices,
  private val prompt: AirMobilePairingPrompt,
  private val loadScope: CoroutineScope,
  loadOnceAllowed: Flow<Boolean>,
  store: () -> AirMobileIdentityStore = { airMobileMachineIdentityStore() },
  private val now: () -> Long = System::currentTimeMillis,
  // How long the calls on the trusted devices may wait.
  private val pinLockTimeoutMs: Long = PIN_LOCK_TIMEOUT_MS,
) : AirMobileE2eeIdentity {
  private val machineStore: AirMobileIdentityStore by lazy(store)

  // Guards `loading`: a load in progress is shared by every caller of `loading()`.
  private val loadLock: Any = Any()
  private var loading: CompletableDeferred<AirMobileIdentityKeyPair>? = null
  // Read without the lock by currentPublicKey, publicKey and sign.
  @Volatile
  private var loaded: AirMobileIdentityKeyPair? = null

  private val completedLoads = MutableStateFlow(0)

  /**
   * How many loads of this machine's key have finished, reloads included.
   */
  val keyLoads: StateFlow<Int> = completedLoads.asStateFlow()

  init {
    loadScope.launch {
      // Loading starts eagerly once the flow first emits `true`; if it never does, awaitKey starts
      // the load itself.
      loadOnceAllowed.first { it }
      loading()
    }
  }

  private fun loading(): CompletableDeferred<AirMobileIdentityKeyPair> = synchronized(loadLock) {
    // A finished load is returned too, so later callers reuse its key; only clearing `loading` in
    // reloadInPlaceOf forces a fresh load.
    loading?.takeIf { !it.isCancelled }?.let { return it }
    // A cancelled load is replaced by a new one.
    val result = CompletableDeferred<AirMobileIdentityKeyPair>().also { loading = it }
    loadScope.launch(Dispatchers.IO) {
      try {
        // `loaded` is set before `result` completes, so once awaitKey returns, publicKey and sign
        // can read it.
        val pair = machineStore.loadOrMint().also { loaded = it }
        // Counted before completion, so a caller resumed by the await already sees the new count.
        completedLoads.update { it + 1 }
        result.complete(pair)
      }
      catch (e: Throwable) {
        // Waiters are released first; control-flow exceptions such as cancellation are then
        // rethrown rather than swallowed.
        result.completeExceptionally(e)
        rethrowControlFlowException(e)
      }
    }

    result
  }

  override suspend fun awaitKey() {
    val key = loading().await()
    // The store check runs on the IO dispatcher because it may touch storage.
    val current = withContext(Dispatchers.IO) { machineStore.isCurrent(key) }
    if (current) return
    // The store no longer holds the loaded key, so it is loaded again.
    reloadInPlaceOf(key).await()
  }

  /**
   * The loaded public key, or `null` before the first load and while a key that is no longer
   * current is being replaced.
   */
  fun currentPublicKey(): ByteArray? {
    val key = loaded ?: return null
    if (machineStore.isCurrent(key)) return key.publicKey
    synchronized(loadLock) {
      // A cancelled load is left alone here.
      if (loading?.isCancelled != true) reloadInPlaceOf(key)
    }
    // Does not wait for the reload.
    return null
  }

  /**
   * Starts a new load if [stale] is still the loaded key and its load has finished;
   * otherwise joins the current load.
   */
  private fun reloadInPlaceOf(stale: AirMobileIdentityKeyPair): CompletableDeferred<AirMobileIdentityKeyPair> = synchronized(loadLock) {
    // Identity check: if another caller already reloaded, `loaded` is no longer `stale` and this
    // call joins that load. A load still running is also joined rather than restarted.
    if (loaded === stale && loading?.takeIf { it.isCompleted } != null) {
      LOG.info("this machine's mobile identity key is no longer " +
               "${AirMobileE2eeFingerprint.of(stale.publicKey)}" +
               ", so this IDE loads it again")
      loading = null
    }

    loading()
  }

  override val publicKey: ByteArray
    get() = checkNotNull(loaded) { "the identity key is read after awaitKey" }.publicKey

  override fun sign(statement: ByteArray): ByteArray =
    AirMobileEd25519.signWithSeed(checkNotNull(loaded) { "the identity key is read after awaitKey" }.seed, statement)

  /** Whether a phone with [deviceId] has been paired before. */
  override suspend fun hasPinFor(deviceId: String): Boolean = withContext(Dispatchers.IO) {
    trusted().apply { refresh(timeoutMs = pinLockTimeoutMs) }.hasLabel(deviceId)
  }

  override suspend fun trust(deviceId: String, deviceKey: ByteArray): AirMobileE2eeTrust = withContext(Dispatchers.IO) {
    trusted().refresh(timeoutMs = pinLockTimeoutMs)
    val fingerprint = AirMobileE2eeFingerprint.of(deviceKey)
    val existing = trusted().find(fingerprint)
    // A known fingerprint wins over the device id; a known id with an unknown key is reported
    // separately.
    if (existing != null) {
      // Records when this pinned phone was last seen.
      trusted().touch(fingerprint, now(), timeoutMs = pinLockTimeoutMs)
      AirMobileE2eeTrust.PINNED
    }
    else if (trusted().hasLabel(deviceId)) AirMobileE2eeTrust.LABEL_SEEN_WITH_ANOTHER_KEY
    else AirMobileE2eeTrust.UNKNOWN
  }

  override suspend fun approve(sas: String, connectee: AirMobileConnectee, deviceKey: ByteArray): AirMobilePairingAnswer =
    prompt.ask(AirMobilePairingRequest(
      code = sas,
      connectee = connectee,
      deviceFingerprint = AirMobileE2eeFingerprint.of(deviceKey),
    ))

  override fun pin(connectee: AirMobileConnectee, deviceKey: ByteArray) {
    val fingerprint = AirMobileE2eeFingerprint.of(deviceKey)
    trusted().pin(
      fingerprint = fingerprint,
      deviceId = connectee.deviceId,
      deviceName = connectee.deviceName,
      platform = connectee.platform,
      now = now(),
    )

    LOG.info("the phone ${connectee.deviceId} was paired as $fingerprint")
    // The pin is already stored; a failed report is only logged.
    reportPaired(connectee)
  }

  private fun reportPaired(connectee: AirMobileConnectee) {
    try {
      prompt.reportPaired(connectee)
    } catch (e: Exception) {
      // Only `Exception` is caught; errors still propagate after the pin is stored.
      LOG.warn("the phone ${connectee.deviceId} is paired, but the IDE could not say so: ${e.stackTraceToString()}")
    }
  }

  private companion object {
    /** Default for [pinLockTimeoutMs], in milliseconds. */
    const val PIN_LOCK_TIMEOUT_MS: Long = 5_000L

    val LOG: Logger = Logger.getInstance(AirMobileHostIdentity::class.java)
  }
}
