package com.intellij.cwm.plugin.common.control.oldUi

import com.intellij.cwm.plugin.common.users.UserManager
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope

// Coroutine block that refreshes the pane for the given user manager
internal fun CWMCirclesPane.runUpdate(userManager: UserManager, lifetime: Lifetime): suspend CoroutineScope.() -> Unit = {
  update(userManager, lifetime)
}
