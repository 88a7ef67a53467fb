package com.intellij.air.shared.core

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import fleet.rpc.RemoteApi
import fleet.rpc.RemoteApiDescriptor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import org.jetbrains.annotations.ApiStatus

/**
 * Returns the registered service for the API if there is one, otherwise resolves [descriptor] through
 * [AirRemoteApiLookup], failing when no lookup is registered.
 */
@ApiStatus.Internal
suspend inline fun <reified T : RemoteApi<Unit>> airRpc(descriptor: RemoteApiDescriptor<T>): T = airRpc(T::class.java, descriptor)

@ApiStatus.Internal
suspend fun <T : RemoteApi<Unit>> airRpc(apiClass: Class<T>, descriptor: RemoteApiDescriptor<T>): T {
  val application = ApplicationManager.getApplication() as ComponentManagerEx
  // A service registered for the API class itself takes precedence over the remote lookup.
  application.getServiceAsyncIfDefined(apiClass)?.let { return it }

  val lookup = application.getServiceAsyncIfDefined(AirRemoteApiLookup::class.java)
               ?: throw IllegalStateException("No remote API found for $descriptor")

  return lookup.resolve(descriptor)
}

@ApiStatus.Internal
suspend inline fun <reified T : RemoteApi<Unit>> airRpcOrNull(descriptor: RemoteApiDescriptor<T>): T? = airRpcOrNull(T::class.java, descriptor)

/**
 * Resolves [descriptor] the way [airRpc] does, but returns `null` when no lookup is registered or the remote API is
 * missing; every other failure still propagates.
 */
@ApiStatus.Internal
suspend fun <T : RemoteApi<Unit>> airRpcOrNull(apiClass: Class<T>, descriptor: RemoteApiDescriptor<T>): T? {
  val application = ApplicationManager.getApplication() as ComponentManagerEx
  application.getServiceAsyncIfDefined(apiClass)?.let { return it }

  val lookup = application.getServiceAsyncIfDefined(AirRemoteApiLookup::class.java) ?: return null

  return try {
    lookup.resolve(descriptor)
  } catch (exception: IllegalStateException) {
    // Only the missing-API case becomes null. Any other IllegalStateException, and every other
    // exception type, still propagates.
    if (exception.isMissingRemoteApi()) null else throw exception
  }
}

@Suppress("UnstableApiUsage")
@ApiStatus.Internal
fun <T> airForwardingProxy(api: Class<T>, target: () -> T): T {
  // target is called on each invocation, so calls go to whatever it returns at that moment rather
  // than to an instance captured here.
  val proxy = Proxy.newProxyInstance(api.classLoader, arrayOf(api)) { self, method, arguments ->
    when (method.declaringClass) {
      // Object methods never reach target. Equality and hashCode use the proxy's own identity, and
      // toString returns a fixed label.
      Any::class.java -> when (method.name) {
        "equals" -> self === arguments?.single()
        "hashCode" -> System.identityHashCode(self)
        else -> "forwarding ${api.simpleName}"
      }
      else -> try {
        // arguments is null for methods without parameters, hence the empty array.
        method.invoke(target(), *(arguments ?: emptyArray()))
      }
      catch (e: InvocationTargetException) {
        // Unwrap so callers see the target's own exception.
        throw e.targetException
      }
    }
  }

  @Suppress("UNCHECKED_CAST")
  return api.cast(proxy) as T
}
