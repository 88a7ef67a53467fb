/*
 * Declares the sealed base of component identifiers; its companion turns an object with an
 * unrecognized type id into a ComponentId_Unknown that keeps the raw bytes.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

sealed class ComponentId : IPrintable {
    //companion
    
    companion object : IAbstractDeclaration<ComponentId> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ComponentId {
            val objectStartPosition = buffer.position
            // The length is start + size - position, taken right after reading start, so it equals
            // size: a size of 12 reads exactly 12 bytes.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return ComponentId_Unknown(unknownId, unknownBytes)
        }
        
        
    }
}
