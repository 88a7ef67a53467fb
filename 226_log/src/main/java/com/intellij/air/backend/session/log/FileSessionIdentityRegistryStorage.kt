/*
 * Persists per-project lists of session identity entries as a versioned JSON registry file whose
 * location comes from the path resolver. load reads and validates that file. If the file is
 * missing, it imports entries from the legacy source, writes them and returns them. If any check
 * in read fails, it first copies the file aside and then does the same import. read turns every
 * read, parse, schema, project-match and entry-validation failure into one unreadable-registry
 * exception, and that is the only error load recovers from. Both write and the import path
 * validate entries before writeFile sorts them by session id and replaces the file atomically.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.json.files.writeFileAtomically
import com.intellij.air.backend.session.api.SessionIdentityEntry
import com.intellij.air.backend.session.api.SessionLogPathKey
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject

internal class FileSessionIdentityRegistryStorage(
    private val pathResolver: SessionIdentityRegistryPathResolver,
    private val legacySource: LegacySessionIdentitySource,
) : SessionIdentityRegistryStorage {
    override fun load(pathKey: SessionLogPathKey): List<SessionIdentityEntry> {
        val file = pathResolver.registryFile(pathKey)
        // A missing file is the first-use case: there is nothing to recover, so the registry is
        // seeded straight from the legacy source.
        if (Files.notExists(file)) {
            return importAndWrite(file, pathKey)
        }
        // Only the unreadable-registry exception triggers a rebuild; any other failure, including
        // one thrown during the legacy import, propagates to the caller.
        return runCatching { read(file, pathKey) }
            .getOrElse { error ->
                if (error is UnreadableSessionIdentityRegistryException) {
                    // Logs the underlying cause when there is one, so the original I/O or parse
                    // error shows rather than only the wrapper.
                    LOG.warn("${error.message} Air will rebuild the registry from session summaries.", error.cause ?: error)
                    // The broken file is copied before importAndWrite overwrites it, so its
                    // contents stay available for inspection.
                    preserveUnreadableFile(file)
                    importAndWrite(file, pathKey)
                } else throw error
            }
    }

    private fun importAndWrite(file: Path, pathKey: SessionLogPathKey): List<SessionIdentityEntry> {
        val imported = legacySource.registrations(pathKey)
        // Validating before writing keeps imported entries that fail the project-path check out of
        // the file.
        validateEntries(pathKey.projectPath, imported)
        writeFile(file, pathKey.projectPath, imported)
        return imported
    }

    override fun write(pathKey: SessionLogPathKey, entries: List<SessionIdentityEntry>) {
        validateEntries(pathKey.projectPath, entries)
        writeFile(pathResolver.registryFile(pathKey), pathKey.projectPath, entries)
    }

    private fun read(file: Path, pathKey: SessionLogPathKey): List<SessionIdentityEntry> {
        // Each helper throws and is typed Nothing, so the elvis and catch branches below end read
        // without needing a return value.
        fun unreadable(message: String): Nothing = throw unreadableRegistry(file, message)
        fun unreadable(message: String, cause: Throwable): Nothing = throw unreadableRegistry(file, message, cause)

        val text = try {
            Files.readString(file)
        } catch (error: IOException) {
            unreadable("The file cannot be read.", error)
        } catch (error: SecurityException) {
            unreadable("The file cannot be read.", error)
        }
        val root = try {
            SESSION_IDENTITY_REGISTRY_JSON.parseToJsonElement(text)
        } catch (error: SerializationException) {
            unreadable("The file contains malformed JSON.", error)
        } catch (error: IllegalArgumentException) {
            unreadable("The file contains malformed JSON.", error)
        }.let { it as? JsonObject ?: unreadable("The JSON root is not an object.") }
        // Version and project directory are read from the raw JSON before full decoding, so a
        // registry from another version or project gets its own message instead of a generic
        // structure error.
        val schemaVersion = root.intValue("schemaVersion") ?: unreadable("The schemaVersion field is missing or invalid.")
        val storedProjectDirectory = root.stringValue("projectDirectory") ?: unreadable("The projectDirectory field is missing or invalid.")
        if (schemaVersion != 1) unreadable("The registry has unsupported schema version $schemaVersion.")
        // A registry whose stored directory differs from the key's project path is treated as
        // unreadable, which makes load rebuild it.
        if (storedProjectDirectory != pathKey.projectPath) {
            unreadable("The registry belongs to project directory '$storedProjectDirectory', not '${pathKey.projectPath}'.")
        }
        val stored = try {
            SESSION_IDENTITY_REGISTRY_JSON.decodeFromJsonElement(StoredSessionIdentityRegistry.serializer(), root)
        } catch (error: SerializationException) {
            unreadable("The registry structure is invalid.", error)
        } catch (error: IllegalArgumentException) {
            unreadable("The registry structure is invalid.", error)
        }
        val entries = try {
            stored.registrations.map { it.toEntry(pathKey.projectPath) }
        } catch (error: IllegalArgumentException) {
            unreadable("The registry contains an invalid registration.", error)
        }
        // validateEntries reports problems as IllegalArgumentException; remapping it here lets
        // load recover by rebuilding.
        try {
            validateEntries(pathKey.projectPath, entries)
        } catch (error: IllegalArgumentException) {
            unreadable("The registry contains invalid entries.", error)
        }
        return entries
    }

    private fun preserveUnreadableFile(file: Path) {
        // For a registry file named registry.json the copy goes to registry.json.unreadable beside
        // it; REPLACE_EXISTING means only the latest bad copy is kept.
        val backup = file.resolveSibling("${file.fileName}.unreadable")
        try {
            Files.copy(file, backup, StandardCopyOption.REPLACE_EXISTING)
        } catch (error: IOException) {
            LOG.warn("Cannot preserve the unreadable session identity registry: $file", error)
        } catch (error: SecurityException) {
            LOG.warn("Cannot preserve the unreadable session identity registry: $file", error)
        }
    }

    private fun writeFile(
        file: Path,
        projectDirectory: String,
        entries: List<SessionIdentityEntry>,
    ) {
        // Sorting by session id makes the same set of entries serialize to the same text whatever
        // their input order; schemaVersion 1 is the only version read accepts.
        val stored = StoredSessionIdentityRegistry(
            schemaVersion = 1,
            projectDirectory = projectDirectory,
            registrations = entries.sortedBy { it.sessionId }.map(SessionIdentityEntry::toStoredRegistration),
        )
        val text = SESSION_IDENTITY_REGISTRY_JSON.encodeToString(
            StoredSessionIdentityRegistry.serializer(),
            stored,
        ) + "\n"
        writeFileAtomically(file, text.toByteArray(Charsets.UTF_8))
    }
}
