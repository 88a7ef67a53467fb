/*
 * Returns the AuthSerializer object as a KSerializer<AuthInfo>, passed as Any through two local
 * functions and then cast.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

object AuthInfoSerializerHolder {
  fun serializer(): KSerializer<AuthInfo> {
    fun lazySerializer(): Any = AuthSerializer

    fun runtimeLookupSerializer() = lazySerializer()
    return runtimeLookupSerializer() as KSerializer<AuthInfo>
  }
}
