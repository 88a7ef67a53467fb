/*
 * Lists the outcomes of a request cancellation attempt. Started and Joined report accepted as
 * true, while Inactive, LimitReached and Closed report false.
 */
package com.intellij.air.acp

internal sealed interface AcpRequestCancellationAdmission {
    /**
     * Lets callers branch on acceptance alone without matching each case.
     */
    val accepted: Boolean

    data object Started : AcpRequestCancellationAdmission {
        override val accepted: Boolean = true
    }

    data object Joined : AcpRequestCancellationAdmission {
        override val accepted: Boolean = true
    }

    data object Inactive : AcpRequestCancellationAdmission {
        override val accepted: Boolean = false
    }

    data object LimitReached : AcpRequestCancellationAdmission {
        override val accepted: Boolean = false
    }

    data object Closed : AcpRequestCancellationAdmission {
        override val accepted: Boolean = false
    }
}
