package com.intellij.cwm.plugin.common.telephony

import kotlinx.coroutines.CoroutineScope

// Marks the conference as joined once a pending join has completed.
internal fun TelephonySession.joiningCallCoroutine(): suspend CoroutineScope.() -> Unit = {
    if (joiningCall.value) {
        conferenceJoined.set(true)
        joiningCall.set(false)
    }
}
