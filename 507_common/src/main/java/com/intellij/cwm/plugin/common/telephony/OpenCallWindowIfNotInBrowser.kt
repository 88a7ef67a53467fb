package com.intellij.cwm.plugin.common.telephony

import kotlinx.coroutines.CoroutineScope

// Opens the call window unless the call is already shown in the browser.
internal fun TelephonySession.openCallWindowIfNotInBrowser(): suspend CoroutineScope.() -> Unit = {
    if (!isCallInBrowser.value) {
        OpenCallWindowAction.openCallWindow(project)
    }
}
