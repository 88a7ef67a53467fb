/*
 * Builds file suggestions for markdown mentions by running two collectors over one shared
 * suggestion list and one shared set of insert paths. Recently opened editor files go in first
 * with priority 10. If the limit is not yet met and the request is still current, project files
 * follow with priority 20. Those come from the filename index when the query has a leaf segment,
 * or from a walk of all project content when it does not. Each candidate goes through
 * addFileSuggestion, which filters, scores, deduplicates and records it.
 */
package com.intellij.air.sdd.wysiwyg.mentions

import com.intellij.ide.presentation.VirtualFilePresentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runReadActionBlocking
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager
import com.intellij.openapi.fileTypes.BinaryFileTypeDecompilers
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileUtil
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.Processor
import com.intellij.util.indexing.IdFilter

internal class WysMdFileReferenceCompletionProvider : WysMdReferenceCompletionProvider {
  override val referenceType: String = "file"

  override fun collect(
    request: WysMdReferenceCompletionRequest,
  ): List<WysMdReferenceCompletionProviderResult> {
    val project = request.project
    // The query is trimmed, then split on the FILE separators, and its leaf segment decides which
    // project search runs below.
    val pathQuery = WysMdSegmentedReferenceQuery.parse(request.query.trim(), WysMdMentionItemKinds.FILE.separators)
    // Deduplication is keyed on the document-relative insert path. Recent files are collected
    // first, so a file that is both recent and in the project keeps its recent entry and priority
    // 10.
    val seenInsertPaths = LinkedHashSet<String>()
    val suggestions = mutableListOf<RawSuggestion>()

    collectRecentFileSuggestions(request, project, pathQuery, seenInsertPaths, suggestions, request.limit)

    // The project scan is skipped once recent files already fill the limit or the request has gone
    // stale.
    if (suggestions.size < request.limit && !request.isObsolete) {
      collectProjectFileSuggestions(request, project, pathQuery, seenInsertPaths, suggestions, request.limit)
    }

    // Caps the result at the limit and converts each entry, passing along the request's creation
    // time.
    return suggestions.asSequence()
      .take(request.limit)
      .map { it.toReferenceCompletionProviderResult(request.createdAtMs) }
      .toList()
  }

  private fun collectProjectFileSuggestions(
    request: WysMdReferenceCompletionRequest,
    project: Project,
    pathQuery: WysMdSegmentedReferenceQuery,
    seenInsertPaths: MutableSet<String>,
    suggestions: MutableList<RawSuggestion>,
    limit: Int,
  ) {
    val leafSegment = pathQuery.leafSegment
    // With an empty leaf segment there is no file name to look up in the index, so every content
    // file is walked instead.
    if (leafSegment.isEmpty()) {
      collectProjectFileSuggestionsByContent(request, project, pathQuery, seenInsertPaths, suggestions, limit)
      return
    }

    request.checkCanceledOrObsolete()

    val app = ApplicationManager.getApplication()
    // The index is read inside a blocking read action only when an application exists and this
    // thread lacks read access. Otherwise the same steps run directly in the else branch.
    if (app != null && !app.isReadAccessAllowed) {
      runReadActionBlocking {
        request.checkCanceledOrObsolete()
        val scope = GlobalSearchScope.projectScope(project)
        val idFilter = IdFilter.getProjectIdFilter(project, false)
        val matchingFileNames = LinkedHashSet<String>()
        // The first pass gathers matching names and stops early once the request turns obsolete.
        // The second pass then resolves those names to files.
        FilenameIndex.processAllFileNames(Processor { fileName ->
          if (request.isObsolete) return@Processor false
          if (matchesFileName(fileName, leafSegment)) {
            matchingFileNames.add(fileName)
          }
          true
        }, scope, idFilter)

        if (matchingFileNames.isNotEmpty()) {
          var sourceIndex = 0
          // sourceIndex advances only when a file is accepted, so it ranks accepted project files:
          // the first three accepted get 0, 1 and 2, even if rejected files come between them. The
          // processor returns false at the limit, which ends the iteration.
          FilenameIndex.processFilesByNames(matchingFileNames, true, scope, idFilter, Processor { file ->
            if (!request.isObsolete && suggestions.size < limit) {
              if (addFileSuggestion(request.sourceFile, project, file, pathQuery, seenInsertPaths, suggestions, 20, sourceIndex)) {
                sourceIndex++
              }
              suggestions.size < limit
            }
            else {
              false
            }
          })
        }
      }
    }
    else {
      // Same two-pass lookup as above, run without wrapping it in a read action.
      val scope = GlobalSearchScope.projectScope(project)
      val idFilter = IdFilter.getProjectIdFilter(project, false)
      val matchingFileNames = LinkedHashSet<String>()
      FilenameIndex.processAllFileNames(Processor { fileName ->
        if (request.isObsolete) return@Processor false
        if (matchesFileName(fileName, leafSegment)) {
          matchingFileNames.add(fileName)
        }
        true
      }, scope, idFilter)

      if (matchingFileNames.isNotEmpty()) {
        var sourceIndex = 0
        FilenameIndex.processFilesByNames(matchingFileNames, true, scope, idFilter, Processor { file ->
          if (!request.isObsolete && suggestions.size < limit) {
            if (addFileSuggestion(request.sourceFile, project, file, pathQuery, seenInsertPaths, suggestions, 20, sourceIndex)) {
              sourceIndex++
            }
            suggestions.size < limit
          }
          else {
            false
          }
        })
      }
    }
  }

  private fun collectProjectFileSuggestionsByContent(
    request: WysMdReferenceCompletionRequest,
    project: Project,
    pathQuery: WysMdSegmentedReferenceQuery,
    seenInsertPaths: MutableSet<String>,
    suggestions: MutableList<RawSuggestion>,
    limit: Int,
  ) {
    request.checkCanceledOrObsolete()
    val app = ApplicationManager.getApplication()
    if (app != null && !app.isReadAccessAllowed) {
      runReadActionBlocking {
        request.checkCanceledOrObsolete()
        var sourceIndex = 0
        // Visits every project content file. It stops as soon as the processor returns false,
        // because of staleness or a full list.
        ProjectFileIndex.getInstance(project).iterateContent { file ->
          if (!request.isObsolete && suggestions.size < limit) {
            if (addFileSuggestion(request.sourceFile, project, file, pathQuery, seenInsertPaths, suggestions, 20, sourceIndex)) {
              sourceIndex++
            }
            suggestions.size < limit
          }
          else {
            false
          }
        }
      }
    }
    else {
      var sourceIndex = 0
      // Same walk as above, run without a read action.
      ProjectFileIndex.getInstance(project).iterateContent { file ->
        if (!request.isObsolete && suggestions.size < limit) {
          if (addFileSuggestion(request.sourceFile, project, file, pathQuery, seenInsertPaths, suggestions, 20, sourceIndex)) {
            sourceIndex++
          }
          suggestions.size < limit
        }
        else {
          false
        }
      }
    }
  }

  private fun collectRecentFileSuggestions(
    request: WysMdReferenceCompletionRequest,
    project: Project,
    pathQuery: WysMdSegmentedReferenceQuery,
    seenInsertPaths: MutableSet<String>,
    suggestions: MutableList<RawSuggestion>,
    limit: Int,
  ) {
    // Most recently opened files come first.
    val recentFiles = EditorHistoryManager.getInstance(project).fileList.asReversed()
    // Unlike the project collectors, this index counts every recent file, including invalid or
    // rejected ones. So if the second most recent file is invalid, the third keeps index 2.
    for ((index, file) in recentFiles.withIndex()) {
      if (request.isObsolete || suggestions.size >= limit) break
      if (!file.isValid) continue

      addFileSuggestion(request.sourceFile, project, file, pathQuery, seenInsertPaths, suggestions, 10, index)
    }
  }

  private fun addFileSuggestion(
    sourceFile: VirtualFile,
    project: Project,
    file: VirtualFile,
    pathQuery: WysMdSegmentedReferenceQuery,
    seenInsertPaths: MutableSet<String>,
    suggestions: MutableList<RawSuggestion>,
    sourcePriority: Int,
    sourceIndex: Int,
  ): Boolean {
    // Checks run in order: resolvability, then a document-relative path (null rejects the file),
    // then the match score, then deduplication. Because the score comes before the dedup step, a
    // non-matching file never claims its path in the set.
    if (!canResolveToDocument(file)) return false
    val displayPath = WysMdReferenceCompletionHelper.toProjectRelativePath(project, file)
    val documentPath = WysMdReferenceCompletionHelper.toDocumentRelativePath(sourceFile, file) ?: return false
    // The query is scored against both the document-relative and project-relative paths, but the
    // suggestion only shows the project-relative one.
    val displayNameCandidates = listOf(documentPath, displayPath)
    val targetMatchScore = scoreWysMdSegmentedReferenceTargetsMatch(displayNameCandidates, pathQuery)
    if (targetMatchScore.isNoMatch) return false
    if (!seenInsertPaths.add(documentPath)) return false

    // The folder is the project path up to its last slash. For example, "docs/guide/intro.md"
    // gives "docs/guide", and a top-level file gives an empty string.
    val folder = displayPath.substringBeforeLast('/', "")
    suggestions += RawSuggestion(
      name = file.name,
      containerText = folder.ifEmpty { "" },
      icon = VirtualFilePresentation.getIcon(file),
      insertText = documentPath,
      displayNameCandidates = listOf(displayPath),
      itemKind = WysMdMentionItemKinds.FILE,
      nameScore = targetMatchScore.leafScore,
      targetMatchScore = targetMatchScore,
      sourcePriority = sourcePriority,
      sourceIndex = sourceIndex,
    )
    // True tells the project collectors to advance their source index.
    return true
  }

  private fun canResolveToDocument(file: VirtualFile): Boolean {
    // Invalid files and directories are never suggested.
    if (!file.isValid || file.isDirectory) return false
    val fileType = file.fileType
    // Binary files are only usable when they can be decompiled and are not too large.
    if (fileType.isBinary) {
      if (BinaryFileTypeDecompilers.getInstance().forFileType(fileType) == null) return false
      if (VirtualFileUtil.isTooLarge(file)) return false
    }
    return true
  }

  private fun matchesFileName(fileName: String, query: String): Boolean {
    // An empty query accepts every name. Otherwise any score other than NO_MATCH counts as a
    // match.
    return query.isEmpty() || scoreWysMdReferenceMatch(fileName, query) != WysMdReferenceMatchScore.NO_MATCH
  }
}
