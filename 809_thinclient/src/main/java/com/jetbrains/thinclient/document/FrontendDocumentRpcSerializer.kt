/*
 * Converts editor Document values to and from RPC form by way of RdDocumentId. Serializing binds
 * the document on the frontend session's document host to get its id, and deserializing looks that
 * id up among the same host's synchronizers.
 */
package com.jetbrains.thinclient.document

import com.intellij.ide.rpc.CustomTypeRpcSerializer
import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.thinclient.frontendAppSession

import fleet.util.openmap.SerializedValue

private class FrontendDocumentRpcSerializer : CustomTypeRpcSerializer<Document>(Document::class) {

  override fun serialize(value: Document): SerializedValue? {
    val id = ThinClientDocumentHost.getInstance(frontendAppSession).bindDocument(value)
    return SerializedValue.fromDeserializedValue(id, FrontendRdDocumentIdSerializer)
  }

  override fun deserialize(serializedValue: SerializedValue): Document? {
    val id = serializedValue.get(FrontendRdDocumentIdSerializer) as RdDocumentId
    val synchronizer = FrontendDocumentHost.getInstance(frontendAppSession).getSynchronizer(id)
    // Gives null when no synchronizer is registered for the id.
    return synchronizer?.document
  }
}
