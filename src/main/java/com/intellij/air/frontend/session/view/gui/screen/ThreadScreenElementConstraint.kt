package com.intellij.air.frontend.session.view.gui.screen

/**
 * The thread body's elements and the constraint classes they sit under.
 *
 * | element                | fills height | fills width | opens on composer block | overlay |
 * |------------------------|--------------|-------------|-------------------------|---------|
 * | [CHAT_PAGE]            | yes          | yes         | no                      | no      |
 * | [PROJECT_HEADER]       | no           | yes         | no                      | no      |
 * | [CONTEXT_SETTINGS]     | no           | no          | no                      | yes     |
 * | [AGENT_UPDATE_BANNER]  | no           | no          | no                      | no      |
 * | [AUTHORIZATION_PANEL]  | no           | no          | no                      | no      |
 * | [AUTHENTICATION_PANEL] | no           | no          | no                      | no      |
 * | [AUTHENTICATION_AGENT] | no           | no          | no                      | no      |
 * | [FOLLOW_UP_QUEUE_PANEL]| no           | no          | no                      | no      |
 * | [CHAINED_SESSION_WAITING_BANNER] | no | no          | no                      | no      |
 * | [CONTRIBUTED_INPUT]    | no           | no          | no                      | no      |
 * | [INPUT_AREA]           | no           | no          | yes                     | no      |
 * | [COMPOSER_CONTROLS_HOST]| no          | no          | no                      | no      |
 * | [STATUS_FOOTER]        | no           | no          | no                      | no      |
 *
 * [isOverlay] elements are not page content: they float over the page.
 *
 * @property [fillsAvailableHeight] The element is sized against remaining vertical space.
 * @property [fillsAvailableWidth] The element takes the page width rather than its natural one.
 * @property [opensOnComposerBlock] The element opens on the composer block.
 * @property [isOverlay] The element floats over the page instead of being page content.
 */
enum class ThreadScreenElementConstraint(
  val fillsAvailableHeight: Boolean = false,
  val fillsAvailableWidth: Boolean = false,
  val opensOnComposerBlock: Boolean = false,
  val isOverlay: Boolean = false,
) {
  /**
   * The only element that fills both height and width. The KDoc table above mirrors these
   * arguments, so a changed flag needs its table row changed too.
   */
  CHAT_PAGE(fillsAvailableHeight = true, fillsAvailableWidth = true, opensOnComposerBlock = false, isOverlay = false),
  /**
   * Fills the width but keeps its natural height, which leaves CHAT_PAGE as the only element sized
   * against the remaining vertical space.
   */
  PROJECT_HEADER(fillsAvailableHeight = false, fillsAvailableWidth = true,
                 opensOnComposerBlock = false, isOverlay = false),
  /**
   * The only overlay: it floats over the page instead of taking a place in it, and fills neither
   * width nor height.
   */
  CONTEXT_SETTINGS(fillsAvailableHeight = false, fillsAvailableWidth = false,
                   opensOnComposerBlock = false, isOverlay = true),
  /**
   * This entry and every later one except INPUT_AREA keep all four flags false, so they are
   * ordinary page content at their natural size.
   */
  AGENT_UPDATE_BANNER(fillsAvailableHeight = false, fillsAvailableWidth = false, opensOnComposerBlock = false,
                      isOverlay = false),
  AUTHORIZATION_PANEL(fillsAvailableHeight = false, fillsAvailableWidth = false, opensOnComposerBlock = false,
                      isOverlay = false),
  AUTHENTICATION_PANEL(fillsAvailableHeight = false, fillsAvailableWidth = false, opensOnComposerBlock = false,
                       isOverlay = false),
  AUTHENTICATION_AGENT(fillsAvailableHeight = false, fillsAvailableWidth = false, opensOnComposerBlock = false,
                       isOverlay = false),
  FOLLOW_UP_QUEUE_PANEL(fillsAvailableHeight = false, fillsAvailableWidth = false,
                        opensOnComposerBlock = false, isOverlay = false),
  CHAINED_SESSION_WAITING_BANNER(fillsAvailableHeight = false, fillsAvailableWidth = false,
                                 opensOnComposerBlock = false, isOverlay = false),
  CONTRIBUTED_INPUT(fillsAvailableHeight = false, fillsAvailableWidth = false, opensOnComposerBlock = false,
                    isOverlay = false),
  /**
   * The only element that opens on the composer block. Every other entry passes false for this
   * flag.
   */
  INPUT_AREA(fillsAvailableHeight = false, fillsAvailableWidth = false, opensOnComposerBlock = true,
             isOverlay = false),
  COMPOSER_CONTROLS_HOST(fillsAvailableHeight = false, fillsAvailableWidth = false,
                         opensOnComposerBlock = false, isOverlay = false),
  STATUS_FOOTER(fillsAvailableHeight = false, fillsAvailableWidth = false, opensOnComposerBlock = false,
                isOverlay = false),
}
