/*
 * Represents a ComponentId whose type id was not recognized, keeping that id and the object's raw
 * payload bytes. It is created by ComponentId's readUnknownInstance, not by its own marshaller,
 * whose write emits the stored bytes unchanged.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ComponentId_Unknown(override val unknownId: RdId, val unknownBytes: ByteArray) : ComponentId(), IUnknownInstance {
    //companion
    
    companion object : IMarshaller<ComponentId_Unknown> {
        override val _type: KClass<ComponentId_Unknown> = ComponentId_Unknown::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComponentId_Unknown  {
            // Reading through this marshaller always throws; instances come only from
            // ComponentId.readUnknownInstance.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComponentId_Unknown)  {
            // Writes only the payload bytes, with no length prefix and without the id.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as ComponentId_Unknown
        
        
        // Equality checks only the class, so any two unknown instances compare equal regardless of
        // id or bytes.
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // The hash is constant, which matches equals treating all instances alike.
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ComponentId_Unknown (")
        printer.print(")")
    }
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
