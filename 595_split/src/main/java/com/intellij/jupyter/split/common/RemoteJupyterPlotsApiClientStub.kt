/*
 * Implements the plots interface on the calling side by turning each call into a named invocation
 * passed to a caller-supplied handler.
 */
package com.intellij.jupyter.split.common

import com.intellij.platform.project.ProjectId
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class RemoteJupyterPlotsApiClientStub(val invocationHandler: (String, Array<Any?>, Continuation<Any?>) -> Any?) : RemoteJupyterPlotsApi {
    @Suppress("UNCHECKED_CAST")
    override suspend fun openImageInPyPlotToolwindow(projectId: ProjectId, image: ByteArray) {
        // The handler gets the method name, the arguments in declared order and the continuation;
        // returning the suspension marker suspends the call.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            invocationHandler("openImageInPyPlotToolwindow", arrayOf(projectId, image), continuation as Continuation<Any?>)
        }
    }
}
