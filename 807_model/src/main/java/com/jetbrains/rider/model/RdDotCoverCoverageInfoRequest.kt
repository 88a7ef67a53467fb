/*
 * Holds one coverage-info request (namespace, class, optional method and argument names, file path
 * and an analysis flag) and moves it over the rd protocol. The companion object is its marshaller:
 * write emits the six fields in declaration order, and read rebuilds them in that same order. If
 * either side is reordered or changes a field type, the stream no longer lines up. print gives an
 * indented text dump of the fields for logging.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdDotCoverCoverageInfoRequest (
    val namespace: String,
    val className: String,
    val methodName: String?,
    val argNames: String?,
    val filePath: String,
    val runCoverageAnalysis: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdDotCoverCoverageInfoRequest> {
        override val _type: KClass<RdDotCoverCoverageInfoRequest> = RdDotCoverCoverageInfoRequest::class
    
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(8514010627769843526L)
        
    
        /**
         * Reads in the order write uses: two strings, two nullable strings, one string, then the
         * boolean, passed positionally to the constructor.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverCoverageInfoRequest  {
            return RdDotCoverCoverageInfoRequest(
                buffer.readString(),
                buffer.readString(),
                buffer.readNullable { buffer.readString() },
                buffer.readNullable { buffer.readString() },
                buffer.readString(),
                buffer.readBool()
            )
        }
    
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverCoverageInfoRequest)  {
            buffer.writeString(value.namespace)
            buffer.writeString(value.className)
            // methodName and argNames go through writeNullable, so a null is written as absent and
            // read back as null rather than as a string.
            buffer.writeNullable(value.methodName) { buffer.writeString(it) }
            buffer.writeNullable(value.argNames) { buffer.writeString(it) }
            buffer.writeString(value.filePath)
            buffer.writeBool(value.runCoverageAnalysis)
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDotCoverCoverageInfoRequest (")
        // Inside indent the receiver is the printer, so the bare print and println calls write one
        // level deeper.
        printer.indent {
            print("namespace = "); namespace.print(printer); println()
            print("className = "); className.print(printer); println()
            print("methodName = "); methodName.print(printer); println()
            print("argNames = "); argNames.print(printer); println()
            print("filePath = "); filePath.print(printer); println()
            print("runCoverageAnalysis = "); runCoverageAnalysis.print(printer); println()
        }
        printer.print(")")
    }
}
