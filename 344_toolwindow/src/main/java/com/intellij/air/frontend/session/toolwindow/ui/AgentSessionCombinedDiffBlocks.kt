/*
 * Turns an agent session's change manifest into the blocks of a combined diff viewer and keeps
 * those blocks in step with the manifest. The manifest answer lives in a shared state flow. showIn
 * watches that flow and, on the EDT, rebuilds one block per listed file, or one message block when
 * there are none. Each block loads its file content only when asked, and a Stale reply reloads the
 * manifest into the same flow.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.ui.fileStatusForChangedFileKind
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffEditorIdDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemDescriptorDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemIdDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffLoadRequestDto
import com.intellij.air.shared.threads.model.AgentSessionDiffOwner
import com.intellij.air.shared.threads.model.AgentSessionDiffView
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.diff.requests.DiffRequest
import com.intellij.diff.requests.MessageDiffRequest
import com.intellij.diff.tools.combined.COMBINED_DIFF_SCROLL_TO_BLOCK
import com.intellij.diff.tools.combined.CombinedBlockProducer
import com.intellij.diff.tools.combined.CombinedDiffComponentProcessor
import com.intellij.diff.tools.combined.CombinedPathBlockId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.LocalFilePath
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext

/**
 * セッションの変更をファイルごとのブロックとして結合差分に表示する。
 * マニフェストを読み込み、古くなったときは再読み込みする。
 */
private class AgentSessionCombinedDiffBlocks(
  private val project: Project,
  private val loader: AgentSessionDiffLoader,
  private val target: AgentSessionCombinedDiffTarget,
) {
  /**
   * Built once from the target row and sent with the manifest request and with every item request.
   */
  private val editorId = AgentSessionDiffEditorIdDto(target.row)

  /**
   * Null only until the first load finishes. After that it always holds an answer, whose manifest
   * is null if loading failed.
   */
  private val manifest = MutableStateFlow<ManifestAnswer?>(null)

  /**
   * Does not return on its own, because collecting a state flow ends only when the calling
   * coroutine is cancelled.
   */
  suspend fun showIn(processor: CombinedDiffComponentProcessor) {
    // The first load is awaited before collection starts, so filterNotNull never waits on the
    // initial null.
    manifest.value = loadManifest()
    // 表示するファイルの集合が変わったときだけブロックを作り直す。
    manifest.filterNotNull()
      .distinctUntilChangedBy { it.shownFiles }
      .collect { answer ->
        withContext(Dispatchers.EDT) {
          showIn(processor, answer)
        }
      }
  }

  /**
   * マニフェストのファイルごとに 1 つのブロックを持つ列を構築。
   * 各ブロックの差分要求は、必要になったときにそのファイルの内容を読み込んで作る。
   */
  @RequiresEdt
  private fun showIn(processor: CombinedDiffComponentProcessor, answer: ManifestAnswer) {
    ThreadingAssertions.softAssertEventDispatchThread()
    // A failed manifest load yields no items, and so falls through to the single message block
    // below.
    val items = answer.manifest?.items ?: emptyList()
    val files = items.map { item ->
      AgentSessionCombinedDiffFile(
        blockId = CombinedPathBlockId(
          LocalFilePath(item.id.filePath, /*isDirectory=*/ false),
          item.kind.fileStatusForChangedFileKind(),
          item.id,
        ),
        descriptor = item,
      )
    }
    // マニフェストの全ファイルのパスを各ブロックの差分要求に渡す。
    val siblingPaths = items.map { it.id.filePath.normalizeAirPath() }.distinct()
    val blocks = files.map { file ->
      CombinedBlockProducer(file.blockId, AgentSessionDiffRequestProducer(file.descriptor.id.filePath) {
        // Runs only when the viewer asks for this block's request, not while the block list is
        // built.
        request(file.descriptor, siblingPaths)
      })
    }.ifEmpty {
      // ファイルがなければメッセージだけのブロックを出す。
      listOf(messageBlock(answer.message()))
    }
    processor.context.putUserData(AGENT_SESSION_COMBINED_DIFF_FILES_KEY, files)
    // 現在のブロックが新しいファイル一覧にも含まれていれば、そこへスクロールする。
    val shownBlockId = processor.currentBlock?.id?.takeIf { existing -> files.any { it.blockId == existing } }
    // Null when nothing was shown yet or the shown file is no longer listed, for example after a
    // reload.
    processor.context.putUserData(COMBINED_DIFF_SCROLL_TO_BLOCK, shownBlockId)
    processor.setBlocks(blocks)
  }

  /**
   * Points at the target row's tree path, marked as a directory, with no file status.
   */
  private fun messageBlock(message: String): CombinedBlockProducer =
    CombinedBlockProducer(CombinedPathBlockId(LocalFilePath(target.row.treePath, /*isDirectory=*/ true), null),
                          AgentSessionDiffRequestProducer(target.row.treePath) { MessageDiffRequest(message) })

  /**
   * Blocks the calling thread until the content is loaded, while still reacting to cancellation.
   */
  private fun request(item: AgentSessionDiffItemDescriptorDto, siblingPaths: List<String>): DiffRequest {
    val content = try {
      runBlockingCancellable {
        loadContent(item.id)
      }
    }
    catch (e: Throwable) {
      // Cancellation and other control-flow exceptions propagate, and only other failures become
      // the load-failed message.
      e.rethrowControlFlowException()
      LOG.warn("Cannot load the session diff item ${item.id.filePath} of ${target.row.logName()}", e)
      null
    } ?: return MessageDiffRequest(AgentThreadsBundle.message("session.diff.unavailable.load.failed"))
    return AgentSessionDiffRequestFactory.create(project, content, item, AgentSessionDiffOwner(target.row), siblingPaths, null,
                                                 AgentSessionDiffView.Scope(target.scope))
  }

  /**
   * 項目の内容を読み込む。マニフェストが古いと言われたら再読み込みし、最大 2 回試す。
   * 要求と違う項目が返ったとき、項目がないとき、マニフェストがないときは null。
   */
  private suspend fun loadContent(itemId: AgentSessionDiffItemIdDto): AgentSessionDiffItemContentDto? {
    // Example: the first call answers Stale, so the manifest is reloaded and the second call
    // carries the new generation. If that call is Stale too, the manifest is reloaded once more
    // and the loop ends.
    repeat(2) {
      // Read fresh on each pass so that a retry uses a just-reloaded manifest.
      val manifest = this.manifest.value?.manifest ?: return null
      when (val result = loader.loadItem(AgentSessionDiffItemLoadRequestDto(editorId, manifest.generation, itemId, manifest.scope))) {
        is AgentSessionDiffItemLoadResultDto.Loaded ->
          return result.content.takeIf {
            // 要求した ID とパスに一致する内容だけを返す。
            it.id == itemId && it.path.normalizeAirPath() == itemId.filePath.normalizeAirPath()
          }
        // The new value also reaches the collector in showIn, which rebuilds the blocks if the
        // shown files changed.
        AgentSessionDiffItemLoadResultDto.Stale -> this.manifest.value = loadManifest()
        AgentSessionDiffItemLoadResultDto.ItemUnavailable, null -> return null
      }
    }
    // Reached only after two Stale replies.
    return null
  }

  private suspend fun loadManifest(): ManifestAnswer =
    ManifestAnswer(try {
      loader.loadManifest(AgentSessionDiffLoadRequestDto(editorId, target.scope, null))
    }
    catch (e: Throwable) {
      // Control-flow exceptions are rethrown, and other errors leave an answer with a null
      // manifest.
      e.rethrowControlFlowException()
      LOG.warn("Cannot load the session changes of ${target.row.logName()}", e)
      null
    })

}
