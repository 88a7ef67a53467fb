package com.intellij.figma.frontend.websocket

/**
 * Order-preserving, de-duplicated list of ports to probe for a Figma plugin
 * WebSocket connection.
 */
object FigmaPortScanner {

    /**
     * Ports to probe, in priority order:
     *  1. [preferredPort] if non-null and inside `1..65535`,
     *  2. every port in [range].
     *
     * Duplicates are collapsed so the caller can iterate without checking.
     */
    fun candidatePorts(preferredPort: Int?, range: IntRange): List<Int> {
        // Insertion order is kept, so the preferred port stays first and its later copy from range
        // is dropped.
        val seen = LinkedHashSet<Int>()
        // Example: preferredPort 3000 and range 2999..3001 give [3000, 2999, 3001]. The range
        // itself is not bounds-checked.
        if (preferredPort != null && preferredPort in 1..65535) seen.add(preferredPort)
        seen.addAll(range)
        return seen.toList()
    }
}
