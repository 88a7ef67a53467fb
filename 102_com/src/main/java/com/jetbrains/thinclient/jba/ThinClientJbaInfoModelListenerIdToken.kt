/*
 * Adds a suspending extension that returns the ID token from jbaInfoService, propagating any
 * failure to the caller.
 */
package com.jetbrains.thinclient.jba

suspend fun ThinClientJbaInfoModelListener.idToken(): String {
    return jbaInfoService.getIdToken()
}
