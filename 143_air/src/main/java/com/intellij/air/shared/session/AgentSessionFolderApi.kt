/*
 * Declares an internal RPC contract for managing session folders (creating, renaming, deleting,
 * setting status and metadata, and assigning threads) along with the code that carries its calls
 * between sides. On the calling side, getInstance resolves the API through
 * RemoteApiProviderService using the descriptor object, which supplies a _generated_ClientStub.
 * That stub turns each call into a method-name string plus a positional argument array. The
 * descriptor's getSignature gives the serializers for those arguments and results, and its call
 * method matches the same name on the receiving side and unpacks the array into the real
 * implementation. The stub, getSignature and call must agree on names, argument order and types.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.platform.project.ProjectId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApi
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.Rpc
import fleet.rpc.RpcSignature
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AgentSessionFolderApi : RemoteApi<Unit> {
  /**
   * This is the only method with a nullable result. Its signature uses the nullable serializer of
   * AgentSessionFolder, so a null reply can be encoded and reaches the caller as null through the
   * stub's cast.
   */
  suspend fun createSessionFolder(workspaceId: SessionWorkspaceId, name: String): AgentSessionFolder?

  suspend fun renameSessionFolder(folderId: String, name: String): Boolean

  /**
   * This is the only operation that also takes a ProjectId, which is encoded with ProjectId's own
   * serializer next to the String folder id.
   */
  suspend fun deleteSessionFolderWithUndo(folderId: String, originProjectId: ProjectId): Boolean

  suspend fun assignThreadToSessionFolder(thread: AgentSessionFolderThreadRef, folderId: String): Boolean

  suspend fun unassignThreadFromSessionFolder(thread: AgentSessionFolderThreadRef): Boolean

  /**
   * The map is encoded with MapSerializer over two String serializers, so every key and value must
   * be a non-null String.
   */
  suspend fun replaceSessionFolderMetadata(folderId: String, metadata: Map<String, String>): Boolean

  suspend fun setSessionFolderStatus(folderId: String, status: AgentSessionFolderStatus): Boolean

  /**
   * Returns nothing, yet its signature still declares a Unit result serializer, and the client
   * stub discards whatever the handler returns.
   */
  suspend fun createSessionFolderAgentThread(request: AgentSessionFolderAgentThreadRequest)

  companion object {
    @JvmStatic
    suspend fun getInstance(): AgentSessionFolderApi {
      // Resolves the API from the descriptor object declared below. The error branch names the
      // interface class and asks for the RPC plugin to be enabled.
      return RemoteApiProviderService.resolve(
        _generated_RemoteApiDescriptor ?: error("Couldn't get remoteApiDescriptor for " + AgentSessionFolderApi::class + ", enable RPC plugin")
      )
    }
  }

  /**
   * Describes the API to the RPC layer: per-method signatures, a client-stub factory, the fully
   * qualified name and receiving-side dispatch. Each `when` here is keyed by the same method-name
   * strings that the stub sends.
   */
  @ApiStatus.Internal
  object _generated_RemoteApiDescriptor : RemoteApiDescriptor<AgentSessionFolderApi> {

    @ApiStatus.Experimental
    override fun getSignature(methodName: String): RpcSignature {
      // Maps a method name to its parameter names, parameter serializers and result serializer.
      // Parameters are listed in interface order because the stub's array and call's indices are
      // positional. For example, "renameSessionFolder" yields folderId then name, both String,
      // with a Boolean result. Every kind here is RemoteKind.Data, and an unknown name throws
      // IllegalStateException through error.
      return when (methodName) {
        "createSessionFolder" -> RpcSignature("createSessionFolder",
                                              arrayOf<ParameterDescriptor>(ParameterDescriptor("workspaceId",
                                                                                               RemoteKind.Data(SessionWorkspaceId.serializer())),
                                                                           ParameterDescriptor("name",
                                                                                               RemoteKind.Data(String.serializer()))),
                                              RemoteKind.Data(AgentSessionFolder.serializer().nullable))
        "renameSessionFolder" -> RpcSignature("renameSessionFolder",
                                              arrayOf<ParameterDescriptor>(ParameterDescriptor("folderId",
                                                                                               RemoteKind.Data(String.serializer())),
                                                                           ParameterDescriptor("name",
                                                                                               RemoteKind.Data(String.serializer()))),
                                              RemoteKind.Data(Boolean.serializer()))
        "deleteSessionFolderWithUndo" -> RpcSignature("deleteSessionFolderWithUndo",
                                                      arrayOf<ParameterDescriptor>(ParameterDescriptor("folderId",
                                                                                                       RemoteKind.Data(String.serializer())),
                                                                                   ParameterDescriptor("originProjectId",
                                                                                                       RemoteKind.Data(ProjectId.serializer()))),
                                                      RemoteKind.Data(Boolean.serializer()))
        "assignThreadToSessionFolder" -> RpcSignature("assignThreadToSessionFolder",
                                                      arrayOf<ParameterDescriptor>(ParameterDescriptor("thread",
                                                                                                       RemoteKind.Data(AgentSessionFolderThreadRef.serializer())),
                                                                                   ParameterDescriptor("folderId",
                                                                                                       RemoteKind.Data(String.serializer()))),
                                                      RemoteKind.Data(Boolean.serializer()))
        "unassignThreadFromSessionFolder" -> RpcSignature("unassignThreadFromSessionFolder",
                                                          arrayOf<ParameterDescriptor>(ParameterDescriptor("thread",
                                                                                                           RemoteKind.Data(AgentSessionFolderThreadRef.serializer()))),
                                                          RemoteKind.Data(Boolean.serializer()))
        "replaceSessionFolderMetadata" -> RpcSignature("replaceSessionFolderMetadata",
                                                       arrayOf<ParameterDescriptor>(ParameterDescriptor("folderId",
                                                                                                        RemoteKind.Data(String.serializer())),
                                                                                    ParameterDescriptor("metadata",
                                                                                                        RemoteKind.Data(MapSerializer(
                                                                                                          String.serializer(),
                                                                                                          String.serializer())))),
                                                       RemoteKind.Data(Boolean.serializer()))
        "setSessionFolderStatus" -> RpcSignature("setSessionFolderStatus",
                                                 arrayOf<ParameterDescriptor>(ParameterDescriptor("folderId",
                                                                                                  RemoteKind.Data(String.serializer())),
                                                                              ParameterDescriptor("status",
                                                                                                  RemoteKind.Data(AgentSessionFolderStatus.serializer()))),
                                                 RemoteKind.Data(Boolean.serializer()))
        "createSessionFolderAgentThread" -> RpcSignature("createSessionFolderAgentThread",
                                                         arrayOf<ParameterDescriptor>(ParameterDescriptor("request",
                                                                                                          RemoteKind.Data(AgentSessionFolderAgentThreadRequest.serializer()))),
                                                         RemoteKind.Data(Unit.serializer()))
        else -> error("com.intellij.air.shared.session.AgentSessionFolderApi does not have method $methodName")
      }
    }

    @ApiStatus.Experimental
    override fun clientStub(proxy: suspend (String, Array<Any?>) -> Any?): AgentSessionFolderApi {
      // Wraps the transport's proxy function; every stub method forwards through it.
      return _generated_ClientStub(proxy)
    }

    @ApiStatus.Experimental
    override val apiFqn: String get() = "com.intellij.air.shared.session.AgentSessionFolderApi"

    @ApiStatus.Experimental
    override suspend fun call(impl: AgentSessionFolderApi, methodName: String, args: Array<Any?>): Any? {
      // Receiving-side dispatch picks the implementation method by name and casts each positional
      // argument back to its declared type. For example, "assignThreadToSessionFolder" with args
      // [ref, "f1"] calls impl.assignThreadToSessionFolder(ref, "f1"). A wrong argument type
      // throws ClassCastException. The Map cast is unchecked because of type erasure, so only the
      // Map type is verified here, not its String keys and values.
      return when (methodName) {
        "createSessionFolder" -> impl.createSessionFolder(args[0] as SessionWorkspaceId, args[1] as String)
        "renameSessionFolder" -> impl.renameSessionFolder(args[0] as String, args[1] as String)
        "deleteSessionFolderWithUndo" -> impl.deleteSessionFolderWithUndo(args[0] as String, args[1] as ProjectId)
        "assignThreadToSessionFolder" -> impl.assignThreadToSessionFolder(args[0] as AgentSessionFolderThreadRef, args[1] as String)
        "unassignThreadFromSessionFolder" -> impl.unassignThreadFromSessionFolder(args[0] as AgentSessionFolderThreadRef)
        "replaceSessionFolderMetadata" -> impl.replaceSessionFolderMetadata(args[0] as String, args[1] as Map<String, String>)
        "setSessionFolderStatus" -> impl.setSessionFolderStatus(args[0] as String, args[1] as AgentSessionFolderStatus)
        "createSessionFolderAgentThread" -> impl.createSessionFolderAgentThread(args[0] as AgentSessionFolderAgentThreadRequest)
        else -> error("com.intellij.air.shared.session.AgentSessionFolderApi does not have method $methodName")
      }
    }
  }

  @ApiStatus.Internal
  class _generated_ClientStub(val invocationHandler: suspend (String, Array<Any?>) -> Any?) : AgentSessionFolderApi {
    override suspend fun createSessionFolder(workspaceId: SessionWorkspaceId, name: String): AgentSessionFolder? {
      val _args = arrayOf<Any?>(workspaceId, name)
      // The nullable cast lets a null reply through as a null folder.
      return invocationHandler("createSessionFolder", _args) as AgentSessionFolder?
    }

    override suspend fun renameSessionFolder(folderId: String, name: String): Boolean {
      val _args = arrayOf<Any?>(folderId, name)
      // A null or non-Boolean reply makes this cast throw instead of returning false, and the same
      // holds for the other Boolean methods below.
      return invocationHandler("renameSessionFolder", _args) as Boolean
    }

    override suspend fun deleteSessionFolderWithUndo(folderId: String, originProjectId: ProjectId): Boolean {
      val _args = arrayOf<Any?>(folderId, originProjectId)
      return invocationHandler("deleteSessionFolderWithUndo", _args) as Boolean
    }

    override suspend fun assignThreadToSessionFolder(thread: AgentSessionFolderThreadRef, folderId: String): Boolean {
      val _args = arrayOf<Any?>(thread, folderId)
      return invocationHandler("assignThreadToSessionFolder", _args) as Boolean
    }

    override suspend fun unassignThreadFromSessionFolder(thread: AgentSessionFolderThreadRef): Boolean {
      val _args = arrayOf<Any?>(thread)
      return invocationHandler("unassignThreadFromSessionFolder", _args) as Boolean
    }

    override suspend fun replaceSessionFolderMetadata(folderId: String, metadata: Map<String, String>): Boolean {
      val _args = arrayOf<Any?>(folderId, metadata)
      return invocationHandler("replaceSessionFolderMetadata", _args) as Boolean
    }

    override suspend fun setSessionFolderStatus(folderId: String, status: AgentSessionFolderStatus): Boolean {
      val _args = arrayOf<Any?>(folderId, status)
      return invocationHandler("setSessionFolderStatus", _args) as Boolean
    }

    override suspend fun createSessionFolderAgentThread(request: AgentSessionFolderAgentThreadRequest) {
      val _args = arrayOf<Any?>(request)
      // The handler's return value is ignored, so no cast is applied.
      invocationHandler("createSessionFolderAgentThread", _args)
    }
  }
}
