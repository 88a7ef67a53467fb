/*
 * Reports whether the AI terms are available and accepted as state flows. computeState combines
 * the access policy flow with a local accepted flag into state, and isAccepted is derived from
 * state. accept stores the current version, sets the flag, then records the acceptance remotely on
 * an IO coroutine; clearAcceptance resets store and flag only locally. The flag is read from the
 * store once, at construction.
 */
package com.intellij.air.frontend.llm.impl.account

import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState.AiNotAvailable
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState.Available
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessPolicy
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessPolicy.RegionRestricted
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessPolicyState
import com.intellij.ide.gdpr.Version
import com.intellij.openapi.components.service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AirJbAiTermsOfServiceManagerImpl(
  private val cs: CoroutineScope,
  accessPolicyService: () -> AirJcpAccessPolicyState,
  private val account: () -> AirJbaAccountService,
  private val agreementStore: AirEndUserAgreementStore,
) : AirJbAiTermsOfServiceManager {

  /**
   * The policy lambda runs once, during construction; the account lambda runs again on every
   * accept.
   */
  constructor(cs: CoroutineScope) : this(
    cs = cs,
    accessPolicyService = { service() },
    account = { service() },
    agreementStore = AirEndUserAgreementStore.Platform,
  )

  private val accessPolicy: StateFlow<AirJcpAccessPolicy> = accessPolicyService().state
  /**
   * Declared before state because state's initial value reads accessPolicy.value and
   * accepted.value.
   */
  private val accepted = MutableStateFlow(isCurrentVersionAccepted())

  /**
   * The synchronous initial value makes state.value valid right after construction.
   */
  override val state: StateFlow<AirJbAiTermsOfServiceState> =
    combine(accessPolicy, accepted, ::computeState)
      .stateIn(cs, SharingStarted.Eagerly, computeState(accessPolicy.value, accepted.value))

  /**
   * RegionRestricted with a stored acceptance still yields AiNotAvailable and therefore false.
   */
  override val isAccepted: StateFlow<Boolean> =
    state
      .map { (it as? Available)?.isAccepted ?: false }
      .stateIn(cs, SharingStarted.Eagerly, (state.value as? Available)?.isAccepted ?: false)

  override fun accept() {
    val currentState = state.value
    // Region restricted: nothing is stored or sent.
    if (currentState == AiNotAvailable) return

    agreementStore.setAcceptedVersion(AI_EUA, CURRENT_VERSION)
    accepted.value = true

    // The result of the remote record is not inspected; local state already changed above.
    cs.launch(Dispatchers.IO) {
      account().recordAgreementAcceptance(
        documentName = AI_EUA,
        version = CURRENT_VERSION.toString(),
      )
    }
  }

  override fun clearAcceptance() {
    agreementStore.setAcceptedVersion(AI_EUA, Version.UNKNOWN)
    accepted.value = false
  }

  private fun isCurrentVersionAccepted(): Boolean {
    return agreementStore.acceptedVersion(AI_EUA) >= CURRENT_VERSION
  }

  private fun computeState(
    accessPolicy: AirJcpAccessPolicy,
    isAccepted: Boolean,
  ): AirJbAiTermsOfServiceState {
    if (accessPolicy is RegionRestricted) {
      return AiNotAvailable
    }
    return Available(
      isAccepted = isAccepted,
      documentUrl = DOCUMENT_URL,
      version = CURRENT_VERSION.toString(),
    )
  }
}
