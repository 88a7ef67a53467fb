package com.intellij.cwm.plugin.common.telephony

import kotlinx.coroutines.CoroutineScope

// Opens the call window for the session's project.
internal fun TelephonySession.openCallWindowCoroutine(): suspend CoroutineScope.() -> Unit = {
    OpenCallWindowAction.openCallWindow(project)
}
