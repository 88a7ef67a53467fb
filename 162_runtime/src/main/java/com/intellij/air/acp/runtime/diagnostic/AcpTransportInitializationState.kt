/*
 * Tracks, per process id, the associated threads and the first initialize request/response pair
 * found in transport lines, and publishes them as an immutable map in a StateFlow. record parses
 * each line as a JSON object and advances that process's exchange from Missing to Request to
 * Response. Once a Response is held, later lines for that process are ignored. Every change passes
 * through retain, which keeps the map within a connection count and a character budget by evicting
 * the least recently changed processes.
 */
package com.intellij.air.acp.runtime.diagnostic

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Per-connection, bounded retention for the retained ACP initialization exchange.
 *
 * Kept apart from the transport ring buffer, so later JSON-RPC traffic does not evict it.
 * Capacity is limited both by the number of connections and by the retained characters.
 */
class AcpTransportInitializationState(
    private val maxConnections: Int = 128,
    private val maxChars: Int = 5_000_000,
) {
    /**
     * The whole map is replaced on each change, so collectors of history always see a consistent
     * snapshot.
     */
    private val mutableHistory = MutableStateFlow<Map<String, AcpTransportInitialization>>(emptyMap())
    val history: StateFlow<Map<String, AcpTransportInitialization>> = mutableHistory.asStateFlow()

    fun associate(procId: String, threadId: String) {
        mutableHistory.update { current ->
            val previous = current[procId] ?: AcpTransportInitialization(procId = procId)
            // Re-adding a known thread id leaves the set unchanged but still moves the process to
            // the newest position in retain.
            retain(current, previous.copy(threadIds = previous.threadIds + threadId))
        }
    }

    fun record(entry: AcpTransportEntry) {
        val currentEntry = history.value[entry.procId]
        // A fast path read outside update; advance also leaves a Response unchanged, so a race
        // here only costs a parse.
        if (currentEntry?.exchange is AcpTransportInitializeExchange.Response) return

        // Lines that are not valid JSON, or not a JSON object, are skipped.
        val message = parseMessage(entry.line) ?: return
        mutableHistory.update { current ->
            val previous = current[entry.procId] ?: AcpTransportInitialization(procId = entry.procId)
            val nextExchange = advance(previous.exchange, entry, message)
            // Returning current keeps the StateFlow value as is, so unrelated traffic neither
            // emits nor changes eviction order.
            if (nextExchange == previous.exchange) return@update current
            val next = previous.copy(
                threadIds = entry.threadId?.let { previous.threadIds + it } ?: previous.threadIds,
                exchange = nextExchange,
            )
            retain(current, next)
        }
    }

    fun clear() {
        mutableHistory.value = emptyMap()
    }

    private fun advance(
        exchange: AcpTransportInitializeExchange,
        entry: AcpTransportEntry,
        message: JsonObject,
    ): AcpTransportInitializeExchange = when (exchange) {
        AcpTransportInitializeExchange.Missing -> {
            // Example: an outgoing line {"id":1,"method":"initialize"} becomes Request with id 1,
            // while one with a null or absent id stays Missing.
            val id = message["id"] as? JsonPrimitive
            if (
                entry.direction == AcpTransportDirection.OUT &&
                (message["method"] as? JsonPrimitive)?.content == "initialize" &&
                id != null &&
                id != JsonNull
            ) {
                AcpTransportInitializeExchange.Request(id = id, entry = entry)
            } else {
                exchange
            }
        }

        is AcpTransportInitializeExchange.Request -> {
            // Only an incoming message with the same id, no method and a result or error field
            // completes the pair, so a request from the other side reusing the id is not taken as
            // the reply.
            val isCorrelatedResponse = entry.direction == AcpTransportDirection.IN &&
                message["id"] == exchange.id &&
                !message.containsKey("method") &&
                (message.containsKey("result") || message.containsKey("error"))
            if (isCorrelatedResponse) AcpTransportInitializeExchange.Response(exchange.entry, entry) else exchange
        }

        is AcpTransportInitializeExchange.Response -> exchange
    }

    private fun retain(
        current: Map<String, AcpTransportInitialization>,
        replacement: AcpTransportInitialization,
    ): Map<String, AcpTransportInitialization> {
        // Removing before put moves the replacement to the end of insertion order, leaving the
        // least recently changed processes at the front.
        val next = LinkedHashMap(current).apply {
            remove(replacement.procId)
            put(replacement.procId, replacement)
        }
        var totalChars = next.values.sumOf(::retainedChars)
        val iterator = next.values.iterator()
        // Evicts from the front; if the replacement alone exceeds maxChars it is removed too, and
        // the map can end up empty.
        while (next.size > maxConnections || totalChars > maxChars) {
            totalChars -= retainedChars(iterator.next())
            iterator.remove()
        }
        return next
    }

    private fun parseMessage(line: String): JsonObject? = try {
        Json.parseToJsonElement(line) as? JsonObject
    }
    catch (_: SerializationException) {
        null
    }

    /**
     * Counts only the process id, the thread ids and the lines of the exchange's entries.
     */
    private fun retainedChars(initialization: AcpTransportInitialization): Int {
        val exchangeChars = initialization.exchange.entries.sumOf { it.line.length }
        return initialization.procId.length +
                exchangeChars +
                initialization.threadIds.sumOf(String::length)
    }
}
