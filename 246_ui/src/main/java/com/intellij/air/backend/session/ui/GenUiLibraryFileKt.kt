/*
 * Supplies the directory names, logger, extra prompt blocks and registry check that
 * GenUiLibraryFile uses to place and build its markdown library file. path joins
 * AIR_PROJECT_STATE_DIR, SESSION_MCP_DIR and LIBRARY_FILE_NAME under the project directory.
 * textFor appends LIVE_DATA every time and SWING_COMPONENTS only when the flag is on. ensure takes
 * that flag from isGenUiSwingRendererEnabled by default and sends IO failures to LOG.
 */
@file:JvmName("GenUiLibraryFileKt")

package com.intellij.air.backend.session.ui

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry

/**
 * First segment of the library path: for project /p, path gives
 * /p/.awb/session-mcp/genui-library.md, then made absolute.
 */
internal const val AIR_PROJECT_STATE_DIR = ".awb"

internal const val SESSION_MCP_DIR = "session-mcp"

/**
 * The written file is more than the bundled resource of the same name, because it also carries the
 * blocks below, so its bytes differ from the resource.
 */
internal const val LIBRARY_FILE_NAME = "genui-library.md"

/**
 * Keyed to GenUiLibraryFile, so the warnings that ensure logs appear under that class.
 */
internal val LOG = logger<GenUiLibraryFile>()

/**
 * trimStart drops the newline that follows the opening quotes, and textFor trims the end, so the
 * block joins the library text after one blank line. ensure compares bytes, so any edit here makes
 * the next ensure rewrite every existing file.
 */
internal val LIVE_DATA: String = """
## Live data of the IDE

`/air/sessions` holds the agent sessions of every project of the IDE, and the IDE keeps it current: a view that binds it changes by itself, with no present of yours. Never write under `/air` and never put its data in your data model; send only createSurface and updateComponents, and an updateDataModel for your own values.
- `/air/sessions/counts`: {needsYou, working, done, sessions, projects}, numbers.
- `/air/sessions/needsYou`, `/air/sessions/working`, `/air/sessions/done`: lists of sessions, newest first; done keeps the newest 20.
- `/air/sessions/projects`: [{name, counts, needsYou, working, done}], one per project with sessions.
- A session: {id, title, project, worktree, agent, state, activity, waiting, error, updatedAt, updatedAgo}. state is needsYou, working, or done; activity is a short status such as Working or Needs your input; waiting is what the agent waits for or the start of its last message, or empty; updatedAgo is like 5m or 2h.
Repeat a component over a list with a template, for example `{"componentId": "card", "path": "/air/sessions/working"}`, or per project `{"componentId": "lane", "path": "/air/sessions/projects"}` with the lists of the project at the relative paths `needsYou`, `working`, and `done`.
The client functions openSession(id) and archiveSession(id) act on a session, and newSession() opens the composer of a new one. In a template, pass `{"path": "id"}`.
""".trimStart()

/**
 * Added last and only when the swing renderer is on; toggling the flag changes the expected bytes,
 * so ensure rewrites the file.
 */
internal val SWING_COMPONENTS: String = """
## IDE components

This IDE draws the views with its own components, so a view can show these too. They take the props of their line, plus `weight`, like the catalog lines.

Editor(path: DynamicString, line?: DynamicNumber, endLine?: DynamicNumber, height?: DynamicNumber, editable?: DynamicBoolean, title?: DynamicString) - Air: the editor of the IDE on a file of the project, with its highlighting, line numbers, and navigation. path is relative to the project directory, or absolute. It scrolls to line and marks the lines from line to endLine. height is the number of lines it shows, at most 40. With editable true, an edit changes the file. Use it to show code of the project, in place of a CodeBlock with a copy of the code.
Changes(commit?: DynamicString, base?: DynamicString, head?: DynamicString, title?: DynamicString) - Air: the changed files and their diffs, which the IDE reads from git itself: the files on the left, the diff of the selected file on the right, as in its commit view. With commit, the changes of that commit; with base, the changes of head (default HEAD) since it left base, as in a pull request; with neither, the local changes. Use it for a commit, a branch, or the local changes, in place of diff text.
Grid(children?: ChildList, columns?: DynamicNumber, minItemWidth?: DynamicNumber, gap?: Dynamic<"none" | "xs" | "sm" | "md" | "lg" | "xl">) [children] - Air: lays out its children in rows that wrap: as many per row as fit at minItemWidth pixels each (200 by default), or exactly columns per row. Each item takes an equal share of its row. Use it for tiles or cards whose count varies, such as Metrics or a template of Cards, so they reflow when the view gets narrow; a Row never wraps.
Split(first: ComponentId, second: ComponentId, direction?: Dynamic<"horizontal" | "vertical">, ratio?: DynamicNumber, height?: DynamicNumber) - Air: two panes with a divider that the user drags, side by side or one above the other. ratio is the share of the first pane, 0.5 by default. Each pane scrolls on its own. height is in pixels; a view whose root is a Split, or a Column that ends with one, fills its window instead. Use it to lay out the view like the IDE, for example a Table of files beside an Editor, or Changes above a Markdown review.
CodeBlock with language diff and a unified diff as the code shows the diff viewer of the IDE. For a diff of several files, such as a commit, put the whole unified diff with its diff --git headers in one CodeBlock, never one CodeBlock, card, or accordion section per file: the IDE lists the files on the left, as its commit view does.
""".trimStart()

/**
 * Defaults to false when the key has no value set.
 */
internal fun isGenUiSwingRendererEnabled(): Boolean =
  try {
    Registry.`is`("air.genui.swing.renderer", false)
  }
  catch (e: Throwable) {
    // Any failure of the lookup counts as off, so the library is written without the IDE
    // components block rather than ensure failing.
    false
  }
