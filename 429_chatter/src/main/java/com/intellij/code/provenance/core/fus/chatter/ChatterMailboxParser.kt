/*
 * Turns chatter mailbox JSON text into a ChatterMailboxEnvelope, and one mail body tree into
 * ChatterCommitAnalyzedData, through one Jackson mapper that ignores unknown properties.
 */
package com.intellij.code.provenance.core.fus.chatter

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

/**
 * chatter メールボックスの JSON をパースするパーサ。
 * 未知のプロパティは無視する。
 */
object ChatterMailboxParser {

    /**
     * Both methods share this mapper; malformed JSON or a type mismatch still throws from
     * readValue and treeToValue, and only extra fields are tolerated.
     */
    private val mapper: ObjectMapper =
        jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    /** JSON 全体をパースして [ChatterMailboxEnvelope] に変換する */
    fun parse(json: String): ChatterMailboxEnvelope = mapper.readValue(json, ChatterMailboxEnvelope::class.java)

    /** メール本文の JsonNode を [ChatterCommitAnalyzedData] に変換する */
    fun toCommitData(node: JsonNode): ChatterCommitAnalyzedData = mapper.treeToValue(node, ChatterCommitAnalyzedData::class.java)
}
