package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a body that omits any of them still decodes instead of failing
 * on a missing field.
 */
@Serializable
public data class LocationsResponse(

    /**
     * The source containing the location; either `source.path` or `source.sourceReference` shall be specified.
     */
    public val source: Source? = null,

    /**
     * The line number of the location. The client capability `linesStartAt1` determines whether it is 0- or 1-based.
     */
    public val line: DapLine? = null,

    /**
     * The column number of the location. The client capability `columnsStartAt1` determines whether it is 0- or 1-based.
     */
    public val column: DapColumn? = null,

    /**
     * The end line of the range covered by the location.
     */
    public val endLine: DapLine? = null,

    /**
     * The end column of the range covered by the location.
     */
    public val endColumn: DapColumn? = null,

)
