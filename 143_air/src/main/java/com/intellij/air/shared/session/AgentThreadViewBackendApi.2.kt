/*
 * Declares a remote contract of eighteen suspend operations, each taking one request object and
 * returning either a result object or a Boolean, together with the descriptor and client stub that
 * the fleet RPC layer works through. getInstance looks up a proxy for the interface by passing the
 * descriptor object to RemoteApiProviderService. On the calling side, clientStub wraps a proxy
 * function in _generated_ClientStub, which turns each call into a method name, a one-element
 * argument array and the coroutine continuation. On the side holding the implementation, call maps
 * that name back to the real method, and getSignature supplies the serializers for its request and
 * result. The method names in the stub, in call and in getSignature must stay identical, because a
 * name missing from either when block ends in a runtime error.
 */
package com.intellij.air.shared.session

import com.intellij.platform.rpc.RemoteApiProviderService

import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApi
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.Rpc
import fleet.rpc.RpcSignature

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.serialization.builtins.serializer

import org.jetbrains.annotations.ApiStatus

/**
 * Every method is a suspend function with exactly one parameter named request, and call,
 * getSignature and the stub all rely on that shape by reading or writing only index 0 of the
 * argument array.
 */
@Rpc
@ApiStatus.Internal
interface AgentThreadViewBackendApi : RemoteApi<Unit> {
  /**
   * Adding a method here forces an override in _generated_ClientStub, because the stub implements
   * this interface, but nothing forces matching branches in call and getSignature, so those must
   * be added by hand or the new name hits their else errors.
   */
  suspend fun openThreadView(request: AgentThreadViewBackendOpenRequest): AgentThreadViewBackendOpenResult
  /**
   * Shares AgentThreadViewBackendOpenResult with openThreadView, so both get the same result
   * serializer in getSignature.
   */
  suspend fun openRelatedThreadView(request: AgentThreadViewOpenRelatedRequest): AgentThreadViewBackendOpenResult
  suspend fun surfaceStateSnapshot(request: AgentThreadViewSurfaceSnapshotRequest): AgentThreadViewSurfaceSnapshotResult
  suspend fun restoreSurface(request: AgentThreadViewSurfaceRestoreRequest): AgentThreadViewSurfaceRestoreResult
  /**
   * This and seven other methods return a bare Boolean, which getSignature encodes with the
   * kotlinx Boolean.serializer() rather than a dedicated result class.
   */
  suspend fun terminalStartResult(request: AgentThreadViewTerminalStartResultRequest): Boolean
  suspend fun restartLostSurfaceTerminal(request: AgentThreadViewSurfaceTerminalLostRequest): Boolean
  suspend fun reconcileRetainedRuntime(request: AgentThreadViewRetainedRuntimeClaimRequest): AgentThreadViewRetainedRuntimeClaimResult
  suspend fun surfaceRuntimeTerminated(request: AgentThreadViewSurfaceRuntimeTerminatedRequest): Boolean
  suspend fun bindPendingSurfaceToDiscoveredThread(request: AgentThreadViewBindPendingSurfaceRequest): AgentThreadViewBindPendingSurfaceResult
  suspend fun terminalTitleThreadRebindDetected(request: AgentThreadViewTerminalTitleThreadRebindRequest): Boolean
  suspend fun renameThreadFromEditorTab(request: AgentThreadViewRenameThreadRequest): AgentThreadViewRenameThreadResult
  suspend fun archiveThreadFromEditorTab(request: AgentThreadViewArchiveThreadRequest): AgentThreadViewArchiveThreadResult
  suspend fun goToSourceProjectFromEditorTab(request: AgentThreadViewGoToSourceProjectRequest): AgentThreadViewGoToSourceProjectResult
  suspend fun recoverPromptDelivery(request: AgentThreadViewPromptDeliveryRecoveryRequest): AgentThreadViewPromptDeliveryRecoveryResult
  suspend fun surfaceMaterialized(request: AgentThreadViewSurfaceMaterializedRequest): Boolean
  suspend fun surfaceClosed(request: AgentThreadViewSurfaceClosedRequest): Boolean
  suspend fun surfaceSelected(request: AgentThreadViewSurfaceSelectedRequest): Boolean
  suspend fun surfaceHostChanged(request: AgentThreadViewSurfaceHostChangedRequest): Boolean

  /**
   * Callers go through getInstance rather than constructing the stub themselves, so the proxy
   * function comes from the RPC service.
   */
  companion object {
    /**
     * Suspends while RemoteApiProviderService resolves an implementation for the descriptor and
     * returns it typed as this interface.
     */
    suspend fun getInstance(): AgentThreadViewBackendApi {
      // error() throws IllegalStateException, and the message names the interface class and asks
      // for the RPC plugin to be enabled.
      val descriptor = _generated_RemoteApiDescriptor ?: error("Couldn't get remoteApiDescriptor for ${AgentThreadViewBackendApi::class}, enable RPC plugin")
      return RemoteApiProviderService.resolve(descriptor)
    }
  }

  /**
   * Single descriptor object that ties together the interface's qualified name, the client stub
   * factory, server-side dispatch and per-method serialization signatures.
   */
  @ApiStatus.Internal
  object _generated_RemoteApiDescriptor : RemoteApiDescriptor<AgentThreadViewBackendApi> {
    /**
     * The name is a string literal, so moving or renaming the interface leaves it unchanged; the
     * else error messages in call and getSignature repeat the same literal.
     */
    @ApiStatus.Experimental
    override fun getApiFqn(): String = "com.intellij.air.shared.session.AgentThreadViewBackendApi"

    /**
     * The proxy receives the method name, the argument array and the caller's continuation, and
     * returns either the finished value or the coroutine-suspended marker, as
     * suspendCoroutineUninterceptedOrReturn in the stub expects.
     */
    @ApiStatus.Experimental
    override fun clientStub(proxy: (methodName: String, args: Array<Any?>, continuation: Continuation<Any?>) -> Any): AgentThreadViewBackendApi {
      return _generated_ClientStub(proxy)
    }

    /**
     * Dispatches an incoming call by its string name to the matching method of impl and returns
     * that method's result as Any?. For example, methodName "surfaceClosed" with a one-element
     * array holding a surface-closed request calls impl.surfaceClosed with that request and
     * returns its Boolean boxed.
     */
    @ApiStatus.Experimental
    override suspend fun call(impl: AgentThreadViewBackendApi, methodName: String, args: Array<Any?>): Any? {
      // Only args[0] is read, so extra elements are ignored, an empty array throws
      // ArrayIndexOutOfBoundsException, and an element of the wrong type throws ClassCastException
      // at the cast.
      return when(methodName) {
        "openThreadView" -> impl.openThreadView(args[0] as AgentThreadViewBackendOpenRequest)
        "openRelatedThreadView" -> impl.openRelatedThreadView(args[0] as AgentThreadViewOpenRelatedRequest)
        "surfaceStateSnapshot" -> impl.surfaceStateSnapshot(args[0] as AgentThreadViewSurfaceSnapshotRequest)
        "restoreSurface" -> impl.restoreSurface(args[0] as AgentThreadViewSurfaceRestoreRequest)
        "terminalStartResult" -> impl.terminalStartResult(args[0] as AgentThreadViewTerminalStartResultRequest)
        "restartLostSurfaceTerminal" -> impl.restartLostSurfaceTerminal(args[0] as AgentThreadViewSurfaceTerminalLostRequest)
        "reconcileRetainedRuntime" -> impl.reconcileRetainedRuntime(args[0] as AgentThreadViewRetainedRuntimeClaimRequest)
        "surfaceRuntimeTerminated" -> impl.surfaceRuntimeTerminated(args[0] as AgentThreadViewSurfaceRuntimeTerminatedRequest)
        "bindPendingSurfaceToDiscoveredThread" -> impl.bindPendingSurfaceToDiscoveredThread(args[0] as AgentThreadViewBindPendingSurfaceRequest)
        "terminalTitleThreadRebindDetected" -> impl.terminalTitleThreadRebindDetected(args[0] as AgentThreadViewTerminalTitleThreadRebindRequest)
        "renameThreadFromEditorTab" -> impl.renameThreadFromEditorTab(args[0] as AgentThreadViewRenameThreadRequest)
        "archiveThreadFromEditorTab" -> impl.archiveThreadFromEditorTab(args[0] as AgentThreadViewArchiveThreadRequest)
        "goToSourceProjectFromEditorTab" -> impl.goToSourceProjectFromEditorTab(args[0] as AgentThreadViewGoToSourceProjectRequest)
        "recoverPromptDelivery" -> impl.recoverPromptDelivery(args[0] as AgentThreadViewPromptDeliveryRecoveryRequest)
        "surfaceMaterialized" -> impl.surfaceMaterialized(args[0] as AgentThreadViewSurfaceMaterializedRequest)
        "surfaceClosed" -> impl.surfaceClosed(args[0] as AgentThreadViewSurfaceClosedRequest)
        "surfaceSelected" -> impl.surfaceSelected(args[0] as AgentThreadViewSurfaceSelectedRequest)
        "surfaceHostChanged" -> impl.surfaceHostChanged(args[0] as AgentThreadViewSurfaceHostChangedRequest)
        else -> error("com.intellij.air.shared.session.AgentThreadViewBackendApi does not have method ${methodName}")
      }
    }

    /**
     * Builds a new RpcSignature on every call that describes one method's single parameter and its
     * result, both as RemoteKind.Data with a kotlinx serializer. The RPC layer can use it to
     * encode arguments and decode results for the method named.
     */
    @ApiStatus.Experimental
    override fun getSignature(methodName: String): RpcSignature {
      // Unknown names end in the same IllegalStateException as in call, so both when blocks must
      // list the same eighteen names.
      return when(methodName) {
        "openThreadView" -> run {
          // The descriptor name "request" matches the parameter name declared on the interface
          // method.
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewBackendOpenRequest.serializer())),
          )
          // The first argument repeats the branch key, so the signature carries the same method
          // name that the stub sends and call matches.
          RpcSignature("openThreadView", parameterDescriptors, RemoteKind.Data(AgentThreadViewBackendOpenResult.serializer()))
        }
        "openRelatedThreadView" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewOpenRelatedRequest.serializer())),
          )
          RpcSignature("openRelatedThreadView", parameterDescriptors, RemoteKind.Data(AgentThreadViewBackendOpenResult.serializer()))
        }
        "surfaceStateSnapshot" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewSurfaceSnapshotRequest.serializer())),
          )
          // The snapshot request and result each have their own serializer, unlike the
          // Boolean-returning methods below, which share one.
          RpcSignature("surfaceStateSnapshot", parameterDescriptors, RemoteKind.Data(AgentThreadViewSurfaceSnapshotResult.serializer()))
        }
        "restoreSurface" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewSurfaceRestoreRequest.serializer())),
          )
          RpcSignature("restoreSurface", parameterDescriptors, RemoteKind.Data(AgentThreadViewSurfaceRestoreResult.serializer()))
        }
        "terminalStartResult" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewTerminalStartResultRequest.serializer())),
          )
          // Boolean.serializer() comes from kotlinx.serialization.builtins and is used for every
          // method whose interface return type is Boolean.
          RpcSignature("terminalStartResult", parameterDescriptors, RemoteKind.Data(Boolean.serializer()))
        }
        "restartLostSurfaceTerminal" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewSurfaceTerminalLostRequest.serializer())),
          )
          RpcSignature("restartLostSurfaceTerminal", parameterDescriptors, RemoteKind.Data(Boolean.serializer()))
        }
        "reconcileRetainedRuntime" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewRetainedRuntimeClaimRequest.serializer())),
          )
          RpcSignature("reconcileRetainedRuntime", parameterDescriptors, RemoteKind.Data(AgentThreadViewRetainedRuntimeClaimResult.serializer()))
        }
        "surfaceRuntimeTerminated" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewSurfaceRuntimeTerminatedRequest.serializer())),
          )
          RpcSignature("surfaceRuntimeTerminated", parameterDescriptors, RemoteKind.Data(Boolean.serializer()))
        }
        "bindPendingSurfaceToDiscoveredThread" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewBindPendingSurfaceRequest.serializer())),
          )
          // The result serializer must belong to the type the interface declares, because the stub
          // hands the decoded value back as that declared type.
          RpcSignature("bindPendingSurfaceToDiscoveredThread", parameterDescriptors, RemoteKind.Data(AgentThreadViewBindPendingSurfaceResult.serializer()))
        }
        "terminalTitleThreadRebindDetected" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewTerminalTitleThreadRebindRequest.serializer())),
          )
          RpcSignature("terminalTitleThreadRebindDetected", parameterDescriptors, RemoteKind.Data(Boolean.serializer()))
        }
        "renameThreadFromEditorTab" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewRenameThreadRequest.serializer())),
          )
          RpcSignature("renameThreadFromEditorTab", parameterDescriptors, RemoteKind.Data(AgentThreadViewRenameThreadResult.serializer()))
        }
        "archiveThreadFromEditorTab" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewArchiveThreadRequest.serializer())),
          )
          RpcSignature("archiveThreadFromEditorTab", parameterDescriptors, RemoteKind.Data(AgentThreadViewArchiveThreadResult.serializer()))
        }
        "goToSourceProjectFromEditorTab" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewGoToSourceProjectRequest.serializer())),
          )
          RpcSignature("goToSourceProjectFromEditorTab", parameterDescriptors, RemoteKind.Data(AgentThreadViewGoToSourceProjectResult.serializer()))
        }
        "recoverPromptDelivery" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewPromptDeliveryRecoveryRequest.serializer())),
          )
          // Prompt delivery recovery has its own request and result classes, each encoded through
          // its generated serializer.
          RpcSignature("recoverPromptDelivery", parameterDescriptors, RemoteKind.Data(AgentThreadViewPromptDeliveryRecoveryResult.serializer()))
        }
        "surfaceMaterialized" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewSurfaceMaterializedRequest.serializer())),
          )
          RpcSignature("surfaceMaterialized", parameterDescriptors, RemoteKind.Data(Boolean.serializer()))
        }
        "surfaceClosed" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewSurfaceClosedRequest.serializer())),
          )
          RpcSignature("surfaceClosed", parameterDescriptors, RemoteKind.Data(Boolean.serializer()))
        }
        "surfaceSelected" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewSurfaceSelectedRequest.serializer())),
          )
          RpcSignature("surfaceSelected", parameterDescriptors, RemoteKind.Data(Boolean.serializer()))
        }
        "surfaceHostChanged" -> run {
          val parameterDescriptors = arrayOf(
            ParameterDescriptor("request", RemoteKind.Data(AgentThreadViewSurfaceHostChangedRequest.serializer())),
          )
          // Last branch; any method added to the interface needs a branch like this one placed
          // before the else.
          RpcSignature("surfaceHostChanged", parameterDescriptors, RemoteKind.Data(Boolean.serializer()))
        }
        else -> error("com.intellij.air.shared.session.AgentThreadViewBackendApi does not have method ${methodName}")
      }
    }
  }

  // Forwards every call, with its arguments and continuation, to the RPC invocation handler.
  @ApiStatus.Internal
  class _generated_ClientStub(val invocationHandler: (methodName: String, args: Array<Any?>, continuation: Continuation<Any?>) -> Any) : AgentThreadViewBackendApi {
    /**
     * suspendCoroutineUninterceptedOrReturn passes the raw continuation to the handler; if the
     * handler returns a value it becomes the result at once, and if it returns the suspended
     * marker the coroutine waits until the handler resumes the continuation.
     */
    override suspend fun openThreadView(request: AgentThreadViewBackendOpenRequest): AgentThreadViewBackendOpenResult {
      // The unchecked cast widens the continuation to Continuation<Any?> so one handler type
      // serves all methods, and the value it later supplies is taken as
      // AgentThreadViewBackendOpenResult without further checking.
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("openThreadView", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun openRelatedThreadView(request: AgentThreadViewOpenRelatedRequest): AgentThreadViewBackendOpenResult {
      // Same pattern as openThreadView; only the method name string and the request type differ.
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("openRelatedThreadView", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun surfaceStateSnapshot(request: AgentThreadViewSurfaceSnapshotRequest): AgentThreadViewSurfaceSnapshotResult {
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("surfaceStateSnapshot", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun restoreSurface(request: AgentThreadViewSurfaceRestoreRequest): AgentThreadViewSurfaceRestoreResult {
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("restoreSurface", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun terminalStartResult(request: AgentThreadViewTerminalStartResultRequest): Boolean {
      // A Boolean result travels through the handler as Any? and comes back boxed, matching the
      // Boolean.serializer() entry in getSignature.
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("terminalStartResult", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun restartLostSurfaceTerminal(request: AgentThreadViewSurfaceTerminalLostRequest): Boolean {
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("restartLostSurfaceTerminal", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun reconcileRetainedRuntime(request: AgentThreadViewRetainedRuntimeClaimRequest): AgentThreadViewRetainedRuntimeClaimResult {
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("reconcileRetainedRuntime", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun surfaceRuntimeTerminated(request: AgentThreadViewSurfaceRuntimeTerminatedRequest): Boolean {
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("surfaceRuntimeTerminated", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun bindPendingSurfaceToDiscoveredThread(request: AgentThreadViewBindPendingSurfaceRequest): AgentThreadViewBindPendingSurfaceResult {
      // arrayOf(request) builds the one-element array whose index 0 is the only slot that call
      // reads on the receiving side.
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("bindPendingSurfaceToDiscoveredThread", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun terminalTitleThreadRebindDetected(request: AgentThreadViewTerminalTitleThreadRebindRequest): Boolean {
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("terminalTitleThreadRebindDetected", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun renameThreadFromEditorTab(request: AgentThreadViewRenameThreadRequest): AgentThreadViewRenameThreadResult {
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("renameThreadFromEditorTab", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun archiveThreadFromEditorTab(request: AgentThreadViewArchiveThreadRequest): AgentThreadViewArchiveThreadResult {
      // The name string here must match the key in call and getSignature exactly; a misspelled
      // name would fall into their else errors rather than fail at compile time.
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("archiveThreadFromEditorTab", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun goToSourceProjectFromEditorTab(request: AgentThreadViewGoToSourceProjectRequest): AgentThreadViewGoToSourceProjectResult {
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("goToSourceProjectFromEditorTab", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun recoverPromptDelivery(request: AgentThreadViewPromptDeliveryRecoveryRequest): AgentThreadViewPromptDeliveryRecoveryResult {
      // The continuation passed on is not intercepted, so the thread on which the handler resumes
      // it decides where the caller continues.
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("recoverPromptDelivery", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun surfaceMaterialized(request: AgentThreadViewSurfaceMaterializedRequest): Boolean {
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("surfaceMaterialized", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun surfaceClosed(request: AgentThreadViewSurfaceClosedRequest): Boolean {
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("surfaceClosed", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun surfaceSelected(request: AgentThreadViewSurfaceSelectedRequest): Boolean {
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("surfaceSelected", arrayOf(request), it as Continuation<Any?>) }
    }

    override suspend fun surfaceHostChanged(request: AgentThreadViewSurfaceHostChangedRequest): Boolean {
      // Last override; with the other seventeen it covers every interface method, each sending its
      // own name, a one-element array and the continuation.
      return suspendCoroutineUninterceptedOrReturn { invocationHandler("surfaceHostChanged", arrayOf(request), it as Continuation<Any?>) }
    }
  }
}
