/*
 * Adapts JsonCodeNotesStore to the CodeNotesRepository interface for one project. The constructor
 * builds a single store, and both reads and writes go through it with the project, the parents
 * service, the optional repository id and the identity parent binding. Before a write, the batch's
 * parent is turned into a key. If no key comes out, the write fails early with a problem message.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteProblem
import com.intellij.air.codeNotes.api.CodeNotePushResult
import com.intellij.air.codeNotes.api.CodeNotesSnapshot
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNotePushBatch
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.air.codeNotes.data.backend.api.CodeNotesRepository
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json

/**
 * Local JSON-backed [CodeNotesRepository] built on top of [JsonCodeNotesStore].
 *
 * By default the files live in `.idea/.codeNotes` under the project base path.
 */
internal class JsonCodeNotesRepository(
  private val project: Project,
  private val parentsService: CodeNoteParentsService,
  coroutineScope: CoroutineScope,
  storeDirectory: Path = Path.of(requireNotNull(project.basePath), ".idea", ".codeNotes"),
  storePollInterval: Duration = JsonCodeNotesStore.DEFAULT_POLL_INTERVAL,
  private val repositoryId: String? = null,
  storage: CodeNotesStorePaths? = null,
  jsonProvider: () -> Json = { CodeNotesJsonFormat.fromExtensions() }
) : CodeNotesRepository {
  // When storage is given it is used as is, and storeDirectory is then ignored. storePollInterval
  // goes to both the default paths and the store itself.
  private val store = JsonCodeNotesStore(
    coroutineScope = coroutineScope,
    paths = storage ?: DefaultCodeNotesStorePaths(
      directory = storeDirectory,
      pollInterval = storePollInterval
    ),
    pollInterval = storePollInterval,
    jsonProvider = jsonProvider
  )

  // Reading uses the same IdentityCodeNoteParentBinding as push.
  override fun observe(query: CodeNotesQuery): Flow<CodeNotesSnapshot> =
    store.observe(project, parentsService, repositoryId, query, IdentityCodeNoteParentBinding)

  override suspend fun push(batch: CodeNotePushBatch): CodeNotePushResult {
    // If the identity binding yields no key for the parent, the push returns Failed without
    // reaching the store.
    val parentKey = IdentityCodeNoteParentBinding.keyOf(batch.parent) ?: return CodeNotePushResult.Failed(
      CodeNoteProblem.Failed(DefaultCodeNoteAggregateKeys.unusableParentMessage(batch.parent))
    )
    // The resolved key is passed along with the batch.
    return store.push(project, batch, parentKey)
  }

  internal companion object {
    /**
     * Checks whether [value] can be used safely as part of a file name.
     */
    fun isFileNameSafe(value: String): Boolean = JsonCodeNotesStore.isFileNameSafe(value)
  }
}
