/*
 * Suggests Markdown header anchors for mention queries that name a file and then an anchor after a
 * final '#'. collect parses the query and rejects it unless exactly one '#' is the last separator
 * and the last qualifier segment passes isMarkdownFileName. It then gathers raw suggestions under
 * read access and maps at most request.limit of them into results. Gathering runs in two index
 * passes: first it finds file names equal to the target ignoring case, then it visits files with
 * those names and scores each header's anchor path against the query. One suggestion list and one
 * running source index are threaded through every file, so the limit applies across all files and
 * the indices stay consecutive.
 */
package com.intellij.air.sdd.wysiwyg.mentions

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runReadActionBlocking
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.indexing.IdFilter
import org.intellij.plugins.markdown.lang.MarkdownFileType
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownHeader

internal class WysMdFileAnchorReferenceCompletionProvider : WysMdReferenceCompletionProvider {
  override val referenceType: String = "file_anchor"

  override fun collect(request: WysMdReferenceCompletionRequest): List<WysMdReferenceCompletionProviderResult> {
    val query = WysMdSegmentedReferenceQuery.parse(
      query = request.query,
      preferredSeparators = WysMdMentionItemKinds.FILE_ANCHOR.separators,
    )
    // Only queries with exactly one '#' separator, placed last, target a file anchor
    if (query.separators.count { it == '#' } != 1 || query.separators.lastOrNull() != '#') {
      return emptyList()
    }

    // Only the last qualifier segment narrows the index lookup, and any earlier segments take part
    // only in scoring.
    val targetFileName = query.qualifierSegments.lastOrNull()?.takeIf(::isMarkdownFileName) ?: return emptyList()
    val project = request.project
    val suggestions = mutableListOf<RawSuggestion>()
    collectMarkdownHeaderSuggestions(
      request = request,
      project = project,
      query = query,
      fileName = targetFileName,
      suggestions = suggestions,
      limit = request.limit,
    )

    // The list is converted lazily, capped at request.limit, and each result is stamped with
    // request.createdAtMs.
    return suggestions
      .asSequence()
      .take(request.limit)
      .map { suggestion -> suggestion.toReferenceCompletionProviderResult(request.createdAtMs) }
      .toList()
  }

  private fun collectMarkdownHeaderSuggestions(
    request: WysMdReferenceCompletionRequest,
    project: Project,
    query: WysMdSegmentedReferenceQuery,
    fileName: String,
    suggestions: MutableList<RawSuggestion>,
    limit: Int,
  ) {
    checkCanceledOrObsolete(request)
    val application = ApplicationManager.getApplication()
    // With no application, or with read access already held, collection runs inline; otherwise it
    // runs in a blocking read action and checks cancellation again, because acquiring the lock may
    // wait.
    if (application == null || application.isReadAccessAllowed) {
      collectUnderReadAccess(request, project, query, fileName, suggestions, limit)
      return
    }

    runReadActionBlocking {
      checkCanceledOrObsolete(request)
      collectUnderReadAccess(request, project, query, fileName, suggestions, limit)
    }
  }

  private fun collectUnderReadAccess(
    request: WysMdReferenceCompletionRequest,
    project: Project,
    query: WysMdSegmentedReferenceQuery,
    fileName: String,
    suggestions: MutableList<RawSuggestion>,
    limit: Int,
  ) {
    val scope = GlobalSearchScope.projectScope(project)
    val filter = IdFilter.getProjectIdFilter(project, false)

    // Carried into each per-file call and replaced by its return value, so indices keep counting
    // up across files.
    var sourceIndex = 0
    val matchingFileNames = linkedSetOf<String>()
    // The first pass scans every indexed name and keeps case-insensitive matches, and the linked
    // set removes duplicates while keeping encounter order; returning false ends the scan once the
    // request is obsolete.
    FilenameIndex.processAllFileNames(
      { candidate ->
        if (request.isObsolete()) return@processAllFileNames false
        if (candidate.equals(fileName, ignoreCase = true)) {
          matchingFileNames += candidate
        }
        true
      },
      scope,
      filter,
    )
    if (matchingFileNames.isEmpty()) {
      return
    }

    // Returning false stops the second pass when the request is obsolete or the limit has been
    // reached.
    FilenameIndex.processFilesByNames(matchingFileNames, true, scope, filter) { file ->
      if (request.isObsolete() || suggestions.size >= limit) return@processFilesByNames false
      sourceIndex = addMarkdownHeaderSuggestions(
        request = request,
        project = project,
        file = file,
        query = query,
        suggestions = suggestions,
        startSourceIndex = sourceIndex,
        limit = limit,
      )
      suggestions.size < limit
    }
  }

  private fun addMarkdownHeaderSuggestions(
    request: WysMdReferenceCompletionRequest,
    project: Project,
    file: VirtualFile,
    query: WysMdSegmentedReferenceQuery,
    suggestions: MutableList<RawSuggestion>,
    startSourceIndex: Int,
    limit: Int,
  ): Int {
    // A matching name can still be a directory, an invalid file or a non-Markdown type, and such
    // files leave the index unchanged.
    if (!file.isValid || file.isDirectory || file.fileType != MarkdownFileType.INSTANCE) {
      return startSourceIndex
    }

    val relativePath = WysMdReferenceCompletionHelper.toProjectRelativePath(project, file)
    // Files with no path relative to the source document are skipped.
    val documentRelativePath = WysMdReferenceCompletionHelper.toDocumentRelativePath(
      sourceFile = request.sourceFile,
      targetFile = file,
    ) ?: return startSourceIndex
    // This prefilter joins the file's paths with the query's own leaf, so a file whose path does
    // not match the qualifier is dropped before its PSI is loaded.
    val fileLeafMatchScore = scoreWysMdSegmentedReferenceTargetsMatch(
      candidates = listOf("$documentRelativePath#${query.leafSegment}", "$relativePath#${query.leafSegment}"),
      query = query,
    )
    if (fileLeafMatchScore.isNoMatch) {
      return startSourceIndex
    }

    val psiFile = PsiManager.getInstance(project).findFile(file) ?: return startSourceIndex
    val headers = PsiTreeUtil.collectElementsOfType(psiFile, MarkdownHeader::class.java)
    var sourceIndex = startSourceIndex
    for (header in headers) {
      if (request.isObsolete() || suggestions.size >= limit) break
      // Headers whose visible text or anchor is blank after trimming produce no suggestion.
      val label = header.buildVisibleText()
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?: continue
      val anchor = header.anchorText
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?: continue
      val documentRelativeTargetPath = "$documentRelativePath#$anchor"
      val relativeTargetPath = "$relativePath#$anchor"
      // Each header is scored again with its real anchor, trying both the document-relative and
      // the project-relative form.
      val headerLeafMatchScore = scoreWysMdSegmentedReferenceTargetsMatch(
        candidates = listOf(documentRelativeTargetPath, relativeTargetPath),
        query = query,
      )
      if (headerLeafMatchScore.isNoMatch) continue

      // The document-relative path is inserted, while the project-relative path serves as the
      // description and the match candidate; sourceIndex is post-incremented for each added
      // suggestion.
      suggestions.add(
        RawSuggestion(
          label = label,
          description = relativePath,
          icon = MarkdownFileType.INSTANCE.icon,
          insertText = documentRelativeTargetPath,
          candidates = listOf(relativeTargetPath),
          itemKind = WysMdMentionItemKinds.FILE_ANCHOR,
          matchScore = headerLeafMatchScore.leafScore,
          segmentedMatchScore = headerLeafMatchScore,
          initialKindRank = 25,
          sourceIndex = sourceIndex++,
        ),
      )
    }
    return sourceIndex
  }
}
