/*
 * attachment asks the supplied resolver first and builds a workspace attachment itself only when
 * the URI is a local path. text renders a Markdown link for http(s) URIs and plain lines
 * otherwise. Both use a non-blank title as the label and fall back to the name.
 */
package com.intellij.air.acp.events

import com.intellij.air.shared.core.agentPathOfFileUri
import com.intellij.air.shared.session.events.SessionMessageAttachment

/* Turns ACP resource links into message attachments for local paths, or into transcript text.
 */
internal object AcpMessageResources {
    fun attachment(
        name: String,
        title: String?,
        uri: String,
        resolver: AcpResourceAttachmentResolver = AcpResourceAttachmentResolver.NONE,
    ): SessionMessageAttachment? {
        resolver.attachment(name = name, title = title, uri = uri)?.let { return it }
        val path = localPath(uri) ?: return null
        val label = title?.takeIf(String::isNotBlank) ?: name
        return SessionMessageAttachment(
            label = label, reference = uri, workspacePath = path,
        )
    }

    fun text(name: String, title: String?, uri: String): String {
        val label = title?.takeIf(String::isNotBlank) ?: name
        // Non-web URIs are written raw, e.g. label "a" and uri "file:/x" give "a\nfile:/x\n\n".
        if (!uri.startsWith("https://", ignoreCase = true) && !uri.startsWith(
                "http://",
                ignoreCase = true
            )
        ) return label + "\n" + uri + "\n\n"

        // Escaping backslashes and brackets and flattening line breaks stops the label from
        // closing the link text early.
        val safeLabel = label
            .replace("\\", "\\\\")
            .replace("[", "\\[")
            .replace("]", "\\]")
            .replace('\n', ' ')
            .replace('\r', ' ')
        // Encoding angle brackets and line breaks keeps the URI inside the <...> destination.
        val safeUri = uri.replace("<", "%3C")
            .replace(">", "%3E")
            .replace("\n", "%0A")
            .replace("\r", "%0D")

        return "[$safeLabel](<$safeUri>)\n\n"
    }

    /**
     * Accepts file: URIs, POSIX absolute paths, UNC paths and drive-letter paths such as C:\x or
     * C:/x. Anything else gives null.
     */
    private fun localPath(uri: String): String? = when {
        uri.startsWith("file:", ignoreCase = true) -> agentPathOfFileUri(uri)
        uri.startsWith('/') -> uri
        uri.startsWith("\\\\") -> uri
        uri.length >= 3 -> uri.takeIf {
            uri[0].isLetter() && uri[1] == ':' && (uri[2] == '/' || uri[2] == '\\')
        }

        else -> null
    }
}
