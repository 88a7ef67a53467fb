/*
 * Suspending host extension that takes a rearrange request, not an update request, passes it to
 * rearrangeActions and returns the expand response unchanged.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest

suspend fun BackendAsyncActionHost.bindWithModel4(request: AsyncActionRearrangeRequest): AsyncActionGroupExpandResponse {
    return rearrangeActions(request)
}
