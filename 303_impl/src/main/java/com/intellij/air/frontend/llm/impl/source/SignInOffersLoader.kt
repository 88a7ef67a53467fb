package com.intellij.air.frontend.llm.impl.source

import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import com.intellij.air.frontend.llm.impl.governance.jcpApiTypes
import com.intellij.air.frontend.llm.impl.governance.junieFreeApiTypes
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessOption
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpApiState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot

/** Translates JCP access facts into popup sign-in offers. */
class SignInOffersLoader {
    /** Maps current JCP access state to popup sign-in offers. */
    suspend operator fun invoke(
        accessOptionsState: AirJcpApiState<List<AirJcpAiAccessOption>>,
        selectedSourceState: AirJcpSelectedAiSourceState,
        governanceSnapshot: AirAiGovernanceSnapshot,
    ): List<AirAiSignInOffer> =
        jcpAccessOffers(
            accessOptionsState = accessOptionsState,
            selectedSourceState = selectedSourceState,
            jcpApiTypes = jcpApiTypes(governanceSnapshot),
            junieFreeApiTypes = junieFreeApiTypes(governanceSnapshot),
        ) + addByokOffer()
}
