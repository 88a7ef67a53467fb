/*
 * Keeps color ids for database elements in three persisted maps keyed by element id: a shared
 * project map, a project workspace map that also holds on/off switches, and an application-wide
 * map for data sources stored at application scope. It turns these ids into Colors for files,
 * consoles and tree elements through FileColorManager. A lookup walks from an element up through
 * its parents, checking the application map first for application-scope data sources, then the
 * workspace map before the shared one. Resolved Colors are cached on each element and dropped
 * whenever the combined modification count changes. Entries can move between the project and
 * application maps, and entries whose key contains no known data source id are pruned when the
 * project closes.
 */
package com.intellij.database.view

import com.intellij.database.console.DatabaseServiceViewContributor
import com.intellij.database.console.JdbcConsoleProvider
import com.intellij.database.console.queryFiles.getDbElementForVirtualFile
import com.intellij.database.dataSource.DataSourceStorageScope
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.DasDataSource
import com.intellij.database.model.RawDataSource
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbElement
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.util.DbImplUtil
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.database.vfs.DatabaseElementVirtualFileUtils
import com.intellij.database.vfs.DbVFSUtils
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.ProjectManagerListener
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.SimpleModificationTracker
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.FileColorManager
import com.intellij.util.ArrayUtilRt
import com.intellij.util.containers.JBIterable
import com.intellij.util.messages.Topic
import com.intellij.util.xmlb.annotations.MapAnnotation
import com.intellij.util.xmlb.annotations.OptionTag
import com.intellij.util.xmlb.annotations.Tag
import java.awt.Color
import java.util.HashMap
import java.util.function.Predicate
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.NonNls

/**
 * Base for the three persistent services; T is the serialized state bean, which each subclass
 * creates in its init block so getState has a value before loadState replaces it.
 */
open class DatabaseColorManager<T : DatabaseColorManager.SharedColors> : PersistentStateComponent<T> {

  /**
   * Replaced wholesale by loadState; the companion reads and mutates this bean's maps directly, so
   * those edits are what gets persisted.
   */
  protected lateinit var myState: T

  override fun getState(): T = myState

  override fun loadState(state: T) {
    myState = state
  }

  interface ColorChangeListener {
    fun onChanged()
  }

  /**
   * Per-element cache entry: color may stay null to remember that no color applies, and modCount
   * records the combined count it was computed at.
   */
  private class CachedColor(var color: Color? = null, var modCount: Long = 0)

  /**
   * Project map in its own databaseColors.xml, not roamed; setColorId writes here when isShared is
   * true.
   */
  @State(name = "DatabaseColorSettings", storages = [(Storage(value = "databaseColors.xml", roamingType = RoamingType.DISABLED))])
  @Service(Service.Level.PROJECT)
  private class Shared : DatabaseColorManager<SharedColors>() {
    init {
      myState = SharedColors()
    }
  }

  /**
   * Per-user workspace state whose color map wins over the shared one at each level of the parent
   * walk.
   */
  @State(name = "DatabaseLocalColorSettings", storages = [(Storage(value = StoragePathMacros.WORKSPACE_FILE, roamingType = RoamingType.DISABLED))])
  @Service(Service.Level.PROJECT)
  private class Local(project: Project, scope: CoroutineScope) : DatabaseColorManager<LocalColors>() {

    init {
      myState = LocalColors()
      // The subscription lives as long as the service's coroutine scope; the listener hears every
      // project closing, hence the identity check.
      project.messageBus.connect(scope).subscribe(ProjectManager.TOPIC, object : ProjectManagerListener {
        override fun projectClosing(closingProject: Project) {
          if (closingProject == project) {
            cleanupColors(project)
          }
        }
      })
    }
  }

  /**
   * Application-wide map, consulted only when isGlobal holds for the element's data source.
   */
  @State(name = "DatabaseGlobalColorSettings", storages = [(Storage(value = "dataSourceColors.xml", roamingType = RoamingType.DISABLED))])
  @Service(Service.Level.APP)
  private class Global : DatabaseColorManager<SharedColors>() {
    init {
      myState = SharedColors()
    }
  }

  /**
   * Each useColorsIn* helper needs useColors plus its own switch; editor coloring starts off.
   */
  class LocalColors : SharedColors() {
    @JvmField
    @OptionTag(value = "use-colors")
    var useColors: Boolean = true

    @JvmField
    @OptionTag(value = "in-editor-tabs")
    var inEditorTabs: Boolean = true

    @JvmField
    @OptionTag(value = "in-database-view")
    var inDatabaseView: Boolean = true

    @JvmField
    @OptionTag(value = "in-toolbars")
    var useInToolbars: Boolean = true

    @JvmField
    @OptionTag(value = "in-editor")
    var useInEditor: Boolean = false
  }

  /**
   * Maps ids built by getElementId, or a bare data source unique id, to color names, written under
   * the colors tag without a wrapping map tag.
   */
  open class SharedColors {
    @MapAnnotation(surroundWithTag = false)
    @Tag(value = "colors")
    @JvmField
    var colors: MutableMap<String, String> = HashMap()
  }

  companion object {
    @JvmField val LOG: Logger = Logger.getInstance(DatabaseColorManager::class.java)

    @JvmField val COLOR_CHANGE_TOPIC: Topic<ColorChangeListener> =
      Topic("Color changed", ColorChangeListener::class.java)
    private val COLOR_KEY = Key.create<CachedColor>("COLOR_KEY")
    /**
     * Guards the maps during lookups, writes and scope moves; JVM monitors are reentrant, so
     * setColorId can call getColorId while holding it.
     */
    private val ourLock = Any()
    /**
     * Bumped by color writes; together with the UI settings count it invalidates cached colors.
     */
    private val ourModificationTracker = SimpleModificationTracker()

    private fun getLocalColorManager(project: Project) = project.service<Local>()

    private fun getSharedColorManager(project: Project) = project.service<Shared>()

    private fun getGlobalColorManager() = service<Global>()

    /**
     * Sum of both counters, so a change in either mismatches every cached entry.
     */
    private val modCount: Long get() = ourModificationTracker.modificationCount + UISettings.getInstance().state.modificationCount

    @JvmStatic
    fun useColorsInDatabaseExplorer(project: Project): Boolean {
      val state = getLocalColorManager(project).state
      return state.useColors && state.inDatabaseView
    }

    @JvmStatic
    fun useColorsInEditor(project: Project): Boolean {
      val state = getLocalColorManager(project).state
      return state.useColors && state.useInEditor
    }

    @JvmStatic
    fun useColorsInEditorTabs(project: Project): Boolean {
      val state = getLocalColorManager(project).state
      return state.useColors && state.inEditorTabs
    }

    @JvmStatic
    fun useColorsInToolbars(project: Project): Boolean {
      val state = getLocalColorManager(project).state
      return state.useColors && state.useInToolbars
    }

    /**
     * Finds the element a file stands for, then delegates to getColor(DbElement).
     */
    @JvmStatic
    fun getColor(project: Project, file: VirtualFile?): Color? {
      if (file == null) return null
      // Database virtual files map to their element, falling back to the enclosing data source.
      val e = if (DbImplUtil.isDatabaseVirtualFile(file)) {
        DbImplUtilCore.findElement(project, file) ?: DbImplUtilCore.findDataSource(project, file)
      }
      else {
        val isConsoleFile = DbVFSUtils.isConsoleFile(file)
        val console = JdbcConsoleProvider.getValidConsole(project, file)
        // No live console: console files take their data source, other files the element they are
        // bound to, both resolved inside a read action.
        if (console == null) {
          ReadAction.compute<DbElement?, RuntimeException> { if (isConsoleFile) DbVFSUtils.getDataSource(project, file) else getDbElementForVirtualFile(project, file) }
        }
        else {
          val dataSource = DbImplUtilCore.getDbDataSource(project, console.dataSource)
          val path = console.currentNamespace
          // With a console, the element of its current namespace is preferred; without a namespace
          // or a match the data source is used, and a null data source gives no color.
          if (dataSource != null && path != null) {
            DbSqlUtilCore.findElement(dataSource, path) ?: dataSource
          }
          else {
            dataSource
          }
        }
      }
      return getColor(e)
    }

    @JvmStatic
    fun getColor(element: DbElement?): Color? {
      if (element == null) return null
      // Cached entry stored as user data on the element; it is discarded when its modCount differs
      // from the current sum.
      var info = COLOR_KEY[element]
      val modificationCount = modCount
      if (info != null && info.modCount != modificationCount) info = null
      if (info == null) {
        val colorName = getColorId(element, null)

        // A miss is cached too, so an uncolored element isn't looked up again until the count
        // changes.
        info = CachedColor(null, 0)
        info.modCount = modificationCount
        if (colorName != null) {
          // An id FileColorManager doesn't know also leaves the cached color null.
          val c = FileColorManager.getInstance(element.project).getColor(colorName)
          if (c != null) {
            info.color = c
          }
        }
        COLOR_KEY[element] = info
      }

      return info.color
    }

    /**
     * Assigns, replaces or, with a null id, clears the element's color in the shared or workspace
     * map.
     */
    @JvmStatic
    fun setColorId(element: DbElement, colorID: String?, recursively: Boolean, isShared: Boolean) {
      synchronized(ourLock) {
        var changed = false
        val project = element.project
        val local = getLocalColorManager(project).state
        val shared = getSharedColorManager(element.project).state

        val elementId = getElementId(element)

        // Removes the element's own entry from both maps first, so afterwards it sits in at most
        // one of them.
        changed = shared.colors.remove(elementId) != null
        changed = changed or (local.colors.remove(elementId) != null)

        if (colorID != null) {
          val sharedRef = Ref.create<Boolean>(null)
          // Nothing is stored when no entry was removed and an ancestor already supplies this id
          // in the same scope, e.g. a table under a schema colored green in the shared map gets no
          // entry of its own for shared green. true.equals treats an unset ref, as when the id
          // came from the application map, as not shared.
          var doNotChange = !changed && colorID == getColorId(element, sharedRef)
          doNotChange = doNotChange && isShared == true.equals(sharedRef.get())
          if (!doNotChange) {
            changed = true
            val colors = if (isShared) shared.colors else local.colors
            colors[elementId] = colorID
          }
        }

        // Also drops every descendant entry from both maps, so the subtree inherits this element's
        // color.
        if (recursively) {
          changed = changed or clearChildren(elementId, shared.colors)
          changed = changed or clearChildren(elementId, local.colors)
        }

        // Only a real change bumps the counter and refreshes the services view.
        if (changed) {
          ourModificationTracker.incModificationCount()
          DatabaseServiceViewContributor.refreshView(element.getProject())
        }
      }
    }

    @JvmStatic
    fun setColorIdForGlobalDataSource(element: DbElement, colorId: String?, recursively: Boolean) {
      synchronized(ourLock) {
        // First moves every project entry of this data source into the application map, so all of
        // its entries live in one map before the edit.
        changeScopeToGlobal(element)
        val state = getGlobalColorManager().state
        val elementId = getElementId(element)
        state.colors.remove(elementId)
        // After the own entry is removed, the id is stored only if the ancestors don't already
        // give it.
        if (colorId != null && colorId != getColorIdForGlobalDataSource(element)) {
          state.colors[elementId] = colorId
        }
        if (recursively) {
          clearChildren(elementId, state.colors)
        }

        // The counter is bumped here even when nothing changed, and no view refresh follows.
        ourModificationTracker.incModificationCount()
      }
    }

    /**
     * For "users/public/abc:TABLE" the trimmed prefix is "users/public/abc:" with the colon kept,
     * which matches a column key "id/users/public/abc:" plus its kind. A data source id "abc" has
     * no colon and is used whole. The method returns whether anything was removed.
     */
    private fun clearChildren(elementId: String, colors: MutableMap<String, String>): Boolean {
      val colonIndex = elementId.lastIndexOf(':')
      val trimmedId = if (colonIndex == -1) elementId else elementId.substring(0, colonIndex + 1)
      return colors.keys.removeIf { item -> isChild(item, trimmedId) }
    }

    /**
     * A key counts as a child when the parent text appears after position 0, right behind a '/';
     * the parent's own key starts at 0 and is kept. Only the first occurrence is checked.
     */
    private fun isChild(element: String, parent: String): Boolean {
      val idx = element.indexOf(parent)
      return idx > 0 && element[idx - 1] == '/'
    }

    /**
     * Looks up only the data source's unique id, with no parent walk: the application map (for
     * application-scope sources) first, then the workspace map, then the shared one.
     */
    @JvmStatic
    fun getColor(project: Project, dataSource: DasDataSource?): Color? {
      synchronized(ourLock) {
        if (dataSource != null) {
          val id = dataSource.uniqueId
          val colorName = (if (isGlobal(dataSource)) getGlobalColorManager().state.colors[id] else null) ?: getLocalColorManager(project).state.colors[id] ?: getSharedColorManager(project).state.colors[id]
          return if (colorName != null) FileColorManager.getInstance(project).getColor(colorName) else null
        }
        return null
      }
    }

    /**
     * Returns the nearest id on the path from the element to its root and, through sharedRef,
     * whether the shared map supplied it; sharedRef stays unset when the id comes from the
     * application map.
     */
    @JvmStatic
    @NonNls
    fun getColorId(element: DbElement?, sharedRef: Ref<Boolean>?): String? {
      synchronized(ourLock) {
        if (element == null) return null
        val dataSource = element.dataSource
        if (isGlobal(dataSource)) {
          val colorId = getColorIdForGlobalDataSource(element)
          if (colorId != null) {
            return colorId
          }
        }

        val project = element.project
        val project1 = project
        val local = getLocalColorManager(project1).state
        val shared = getSharedColorManager(element.getProject()).state
        // With both project maps empty, the walk can't find anything.
        if (shared.colors.isEmpty() && local.colors.isEmpty()) {
          return null
        }

        var isShared = false
        var e: DbElement? = element
        while (e != null) {
          val elementId = getElementId(e)
          // At each level the workspace entry wins; isShared ends true only when the shared map
          // supplied the id.
          var s = local.colors[elementId].also { isShared = it == null }
          if (s == null) {
            s = shared.colors[elementId].also { isShared = it != null }
          }
          if (s != null) {
            if (sharedRef != null) {
              sharedRef.set(isShared)
            }
            return s
          }
          e = e.parent
        }

        return null
      }
    }

    private fun changeScopeToGlobal(e: DbElement) {
      val globalDsId = e.dataSource.uniqueId
      changeScopeToGlobal(e.project) { id -> belongsToDs(id, globalDsId) }
    }

    private fun changeScopeToGlobal(p: Project, pred: Predicate<String>) {
      val local = getLocalColorManager(p).myState.colors
      val shared = getSharedColorManager(p).myState.colors
      val global = getGlobalColorManager().myState.colors
      // Shared moves first, so for a key present in both project maps the shared value survives
      // and the workspace value is dropped with a warning.
      moveColorEntry(shared, global, pred)
      moveColorEntry(local, global, pred)
    }

    /**
     * A key already in the target keeps its value; the source entry is removed either way, and a
     * dropped value is logged.
     */
    private fun moveColorEntry(from: MutableMap<String, String>, to: MutableMap<String, String>, pred: Predicate<String>) {
      val i = from.entries.iterator()
      while (i.hasNext()) {
        val e = i.next()
        if (pred.test(e.key)) {
          if (!to.containsKey(e.key)) {
            to[e.key] = e.value
          }
          else {
            LOG.warn(String.format("Lost color for %s: %s",  e.key, e.value))
          }
          i.remove()
        }
      }
    }

    /**
     * Tests the part before the first ':' for a suffix: "users/public/abc:TABLE" gives
     * "users/public/abc", which ends with "abc"; a bare data source id is compared whole.
     */
    private fun belongsToDs(elementId: String, dsId: String): Boolean {
      val kindSepIdx = elementId.indexOf(':')
      val trimmedId = if (kindSepIdx != -1) elementId.substring(0, kindSepIdx) else elementId
      return trimmedId.endsWith(dsId)
    }

    @JvmStatic
    fun changeDsScopeToGlobal(p: Project, ds: LocalDataSource) {
      synchronized(ourLock) {
        val dsId = ds.uniqueId
        changeScopeToGlobal(p) { id -> belongsToDs(id, dsId) }
      }
    }

    /**
     * Moves the data source's entries back into the workspace map only; an existing workspace key
     * keeps its value.
     */
    @JvmStatic
    fun changeDsScopeToProject(p: Project, ds: LocalDataSource) {
      synchronized(ourLock) {
        val local = getLocalColorManager(p).myState.colors
        val global = getGlobalColorManager().myState.colors
        val dsId = ds.uniqueId
        moveColorEntry(global, local) { id -> belongsToDs(id, dsId) }
      }
    }

    /**
     * True only when the unwrapped raw data source has application storage scope; one that doesn't
     * unwrap counts as project-scoped.
     */
    @JvmStatic
    private fun isGlobal(ds: DasDataSource): Boolean {
      val delegate = DbImplUtilCore.unwrapDS<RawDataSource?>(ds)
      if (delegate == null) return false
      return delegate.storageScope == DataSourceStorageScope.DSSS_APPLICATION
    }

    /**
     * Walks the element, its parent and so on, and returns the first id found in the application
     * map, or null.
     */
    private fun getColorIdForGlobalDataSource(element: DbElement): String? {
      val state = getGlobalColorManager().state
      if (state.colors.isEmpty()) return null
      return JBIterable.generate(element, DbElement::getParent).filterMap { o -> state.colors[getElementId(o)] }.first()
    }

    // Names from the element up to its data source joined by '/', plus ":KIND" for non-data-source elements
    private fun getElementId(element: DbElement): String {
      // For table users in schema public of data source abc this yields "users/public/abc:" plus
      // the kind name; a data source alone yields just its unique id, the key getColor(project,
      // dataSource) reads.
      val b = StringBuilder()
      var cur: DbElement? = element
      while (cur != null) {
        if (b.length > 0) b.append("/")
        val str = if (cur is DbDataSource) cur.getUniqueId() else DatabaseElementVirtualFileUtils.escape(cur.name)
        b.append(str)
        cur = cur.parent
      }
      if (element !is DbDataSource) {
        b.append(":").append(element.kind.name)
      }
      return b.toString()
    }

    /**
     * Prunes only services that already exist, so closing a project doesn't instantiate them.
     */
    internal fun cleanupColors(project: Project) {
      val existingRoots = JBIterable.from(DbPsiFacade.getInstance(project).dataSources).map(DasDataSource::getUniqueId).toSet()
      val local = project.getServiceIfCreated(Local::class.java)
      if (local != null) {
        cleanupColors(local, existingRoots)
      }
      val shared = project.getServiceIfCreated(Shared::class.java)
      if (shared != null) {
        cleanupColors(shared, existingRoots)
      }
      // The application map is also pruned against this project's data source ids.
      val global = ApplicationManager.getApplication().getServiceIfCreated(Global::class.java)
      if (global != null) {
        cleanupColors(global, existingRoots)
      }
    }

    private fun cleanupColors(manager: DatabaseColorManager<*>, existingRoots: MutableSet<String>) {
      val colors = manager.state.colors
      if (!colors.isEmpty()) cleanupColors(colors, existingRoots)
    }

    /**
     * A key survives if any root id occurs anywhere in it; the keys are copied to an array first
     * so removal doesn't disturb the iteration.
     */
    private fun cleanupColors(colors: MutableMap<String, String>, roots: MutableSet<String>) {
      for (s in ArrayUtilRt.toStringArray(colors.keys)) {
        var foundRoot = false
        for (root in roots) {
          if (s.contains(root)) {
            foundRoot = true
            break
          }
        }
        if (!foundRoot) {
          colors.remove(s)
        }
      }
    }

    @JvmStatic
    fun getSettings(project: Project): ColorSettings {
      val lcm = getLocalColorManager(project)
      val state = lcm.state
      return ColorSettings(state.useColors, state.inDatabaseView, state.useInEditor, state.inEditorTabs, state.useInToolbars)
    }

    /**
     * Copies the snapshot into workspace state; inExplorer is stored as inDatabaseView.
     */
    @JvmStatic
    fun setSettings(project: Project, settings: ColorSettings) {
      val lcm = getLocalColorManager(project)
      val state = lcm.state
      state.useColors = settings.useColors
      state.inDatabaseView = settings.inExplorer
      state.useInEditor = settings.inEditor
      state.inEditorTabs = settings.inEditorTabs
      state.useInToolbars = settings.inToolbars
    }
  }

  /**
   * Immutable copy of the workspace switches passed between getSettings and setSettings.
   */
  data class ColorSettings(
    @JvmField val useColors: Boolean,
    @JvmField val inExplorer: Boolean,
    @JvmField val inEditor: Boolean,
    @JvmField val inEditorTabs: Boolean,
    @JvmField val inToolbars: Boolean
  )
}
