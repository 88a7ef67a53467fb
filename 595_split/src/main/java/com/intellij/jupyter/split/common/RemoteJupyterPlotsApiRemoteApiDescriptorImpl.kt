/*
 * Describes the plots interface to the RPC layer: its qualified name, how each parameter and the
 * return value are serialized, how incoming calls reach an implementation, and how a client stub
 * is built. The method name string and argument order here must match those the client stub sends.
 */
package com.intellij.jupyter.split.common

import com.intellij.platform.project.ProjectId
import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.RpcSignature
import kotlin.coroutines.Continuation
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.serializer

object RemoteJupyterPlotsApiRemoteApiDescriptorImpl : RemoteApiDescriptor<RemoteJupyterPlotsApi> {
    /**
     * This name must match the interface's fully qualified name.
     */
    override val apiFqn: String
        get() = "com.intellij.jupyter.split.common.RemoteJupyterPlotsApi"

    /**
     * An unknown method name throws IllegalStateException through error.
     */
    override fun getSignature(methodName: String): RpcSignature = when(methodName) {
        "openImageInPyPlotToolwindow" -> RpcSignature(
                methodName = "openImageInPyPlotToolwindow",
                parameterDescriptors = arrayOf(
                    ParameterDescriptor("projectId", RemoteKind.Data(ProjectId.Companion.serializer())),
                    ParameterDescriptor("image", RemoteKind.Data(ByteArraySerializer()))
                ),
                returnKind = RemoteKind.Data(Unit.serializer())
            )
        else -> error("com.intellij.jupyter.split.common.RemoteJupyterPlotsApi does not have method $methodName")
    }

    /**
     * Arguments are cast by position, projectId at index 0 and image at 1, so a reordered array
     * would throw ClassCastException.
     */
    override suspend fun call(impl: RemoteJupyterPlotsApi, methodName: String, args: Array<Any?>): Any? =
        when (methodName) {
            "openImageInPyPlotToolwindow" -> impl.openImageInPyPlotToolwindow(
                args[0] as ProjectId,
                args[1] as ByteArray
            )
            else -> error("com.intellij.jupyter.split.common.RemoteJupyterPlotsApi does not have method $methodName")
        }

    /**
     * Wraps the RPC layer's proxy function in the stub, which forwards every call to it.
     */
    override fun clientStub(proxy: (String, Array<Any?>, Continuation<Any?>) -> Any?): RemoteJupyterPlotsApi =
        RemoteJupyterPlotsApiClientStub(proxy)
}
