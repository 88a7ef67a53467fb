/*
 * Backs the AI providers settings page with three eagerly started state flows: BYOK rows built
 * from the repository and checked by the validator, a JCP state merged from the connection
 * service, the sign-in job and the access policy, and an optional organization access error
 * message. Sign-in runs as at most one lazily started job stored in signInJob, which both the
 * sign-in methods and jcpState read. BYOK add, edit and delete go through an AirByokServiceImpl
 * built for each call over the shared repository and validator, and dialogs are shown from the
 * calling thread.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirAiGovernanceService
import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState
import com.intellij.air.frontend.llm.impl.account.AirJbaAccountService
import com.intellij.air.frontend.llm.impl.byok.AirByokRepository
import com.intellij.air.frontend.llm.impl.byok.AirByokServiceImpl
import com.intellij.air.frontend.llm.impl.byok.AirByokValidator
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessPolicyState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpApiState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.BrowserUtil
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomizedDataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.ui.Messages
import com.intellij.ui.JBAccountInfoService
import java.util.concurrent.CancellationException
import javax.swing.JComponent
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
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take

internal class AirAiProvidersSettingsViewModel(
  private val scope: CoroutineScope,
  private val connection: AirJcpConnectionService,
  private val account: AirJbaAccountService,
  private val repository: AirByokRepository,
  private val validator: AirByokValidator,
  private val termsOfService: AirJbAiTermsOfServiceManager,
  governance: AirAiGovernanceService,
  private val accessPolicy: AirJcpAccessPolicyState,
) : AirAiProvidersSettingsActions {
  /**
   * Holds the running sign-in job or null; jcpState turns it into signInInProgress, and it is
   * cleared by cancelSignIn or by the job's own finally block.
   */
  private val signInJob = MutableStateFlow<Job?>(null)

  /**
   * flatMapLatest drops the checks of an older configuration list as soon as the repository
   * publishes a new one.
   */
  val byokState: StateFlow<List<AirByokProviderRow>> =
    repository.configurations
      .flatMapLatest { configurations: List<AirByokConfiguration> ->
        if (configurations.isEmpty()) {
          // An empty list is handled here because combine over no flows would emit nothing, and
          // the state would keep showing the previous rows.
          flowOf(emptyList())
        }
        else {
          // combine emits once every row flow has emitted, and each emits an unchecked row first,
          // so the whole list appears at once; for two configurations it goes [A(null), B(null)],
          // then each row is swapped for its checked version as its result arrives.
          combine(configurations.map { configuration ->
            // Show the row right away, then again once the account check has finished
            flow {
              emit(AirByokProviderRow(configuration, null))
              emit(AirByokProviderRow(configuration, validator.check(configuration)))
            }
          }) { rows: Array<AirByokProviderRow> -> rows.toList() }
        }
      }
      .stateIn(scope, SharingStarted.Eagerly, emptyList())
  /**
   * Merges the three connection flows into one settings state, which jcpState then extends.
   */
  private val connectionUiState: Flow<AirJcpProviderSettingsState> =
    combine(connection.connectionState, connection.accessOptionsState, connection.selectedAiSourceState) { connection, apiState, selectedSource ->
      AirJcpProviderSettingsState(connection, apiState, selectedSource)
    }.filter { state ->
      // Drop states where the selected source and the connection disagree
      when (state.selectedAiSourceState) {
        // SignedOut is kept only together with NotLoggedIn, Connecting always passes, and every
        // other selection needs a connected account, so a mismatch seen while the flows update one
        // after another never reaches the UI.
        AirJcpSelectedAiSourceState.SignedOut -> state.connection is AirJcpConnectionState.NotLoggedIn
        is AirJcpSelectedAiSourceState.Connecting -> true
        else -> state.connection.account != null
      }
    }

  /**
   * Until the first filtered connection state arrives, the UI sees everything as in progress with
   * no selection; the in-progress flag follows signInJob and the allowed flag follows the access
   * policy.
   */
  val jcpState: StateFlow<AirJcpProviderSettingsState> = combine(connectionUiState, signInJob) { state, signInJob ->
    state.copy(signInInProgress = signInJob != null)
  }.combine(accessPolicy.state) { state, policy ->
    state.copy(signInAllowed = policy.isSignInAllowed)
  }.stateIn(scope, SharingStarted.Eagerly, AirJcpProviderSettingsState(
    connection = AirJcpConnectionState.Progressing,
    api = AirJcpApiState.Progressing,
    selectedAiSourceState = AirJcpSelectedAiSourceState.Connecting(null),
  ))
  /**
   * distinctUntilChanged makes a repeated identical message log only once.
   */
  val governanceState: StateFlow<String?> = governance.state
    .map(::failureMessage)
    .distinctUntilChanged()
    .onEach { message ->
      message?.let { logger.debug("Organization AI access error: $it") }
    }
    .stateIn(scope, SharingStarted.Eagerly, null)

  override fun signInAuto(): Unit = startSignIn(JBAccountInfoService.LoginMode.AUTO)

  /**
   * Unlike signInAuto, this passes the check that refuses sign-in while an account is already
   * connected.
   */
  override fun signInAgain(): Unit = startSignIn(JBAccountInfoService.LoginMode.AUTO, allowConnectedAccount = true)

  override fun signInManually() {
    // Any running sign-in is cancelled first, because startSignIn refuses to start while signInJob
    // is occupied.
    cancelSignIn()
    startSignIn(JBAccountInfoService.LoginMode.MANUAL)
  }

  override fun cancelSignIn() {
    // getAndUpdate clears the slot atomically, so only one caller cancels a given job; the job's
    // finally then finds the slot no longer holds it and leaves it alone.
    signInJob.getAndUpdate { null }?.cancel(CancellationException("JetBrains Account sign-in cancelled"))
  }

  private fun startSignIn(mode: JBAccountInfoService.LoginMode, allowConnectedAccount: Boolean = false) {
    // Returns silently when the policy forbids sign-in or, unless allowConnectedAccount is set,
    // when the connection or the account service already has a user.
    if (!accessPolicy.state.value.isSignInAllowed) return
    if (!allowConnectedAccount && (connection.connectionState.value.account != null || account.currentUser() != null)) return
    // The job starts lazily so it is stored in signInJob before it runs; a job that finished at
    // once would otherwise clear the slot before being stored and stay there as a stale job.
    val job = scope.launch(Dispatchers.IO, start = CoroutineStart.LAZY) {
      try {
        account.signIn(mode)
      }
      catch (exception: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown; only real failures are
        // logged.
        rethrowControlFlowException(exception)
        logger.warn("JetBrains Account sign-in failed", exception)
      }
      finally {
        // Clears the slot only if it still holds this job, so a newer sign-in stored after a
        // cancel is not wiped.
        signInJob.compareAndSet(currentCoroutineContext()[Job], null)
      }
    }
    // Another sign-in won the slot, so this job is cancelled before it ever runs.
    if (!signInJob.compareAndSet(null, job)) {
      job.cancel(CancellationException("Another JetBrains Account sign-in is already active"))
      return
    }
    job.start()
  }

  override fun retry() {
    connection.retry()
  }

  override fun selectJcpAccess(selection: AirJcpAiAccessSelection) {
    // Reselecting the current access option does nothing.
    if (selection != connection.selectedAiSourceState.value.selection) {
      connection.selectAccess(selection)
    }
  }

  override fun acceptJcpTermsOfService() {
    termsOfService.accept()
  }

  override fun openTermsOfService() {
    // Reads the current terms state once; a browser opens only when the terms are Available and
    // have a document URL.
    scope.launch {
      (termsOfService.state.take(1).collect { state ->
        (state as? AirJbAiTermsOfServiceState.Available)?.documentUrl?.let { BrowserUtil.browse(it) }
      })
    }
  }

  override fun openAccountPage(url: String) {
    BrowserUtil.browse(url)
  }

  override fun manageSubscriptions(parentComponent: JComponent) {
    // Subscriptions are handled by the IDE's "Register" action; if it is not registered, an error
    // dialog is shown instead.
    val action = ActionManager.getInstance().getAction("Register")
    if (action == null) {
      Messages.showErrorDialog(parentComponent,
                               AirLlmBundle.message("settings.ai.providers.jcp.manage.subscriptions.unavailable"),
                               AirLlmBundle.message("settings.ai.providers.name"))
      return
    }
    // The action gets a copy of the component's data context with REGISTER_REQUEST_DIRECT_CALL set
    // to true.
    DataManager.getInstance()
      .getDataContext(parentComponent)
      .let { parentDataContext ->
        CustomizedDataContext.withSnapshot(parentDataContext) { sink ->
          sink[REGISTER_REQUEST_DIRECT_CALL] = true
        }
      }
      .let { dataContext ->
        AnActionEvent.createEvent(dataContext, Presentation(), ActionPlaces.UNKNOWN, ActionUiKind.NONE, null)
      }
      .let { event -> ActionUtil.performAction(action, event) }
  }

  override fun addByok(provider: AirByokProvider, announce: (String) -> Unit) {
    showByokEditor(provider = provider, existing = null, announce = announce)
  }

  override fun editByok(configuration: AirByokConfiguration, announce: (String) -> Unit) {
    showByokEditor(provider = provider(configuration), existing = configuration, announce = announce)
  }

  override fun removeByok(configuration: AirByokConfiguration) {
    // Deletes only when the user answers Yes.
    if (Messages.showYesNoDialog(AirLlmBundle.message("settings.ai.sources.delete.confirm", configuration.name),
                                 AirLlmBundle.message("settings.ai.sources.delete.title"),
                                 Messages.getWarningIcon())
      != Messages.YES) return
    deleteByok(configuration)
  }

  /**
   * Deletes without asking; removeByok is the path that confirms first.
   */
  fun deleteByok(configuration: AirByokConfiguration) {
    scope.launch {
      (AirByokServiceImpl({ repository }, validator).delete(configuration.id))
    }
  }

  private fun showByokEditor(
    provider: AirByokProvider,
    existing: AirByokConfiguration?,
    announce: (String) -> Unit,
  ) {
    // After a save, announce reports "added" when there was no existing configuration and
    // "updated" when there was one, using the saved configuration's name.
    AirByokEditorDialog(
      scope = scope,
      provider = provider,
      existing = existing,
      service = AirByokServiceImpl({ repository }, validator),
      validator = validator,
      onSaved = { configuration ->
        announce(AirLlmBundle.message(
          if (existing == null) "settings.ai.sources.added" else "settings.ai.sources.updated",
          configuration.name,
        ))
      },
    ).show()
  }
}
