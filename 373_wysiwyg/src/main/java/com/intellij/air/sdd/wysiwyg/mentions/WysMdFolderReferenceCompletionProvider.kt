/*
 * Supplies folder suggestions for markdown reference completion. The query is split into segments,
 * and folder candidates are found in one of two ways: by walking every project content entry when
 * the leaf segment is empty, or otherwise by a "." or ".." alias followed by a two-pass filename
 * index search. Every candidate goes through addFolderSuggestion, which fills one shared list
 * until the request limit is reached. collect then orders that list and converts it. The work runs
 * inside a read action when the caller lacks read access, and it stops early once the request
 * becomes obsolete.
 */
package com.intellij.air.sdd.wysiwyg.mentions

import com.intellij.ide.presentation.VirtualFilePresentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runReadActionBlocking
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ContentIterator
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.Processor
import com.intellij.util.indexing.IdFilter
import java.util.LinkedHashSet

internal class WysMdFolderReferenceCompletionProvider : WysMdReferenceCompletionProvider {
  override val referenceType: String = "folder"

  /**
   * Gathering stops as soon as the limit is reached, so sorting orders the first candidates found
   * rather than choosing the best across the whole project. Ties on both ranks fall back to the
   * project-relative path, or to insertName when no alternative target exists.
   */
  override fun collect(request: WysMdReferenceCompletionRequest): List<WysMdReferenceCompletionProviderResult> {
    val project = request.project
    val rawQuery = request.query.trim()
    val pathQuery = WysMdSegmentedReferenceQuery.parse(rawQuery, WysMdMentionItemKinds.FOLDER.separators)
    val rawSuggestions = ArrayList<RawSuggestion>()
    collectProjectFolderSuggestions(request, project, pathQuery, rawSuggestions, request.limit)
    return rawSuggestions
      .asSequence()
      .sortedWith(
        compareBy<RawSuggestion>(
          { it.segmentedMatchScore.qualifierScore.rank },
          { it.segmentedMatchScore.leafScore.rank },
          { it.alternativeMatchTargets.firstOrNull() ?: it.insertName }
        )
      )
      .take(request.limit)
      .map { it.toReferenceCompletionProviderResult(request.createdAtMs) }
      .toList()
  }

  private fun collectProjectFolderSuggestions(
    request: WysMdReferenceCompletionRequest,
    project: Project,
    pathQuery: WysMdSegmentedReferenceQuery,
    rawSuggestions: MutableList<RawSuggestion>,
    limit: Int
  ) {
    // With no leaf text there is nothing to filter names by, so the content tree is walked and
    // every folder is scored on its full paths instead.
    if (pathQuery.leafSegment.isEmpty()) {
      collectProjectFolderSuggestionsByContent(request, project, pathQuery, rawSuggestions, limit)
      return
    }

    checkCanceledOrObsolete(request)
    val application = ApplicationManager.getApplication()
    // Both branches run the same steps; only this one wraps them in a blocking read action,
    // because the index and file queries need read access.
    if (application != null && !application.isReadAccessAllowed) {
      runReadActionBlocking {
        checkCanceledOrObsolete(request)
        if (request.isObsolete()) {
          return@runReadActionBlocking
        }
        var sourceIndex = 0
        // The alias is tried first, so when it is accepted it takes sourceOrder 0.
        if (addFolderAliasSuggestion(request.sourceFile, project, pathQuery, rawSuggestions, sourceIndex)) {
          sourceIndex += 1
        }
        if (request.isObsolete() || rawSuggestions.size >= limit) {
          return@runReadActionBlocking
        }

        val scope = GlobalSearchScope.projectScope(project)
        val filter = IdFilter.getProjectIdFilter(project, false)
        val fileNames = LinkedHashSet<String>()
        // The first pass only gathers matching names. The LinkedHashSet drops duplicate names and
        // keeps them in the order the index yields them; returning false from the processor ends
        // the scan.
        FilenameIndex.processAllFileNames(Processor { fileName ->
          if (request.isObsolete()) {
            return@Processor false
          }
          if (matchesFolderName(fileName, pathQuery.leafSegment)) {
            fileNames.add(fileName)
          }
          true
        }, scope, filter)
        if (fileNames.isNotEmpty()) {
          // The second pass resolves the names to files, and files that are not directories are
          // rejected later. Returning false stops the scan once the list is full.
          FilenameIndex.processFilesByNames(fileNames, true, scope, filter, Processor { folder ->
            if (request.isObsolete() || rawSuggestions.size >= limit) {
              return@Processor false
            }
            // sourceIndex advances only when a suggestion is accepted, so sourceOrder numbers
            // accepted folders 0, 1, 2 in the order they were found.
            if (addFolderSuggestion(request.sourceFile, project, folder, pathQuery, rawSuggestions, sourceIndex)) {
              sourceIndex += 1
            }
            rawSuggestions.size < limit
          })
        }
      }
    } else {
      // Read access is already held here, so the steps run directly; checkCanceledOrObsolete ran
      // before the branch.
      if (request.isObsolete()) {
        return
      }
      var sourceIndex = 0
      if (addFolderAliasSuggestion(request.sourceFile, project, pathQuery, rawSuggestions, sourceIndex)) {
        sourceIndex += 1
      }
      if (request.isObsolete() || rawSuggestions.size >= limit) {
        return
      }

      val scope = GlobalSearchScope.projectScope(project)
      val filter = IdFilter.getProjectIdFilter(project, false)
      val fileNames = LinkedHashSet<String>()
      FilenameIndex.processAllFileNames(Processor { fileName ->
        if (request.isObsolete()) {
          return@Processor false
        }
        if (matchesFolderName(fileName, pathQuery.leafSegment)) {
          fileNames.add(fileName)
        }
        true
      }, scope, filter)
      if (fileNames.isNotEmpty()) {
        FilenameIndex.processFilesByNames(fileNames, true, scope, filter, Processor { folder ->
          if (request.isObsolete() || rawSuggestions.size >= limit) {
            return@Processor false
          }
          if (addFolderSuggestion(request.sourceFile, project, folder, pathQuery, rawSuggestions, sourceIndex)) {
            sourceIndex += 1
          }
          rawSuggestions.size < limit
        })
      }
    }
  }

  private fun addFolderAliasSuggestion(
    sourceFile: VirtualFile,
    project: Project,
    pathQuery: WysMdSegmentedReferenceQuery,
    rawSuggestions: MutableList<RawSuggestion>,
    sourceIndex: Int
  ): Boolean {
    // An alias applies only when the raw text is exactly "." (the folder holding the source file)
    // or ".." (that folder's parent). A missing parent, as at a file-system root, yields no alias.
    val aliasFolder = when (pathQuery.rawText) {
      ".." -> sourceFile.parent?.parent
      "." -> sourceFile.parent
      else -> null
    } ?: return false

    // Folders outside project content are not suggested, even when they are reachable by "..".
    return ProjectFileIndex.getInstance(project).isInContent(aliasFolder) &&
      addFolderSuggestion(sourceFile, project, aliasFolder, pathQuery, rawSuggestions, sourceIndex)
  }

  private fun collectProjectFolderSuggestionsByContent(
    request: WysMdReferenceCompletionRequest,
    project: Project,
    pathQuery: WysMdSegmentedReferenceQuery,
    rawSuggestions: MutableList<RawSuggestion>,
    limit: Int
  ) {
    checkCanceledOrObsolete(request)
    val application = ApplicationManager.getApplication()
    if (application != null && !application.isReadAccessAllowed) {
      runReadActionBlocking {
        checkCanceledOrObsolete(request)
        var sourceIndex = 0
        // iterateContent visits files as well as folders; addFolderSuggestion discards the
        // non-directories.
        ProjectFileIndex.getInstance(project).iterateContent(ContentIterator { file ->
          if (request.isObsolete() || rawSuggestions.size >= limit) {
            return@ContentIterator false
          }
          if (addFolderSuggestion(request.sourceFile, project, file, pathQuery, rawSuggestions, sourceIndex)) {
            sourceIndex += 1
          }
          rawSuggestions.size < limit
        })
      }
    } else {
      var sourceIndex = 0
      ProjectFileIndex.getInstance(project).iterateContent(ContentIterator { file ->
        if (request.isObsolete() || rawSuggestions.size >= limit) {
          return@ContentIterator false
        }
        if (addFolderSuggestion(request.sourceFile, project, file, pathQuery, rawSuggestions, sourceIndex)) {
          sourceIndex += 1
        }
        rawSuggestions.size < limit
      })
    }
  }

  private fun addFolderSuggestion(
    sourceFile: VirtualFile,
    project: Project,
    folder: VirtualFile,
    pathQuery: WysMdSegmentedReferenceQuery,
    rawSuggestions: MutableList<RawSuggestion>,
    sourceIndex: Int
  ): Boolean {
    // Invalid entries and plain files return false, so they never consume a sourceIndex.
    if (folder.isValid && folder.isDirectory) {
      val relative = WysMdReferenceCompletionHelper.toProjectRelativePath(project, folder)
      // A folder with no path relative to the source document cannot be inserted, so it is
      // skipped.
      val document = WysMdReferenceCompletionHelper.toDocumentRelativePath(sourceFile, folder) ?: return false
      // Duplicates are keyed on the inserted path. For example, the folder added through the "."
      // alias is not added a second time when the index finds it again.
      if (rawSuggestions.any { it.insertName == document }) {
        return false
      }
      // The query is scored against both the document-relative and the project-relative path, so
      // either form of path can match.
      val matchScore = scoreWysMdSegmentedReferenceTargetsMatch(listOf(document, relative), pathQuery)
      if (matchScore.isNoMatch) {
        return false
      }
      // secondary is the project-relative parent path: "src/docs" gives "src", while a top-level
      // "docs" has no '/' and gives "". baseOrder 30 is the fixed order value these folder results
      // carry.
      rawSuggestions.add(
        RawSuggestion(
          primary = folder.name,
          secondary = relative.substringBeforeLast('/', "").ifEmpty { "" },
          icon = VirtualFilePresentation.getIcon(folder),
          insertName = document,
          alternativeMatchTargets = listOf(relative),
          kind = WysMdMentionItemKinds.FOLDER,
          matchScore = matchScore.leafScore,
          segmentedMatchScore = matchScore,
          baseOrder = 30,
          sourceOrder = sourceIndex
        )
      )
      return true
    }
    return false
  }

  /**
   * An empty query accepts every name; otherwise any score other than NO_MATCH counts as a match.
   */
  private fun matchesFolderName(folderName: String, query: String): Boolean {
    return query.isEmpty() ||
      scoreWysMdReferenceMatch(folderName, query) != WysMdReferenceMatchScore.NO_MATCH
  }
}
