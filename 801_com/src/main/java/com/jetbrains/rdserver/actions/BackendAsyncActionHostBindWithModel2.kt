/*
 * Suspending host extension that forwards the update request to updateAction and returns the
 * presentation it yields as is.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.PresentationModel

suspend fun BackendAsyncActionHost.bindWithModel2(request: AsyncActionUpdateRequest): PresentationModel {
    return updateAction(request)
}
