/*
 * Holds the fixed texts that the MCP server gives the Agent about the air_ui tool: a search hint,
 * guidance on when to use it, the tool description and the description of each parameter. Two
 * texts are functions because they embed a value given at call time: the path of the library file
 * and the longest allowed name.
 */
package com.intellij.air.backend.session.ui

import java.nio.file.Path

import org.jetbrains.annotations.NonNls

/** The texts the MCP server reads out to the Agent. */
@NonNls
internal object AgentSessionUiMcpTexts {
  /**
   * Terms, separated by commas, that name what an Agent UI view can show.
   */
  const val SEARCH_HINT = "agent ui, view, panel, dashboard, form, chart, table, card, board, tickets, issues, exercise, quiz"

  /**
   * Joined with + from literals, so it stays a const; the sentences steer the Agent between a view
   * and a plain text answer.
   */
  const val GUIDANCE = "`air_ui` is the Agent UI of this Air session: an interactive view in the IDE, with buttons that send you an event. " +
                       "Use `air_ui` whenever a view would make the answer more useful than plain text, for example a board or a table of records to scan or act on, " +
                       "a form for an answer the user fills in, such as an exercise or a quiz, or a chart of numbers, and always when the user asks for a UI or a view. " +
                       "Then do not write an HTML file or publish an artifact. Write a file only when the user asks for a file. " +
                       "For code, a diff, a log, or a short answer, answer in text."

  /**
   * Not a const because it embeds libraryFile; the text gives the Agent the order of actions, from
   * reading the library file to present, then state after PENDING and a corrected patch after
   * FAILED.
   */
  fun `tool`(libraryFile: Path): String = "The Agent UI of this Air session. Show an interactive A2UI v0.9 view in the session window, in place of an HTML file or an artifact. " +
                              "Before the first present, read the rules and the Air catalog in $libraryFile. " +
                              "action=present takes a title and messages. The first present of a view sends createSurface, updateComponents, and updateDataModel. " +
                              "A present with viewId sends only the changes, and a new createSurface starts the view again. " +
                              "The result has the verdict of the renderer: RENDERED, or FAILED with each error and its JSON pointer. " +
                              "After FAILED, the view keeps its last good content, so present a corrected patch. " +
                              "PENDING means that no renderer answered in time: read it later with action=state, which gives the revision, the status, the data model, and the errors. " +
                              "A click sends you a prompt, and the view stays busy until your turn ends or a present changes it. " +
                              "action=close removes a view, action=place moves it, and action=screenshot returns an image of it."

  /**
   * The five actions here are the ones that the tool text describes.
   */
  const val ACTION = "One of present, state, close, place, screenshot."

  const val VIEW_ID = "The viewId that present returned. Omit it to create a view. Required for state, close, place, and screenshot."

  const val TITLE = "The title shown by the host. Required for present."

  const val MESSAGES = "A JSON array of A2UI v0.9 messages for the Air catalog. Required for present."

  const val PLACE = "One of sessionView, editor, split, window. Move a view only when the user asked for that place. " +
                    "Required for place. A present without viewId takes it for the first show. The IDE moves the view without the focus, and a window asks the user first. " +
                    "The answer names the place that the IDE reported, or pending, and state names the reported place."

  const val SCREENSHOT = "For present: true adds an image of the view after RENDERED, as action=screenshot returns it. " +
                         "Look at it once after the first present of a view, and fix what reads badly."

  /**
   * For example, name(40) tells the Agent to use at most 40 characters.
   */
  fun name(maxLength: Int): String = "The name of the tool window for the place window: one line of at most $maxLength characters."
}
