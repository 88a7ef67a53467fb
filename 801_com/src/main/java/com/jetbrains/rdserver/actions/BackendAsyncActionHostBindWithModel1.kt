/*
 * Suspending host extension that passes the update request straight to getChildren and returns its
 * list of action registrations unchanged.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest

suspend fun BackendAsyncActionHost.bindWithModel1(request: AsyncActionUpdateRequest): List<ActionRegistrationModel> {
    return getChildren(request)
}
