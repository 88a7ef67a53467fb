package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.air.shared.core.AirGateManager
import com.intellij.air.shared.mobile.AirMobileJbaAccount
import com.intellij.air.shared.mobile.AirMobileJbaAccountState
import com.intellij.air.shared.mobile.AirMobileMachineDir
import com.intellij.air.shared.mobile.AirMobileNewerFormatException
import com.intellij.air.shared.mobile.AirMobileTrustedDevices
import com.intellij.air.shared.mobile.airMobileControlIsAvailable
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Files
import kotlin.coroutines.CoroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

/**
 * Watches this IDE's JetBrains Account and assigns the paired phones to the account the IDE is
 * using.
 *
 * A failed assignment is tried again with a growing pause. An account this IDE does not understand
 * (`AirMobileNewerFormatException`) is not retried. Waiting ends when the watched account changes.
 */
internal class AirMobileSignOutWatcher(
  private val accounts: Flow<AirMobileJbaAccount>,
  private val trusted: AirMobileTrustedDevices,
  private val ioContext: CoroutineContext = Dispatchers.IO,
) {
  suspend fun run() {
    // collectLatest cancels a running retry loop, including its delay, as soon as another account
    // arrives. Only then does work for the new account start.
    accounts.collectLatest { account ->
      // The clock of this machine stamps the assignment.
      val observedAtEpochMs = System.currentTimeMillis()
      var retryDelay = FIRST_RETRY_DELAY
      // Both DONE and WAITS_FOR_ANOTHER_ACCOUNT end the loop. Nothing more happens until the flow
      // emits again.
      while (assignPins(account, observedAtEpochMs) == Attempt.FAILED) {
        delay(retryDelay)
        // The pause doubles from 1 s (2, 4, … 256 s) and then stays at 5 minutes.
        retryDelay = minOf(retryDelay * 2, LAST_RETRY_DELAY)
      }
    }
  }

  private enum class Attempt { DONE, FAILED, WAITS_FOR_ANOTHER_ACCOUNT }

  private suspend fun assignPins(account: AirMobileJbaAccount, observedAtEpochMs: Long): Attempt {
    val log = logger<AirMobileSignOutWatcher>()
    try {
      // assignOwner runs in ioContext, which defaults to Dispatchers.IO and can be replaced.
      val revoked = withContext(ioContext) {
        trusted.assignOwner(account, observedAtEpochMs)
      }
      if (revoked.isNotEmpty()) {
        log.info("the paired phones belong to another JetBrains Account or to none, so ${revoked.size} of them are revoked")
      }
      return Attempt.DONE
    }
    catch (e: AirMobileNewerFormatException) {
      // The stored pins are in a format this IDE does not understand, so nothing is assigned.
      return Attempt.WAITS_FOR_ANOTHER_ACCOUNT
    }
    catch (e: Exception) {
      val failure = failureUnlessCallerCancelled(e)
      log.warn("the paired phones could not be given to the JetBrains Account of this IDE; this IDE tries again: ${failure.stack}")
      return Attempt.FAILED
    }
  }

  companion object {
    internal val FIRST_RETRY_DELAY = 1.toDuration(DurationUnit.SECONDS)
    private val LAST_RETRY_DELAY = 5.toDuration(DurationUnit.MINUTES)

    /**
     * Starts one watcher for the whole application. Does nothing when mobile control is not available.
     *
     * The watcher first waits until pins exist or an account is signed in.
     */
    internal fun startForTheApplication(gates: AirGateManager) {
      if (!airMobileControlIsAvailable()) return
      gates.startOn("air.mobile.control.sign.out", flowOf(true)) {
        val accounts = serviceAsync<AirMobileJbaAccountState>().account
        // This waits before the watcher starts, so the watcher never sees the accounts seen during
        // the wait.
        awaitPinsOrSignIn(accounts)
        AirMobileSignOutWatcher(
          accounts = accounts,
          trusted = serviceAsync<AirMobileTrustedDevices>(),
        ).run()
      }
    }

    /** Returns at once when this backend has a pin file, otherwise waits until an account is signed in. */
    private suspend fun awaitPinsOrSignIn(accounts: StateFlow<AirMobileJbaAccount>) {
      val pinFile = AirMobileMachineDir.path().resolve("trusted-devices.json")
      val pinsPresent = withContext(Dispatchers.IO) { Files.exists(pinFile) }
      if (pinsPresent) return
      // A StateFlow hands over its current value first, so this returns at once when an account is
      // already signed in.
      accounts.first { it is AirMobileJbaAccount.SignedIn }
    }
  }
}
