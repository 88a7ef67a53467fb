package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

object CachedSerializableSerializerHolder {
    fun serializer(): KSerializer<CachedSerializable> {
        fun lazySerializer() = CachedSerializable.lazySerializer()

        // Resolved on first access and cached by the lazy delegate
        fun runtimeLookupSerializer() = lazySerializer().value

        // Only the KSerializer part of this cast is checked at runtime, so a wrong element type
        // fails later, when used.
        return runtimeLookupSerializer() as KSerializer<CachedSerializable>
    }
}
