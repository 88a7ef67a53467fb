/*
 * Converts virtual files to and from RPC values through file ids tied to the current client
 * session. Each direction resolves that session at call time, so both rely on it being the current
 * one.
 */
package com.jetbrains.rdserver.vfs

import com.intellij.ide.rpc.CustomTypeRpcSerializer
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.getApplication
import com.jetbrains.rd.ide.model.RdFileId
import fleet.util.openmap.SerializedValue

class BackendVirtualFileRpcSerializer : CustomTypeRpcSerializer<VirtualFile>(VirtualFile::class) {
    override fun serialize(file: VirtualFile): SerializedValue? {
        // If binding the file to the session yields no id, the file is serialized as null.
        val id = file.bind(ClientSessionsUtil.getCurrentSession(getApplication())) ?: return null
        return SerializedValue.fromDeserializedValue(id, serializer = BackendRdFileIdSerializer)
    }

    override fun deserialize(value: SerializedValue): VirtualFile? {
        // A decoded value that is not an RdFileId makes the cast throw. Resolving the id against
        // the session may itself return null, and that null is passed on.
        val id = value.get(serializer = BackendRdFileIdSerializer) as RdFileId
        return id.fromModel(ClientSessionsUtil.getCurrentSession(getApplication()))
    }

}
