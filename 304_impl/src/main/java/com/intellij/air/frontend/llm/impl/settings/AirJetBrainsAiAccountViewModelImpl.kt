/*
 * Backs the JetBrains AI account settings screen by merging connection, access-option,
 * selected-source, sign-in, access-policy and terms-of-service flows into one eagerly shared
 * state, and by forwarding user actions to the connection, account, terms and accounts-UI
 * services. Sign-ins run as lazy IO coroutines tracked in one MutableStateFlow that holds the
 * running job and a started count, so at most one runs at a time. After a successful login the job
 * stays marked as running until the selected AI source settles on a new value and the merged state
 * shows it.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirAiGovernanceService
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState
import com.intellij.air.frontend.llm.impl.account.AirJbaAccountService
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessPolicyState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpApiState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.statistics.AgentFrontendSignInSurface
import com.intellij.air.shared.llm.AirAiGovernanceValue
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.diagnostic.logger
import com.intellij.ui.JBAccountInfoService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update

private val logger = logger<AirJetBrainsAiAccountViewModelImpl>()

internal class AirJetBrainsAiAccountViewModelImpl(
  private val scope: CoroutineScope,
  private val connection: AirJcpConnectionService,
  private val account: AirJbaAccountService,
  private val termsOfService: AirJbAiTermsOfServiceManager,
  private val accessPolicy: AirJcpAccessPolicyState,
  private val accountsUi: AirAiAccountsUiService,
  governance: AirAiGovernanceService,
  private val signInSurface: AgentFrontendSignInSurface,
) : AirJetBrainsAiAccountViewModel {
  // Only governance failures reach the UI; every other governance value maps to null.
  override val governanceState: StateFlow<AirAiGovernanceValue.Failure?> =
    governance.state.mapState { it as? AirAiGovernanceValue.Failure }

  // running is the active sign-in job or null; started counts only sign-ins that were registered
  // and is exposed as signInAttempts.
  private val signIns: MutableStateFlow<SignIns> = MutableStateFlow(SignIns(null, 0))

  // Progressing connection states are dropped, so the UI keeps the last settled snapshot; until
  // one arrives, jcpState keeps its initial Progressing value.
  private val connectionUiState: Flow<AirJcpProviderSettingsState> = combine(
    connection.connectionState,
    connection.accessOptionsState,
    connection.selectedAiSourceState
  ) { connectionState, accessOptionsState, selectedAiSourceState ->
    AirJcpProviderSettingsState(
      connection = connectionState,
      accessOptions = accessOptionsState,
      selectedAiSourceState = selectedAiSourceState,
    )
  }.filter { it.connection !is AirJcpConnectionState.Progressing }

  // Each combine step overwrites only its own fields of the snapshot. Eagerly starts collecting at
  // once in scope, so value is current for refresh and awaitSignedInConnection even with no
  // subscribers.
  override val jcpState: StateFlow<AirJcpProviderSettingsState> = combine(
    connectionUiState,
    signIns
  ) { jcp, signIns ->
    jcp.copy(isSignInProgressing = signIns.running != null, signInAttempts = signIns.started)
  }.combine(accessPolicy.state) { jcp, policy ->
    jcp.copy(isAccountCardVisible = policy.isAccountCardVisible, isOrganizationPinned = policy.pinnedOrganizationId != null)
  }.combine(termsOfService.state) { jcp, terms ->
    jcp.copy(termsOfService = terms as? AirJbAiTermsOfServiceState.Available)
  }.stateIn(scope, SharingStarted.Eagerly, AirJcpProviderSettingsState(AirJcpConnectionState.Progressing, AirJcpApiState.Progressing, AirJcpSelectedAiSourceState.Connecting(null)))

  override fun signInAuto() = startSignIn(JBAccountInfoService.LoginMode.AUTO)

  override fun signInAgain() = startSignIn(JBAccountInfoService.LoginMode.AUTO, allowConnectedAccount = true)

  // Cancelling first clears running, so startSignIn does not reject the manual attempt as a
  // duplicate.
  override fun signInManually() {
    cancelSignIn()
    startSignIn(JBAccountInfoService.LoginMode.MANUAL)
  }

  override fun cancelSignIn() {
    // running is cleared atomically before the job is cancelled, so a new sign-in can register at
    // once; the cancelled job's finally block then leaves the state alone because it no longer
    // matches.
    val running = signIns.getAndUpdate { it.copy(running = null) }.running
    running?.cancel(CancellationException("JetBrains Account sign-in cancelled"))
  }

  override fun refresh() {
    // A refresh is skipped while a sign-in runs or a source is still connecting.
    if (jcpState.value.isSignInProgressing || jcpState.value.selectedAiSourceState is AirJcpSelectedAiSourceState.Connecting) return
    termsOfService.refresh()
    connection.refresh()
  }

  override fun selectJcpAccess(selection: AirJcpAiAccessSelection) {
    // Choosing the selection that is already active does nothing.
    if (selection == connection.selectedAiSourceState.value.selection) return
    connection.selectAccess(selection)
  }

  override fun acceptJcpTermsOfService() {
    termsOfService.accept()
  }

  override fun openTermsOfService() {
    scope.launch {
      // Only the first emitted terms state is used; if it is not Available, nothing opens.
      termsOfService.state.take(1).collect { state ->
        if (state is AirJbAiTermsOfServiceState.Available) BrowserUtil.browse(state.url)
      }
    }
  }

  override fun openAccountPage(url: String) = BrowserUtil.browse(url)
  override fun manageSubscriptions() = accountsUi.manageSubscriptions()

  private fun startSignIn(mode: JBAccountInfoService.LoginMode, allowConnectedAccount: Boolean = false) {
    if (!accessPolicy.state.value.isSignInAllowed) return
    // Unless allowConnectedAccount is true, as in signInAgain, a known account on either the
    // connection or the account service blocks sign-in.
    if (!allowConnectedAccount && (connection.connectionState.value.account != null || account.currentUser() != null)) return
    // Captured before launch so the wait after login can tell when the source has moved away from
    // this value.
    val sourceAtStart = connection.selectedAiSourceState.value
    val job = scope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
      try {
        val result = account.signIn(mode, signInSurface)
        if (result is JBAccountInfoService.LoginResult.LoginSuccessful) awaitSignedInConnection(sourceAtStart)
      }
      catch (cause: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown; any other failure is only
        // logged.
        rethrowControlFlowException(cause)
        logger.warn("JetBrains Account sign-in failed", cause)
      }
      finally {
        val self = currentCoroutineContext()[Job]
        // running is cleared only if it still holds this job, so a newer sign-in registered after
        // a cancel is not wiped.
        signIns.update { current -> if (current.running == self) current.copy(running = null) else current }
      }
    }
    // Only one sign-in may run at a time; the lazy job starts once it is registered as the running one.
    val previous = signIns.getAndUpdate { current ->
      if (current.running == null) SignIns(job, current.started + 1) else current
    }
    // When another sign-in was running, started is not incremented and this lazy job is cancelled
    // without ever starting.
    if (previous.running != null) {
      job.cancel(CancellationException("Another JetBrains Account sign-in is already active"))
      return
    }
    job.start()
  }

  private suspend fun awaitSignedInConnection(sourceAtStart: AirJcpSelectedAiSourceState) {
    // Waits for a settled source that differs from the starting one, then for the derived
    // jcpState, which can lag, to show the same source.
    connection.selectedAiSourceState.first { it != sourceAtStart && it !is AirJcpSelectedAiSourceState.Connecting }
    jcpState.first { it.selectedAiSourceState == connection.selectedAiSourceState.value }
  }
}

private data class SignIns(
  val running: Job?,
  val started: Int,
)
