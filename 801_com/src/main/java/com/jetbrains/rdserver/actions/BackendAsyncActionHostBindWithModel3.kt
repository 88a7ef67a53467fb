/*
 * Suspending host extension that forwards the update request to expandGroup and returns that group
 * expand response unchanged.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest

suspend fun BackendAsyncActionHost.bindWithModel3(request: AsyncActionUpdateRequest): AsyncActionGroupExpandResponse {
    return expandGroup(request)
}
