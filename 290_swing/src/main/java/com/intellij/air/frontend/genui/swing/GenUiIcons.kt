/*
 * Turns short icon names into IntelliJ platform icons, optionally scaled by a size keyword. A
 * private map binds each name to a lambda that produces the icon, so no icon is fetched until of()
 * asks for it. of() looks the name up, invokes the lambda, passes animated icons through as they
 * are and scales the rest. Several names can share one lambda, and a name missing from the map
 * yields null instead of a fallback icon.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.icons.AllIcons
import com.intellij.ui.AnimatedIcon
import com.intellij.util.IconUtil
import javax.swing.Icon

/**
 * Mapping icon names ("folder", "check", "git-branch", ...) onto bundled
 * IntelliJ platform icons. Unknown names return null so callers can skip them.
 */
object GenUiIcons {

  /** Resolves an icon [name] at [size] ("sm" / "md" / "lg"), or null if unknown. */
  fun of(name: String, size: String = "md"): Icon? {
    // The lambda runs on every call. For "loader" it builds a new AnimatedIcon.Default each time,
    // while the other entries read an AllIcons field.
    val icon = byName[name]?.invoke() ?: return null
    if (icon is AnimatedIcon) return icon // animated icons are returned unscaled
    // Size matching is exact and case-sensitive. With a 16-pixel icon, "sm" gives about 13 pixels
    // (0.8×) and "lg" gives 24 pixels (1.5×). Any other string, such as "SM" or "xl", returns the
    // icon unscaled.
    return when (size) {
      "sm" -> IconUtil.scale(icon, null, 0.8f)
      "lg" -> IconUtil.scale(icon, null, 1.5f)
      else -> icon // "md" / default
    }
  }

  /**
   * Holds lambdas rather than icons, so building the map touches no AllIcons field.
   */
  private val byName: Map<String, () -> Icon> = buildMap {
    // registers the same icon under every given name
    fun put(icon: () -> Icon, vararg names: String) {
      // put(n, icon) takes the name first, so it calls the map's own put rather than this helper.
      // A name registered twice keeps the icon from its later registration.
      for (n in names) put(n, icon)
    }

    // files & folders
    put({ AllIcons.Nodes.Folder }, "folder", "folder-open")
    put({ AllIcons.FileTypes.Text }, "file", "file-text", "file-search")
    put({ AllIcons.FileTypes.Any_type }, "file-code", "braces", "code")
    put({ AllIcons.Actions.Diff }, "file-diff")

    // alerts & states
    put({ AllIcons.Toolwindows.Notifications }, "bell", "notifications", "bell-off", "notificationsOff")
    put({ AllIcons.Actions.Lightning }, "bot", "sparkles", "zap", "brain", "flame", "rocket")
    // Two lookups of these names get separate animated instances.
    put({ AnimatedIcon.Default() }, "loader", "hourglass")
    put({ AllIcons.Actions.Refresh }, "refresh", "refresh-cw", "rotate-cw", "redo", "undo")
    put({ AllIcons.General.InspectionsOK }, "circle-check", "check", "list-checks", "shield-check", "thumbs-up")
    put({ AllIcons.Actions.Checked }, "square")
    put({ AllIcons.General.Warning }, "warning", "triangle-alert", "circle-alert")
    put({ AllIcons.General.Error }, "error", "circle-x", "x-circle", "thumbs-down")
    put({ AllIcons.General.Information }, "info", "message-circle", "message-square")
    put({ AllIcons.General.ContextHelp }, "help", "circle-help")

    // vcs / git
    put({ AllIcons.FileTypes.Archive }, "archive", "package", "box", "inbox")
    put({ AllIcons.Vcs.Branch }, "git-branch", "git-fork")
    put({ AllIcons.Actions.Commit }, "git-commit-horizontal")
    put({ AllIcons.Vcs.Merge }, "git-merge", "git-pull-request")

    // run & debug
    put({ AllIcons.Actions.Execute }, "play", "circle-play")
    put({ AllIcons.Actions.Suspend }, "stop", "circle-stop")
    put({ AllIcons.Actions.Pause }, "pause")
    put({ AllIcons.Actions.Search }, "search")
    put({ AllIcons.General.Settings }, "settings", "wrench", "hammer")
    put({ AllIcons.Actions.GC }, "trash-2", "delete")

    // people
    put({ AllIcons.General.User }, "user", "users", "person", "circle-user", "accountCircle")

    // general
    put({ AllIcons.Nodes.Console }, "terminal", "monitor", "laptop")
    put({ AllIcons.Actions.StartDebugger }, "bug")

    // time
    put({ AllIcons.Vcs.History }, "history", "clock", "timer", "calendar", "calendar-days", "calendarToday")

    // links
    put({ AllIcons.Ide.External_link_arrow }, "external-link")
    put({ AllIcons.Ide.Link }, "link", "paperclip", "attachFile")

    // actions
    put({ AllIcons.Actions.Copy }, "copy", "clipboard")
    put({ AllIcons.Actions.Edit }, "edit", "pencil")
    put({ AllIcons.General.Add }, "plus", "add", "circle-plus")
    put({ AllIcons.General.Remove }, "minus", "circle-minus")
    put({ AllIcons.Actions.Close }, "x", "close")

    put({ AllIcons.General.Filter }, "filter")
    put({ AllIcons.Nodes.Favorite }, "star", "favorite", "heart", "bookmark")
    put({ AllIcons.Nodes.Padlock }, "lock", "key", "shield")
    put({ AllIcons.Actions.Download }, "download")
    put({ AllIcons.Actions.Upload }, "upload", "send")
    put({ AllIcons.Actions.Show }, "eye", "visibility")
    put({ AllIcons.General.Locate }, "target", "map-pin", "locationOn")
    // Opposite names such as "trending-up" and "trending-down" share one icon and can't be told
    // apart by it.
    put({ AllIcons.Actions.Profile }, "gauge", "activity", "cpu", "trending-up", "trending-down")
    put({ AllIcons.Nodes.Tag }, "tag", "tags", "hash", "flag", "milestone")

    // web / data
    put({ AllIcons.General.Web }, "globe", "cloud", "server")
    put({ AllIcons.Nodes.DataTables }, "database", "layers", "table", "kanban")
    put({ AllIcons.Actions.ListFiles }, "list", "list-todo", "menu")

    // structure
    put({ AllIcons.Vcs.Changelist }, "workflow", "puzzle")
  }
}
