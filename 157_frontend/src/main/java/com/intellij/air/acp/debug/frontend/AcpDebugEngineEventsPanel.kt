package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpDebugEngineEventRowDto
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.table.JBTable
import java.awt.BorderLayout
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.table.AbstractTableModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Engine events tab: lists the rows of the engine projection for the bound thread, loaded through
 * [AcpDebugBackend], with the selected row's detail shown next to the table.
 *
 * Reloads requested while the tab is hidden are deferred until it is shown again. Position-preserving
 * reloads are skipped when the projection signature is unchanged.
 */
class AcpDebugEngineEventsPanel : JPanel(BorderLayout()), Disposable {

  /**
   * SupervisorJob keeps one failed reload from cancelling the scope for later ones.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  private var threadId: String? = null
  private var sourcePath: String? = null
  private var rows: List<AcpDebugEngineEventRowDto> = emptyList()
  /** Signature of the last rendered projection, so a position-preserving reload with no change is skipped. */
  private var lastProjectionSignature: String? = null

  private var pendingWhileHidden: Boolean = false

  private var presentationVisible: Boolean = false

  private val header = JLabel()
  private val table: JBTable
  private val detail = JBTextArea()
  private val tableModel = EventTableModel()

  /** Generation counter: a reload triggered while another is in flight drops the stale refresh. */
  private var reloadGeneration: Long = 0
  private var reloadJob: Job? = null

  init {
    table = JBTable(tableModel).apply {
      setShowGrid(false)
      selectionModel.selectionMode = javax.swing.ListSelectionModel.SINGLE_SELECTION
    }
    detail.isEditable = false
    detail.lineWrap = false

    val toolbar = JPanel(BorderLayout()).apply {
      val refresh = JButton(AirAcpDebugBundle.message("button.refresh")).apply {
        addActionListener { requestReload(preservePosition = false) }
      }
      add(refresh, BorderLayout.WEST)
      add(header, BorderLayout.CENTER)
    }
    add(toolbar, BorderLayout.NORTH)

    val splitter = OnePixelSplitter(
      false,
      "air.acp.debug.engine.events.split",
      0.5f,
    ).apply {
      firstComponent = JBScrollPane(table)
      secondComponent = JBScrollPane(detail)
    }
    add(splitter, BorderLayout.CENTER)

    table.selectionModel.addListSelectionListener {
      if (!it.valueIsAdjusting) updateDetail()
    }
  }

  /**
   * Rebinds to a selected session and reloads. An explicit selection always renders — no
   * unchanged-signature short-circuit — since the user asked to see this session now.
   */
  fun setThread(threadId: String?, sourcePath: String?) {
    this.threadId = threadId
    this.sourcePath = sourcePath
    lastProjectionSignature = null
    requestReload(preservePosition = false)
  }

  fun setPresentationVisible(visible: Boolean) {
    presentationVisible = visible
    // Only a reload deferred while hidden runs here, and it preserves position; showing the tab
    // with nothing pending does nothing.
    if (visible && pendingWhileHidden) {
      pendingWhileHidden = false
      requestReload(preservePosition = true)
    }
  }

  /**
   * The projection of [changedThreadId] changed — reload if it is the thread this tab is bound to and
   * the tab is visible, otherwise defer. The signature check inside [reload] makes the no-change tick cheap.
   */
  fun onProjectionUpdated(changedThreadId: String) {
    if (changedThreadId != threadId) return
    if (!presentationVisible) {
      pendingWhileHidden = true
      return
    }
    requestReload(preservePosition = true)
  }

  /**
   * `preservePosition` (projection update, not an explicit select/refresh): skip the re-render when the
   * projection's signature is unchanged, and keep the selected event + its detail view instead of
   * snapping back to the top and deselecting.
   */
  private fun requestReload(preservePosition: Boolean) {
    // The generation is bumped and the running job cancelled before the visibility check, so a
    // reload already in flight is invalidated even when this request is only deferred.
    val generation = ++reloadGeneration
    reloadJob?.cancel()
    if (!presentationVisible) {
      pendingWhileHidden = true
      return
    }
    reloadJob = scope.launch { reload(generation, preservePosition) }
  }

  private suspend fun reload(generation: Long, preservePosition: Boolean) {
    // Thread and path are read once up front; by the time the EDT blocks run they may have been
    // rebound, which is why those blocks recheck generation and thread.
    val tid = threadId
    val path = sourcePath
    if (tid.isNullOrBlank() || path.isNullOrBlank()) {
      withContext(Dispatchers.EDT) {
        if (generation != reloadGeneration) {
          return@withContext
        }
        if (!presentationVisible) {
          pendingWhileHidden = true
          return@withContext
        }
        lastProjectionSignature = null
        rows = emptyList()
        tableModel.fireTableDataChanged()
        header.text = AirAcpDebugBundle.message("message.no.session.selected")
        detail.text = ""
      }
      return
    }
    val projection = AcpDebugBackend.engineProjection(path, tid)
    if (projection == null) {
      withContext(Dispatchers.EDT) {
        // A failed read only changes the header; the previous rows and selection stay on screen.
        if (generation != reloadGeneration || !presentationVisible || tid != threadId) {
          return@withContext
        }
        header.text = AirAcpDebugBundle.message("error.failed.to.read.projection", "")
      }
      return
    }
    // The signature comparison happens before switching to the EDT, so an unchanged update does no
    // UI work at all.
    if (preservePosition && projection.signature == lastProjectionSignature) {
      return
    }
    withContext(Dispatchers.EDT) {
      if (generation != reloadGeneration || tid != threadId) {
        return@withContext
      }
      if (!presentationVisible) {
        pendingWhileHidden = true
        return@withContext
      }
      // Read before fireTableDataChanged, because a full data-changed event makes JTable clear its
      // selection.
      val keepIndex = table.selectedRow
      rows = projection.rows
      tableModel.fireTableDataChanged()
      header.text = projection.header
      lastProjectionSignature = projection.signature
      // The selection is kept by row index, not by event, so it lands on whatever row now sits at
      // that position. Setting it fires the selection listener, which refreshes the detail;
      // otherwise the detail is refreshed directly.
      if (preservePosition && keepIndex in rows.indices) {
        table.selectionModel.setSelectionInterval(keepIndex, keepIndex)
      } else {
        updateDetail()
      }
    }
  }

  override fun dispose() {
    reloadJob?.cancel()
    // Cancelling the scope also stops reloads started earlier whose jobs were already replaced.
    scope.cancel()
  }

  private fun updateDetail() {
    // selectedRow is -1 with no selection, which falls through to clearing the detail.
    val row = table.selectedRow
    if (row in rows.indices) {
      val dto = rows[row]
      detail.text = cap(dto.detail, MAX_DETAIL_CHARS)
      // Moving the caret to 0 scrolls the detail back to its start for each newly selected row.
      detail.caretPosition = 0
    } else {
      detail.text = ""
    }
  }

  private fun cap(text: String, max: Int): String =
    if (text.length <= max) text
    else text.substring(0, max) + "… [+${text.length - max} chars]"

  private inner class EventTableModel : AbstractTableModel() {
    override fun getRowCount(): Int = rows.size

    override fun getColumnCount(): Int = 2

    override fun getColumnName(column: Int): String = AirAcpDebugBundle.message(
      if (column == 0) "engine.events.column.index" else "engine.events.column.type",
    )

    override fun getValueAt(rowIndex: Int, columnIndex: Int): Any = when (columnIndex) {
      0 -> rows[rowIndex].index
      else -> rows[rowIndex].typeName
    }
  }

  companion object {
    /** Cap on the detail view so a huge detail value can't blow up the text area. */
    private const val MAX_DETAIL_CHARS = 64_000
  }
}
