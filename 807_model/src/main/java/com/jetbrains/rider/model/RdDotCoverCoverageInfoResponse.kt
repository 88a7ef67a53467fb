/*
 * Carries the reply to a coverage-info request: optional error text plus a list of coverage
 * entries. The companion marshaller writes errors first and then the list, and read takes them
 * back in that order. Each list element is handed to RdDotCoverCoverageInfo's own marshaller with
 * the same context.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdDotCoverCoverageInfoResponse (
    val errors: String?,
    val coverageInfo: List<RdDotCoverCoverageInfo>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdDotCoverCoverageInfoResponse> {
        override val _type: KClass<RdDotCoverCoverageInfoResponse> = RdDotCoverCoverageInfoResponse::class
    
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(5679912428984360554L)
        
    
        /**
         * The order must stay errors, then list, matching write; a null errors value comes back as
         * null.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverCoverageInfoResponse  {
            return RdDotCoverCoverageInfoResponse(
                buffer.readNullable { buffer.readString() },
                buffer.readList { RdDotCoverCoverageInfo.read(ctx, buffer) }
            )
        }
    
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverCoverageInfoResponse)  {
            buffer.writeNullable(value.errors) { buffer.writeString(it) }
            // Each element is encoded by RdDotCoverCoverageInfo.write, so that type's layout sets
            // how each entry looks in the stream.
            buffer.writeList(value.coverageInfo) { v -> RdDotCoverCoverageInfo.write(ctx, buffer, v) }
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDotCoverCoverageInfoResponse (")
        printer.indent {
            print("errors = "); errors.print(printer); println()
            print("coverageInfo = "); coverageInfo.print(printer); println()
        }
        printer.print(")")
    }
}
