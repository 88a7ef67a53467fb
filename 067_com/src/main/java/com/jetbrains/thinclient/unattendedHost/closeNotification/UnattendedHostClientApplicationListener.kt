/*
 * Declares one shared top-level Boolean key, so every lookup uses the same instance.
 */
package com.jetbrains.thinclient.unattendedHost.closeNotification

import com.intellij.openapi.util.Key

val ShouldHideExitDialogKey: Key<Boolean> = Key.create<Boolean>("")
