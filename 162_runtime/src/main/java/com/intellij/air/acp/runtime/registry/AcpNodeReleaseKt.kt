package com.intellij.air.acp.runtime.registry

import com.intellij.openapi.diagnostic.logger

private val logger = logger<NodeRelease>()

/**
 * Each part has one to four digits, for example 22.11.0. matches() requires the whole string, so
 * "v22.11.0" fails.
 */
private val VERSION_PATTERN = Regex("""\d{1,4}\.\d{1,4}\.\d{1,4}""")
private val SHA256_PATTERN = Regex("""[0-9a-f]{64}""")

/**
 * Returns the Node.js release from the ACP registry when it differs from the built-in one and is valid,
 * otherwise the built-in release.
 */
fun selectNodeRelease(candidate: NodeRelease?, builtIn: NodeRelease): NodeRelease {
    // A candidate with the built-in version keeps the built-in hashes.
    if (candidate == null || candidate.version == builtIn.version) return builtIn
    fun invalid(reason: String): NodeRelease {
        logger.warn("Ignoring the Node.js release from the ACP registry: $reason")
        return builtIn
    }
    if (!candidate.version.matches(VERSION_PATTERN)) return invalid("the version '${candidate.version}' is not major.minor.patch")
    // Every platform of the built-in release needs a valid hash.
    val hashes = candidate.sha256.mapValues { it.value.lowercase() }
    builtIn.sha256.keys.forEach { platform ->
        if (!(hashes[platform].orEmpty()).matches(SHA256_PATTERN)) return invalid("no valid SHA-256 for $platform")
    }
    return NodeRelease(version = candidate.version, sha256 = hashes)
}
