/*
 * Draws a solitaire table from an immutable SolitaireTable snapshot and turns mouse input into
 * view-model calls to draw, move and auto-move cards. render swaps in the next snapshot and clears
 * any drag. When the table first becomes won, it starts a timer-driven animation that spirals the
 * foundation cards to the centre, then shows a centred win banner. placements computes every card
 * position, and painting, hit testing and drag setup all derive from it, so they agree. The drag
 * field carries state from press through drag to release.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.Timer
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

private const val WIN_CARD_DELAY_MS = 35
private const val WIN_CARD_FLIGHT_MS = 700
/**
 * 52 × 35 + 700 = 2520 ms; the last staggered card (k = 51) starts at 1785 ms and lands at 2485
 * ms, inside this total.
 */
private const val WIN_ANIMATION_MS = 52 * WIN_CARD_DELAY_MS + WIN_CARD_FLIGHT_MS

internal class SolitaireTableView(private val viewModel: SolitaireViewModel) : JComponent() {
  private var table = (viewModel.game.value as SolitaireGame).table
  private var drag: SolitaireDrag? = null
  /**
   * Zero means no win has been timed yet, so now minus zero exceeds WIN_ANIMATION_MS: a table that
   * is already won at construction shows the banner at once, and paintWin draws every card at its
   * end position.
   */
  private var winStartedAt = 0L
  /**
   * Fires about every 16 ms and only repaints; repaintWinAnimation stops it once the animation
   * time has passed.
   */
  private val winTimer = Timer(16) { repaintWinAnimation() }
  private val winBanner = SolitaireWinBanner(viewModel)

  init {
    isOpaque = true
    isFocusable = true
    val mouse = SolitaireMouseHandler()
    addMouseListener(mouse)
    addMouseMotionListener(mouse)
    add(winBanner)
    updateWinBanner()
  }

  /**
   * justWon is true only on the not-won to won transition, so a second won snapshot does not
   * restart the animation. The drag is dropped because its pile and index refer to the previous
   * snapshot.
   */
  fun render(next: SolitaireTable) {
    val justWon = !table.isWon && next.isWon
    table = next
    drag = null
    if (justWon) {
      winStartedAt = System.currentTimeMillis()
      winTimer.start()
    }
    else if (!next.isWon) {
      winTimer.stop()
    }
    updateWinBanner()
    repaint()
  }

  fun renderAgents(agents: SolitaireAgents) {
    winBanner.renderAgents(agents)
    revalidate()
    repaint()
  }

  /**
   * Centres the banner at its preferred size; the revalidate calls in updateWinBanner and
   * renderAgents lead to this layout.
   */
  override fun doLayout() {
    val size = winBanner.preferredSize
    winBanner.setBounds((width - size.width) / 2, (height - size.height) / 2, size.width, size.height)
  }

  override fun removeNotify() {
    winTimer.stop()
    super.removeNotify()
  }

  private fun repaintWinAnimation() {
    if (System.currentTimeMillis() - winStartedAt > WIN_ANIMATION_MS) {
      winTimer.stop()
      updateWinBanner()
    }
    repaint()
  }

  private fun updateWinBanner() {
    // The banner appears only after the animation window, for example 2600 ms after the win, and
    // it is hidden on any table that is not won.
    winBanner.isVisible = table.isWon && System.currentTimeMillis() - winStartedAt > WIN_ANIMATION_MS
    revalidate()
  }

  override fun paintComponent(g: Graphics) {
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      GraphicsUtil.setupAntialiasing(g2)
      g2.color = SOLITAIRE_TABLE
      g2.fillRect(0, 0, width, height)
      val geometry = SolitaireGeometry(width, height)
      if (table.isWon) {
        paintWin(g2, geometry)
        return
      }
      paintSlots(g2, geometry)
      // A pressed but unmoved drag paints normally; only a moving drag lifts its cards.
      val dragged = drag?.takeIf { it.moving }
      for (placed in placements(geometry)) {
        // Skips the grabbed card and every card above it in the same pile, which are painted last,
        // offset by the drag, so they stay on top.
        if (dragged != null && placed.pile == dragged.pile && placed.index >= dragged.index) continue
        paintCard(g2, placed.card, placed.x, placed.y, geometry)
      }
      dragged?.cards?.forEach { paintCard(g2, it.card, it.x + dragged.dx, it.y + dragged.dy, geometry) }
    }
    finally {
      g2.dispose()
    }
  }

  private fun paintSlots(g: Graphics2D, geometry: SolitaireGeometry) {
    val slots = buildList {
      // The stock slot shows a recycle mark only when the stock is empty and the waste still has
      // cards to turn back.
      add(SolitairePile.Stock to if (table.stock.isEmpty() && table.waste.isNotEmpty()) "↻" else "")
      add(SolitairePile.Waste to "")
      repeat(4) { add(SolitairePile.Foundation(it) to "A") }
      repeat(7) { add(SolitairePile.Tableau(it) to "K") }
    }
    g.stroke = BasicStroke(JBUIScale.scale(1f))
    g.font = solitaireCardFont(geometry.cardWidth * 0.28f)
    // A half-pixel inset keeps the 1-pixel outline inside the card rectangle.
    val inset = JBUIScale.scale(0.5f)
    for ((pile, label) in slots) {
      val origin = geometry.slot(pile)
      g.color = SOLITAIRE_SLOT_LINE
      g.draw(solitaireCardShape(
        origin.x + inset,
        origin.y + inset,
        geometry.cardWidth - inset * 2,
        geometry.cardHeight - inset * 2,
      ))
      g.color = SOLITAIRE_SLOT_LABEL
      drawCentered(g, label, origin.x + geometry.cardWidth / 2f, origin.y + geometry.cardHeight / 2f)
    }
  }

  /**
   * The order of addition is the paint order, from bottom to top; hit relies on it by taking the
   * last match as the topmost card.
   */
  private fun placements(geometry: SolitaireGeometry): List<SolitairePlacedCard> = buildList {
    table.stock.lastOrNull()?.let { add(SolitairePlacedCard(SolitairePile.Stock, table.stock.lastIndex, it, geometry.x(0), geometry.top)) }
    // Only the top three waste cards are fanned, each shifted right by 22% of the card width.
    val fanStart = maxOf(0, table.waste.size - 3)
    for (index in fanStart until table.waste.size) {
      add(SolitairePlacedCard(
        SolitairePile.Waste,
        index,
        table.waste[index],
        geometry.x(1) + ((index - fanStart) * geometry.cardWidth * 0.22).roundToInt(),
        geometry.top,
      ))
    }
    table.foundations.forEachIndexed { foundation, cards ->
      cards.lastOrNull()?.let { add(SolitairePlacedCard(SolitairePile.Foundation(foundation), cards.lastIndex, it, geometry.x(3 + foundation), geometry.top)) }
    }
    val faceDownStep = geometry.cardHeight * 0.12
    val faceUpStep = geometry.cardHeight * 0.27
    // Vertical space left below the tableau row for overlaps, clamped so a tiny component gives 0
    // instead of a negative value.
    val room = (geometry.height - geometry.tableauTop - geometry.cardHeight - geometry.gap)
      .toDouble().coerceAtLeast(0.0)
    table.tableau.forEachIndexed { column, cards ->
      // shrink the overlap instead of letting long stacks run off the bottom of the table
      val total = cards.dropLast(1).sumOf { if (it.faceUp) faceUpStep else faceDownStep }
      // The last card needs no step, so it is excluded from total. With room 200 and total 300,
      // squeeze is 0.667 and every step shrinks by a third. The total > 0 check avoids dividing by
      // zero when room is 0.
      val squeeze = if (total > room && total > 0) room / total else 1.0
      var y = geometry.tableauTop.toDouble()
      cards.forEachIndexed { index, card ->
        add(SolitairePlacedCard(SolitairePile.Tableau(column), index, card, geometry.x(column), y.roundToInt()))
        y += (if (card.faceUp) faceUpStep else faceDownStep) * squeeze
      }
    }
  }

  private fun paintCard(g: Graphics2D, card: SolitaireCard, x: Int, y: Int, geometry: SolitaireGeometry) {
    paintSolitaireCard(g, card, x, y, geometry.cardWidth, geometry.cardHeight)
  }

  private fun paintWin(g: Graphics2D, geometry: SolitaireGeometry) {
    val elapsed = System.currentTimeMillis() - winStartedAt
    val order = buildList {
      // rank-major: all aces first, then all twos, and so on
      repeat(13) { rank -> table.foundations.forEachIndexed { foundation, cards -> cards.getOrNull(rank)?.let { add(foundation to it) } } }
    }
    order.forEachIndexed { k, (foundation, card) ->
      val flight = ((elapsed - k * WIN_CARD_DELAY_MS).toDouble() / WIN_CARD_FLIGHT_MS).coerceIn(0.0, 1.0)
      val eased = 1 - (1 - flight) * (1 - flight) * (1 - flight) // cubic ease-out
      val start = geometry.slot(SolitairePile.Foundation(foundation))
      // The angle grows 0.42 rad per card and the radius grows with k, so the cards land along an
      // outward spiral, stretched to an ellipse by the 1.2 and 0.8 factors.
      val angle = k * 0.42
      val radius = min(width, height) * (0.06 + k * 0.0068)
      val endX = width / 2.0 - geometry.cardWidth / 2.0 + cos(angle) * radius * 1.2
      val endY = height / 2.0 - geometry.cardHeight / 2.0 + sin(angle) * radius * 0.8
      val x = start.x + (endX - start.x) * eased
      val y = start.y + (endY - start.y) * eased
      val spun = g.create() as Graphics2D
      try {
        // Rotates about the card's own centre, reaching angle + π/2 on landing so each card lies
        // along the spiral.
        spun.rotate((angle + Math.PI / 2) * eased, x + geometry.cardWidth / 2.0, y + geometry.cardHeight / 2.0)
        paintCard(spun, card, x.roundToInt(), y.roundToInt(), geometry)
      }
      finally {
        spun.dispose()
      }
    }
  }

  private fun hit(point: Point, geometry: SolitaireGeometry): SolitairePlacedCard? =
    placements(geometry).lastOrNull { geometry.contains(Point(it.x, it.y), point) }

  private fun dropTarget(drag: SolitaireDrag, geometry: SolitaireGeometry): SolitairePile? {
    val first = drag.cards.firstOrNull() ?: return null
    val centerX = first.x + drag.dx + geometry.cardWidth / 2
    val centerY = first.y + drag.dy + geometry.cardHeight / 2
    // Uses the centre of the first dragged card and treats columns as spaced cardWidth + gap apart
    // from geometry.left. It rounds to the nearest column and clamps to 0..6, so a drop off either
    // edge still picks the outer column.
    val column = ((centerX - geometry.left - geometry.cardWidth / 2).toDouble() / (geometry.cardWidth + geometry.gap))
      .roundToInt().coerceIn(0, 6)
    // Above the tableau row, columns 3..6 map to foundations 0..3, and columns 0..2 (stock and
    // waste) give no target, so the release does nothing.
    return if (centerY >= geometry.tableauTop - geometry.gap) SolitairePile.Tableau(column)
    else if (column >= 3) SolitairePile.Foundation(column - 3) else null
  }

  /**
   * Input is blocked while paused, during auto-finish and once won; only press and click check
   * this, because a drag can exist only if a press was accepted.
   */
  private val acceptsInput: Boolean
    get() = viewModel.pause.value == null && !viewModel.autoFinishing.value && !table.isWon

  private inner class SolitaireMouseHandler : MouseAdapter() {
    override fun mousePressed(e: MouseEvent) {
      requestFocusInWindow()
      if (!acceptsInput) return
      val geometry = SolitaireGeometry(width, height)
      val card = hit(e.point, geometry) ?: return
      // The returned cards are not used; a null result means this card cannot be picked up, so no
      // drag starts.
      table.movableCards(card.pile, card.index) ?: return
      // Captures the placed positions of the grabbed card and everything stacked on it, so they
      // can be painted at an offset while moving.
      val cards = placements(geometry).filter { it.pile == card.pile && it.index >= card.index }
      drag = SolitaireDrag(card.pile, card.index, e.point, cards)
    }

    override fun mouseDragged(e: MouseEvent) {
      val dragged = drag ?: return
      // Until the pointer travels 4 scaled pixels from the press, the drag stays inert, which lets
      // small jitters during a click avoid lifting cards.
      if (!dragged.moving && hypot((e.x - dragged.press.x).toDouble(), (e.y - dragged.press.y).toDouble()) < JBUI.scale(4)) return
      dragged.moving = true
      dragged.current = e.point
      repaint()
    }

    override fun mouseReleased(e: MouseEvent) {
      val dragged = drag ?: return
      drag = null
      // A release without movement only clears the drag, leaving the gesture to mouseClicked.
      if (dragged.moving) {
        dropTarget(dragged, SolitaireGeometry(width, height))?.let {
          viewModel.move(dragged.pile, dragged.index, it)
        }
      }
      repaint()
    }

    override fun mouseClicked(e: MouseEvent) {
      if (!acceptsInput) return
      val geometry = SolitaireGeometry(width, height)
      val stock = geometry.slot(SolitairePile.Stock)
      // Every click on the stock slot draws, even when the stock pile is empty; a double-click
      // elsewhere auto-moves the topmost card under the pointer.
      if (geometry.contains(stock, e.point)) {
        viewModel.draw()
      }
      else if (e.clickCount == 2) {
        val card = hit(e.point, geometry) ?: return
        viewModel.autoMove(card.pile, card.index)
      }
    }
  }
}
