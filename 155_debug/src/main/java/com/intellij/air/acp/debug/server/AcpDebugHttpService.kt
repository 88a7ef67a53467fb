/*
 * Application-level service that holds the platform-injected coroutine scope and one router
 * instance, so every caller of getInstance shares both.
 */
package com.intellij.air.acp.debug.server

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.APP)
class AcpDebugHttpService(val scope: CoroutineScope) {
    val router: AcpDebugHttpRouter = AcpDebugHttpRouter()

    companion object {
        fun getInstance(): AcpDebugHttpService = service()
    }
}
