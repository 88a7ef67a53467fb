package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.image.ImageSource
import com.intellij.air.frontend.session.view.gui.image.ImageThumbnailView
import com.intellij.air.frontend.session.view.gui.image.layout.LayoutWidth
import com.intellij.air.frontend.session.view.gui.image.layout.preferredHeightAt
import com.intellij.air.frontend.session.view.gui.references.askToDownloadRemoteMedia
import com.intellij.air.frontend.session.view.gui.ui.components.HoverFillActionButton
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatLinkPopupTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatRevealableTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatTextLinkListener
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.MarkdownHyperlink
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.chatLinkTargetFor
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.showChatLinkPopupMenu
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.actions.openExternallyText
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.actions.openInFileManagerText
import com.intellij.air.frontend.session.view.gui.ui.util.plainTextLabel
import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.UI
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.InplaceButton
import com.intellij.ui.JBColor
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.WidthBasedLayout
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.ui.hover.HoverStateListener
import com.intellij.util.IconUtil
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.ActionEvent
import java.awt.event.FocusEvent
import java.awt.event.FocusListener
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D

import javax.swing.AbstractAction
import javax.swing.Box
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JPopupMenu
import javax.swing.KeyStroke
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.event.PopupMenuEvent
import javax.swing.event.PopupMenuListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine

/**
 * A block-level media embed in a transcript: a file card, an image thumbnail, an inline player box
 * ([playerBox]), or a failure block, chosen from the [TranscriptEmbedViewModel]'s state and playback.
 */
@Suppress("LeakingThis")
internal class TranscriptEmbedBlockView(
  private val viewModel: TranscriptEmbedViewModel,
) : JPanel(BorderLayout()), WidthBasedLayout {

  private var imageView: ImageThumbnailView? = null
  private var playerBox: TranscriptEmbedPlayerBox? = null

  /**
   * Whether the current rendering is a player-sized box (the inline player or the failed block)
   * rather than an image or a card.
   */
  private var showsBox = false
  private var renderedState: TranscriptEmbedState? = null
  private var renderedPlayback: TranscriptEmbedPlayback? = null
  private val layoutWidth = LayoutWidth(this, ::heightAt)

  init {
    isOpaque = false
    alignmentX = LEFT_ALIGNMENT
    border = JBUI.Borders.empty(4, 0)
    render(viewModel.state.value, viewModel.playback.value)
    // Re-renders on every state or playback change; the hosted parts are disposed when the scope ends.
    viewModel.scope?.launch(Dispatchers.UI) {
      try {
        // The first pair repeats the values read for the render in init. The identity check in
        // render skips it, so the block is not built twice.
        combine(viewModel.state, viewModel.playback) { state, playback -> state to playback }.collect { (state, playback) ->
          render(state, playback)
        }
      }
      finally {
        disposeImage()
        disposePlayer()
      }
    }
  }

  /** Reports the assigned width to the width-based measure. */
  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    super.setBounds(x, y, width, height)
    // The width is reported after super.setBounds, so the measure sees the bounds already applied.
    layoutWidth.boundsChanged(width)
  }

  override fun getPreferredWidth(): Int = preferredSize.width

  override fun getMaximumSize(): Dimension = when {
    // An image block may take the full width.
    imageView != null -> Dimension(Int.MAX_VALUE, preferredSize.height)
    // A player-sized box keeps exactly its preferred size.
    showsBox -> preferredSize
    // Cards are capped in width.
    else -> Dimension(JBUI.scale(480), preferredSize.height)
  }

  // --- Measure-driven height -------------------------------------------------------

  override fun getPreferredHeight(width: Int): Int = layoutWidth.measure(width)

  /** The block's height at [width], including the insets. */
  internal fun heightAt(width: Int): Int {
    val insets = getInsets()
    val content = if (componentCount > 0) getComponent(0) else null
    val contentHeight = if (content != null) {
      // Clamp so insets wider than the assigned width never yield a negative measuring width. For
      // example, a width of 10 with 20 px of side insets measures at 0.
      preferredHeightAt(content, (width - insets.left - insets.right).coerceAtLeast(0))
    }
    else 0
    return insets.top + insets.bottom + contentHeight
  }

  // --- Rendering -------------------------------------------------------------------

  /** Only a state change rebuilds the content — an identical pair is a no-op. */
  internal fun render(state: TranscriptEmbedState, playback: TranscriptEmbedPlayback) {
    // Identity, not equality: a new but equal state or playback instance still rebuilds. Only the
    // exact pair already on screen is skipped.
    if (state === renderedState && playback === renderedPlayback) return
    renderedState = state
    renderedPlayback = playback
    // Release the old image view and player before building new content. content() may assign
    // fresh ones, and overwriting the fields first would lose the old ones without disposing them.
    disposeImage()
    disposePlayer()
    // Reset before content() runs, because playerBlock and failedBlock set it to true while
    // building.
    showsBox = false
    removeAll()
    // Exactly one child is kept, which is why heightAt measures component 0 alone.
    add(content(state, playback), BorderLayout.CENTER)
    revalidate()
    repaint()
    // Announces the height change to the width-based layout.
    firePropertyChange("preferredSize", null, null)
  }

  private fun content(state: TranscriptEmbedState, playback: TranscriptEmbedPlayback): JComponent {
    val embed = viewModel.embed
    val title = embed.title
    return when (state) {
      TranscriptEmbedState.Loading -> {
        // While still loading, an inline playback already gets the player box rather than a card.
        if (playback == TranscriptEmbedPlayback.INLINE) playerBlock()
        else card(kindIcon(), title, embed.name, withMenu = false)
      }
      TranscriptEmbedState.Unresolved -> card(kindIcon(), title, embed.place)
      TranscriptEmbedState.Missing -> card(
        kindIcon(), title,
        listOf(ThreadGuiBundle.message("thread.gui.embed.missing"), embed.place).joinToString(separator = " · "),
        accessibleName = ThreadGuiBundle.message("thread.gui.embed.missing.accessible.name", title),
        warning = true,
        buttons = listOf(copyButton()),
      )
      // A web URL goes to the browser, never into a fetch.
      TranscriptEmbedState.Remote -> webCard(title)
      is TranscriptEmbedState.Downloaded -> image(
        image = state.image,
        title = title,
        fallback = downloadedFallback(title),
        onOpen = null,
      )
      is TranscriptEmbedState.Found -> found(state, title, playback)
      TranscriptEmbedState.Offered -> card(
        kindIcon(), title, embed.place,
        CardAction(ThreadGuiBundle.message("thread.gui.embed.cloud.download"), ::askToDownload),
      )
      TranscriptEmbedState.Withheld -> card(
        kindIcon(), title,
        listOf(embed.place, ThreadGuiBundle.message("thread.gui.embed.cloud.withheld")).joinToString(separator = " · "),
      )
      TranscriptEmbedState.Unavailable -> card(
        AllIcons.General.Warning, title,
        listOf(embed.place, ThreadGuiBundle.message("thread.gui.embed.cloud.unavailable")).joinToString(separator = " · "),
        CardAction(ThreadGuiBundle.message("thread.gui.embed.cloud.retry"), viewModel::download),
        accessibleName = ThreadGuiBundle.message("thread.gui.embed.cloud.unavailable.accessible.name", title),
      )
    }
  }

  /** The card a downloaded image falls back to: a cloud file's card, otherwise the web card. */
  private fun downloadedFallback(title: String): JComponent = if (viewModel.embed.cloudFile != null) {
    card(kindIcon(), title, viewModel.embed.place)
  }
  else webCard(title)

  /** Asks whether to download the remote media; downloads unless the answer is "always". */
  internal fun askToDownload() {
    askToDownloadRemoteMedia(
      ThreadGuiBundle.message("popup.title.cloud.image.download", viewModel.embed.name),
      RelativePoint.getSouthWestOf(this),
    ) { always ->
      if (!always) viewModel.download()
    }
  }

  /** A web embed — never fetched, only opened in the browser. */
  private fun webCard(title: String): JComponent {
    val openInBrowser = CardAction(ThreadGuiBundle.message("thread.gui.embed.open.in.browser"), ::activateLink)
    return card(AirThreadGUIFrontendIcons.Embeds.Web, title, viewModel.embed.href, openInBrowser)
  }

  /**
   * A found file's block: the inline player, the failed block, the unsupported card, or a card
   * with an open action — an image thumbnail in front of it for image embeds.
   */
  private fun found(
    state: TranscriptEmbedState.Found,
    title: String,
    playback: TranscriptEmbedPlayback,
  ): JComponent = when (playback) {
    TranscriptEmbedPlayback.INLINE -> playerBlock()
    TranscriptEmbedPlayback.FAILED -> failedBlock(state, title)
    TranscriptEmbedPlayback.UNSUPPORTED -> unsupportedCard(state, title)
    TranscriptEmbedPlayback.EXTERNAL -> {
      when (val kind = viewModel.embed.kind) {
        TranscriptEmbedKind.VIDEO, TranscriptEmbedKind.AUDIO -> card(
          kindIcon(), title, embeddedFileDetails(state.file, title),
          CardAction(
            if (state.isLocal) ThreadGuiBundle.message("thread.gui.embed.open.externally")
            else ThreadGuiBundle.message("thread.gui.embed.open.externally.remote"), ::activateLink,
          ),
        )
        // Only images show a thumbnail; the card stands in while it loads.
        TranscriptEmbedKind.IMAGE, TranscriptEmbedKind.FILE -> {
          val fallback = card(
            kindIcon(), title, embeddedFileDetails(state.file, title),
            CardAction(ThreadGuiBundle.message("thread.gui.embed.open"), ::activateLink),
          )
          // The thumbnail is taken only for IMAGE. A FILE embed always gets the plain card, even
          // when the state carries an image.
          when (val image = state.image.takeIf { kind == TranscriptEmbedKind.IMAGE }) {
            null -> fallback
            else -> image(
              image = image,
              title = title,
              fallback = fallback,
              onOpen = { _, _ -> activateLink() },
            )
          }
        }
      }
    }
  }

  /** A file that cannot be played inline: a warning card with reveal and open-externally buttons. */
  private fun unsupportedCard(state: TranscriptEmbedState.Found, title: String): JComponent = card(
    kindIcon(), title,
    listOf(ThreadGuiBundle.message("thread.gui.embed.cannot.play"), embeddedFileDetails(state.file, title))
      .joinToString(separator = " · "),
    warning = true,
    buttons = listOf(
      fileManagerButton(),
      iconButton(openExternallyText(), AllIcons.Ide.External_link_arrow) { activateLink() },
    ).filterNotNull(),
  )

  /**
   * A playback failure in a player-sized box: a warning, the file details and an open-externally
   * link; VIDEO also reserves the more-actions row.
   */
  private fun failedBlock(state: TranscriptEmbedState.Found, title: String): JComponent {
    val openExternally = ThreadGuiBundle.message("thread.gui.embed.open.externally")
    val content = JPanel(GridBagLayout()).apply {
      isOpaque = false
      add(JBLabel(ThreadGuiBundle.message("thread.gui.embed.cannot.play"), AllIcons.General.Warning, SwingConstants.CENTER), middleRow(gap = 0))
      add(plainTextLabel(embeddedFileDetails(state.file, title)).apply {
        font = JBFont.small()
        foreground = UIUtil.getContextHelpForeground()
        horizontalAlignment = SwingConstants.CENTER
      }, middleRow(FAILED_ROW_GAP))
      add(ActionLink(openExternally) { activateLink() }, middleRow(FAILED_ROW_GAP, filled = false))
    }
    return JPanel(BorderLayout()).apply {
      isOpaque = false
      border = JBUI.Borders.compound(RoundedLineBorder(JBColor.border(), JBUI.scale(8)), JBUI.Borders.empty(8, 10))
      // The failure box takes the fixed size reported for the embed's kind, not the size of its
      // text.
      preferredSize = transcriptEmbedPlayerSize(viewModel.embed.kind)
      add(content, BorderLayout.CENTER)
      when (viewModel.embed.kind) {
        // Reserve the more-actions row at the top and the same height at the bottom.
        TranscriptEmbedKind.VIDEO -> {
          val moreButton = moreButton()
          add(JPanel(BorderLayout()).apply {
            isOpaque = false
            add(moreButton, BorderLayout.EAST)
          }, BorderLayout.NORTH)
          // A strut as tall as the more button balances the top row, so the centered content stays
          // vertically centered.
          add(Box.createVerticalStrut(moreButton.preferredSize.height), BorderLayout.SOUTH)
        }
        TranscriptEmbedKind.AUDIO, TranscriptEmbedKind.IMAGE, TranscriptEmbedKind.FILE -> Unit
      }
      accessibleContext.accessibleName = defaultAccessibleName(title)
    }.also {
      // Set after the panel is built. getMaximumSize then returns the preferred size for it.
      showsBox = true
    }
  }

  private fun playerBlock(): JComponent {
    val box = TranscriptEmbedPlayerBox(viewModel)
    playerBox = box
    showsBox = true
    return box
  }

  /** An image thumbnail ([ImageThumbnailView]); a cached thumbnail shows at once, otherwise the image is read. */
  private fun image(
    image: TranscriptEmbedImage, title: String, fallback: JComponent,
    onOpen: ((JComponent, ImageSource) -> Unit)?,
  ): JComponent {
    val view = ImageThumbnailView(
      fallback = fallback,
      accessibleName = ThreadGuiBundle.message("thread.gui.embed.image.accessible.name", title),
      grid = TranscriptMediaThumbnailSizing,
      imageCacheKey = viewModel.embed.name,
      onOpen = onOpen,
      onThumbnailShown = {
        viewModel.thumbnails?.thumbnailShown(viewModel.embed.href, it)
        firePropertyChange("preferredSize", null, null)
      },
      afterRevalidate = { firePropertyChange("preferredSize", null, null) },
    ).also { imageView = it }
    // A cached thumbnail is shown synchronously, so the fallback card does not flash before the
    // image. Otherwise the image is read through load.
    val cached = viewModel.thumbnails?.thumbnail(viewModel.embed.href)
    if (cached != null) {
      view.showImage(cached)
    }
    else {
      view.load { image.read() }
    }
    return view
  }

  /**
   * A card with an icon, a title and a details line, plus one trailing slot: an [action] renders as
   * a hint revealed on hover or focus, a menu button appears when [withMenu] and there are no
   * [buttons], and any [buttons] stay visible.
   */
  private fun card(
    icon: Icon,
    title: String,
    details: String,
    action: CardAction? = null,
    withMenu: Boolean = true,
    accessibleName: String = defaultAccessibleName(title),
    warning: Boolean = false,
    buttons: List<JButton> = emptyList(),
  ): JComponent {
    val text = JPanel(VerticalLayout(JBUI.scale(CARD_BUTTON_GAP))).apply {
      isOpaque = false
      add(plainTextLabel(title).apply { font = JBFont.label().asBold() })
      add(plainTextLabel(details).apply {
        font = JBFont.small()
        foreground = UIUtil.getContextHelpForeground()
        if (warning) {
          this.icon = IconUtil.resizeSquared(AllIcons.General.Warning, DETAILS_ICON_SIZE)
          iconTextGap = JBUI.scale(4)
        }
      })
    }
    val hint = action?.let { JBLabel(it.text).apply { font = JBFont.small() } }
    // The menu callback needs the surface, but the surface needs the more button. lateinit breaks
    // the cycle; surface is assigned below, before any click can open a menu.
    lateinit var surface: CardSurface
    // Supplied buttons take the trailing slot, so the menu button and buttons never both sit in
    // EAST.
    val more = if (withMenu && buttons.isEmpty()) {
      moreButton { menu -> menu.addPopupMenuListener(surface) }
    }
    else null
    val trailing = JPanel(BorderLayout(JBUI.scale(6), 0)).apply {
      isOpaque = false
      hint?.let { add(it, BorderLayout.CENTER) }
      if (more != null) add(JPanel(BorderLayout()).apply {
        isOpaque = false
        // The wrapper keeps the button's size, so hiding the button (updateRevealedParts) leaves
        // the trailing column's width unchanged.
        preferredSize = more.preferredSize
        add(more, BorderLayout.CENTER)
      }, BorderLayout.EAST)
      if (buttons.isNotEmpty()) add(JPanel(HorizontalLayout(JBUI.scale(CARD_BUTTON_GAP))).apply {
        isOpaque = false
        buttons.forEach { add(it) }
      }, BorderLayout.EAST)
    }
    surface = CardSurface(hint = hint, more = more)
    surface.add(northOf(JBLabel(icon)), BorderLayout.WEST)
    surface.add(text, BorderLayout.CENTER)
    surface.add(northOf(trailing), BorderLayout.EAST)
    if (action != null) {
      surface.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      // Focusable so the keyboard bindings below and the focus frame can apply.
      surface.isFocusable = true
      // Enter/Space open it: the plain panel needs the keys spelled out.
      intArrayOf(KeyEvent.VK_ENTER, KeyEvent.VK_SPACE).forEach { key ->
        surface.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), OPEN_ACTION_KEY)
      }
      surface.actionMap.put(OPEN_ACTION_KEY, CardKeyAction(action))
      surface.accessibleContext.accessibleDescription = action.text
    }
    CardHoverListener(surface).addTo(surface)
    // Clicking anywhere on the card acts on it: the card listens on every child except the real buttons.
    val mouse = CardMouseListener(surface, withMenu, action)
    // The listener is attached to every descendant present now, and to the surface itself.
    // InplaceButtons are skipped so the more button's own clicks don't arm the card. Children
    // added later get no listener.
    UIUtil.uiTraverser(surface).filter { it !is InplaceButton }.forEach { it.addMouseListener(mouse) }
    surface.accessibleContext.accessibleName = accessibleName
    return surface
  }

  /** The "more actions" button; [onMenu] receives the link menu before it shows. */
  private fun moreButton(onMenu: (JPopupMenu) -> Unit = {}): InplaceButton {
    val name = ThreadGuiBundle.message("thread.gui.embed.more.actions")
    lateinit var more: InplaceButton
    // lateinit because the click handler needs the button's own height to place the menu just
    // below it.
    more = InplaceButton(name, AllIcons.Actions.More) {
      showMenu(more, 0, more.height, onMenu)
    }.apply {
      // No tooltip; the accessible name keeps the button identifiable.
      toolTipText = null
      accessibleContext.accessibleName = name
    }
    return more
  }

  /** A square icon-only button with a hover fill and its command as tooltip. */
  private fun iconButton(text: String, icon: Icon, run: () -> Unit): JButton = HoverFillActionButton().apply {
    this.icon = icon
    border = JBUI.Borders.empty()
    preferredSize = JBUI.size(CARD_BUTTON_SIZE, CARD_BUTTON_SIZE)
    minimumSize = preferredSize
    maximumSize = preferredSize
    accessibleContext.accessibleName = text
    setToolTipText(HtmlChunk.text(text))
    addActionListener { run() }
  }

  /** Reveals the file in the file manager ([openInFileManagerText]); none for targets that can't be revealed. */
  private fun fileManagerButton(): JButton? {
    // A target that can't be revealed gives no button; the caller drops it with filterNotNull.
    val target = linkTarget() as? ChatRevealableTarget ?: return null
    // Without a project in the data context the click does nothing.
    return iconButton(openInFileManagerText(), AllIcons.Nodes.Folder) { linkProject()?.let { target.openInFileManager(it) } }
  }

  /** Copies the embed's reference. */
  private fun copyButton(): JButton {
    val target = linkTarget()
    // The target is resolved once, when the button is built.
    return iconButton(target.copyActionText, AllIcons.Actions.Copy) { CopyPasteManager.copyTextToClipboard(target.textToCopy) }
  }

  private fun linkTarget(): ChatLinkPopupTarget = chatLinkTargetFor(MarkdownHyperlink(viewModel.embed.href), this)

  /** The project the menu and reveal commands act on. */
  private fun linkProject(): Project? = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(this))

  /** Keeps [component] pinned to the top whatever the details height. */
  private fun northOf(component: JComponent): JComponent = JPanel(BorderLayout()).apply {
    isOpaque = false
    add(component, BorderLayout.NORTH)
  }

  /** Each kind wears its own icon — a CSV file gets the CSV icon. */
  private fun kindIcon(): Icon = when (viewModel.embed.kind) {
    TranscriptEmbedKind.VIDEO -> AirThreadGUIFrontendIcons.Embeds.Video
    TranscriptEmbedKind.AUDIO -> AirThreadGUIFrontendIcons.Embeds.Audio
    TranscriptEmbedKind.IMAGE -> AllIcons.FileTypes.Image
    TranscriptEmbedKind.FILE -> fileIcon(viewModel.embed.name)
  }

  private fun fileIcon(name: String): Icon = when (transcriptEmbedFileExtension(name)) {
    // CSV is checked first, so it never reaches the file type lookup. A file type without an icon
    // falls back to the generic icon.
    CSV_EXTENSION -> AirThreadGUIFrontendIcons.Embeds.Csv
    else -> FileTypeManager.getInstance().getFileTypeByFileName(name).icon ?: AllIcons.FileTypes.Any_type
  }

  private fun defaultAccessibleName(title: String): String = when (viewModel.embed.kind) {
    TranscriptEmbedKind.VIDEO -> ThreadGuiBundle.message("thread.gui.embed.video.accessible.name", title)
    TranscriptEmbedKind.AUDIO -> ThreadGuiBundle.message("thread.gui.embed.audio.accessible.name", title)
    TranscriptEmbedKind.IMAGE -> ThreadGuiBundle.message("thread.gui.embed.image.accessible.name", title)
    TranscriptEmbedKind.FILE -> ThreadGuiBundle.message("thread.gui.embed.file.accessible.name", title)
  }

  /** Opens the embed's link. */
  internal fun activateLink() {
    ChatTextLinkListener(this).activate(viewModel.embed.href)
  }

  /**
   * Shows the shared link menu at [x], [y] of [anchor]; [onMenu] runs on the built menu right before
   * it shows, and nothing shows if the anchor is no longer showing.
   */
  private fun showMenu(anchor: Component, x: Int, y: Int, onMenu: (JPopupMenu) -> Unit = {}) {
    showChatLinkPopupMenu(this, linkTarget()) { menu ->
      if (anchor.isShowing) {
        onMenu(menu)
        menu.show(anchor, x, y)
      }
    }
  }

  private fun disposeImage() {
    imageView?.let(Disposer::dispose)
    imageView = null
  }

  private fun disposePlayer() {
    playerBox?.close()
    playerBox = null
  }

  private class CardAction(val text: String, val run: () -> Unit)

  /**
   * The card's surface: a rounded frame, the focus color while focused, and a hover or pressed fill
   * for cards with an action. The hint and the menu button show on hover or focus; the menu button
   * also stays while its menu is open.
   */
  private class CardSurface(
    private val hint: JBLabel?,
    private val more: InplaceButton?,
  ) : JPanel(BorderLayout(JBUI.scale(8), 0)), FocusListener, PopupMenuListener {
    var hovered = false
      set(value) {
        field = value
        updateRevealedParts()
        repaint()
      }

    var pressed = false
      set(value) {
        field = value
        repaint()
      }

    private var focused = false
    private var menuShows = false

    init {
      isOpaque = false
      frame(JBColor.border())
      updateRevealedParts()
      addFocusListener(this)
    }

    override fun popupMenuWillBecomeVisible(e: PopupMenuEvent) {
      menuShows = true
      updateRevealedParts()
    }

    override fun popupMenuWillBecomeInvisible(e: PopupMenuEvent) {
      menuShows = false
      updateRevealedParts()
    }

    override fun popupMenuCanceled(e: PopupMenuEvent) {}

    override fun paintComponent(g: Graphics) {
      // Only cards with an action (and so a hint) get the hover and pressed fill.
      val background = when {
        // A card without a hint has no action, so it never gets a fill, whatever the hover or
        // press state.
        hint == null -> null
        pressed -> JBUI.CurrentTheme.ActionButton.pressedBackground()
        hovered -> JBUI.CurrentTheme.ActionButton.hoverBackground()
        else -> null
      }
      background?.let { paintBackground(g, it) }
      super.paintComponent(g)
    }

    override fun focusGained(e: FocusEvent) {
      focused = true
      frame(JBUI.CurrentTheme.Focus.focusColor())
      updateRevealedParts()
    }

    override fun focusLost(e: FocusEvent) {
      focused = false
      frame(JBColor.border())
      updateRevealedParts()
    }

    private fun updateRevealedParts() {
      // The hint is hidden with a transparent color rather than made invisible, so it keeps its
      // space and the card doesn't shift on hover.
      hint?.foreground = if (!hovered && !focused) UIUtil.TRANSPARENT_COLOR else UIUtil.getContextHelpForeground()
      // The menu button also stays visible while its menu is open. Otherwise it would vanish as
      // the pointer moves into the menu.
      more?.isVisible = hovered || focused || menuShows
    }

    private fun frame(color: Color) {
      border = JBUI.Borders.compound(RoundedLineBorder(color, JBUI.scale(CARD_ARC)), JBUI.Borders.empty(8, 10))
      repaint()
    }

    private fun paintBackground(g: Graphics, color: Color) {
      // Painting goes to a copy, so the antialiasing and color set here don't leak into
      // super.paintComponent. The copy is disposed even if painting throws.
      val g2 = g.create() as Graphics2D
      try {
        GraphicsUtil.setupAAPainting(g2)
        g2.color = color
        val arc = JBUI.scale(CARD_ARC).toFloat()
        // Filled with the same scaled arc as the frame border, so the fill follows the rounded
        // corners.
        g2.fill(RoundRectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat(), arc, arc))
      }
      finally {
        g2.dispose()
      }
    }
  }

  // A left press arms the card; releasing it over the card runs the action. Popup triggers open the menu.
  private inner class CardMouseListener(
    private val card: CardSurface,
    private val withMenu: Boolean,
    private val action: CardAction?,
  ) : MouseAdapter() {
    override fun mousePressed(e: MouseEvent) {
      // The popup trigger is checked on both press and release, because on some platforms it comes
      // with the press and on others with the release.
      if (showsMenu(e)) return
      // Only a left press on a card with an action arms it.
      if (action != null && e.button == MouseEvent.BUTTON1) card.pressed = true
    }

    override fun mouseReleased(e: MouseEvent) {
      if (showsMenu(e)) return
      // The press flag is read, then cleared. A release without a preceding armed press does
      // nothing.
      val activated = card.pressed
      card.pressed = false
      // The event comes from whichever child was clicked, so the point is converted to card
      // coordinates. Releasing outside the card cancels the action.
      if (activated && card.contains(SwingUtilities.convertPoint(e.component, e.point, card))) {
        action?.run()
      }
    }

    private fun showsMenu(e: MouseEvent): Boolean {
      if (withMenu && e.isPopupTrigger) {
        showMenu(e.component, e.x, e.y)
        return true
      }
      return false
    }
  }

  /** Forwards hover to the surface ([HoverStateListener]); leaving the card also releases a press. */
  private class CardHoverListener(private val card: CardSurface) : HoverStateListener() {
    override fun hoverChanged(component: Component, hovered: Boolean) {
      card.hovered = hovered
      if (!hovered) card.pressed = false
    }
  }

  private class CardKeyAction(private val action: CardAction) : AbstractAction() {
    override fun actionPerformed(e: ActionEvent) {
      action.run()
    }
  }

  private companion object {
    /**
     * Unscaled value; it is scaled at each use.
     */
    const val CARD_ARC: Int = 8

    const val OPEN_ACTION_KEY = "air.markdown.embed.open"
    const val CSV_EXTENSION = "csv"
    /**
     * Unscaled values, scaled through JBUI when applied.
     */
    const val CARD_BUTTON_SIZE = 22
    const val CARD_BUTTON_GAP = 2
    const val DETAILS_ICON_SIZE = 12
    const val FAILED_ROW_GAP = 4

    /**
     * No gridy is set, so each added component goes in a new row below the previous one. The gap
     * comes in through JBUI.insetsTop.
     */
    fun middleRow(gap: Int, filled: Boolean = true) = GridBagConstraints().apply {
      gridx = 0
      weightx = 1.0
      // An unfilled row keeps the component at its own width, centered, instead of stretching it
      // across the row.
      fill = if (filled) GridBagConstraints.HORIZONTAL else GridBagConstraints.NONE
      insets = JBUI.insetsTop(gap)
    }
  }
}
