/*
 * Finds Figma file, design and proto links in free text, turns them into FigmaUrlInfo values, and
 * builds design links back from such values. Two case-insensitive regexes do the matching: one for
 * file and design paths, one for proto paths. Every match goes through parseMatch, which decodes
 * and normalises the name and node groups. Node ids hold colons internally and dashes in links,
 * and file names hold spaces internally and dashes in links.
 */
package com.intellij.figma.shared.url

import com.intellij.openapi.diagnostic.Logger
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlin.text.MatchResult
import kotlin.text.Regex
import kotlin.text.RegexOption

object FigmaUrlDetector {
    private val LOG = Logger.getInstance(FigmaUrlDetector::class.java)
    
    // Pattern to match Figma URLs:
    // https://www.figma.com/file/FILE_KEY/file-name?node-id=NODE_ID
    // https://www.figma.com/design/FILE_KEY/file-name?node-id=NODE_ID
    private val FIGMA_URL_PATTERN = Regex(
        """https?://(?:www\.)?figma\.com/(?:file|design)/([a-zA-Z0-9]+)(?:/([^?#\s]*))?(?:\?[^#\s]*node-id=([^&#\s]+))?""",
        RegexOption.IGNORE_CASE
    )
    
    // Secondary pattern for figma.com/proto/ URLs
    private val FIGMA_PROTO_PATTERN = Regex(
        """https?://(?:www\.)?figma\.com/proto/([a-zA-Z0-9]+)(?:/([^?#\s]*))?(?:\?[^#\s]*node-id=([^&#\s]+))?""",
        RegexOption.IGNORE_CASE
    )
    
    /**
     * Find all Figma URLs in the given text
     */
    fun findUrls(text: String): List<FigmaUrlInfo> {
        val results = mutableListOf<FigmaUrlInfo>()
        
        // Find design/file URLs
        FIGMA_URL_PATTERN.findAll(text).forEach { match ->
            parseMatch(match)?.let { results.add(it) }
        }
        
        // Find proto URLs
        FIGMA_PROTO_PATTERN.findAll(text).forEach { match ->
            parseMatch(match)?.let { results.add(it) }
        }

        // Keeps the first entry for each file key and node id pair, so design matches win over
        // proto matches, and links that differ only in name collapse into one; with no node id the
        // key reads like "abc:null".
        return results.distinctBy { "${it.fileKey}:${it.nodeId}" }
    }
    
    /**
     * Parse a single URL string
     */
    fun parseUrl(url: String): FigmaUrlInfo? {
        // Searches anywhere in the string rather than requiring a whole-string match, and tries
        // the file and design form before proto.
        FIGMA_URL_PATTERN.find(url)?.let { match ->
            return parseMatch(match)
        }
        
        FIGMA_PROTO_PATTERN.find(url)?.let { match ->
            return parseMatch(match)
        }
        
        return null
    }
    
    /**
     * Check if text contains a Figma URL
     */
    fun containsFigmaUrl(text: String): Boolean {
        return FIGMA_URL_PATTERN.containsMatchIn(text) || FIGMA_PROTO_PATTERN.containsMatchIn(text)
    }
    
    /**
     * Extract the first Figma URL from text
     */
    fun extractFirstUrl(text: String): String? {
        // Returns the raw matched text, and a design or file link wins even when a proto link
        // appears earlier in the text.
        return FIGMA_URL_PATTERN.find(text)?.value ?: FIGMA_PROTO_PATTERN.find(text)?.value
    }

    private fun parseMatch(match: MatchResult): FigmaUrlInfo? {
        return try {
            val fileKey = match.groupValues[1]
            if (fileKey.isBlank()) return null

            // Optional groups that did not take part in the match give blank strings, which takeIf
            // turns into null.
            val fileName = match.groupValues.getOrNull(2)
                ?.let(::decodeUrlComponent)
                ?.takeIf { it.isNotBlank() }

            val nodeId = match.groupValues.getOrNull(3)
                ?.let(::decodeUrlComponent)
                ?.takeIf { it.isNotBlank() }

            FigmaUrlInfo(
                fileKey = fileKey,
                nodeId = normalizeNodeId(nodeId),
                fileName = normalizeFileName(fileName)
            )
        } catch (e: Exception) {
            // Any exception thrown while building the result drops this match instead of failing
            // the whole search.
            LOG.debug("Failed to parse Figma URL match: ${match.value}", e)
            null
        }
    }

    /**
     * Falls back to the raw text when decoding throws, as on a malformed percent escape;
     * URLDecoder also turns '+' into a space.
     */
    private fun decodeUrlComponent(component: String): String {
        return try {
            URLDecoder.decode(component, StandardCharsets.UTF_8.name())
        } catch (e: Exception) {
            component
        }
    }

    /**
     * Decoding already turns %3A into a colon, so the first replace only acts when decoding fell
     * back to raw text; "12-34" becomes "12:34".
     */
    private fun normalizeNodeId(nodeId: String?): String? {
        if (nodeId == null) return null
        // Convert %3A to : and - to : if needed
        return nodeId.replace("%3A", ":").replace("-", ":")
    }

    /**
     * "My-Design" becomes "My Design", and any dash that is really part of the name becomes a
     * space too.
     */
    private fun normalizeFileName(fileName: String?): String? {
        if (fileName == null) return null
        // Replace dashes with spaces for readability
        return fileName.replace("-", " ").trim()
    }
    
    /**
     * Generate a Figma URL from components
     */
    fun buildUrl(fileKey: String, nodeId: String? = null, fileName: String? = null): String {
        // Reverses parseMatch's normalisation by rewriting only spaces and colons, so "12:34"
        // becomes node-id=12-34, while other characters are appended without encoding.
        val builder = StringBuilder("https://www.figma.com/design/$fileKey")
        
        if (fileName != null) {
            val encodedName = fileName.replace(" ", "-")
            builder.append("/$encodedName")
        }
        
        if (nodeId != null) {
            val encodedNodeId = nodeId.replace(":", "-")
            builder.append("?node-id=$encodedNodeId")
        }
        
        return builder.toString()
    }
}
