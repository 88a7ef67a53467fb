/*
 * Bookmarks service that stores nothing. Every query returns null or an empty collection, and
 * every mutator does nothing, so callers see a project with no bookmarks or groups.
 */
package com.intellij.platform.frontend.split.base.platform

import com.intellij.ide.bookmark.Bookmark
import com.intellij.ide.bookmark.BookmarkGroup
import com.intellij.ide.bookmark.BookmarkType
import com.intellij.ide.bookmark.BookmarksManager

class ThinClientBookmarksManager : BookmarksManager {
  /**
   * With null returned here, nothing can be bookmarked, so the getters below stay consistent with
   * an empty store.
   */
  override fun createBookmark(context: Any?): Bookmark? = null
  override fun getBookmarks(): List<Bookmark> {
    return listOf()
  }

  override fun getDefaultGroup(): BookmarkGroup? {
    return null
  }

  override fun getGroup(name: String): BookmarkGroup? {
    return null
  }

  override fun getGroups(): List<BookmarkGroup> {
    return listOf()
  }

  override fun getGroups(bookmark: Bookmark): List<BookmarkGroup> {
    return listOf()
  }

  /**
   * Callers must handle null, because no group is ever created even when isDefault is true.
   */
  override fun addGroup(name: String, isDefault: Boolean): BookmarkGroup? {
    return null
  }

  override fun getBookmark(type: BookmarkType): Bookmark? {
    return null
  }

  override fun getAssignedTypes(): Set<BookmarkType> {
    return setOf()
  }

  override fun getType(bookmark: Bookmark): BookmarkType? {
    return null
  }

  /**
   * The mutators from here on ignore their arguments, so a later query never reflects them.
   */
  override fun setType(bookmark: Bookmark, type: BookmarkType) = Unit

  override fun toggle(bookmark: Bookmark, type: BookmarkType) = Unit

  override fun add(bookmark: Bookmark, type: BookmarkType) = Unit

  override fun remove(bookmark: Bookmark) = Unit

  override fun remove() = Unit

  override fun update(map: Map<Bookmark, Bookmark>) = Unit
}
