/*
 * Identifies a UI component by an optional list of UIElementId steps leading to a child. The
 * companion marshaller writes a presence marker via writeNullable, then the list size, then each
 * element through UIElementId's marshaller. read mirrors that order exactly, so the two must
 * change together. Equality and hashing rely on the list's own equals and hashCode, which compare
 * elements in order; a null path equals only another null path.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class CompositeUIElementId (
    val pathToChild: List<UIElementId>?
) : ComponentId() {
    //companion
    
    companion object : IMarshaller<CompositeUIElementId> {
        override val _type: KClass<CompositeUIElementId> = CompositeUIElementId::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompositeUIElementId = CompositeUIElementId(
            buffer.readNullable { let { _ ->
                val _collectionLength = buffer.readInt()
                // A negative length is rejected before allocation; otherwise the list is presized
                // to the length read.
                if (_collectionLength < 0) throw NullPointerException("Length of array is negative: $_collectionLength")
                val _result: kotlin.collections.ArrayList<UIElementId> = java.util.ArrayList<UIElementId>(_collectionLength)
                // The range 1..length runs length times and runs zero times for 0, giving an empty
                // list rather than null.
                for (_index in 1.._collectionLength) {
                    val _item = let { _ ->
                        UIElementId.read(ctx, buffer)
                    }
                    _result.add(_item)
                }
                _result
            } }
        )
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompositeUIElementId)  {
            // A null path writes only the null marker, while an empty list writes the marker and a
            // size of 0, so the two stay distinct after reading.
            buffer.writeNullable(value.pathToChild) { list ->
                buffer.writeInt(list.size)
                for (_element in list) {
                    _element.let { v ->
                        UIElementId.write(ctx, buffer, v)
                    }
                }
            }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as CompositeUIElementId
        
        if (pathToChild != other.pathToChild) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // A null path contributes 0, while an empty list's hashCode is 1, so the two hash
        // differently: 31*0+0 = 0 versus 31*0+1 = 1.
        __r = __r*31 + (pathToChild?.hashCode() ?: 0)
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("CompositeUIElementId (")
        printer.indent {
            print("pathToChild = "); pathToChild.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
