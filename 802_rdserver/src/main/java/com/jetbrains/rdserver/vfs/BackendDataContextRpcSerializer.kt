/*
 * Turns an incoming RPC value into a data context for the current client session. The opposite
 * direction always yields null.
 */
package com.jetbrains.rdserver.vfs

import com.intellij.ide.rpc.CustomTypeRpcSerializer
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.util.getApplication
import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import com.jetbrains.rdserver.actions.createDataContext
import fleet.util.openmap.SerializedValue

class BackendDataContextRpcSerializer : CustomTypeRpcSerializer<DataContext>(DataContext::class) {
    override fun serialize(dataContext: DataContext): SerializedValue? = null

    override fun deserialize(value: SerializedValue): DataContext? {
        // The payload is decoded as an action timestamp set. If the decoded object is of another
        // type, the cast throws a ClassCastException.
        val timestampModel = value.get(
            serializer = BackendRdActionTimestampModelSerializer
        ) as ActionTimestampSetModel
        // The context is built for whichever session is current when deserialization runs, not for
        // one carried in the payload.
        return ClientSessionsUtil.getCurrentSession(getApplication()).createDataContext("UNDEFINED", timestampModel)
    }
}
