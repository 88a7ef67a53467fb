/*
 * Tracks whether the user has accepted the AI terms by combining the access policy, the server's
 * agreement requirement, account sign-in and locally stored accepted versions into one state flow.
 * One background coroutine loads the terms document, trying the platform document before the
 * legacy one, and falls back to a fixed legacy version when both loads fail. A second coroutine
 * records acceptance with the account service whenever the state shows the terms as accepted but
 * the store holds an older version. accept() writes the local store first, so the state changes at
 * once, and then records the acceptance remotely. The shared flows document, acceptedRequirement
 * and refreshRequests, plus the store's change flow, drive every recomputation.
 */
package com.intellij.air.frontend.llm.impl.account

import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessPolicy
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessPolicyState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessTokenService
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAgreementRequirement
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpRequiredAgreement
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.gdpr.Version
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

internal class AirJbAiTermsOfServiceManagerImpl(
  private val cs: CoroutineScope,
  accessPolicyService: () -> AirJcpAccessPolicyState,
  account: () -> AirJbaAccountService,
  private val agreementStore: AirEndUserAgreementStore,
  accessTokens: () -> AirJcpAccessTokenService,
) : AirJbAiTermsOfServiceManager {
  /**
   * Uses the platform agreement store and resolves the other dependencies through service() inside
   * lambdas.
   */
  constructor(cs: CoroutineScope) : this(cs, { service() }, { service() }, AirEndUserAgreementStore.Platform, { service() })

  /**
   * Kept as a lambda and invoked at each use, so every read goes through the supplier rather than
   * a captured instance.
   */
  private val account = account
  private val accessPolicy = accessPolicyService().state
  private val required = accessTokens().agreementRequirement

  /**
   * loading is true while a fetch may still replace the agreement; isSignedOutFallback marks the
   * hard-coded legacy document, which any later loaded document replaces.
   */
  private data class LoadedDocument(
    val agreement: AirJcpRequiredAgreement,
    val loading: Boolean = false,
    val isSignedOutFallback: Boolean = false,
  )

  /**
   * Starts as the unversioned platform document with loading set, so state reports isLoading until
   * the first load settles.
   */
  private val document = MutableStateFlow(LoadedDocument(AirJcpRequiredAgreement(PLATFORM_AI_TERMS_DOCUMENT), loading = true))
  /**
   * Holds the server requirement whose acceptance the account acknowledged; every comparison
   * against it is by identity (===), not equality.
   */
  private val acceptedRequirement = MutableStateFlow<AirJcpAgreementRequirement?>(null)
  /**
   * Counter bumped by refresh(); a new value passes distinctUntilChanged and forces a reload, and
   * any value above zero also forces the loading flag.
   */
  private val refreshRequests = MutableStateFlow(0L)
  /**
   * Includes agreementStore.changes because computeState reads stored versions directly, and
   * without this flow a changed acceptance would not recompute the state.
   */
  private val localDocument = combineState(document, acceptedRequirement, agreementStore.changes, ::Triple)

  /**
   * The authentication value is ignored but still combined, because computeState reads
   * currentUser() and must rerun when sign-in changes.
   */
  override val state: StateFlow<AirJbAiTermsOfServiceState> =
    combineState(accessPolicy, required, account().authentication, localDocument) { accessPolicy, requirement, _, (document, acceptedRequirement) ->
      computeState(accessPolicy = accessPolicy, requirement = requirement, document = document, acceptedRequirement = acceptedRequirement)
    }

  override val isAccepted: StateFlow<Boolean> =
    state.mapState { it is AirJbAiTermsOfServiceState.Available && it.isAccepted }

  /**
   * Non-null only when the state shows acceptance, the displayed document has a version, a user is
   * signed in and the store holds an older version, for example accepted through the legacy
   * document while platform 1.1 is displayed.
   */
  private val pendingRecord: StateFlow<AutoAcceptance?> =
    combineState(state, required, localDocument, account().authentication) { shown, requirement, (document, acceptedRequirement), _ ->
      val documentToAccept = displayedDocument(requirement = currentRequirement(requirement), document = document, acceptedRequirement = acceptedRequirement)
      val version = documentToAccept.acceptedVersion
      val accountId = account().currentUser()?.id
      if ((shown as? AirJbAiTermsOfServiceState.Available)?.isAccepted == true && version != null && accountId != null &&
          agreementStore.acceptedVersion(documentToAccept.id) < version) {
        AutoAcceptance(accountId, documentToAccept.id, version)
      }
      else null
    }

  init {
    cs.launch(Dispatchers.IO) {
      // collectLatest cancels an in-flight load when the policy, the refresh count or the
      // signed-in user changes.
      combine(accessPolicy, refreshRequests, account().authentication) { policy, refresh, _ ->
        DocumentRead(policy.isAiAccessAllowed, refresh, account().currentUser()?.id)
      }.distinctUntilChanged().collectLatest { (aiAvailable, refresh, accountId) ->
        if (!aiAvailable) {
          // With AI disallowed, the document resets to the unversioned platform document with
          // loading cleared.
          document.value = LoadedDocument(AirJcpRequiredAgreement(AI_DOCUMENTS.first()))
          acceptedRequirement.value = null
          return@collectLatest
        }
        // The first failure moves on to the next document; a second failure ends the loop with the
        // signed-out fallback.
        var firstFailed = false
        for (name in AI_DOCUMENTS) {
          // A reload of the same non-fallback document without a refresh leaves the loading flag
          // as it is, so its known version stays shown.
          document.update { current ->
            if (current.isSignedOutFallback || refresh > 0 || current.agreement.id != name) {
              current.copy(loading = true)
            }
            else {
              current
            }
          }
          val version = loadDocument(name)
          // A result loaded for a user who has since changed is not applied and is handled like a
          // failed load.
          if (version != null && account().currentUser()?.id == accountId) {
            updateDocument(version)
            // Clears loading only if the loaded document became current, since updateDocument may
            // keep another one.
            document.update { current -> if (current.agreement.id == name) current.copy(loading = false) else current }
            break
          }
          else if (firstFailed) {
            document.update { current -> if (current.agreement.id == name && (current.loading || refresh > 0)) current.copy(loading = false) else current }
            // Skips the fallback when collectLatest has cancelled this block.
            if (currentCoroutineContext().isActive) applySignedOutFallback()
            break
          }
          firstFailed = true
        }
      }
    }
    // refreshRequests is combined so refresh() retries recording for an unchanged pending record,
    // which a StateFlow would not emit again.
    cs.launch(Dispatchers.IO) {
      combineState(pendingRecord, refreshRequests) { record, refresh -> record to refresh }.collectLatest { (acceptance, _) ->
        if (acceptance != null) autoAccept(acceptance)
      }
    }
  }

  /**
   * Rechecks the store because it may have changed since the record was computed; only an
   * acknowledged result updates it, which then clears pendingRecord through the store's changes.
   */
  private suspend fun autoAccept(acceptance: AutoAcceptance) {
    val name = acceptance.documentName
    val version = acceptance.version
    if (agreementStore.acceptedVersion(name) >= version) return
    val result = try {
      account().recordAgreementAcceptance(name, version.toString())
    }
    catch (e: Exception) {
      // Cancellation and other control-flow exceptions propagate; any other exception becomes a
      // Failed result.
      rethrowControlFlowException(e)
      logger.warn("Cannot record the updated AI terms: $name:$version", e)
      AirJbaAgreementResult.Failed
    }
    when (result) {
      is AirJbaAgreementResult.Acknowledged -> {
        agreementStore.setAcceptedVersion(name, version)
      }
      AirJbaAgreementResult.Failed -> logger.warn("JetBrains Account did not record the updated AI terms: $name:$version")
    }
  }

  /**
   * Returns false when the state is not Available, cannot be accepted or has no document version,
   * and returns true when the terms are already accepted.
   */
  override fun accept(): Boolean {
    val state = state.value as? AirJbAiTermsOfServiceState.Available ?: return false
    if (!state.canAccept) return false
    val requirement = currentRequirement(required.value)
    val documentToAccept = displayedDocument(requirement = requirement, document = document.value, acceptedRequirement = acceptedRequirement.value)
    val version = documentToAccept.acceptedVersion ?: return false
    val accountId = account().currentUser()?.id
    if (state.isAccepted) return true
    agreementStore.setAcceptedVersion(documentToAccept.id, version)
    // While a server requirement is current, isAccepted also needs acceptedRequirement to be that
    // same object, so the state stays unaccepted until the server acknowledges.
    acceptedRequirement.value = null
    if (accountId == null) return true
    cs.launch(Dispatchers.IO) {
      // Does nothing if a different user signed in before this coroutine ran.
      if (account().currentUser()?.id != accountId) return@launch
      val result = try {
        account().recordAgreementAcceptance(documentToAccept.id, version.toString())
      }
      catch (e: Exception) {
        rethrowControlFlowException(e)
        logger.warn("Cannot record the AI terms acceptance", e)
        AirJbaAgreementResult.Failed
      }
      when (result) {
        is AirJbaAgreementResult.Acknowledged -> {
          val response = result.document
          if (response != null) {
            // A document returned by the server is cached and applied only if its version parses.
            val serverDocument = AirJcpRequiredAgreement(response.name, response.version)
            val serverVersion = serverDocument.acceptedVersion
            if (serverVersion != null) {
              agreementStore.cacheDocument(response)
              updateDocument(response)
            }
            else {
              logger.warn("JetBrains Account returned an unsupported AI terms document: ${response.name}:${response.version}")
            }
          }
          // Marks the requirement as accepted only if the same requirement object is still current
          // for the same user.
          if (required.value === requirement && account().currentUser()?.id == accountId) {
            acceptedRequirement.value = requirement
          }
        }
        AirJbaAgreementResult.Failed -> logger.warn("JetBrains Account did not record the AI terms acceptance")
      }
    }
    return true
  }

  /**
   * Resets both documents to Version.UNKNOWN, which every check here treats as not accepted.
   */
  fun clearAcceptance() {
    agreementStore.setAcceptedVersion(PLATFORM_AI_TERMS_DOCUMENT, Version.UNKNOWN)
    agreementStore.setAcceptedVersion(LEGACY_AI_TERMS_DOCUMENT, Version.UNKNOWN)
    acceptedRequirement.value = null
  }

  override fun refresh() {
    refreshRequests.update { it + 1L }
  }

  /**
   * Returns null on any non-control-flow failure, which the loader counts as a failed attempt.
   */
  private suspend fun loadDocument(name: String): AirJbaAgreementDocument? =
    try {
      account().loadAgreement(name)
    }
    catch (e: Exception) {
      rethrowControlFlowException(e)
      logger.warn("Cannot obtain the AI terms document: $name", e)
      null
    }

  /**
   * Applies only when no versioned document is loaded, and flags the fixed legacy version as the
   * fallback.
   */
  private fun applySignedOutFallback() {
    if (document.value.agreement.acceptedVersion != null) return
    logger.info("No JetBrains Account sign-in and no known AI terms version. Use $LEGACY_AI_TERMS_DOCUMENT 2.1")
    updateDocument(AirJbaAgreementDocument(LEGACY_AI_TERMS_DOCUMENT, "2.1"), signedOutFallback = true)
  }

  private fun updateDocument(document: AirJbaAgreementDocument, signedOutFallback: Boolean = false) {
    val required = AirJcpRequiredAgreement(document.name, document.version)
    val version = required.acceptedVersion ?: run {
      logger.warn("JetBrains Account returned an unsupported AI terms document: ${document.name}:${document.version}")
      return
    }
    this.document.update { current ->
      val currentVersion = current.agreement.acceptedVersion
      // For example, current platform 1.0 and new platform 1.2 replace it; a legacy document never
      // replaces a versioned platform one; a fallback never replaces a versioned document.
      val replacesCurrent = when {
        currentVersion == null -> true
        signedOutFallback -> false
        current.isSignedOutFallback -> true
        current.agreement.id == required.id -> currentVersion <= version
        else -> required.id == PLATFORM_AI_TERMS_DOCUMENT
      }
      if (replacesCurrent) current.copy(agreement = required, isSignedOutFallback = signedOutFallback) else current
    }
  }

  /**
   * Keeps the requirement only for the signed-in user and only when it lists exactly one agreement
   * with a parseable version.
   */
  private fun currentRequirement(requirement: AirJcpAgreementRequirement?): AirJcpAgreementRequirement? =
    requirement?.takeIf { it.accountId == account().currentUser()?.id && it.agreements.singleOrNull()?.acceptedVersion != null }

  private fun computeState(
    accessPolicy: AirJcpAccessPolicy,
    requirement: AirJcpAgreementRequirement?,
    document: LoadedDocument,
    acceptedRequirement: AirJcpAgreementRequirement?,
  ): AirJbAiTermsOfServiceState {
    if (!accessPolicy.isAiAccessAllowed) return AirJbAiTermsOfServiceState.AiNotAvailable
    val requirement = currentRequirement(requirement)
    val displayedDocument = displayedDocument(requirement = requirement, document = document, acceptedRequirement = acceptedRequirement)
    val version = displayedDocument.acceptedVersion
    val acceptedVersion = agreementStore.acceptedVersion(displayedDocument.id)
    // Without a known document version, a stored acceptance counts once loading has finished.
    val acceptedWithoutCanonicalVersion = version == null && !document.loading && !acceptedVersion.isUnknown
    // A signed-in user with any stored acceptance of either document counts as accepted once a
    // version is known.
    val acceptedLegacyDocument = account().currentUser() != null &&
      AI_DOCUMENTS.any { !agreementStore.acceptedVersion(it).isUnknown }
    return AirJbAiTermsOfServiceState.Available(
      isAccepted = acceptedWithoutCanonicalVersion ||
                   version != null &&
                   (requirement == null || acceptedRequirement === requirement) &&
                   (acceptedVersion >= version || acceptedLegacyDocument),
      termsOfUseUrl = if (displayedDocument.id == LEGACY_AI_TERMS_DOCUMENT) LEGACY_AI_TERMS_URL else TERMS_OF_USE_URL,
      canAccept = version != null,
      isLoading = document.loading && version == null,
    )
  }

  private fun displayedDocument(
    requirement: AirJcpAgreementRequirement?,
    document: LoadedDocument,
    acceptedRequirement: AirJcpAgreementRequirement?,
  ): AirJcpRequiredAgreement {
    val current = document.agreement
    val currentVersion = current.acceptedVersion
    val server = requirement?.agreements?.singleOrNull()
    val serverVersion = server?.acceptedVersion
    if (server != null && serverVersion != null) {
      // For the same document the higher version wins; server 1.0 against current 2.0 keeps the
      // current document.
      if (server.id == current.id) return if (serverVersion > (currentVersion ?: Version.UNKNOWN)) server else current
      // The required document wins unless this requirement is already accepted and a versioned platform document is loaded.
      if (acceptedRequirement !== requirement || current.id != PLATFORM_AI_TERMS_DOCUMENT || currentVersion == null) return server
    }
    // Without a version, it shows the first document the user already accepted, platform first, so
    // the stored acceptance is read under that id.
    if (currentVersion == null) {
      return AirJcpRequiredAgreement(listOf(PLATFORM_AI_TERMS_DOCUMENT, LEGACY_AI_TERMS_DOCUMENT).firstOrNull { !agreementStore.acceptedVersion(it).isUnknown } ?: current.id)
    }
    return current
  }

  private data class DocumentRead(val allowed: Boolean, val refresh: Long, val userId: String?)

  private data class AutoAcceptance(val accountId: String, val documentName: String, val version: Version)
}

private val logger = Logger.getInstance(AirJbAiTermsOfServiceManagerImpl::class.java)

private const val PLATFORM_AI_TERMS_DOCUMENT = "aiEuaPlatform"
private const val LEGACY_AI_TERMS_DOCUMENT = "aiEua"
/**
 * The order sets the load order: platform first, then legacy.
 */
private val AI_DOCUMENTS = listOf(PLATFORM_AI_TERMS_DOCUMENT, LEGACY_AI_TERMS_DOCUMENT)
private const val TERMS_OF_USE_URL = "https://www.jetbrains.com/legal/docs/terms/jetbrains-ai-platform/"
private const val LEGACY_AI_TERMS_URL = "https://www.jetbrains.com/legal/docs/terms/jetbrains-ai-service/"
