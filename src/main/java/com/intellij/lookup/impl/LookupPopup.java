/*
 * Shows lookup items in a window under the editor text and drives it entirely from editor events,
 * because the window itself cannot take focus. The constructor sorts the items case-insensitively,
 * builds the filtered list through refillList and registers caret, key and mouse listeners on the
 * editor, plus focus and press listeners that decide when to close. showLookup must then be called
 * to fix lookupStart and place the window. Key presses move the selection, extend or shorten
 * prefix, insert the chosen lookup string inside a command, or close the popup, and every way out
 * goes through hide, which detaches the editor listeners before disposing the window.
 */
package com.intellij.lookup.impl;

import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.editor.listeners.CaretState;
import com.intellij.editor.listeners.CaretStateListener;
import com.intellij.editor.listeners.KeyEventListener;
import com.intellij.editor.listeners.KeyEventSource;
import com.intellij.editor.listeners.MouseEventSource;
import com.intellij.editor.listeners.MouseListener2;
import com.intellij.lookup.Lookup;
import com.intellij.lookup.LookupEvent;
import com.intellij.lookup.LookupItem;
import com.intellij.lookup.LookupListener;
import com.intellij.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.ui.plaf.menu.PopupBorder;
import com.intellij.util.NameHolder;
import com.intellij.util.OsFlags;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import static java.awt.event.KeyEvent.VK_ALT;
import static java.awt.event.KeyEvent.VK_BACK_SPACE;
import static java.awt.event.KeyEvent.VK_CONTROL;
import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_END;
import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_ESCAPE;
import static java.awt.event.KeyEvent.VK_HOME;
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_PAGE_DOWN;
import static java.awt.event.KeyEvent.VK_PAGE_UP;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static java.awt.event.KeyEvent.VK_SHIFT;
import static java.awt.event.KeyEvent.VK_SPACE;
import static java.awt.event.KeyEvent.VK_TAB;
import static java.awt.event.KeyEvent.VK_UP;

/**
 * The popup menu which lists the available lookup items.
 *
 */
class LookupPopup extends JWindow implements Lookup
{
  /**
   * Read by onKeyPressed and removeLastPrefixChar: when true a prefix change rebuilds the list so
   * only matching items remain; when false the list stays as built and only the selection jumps to
   * the first match. Starts false.
   */
  private boolean filterEnabled;

  private Project project;
  private LookupItem[] items;
  private EditorView editor;
  /**
   * Document offset where the prefix begins; it is set only in showLookup, so showLookup must run
   * before caret events or Enter rely on it.
   */
  private int lookupStart;
  /**
   * The prefix at creation; Backspace shortens prefix only while it is longer than this, otherwise
   * it closes the popup.
   */
  private String initialPrefix;
  /**
   * Text typed so far, never null since null becomes empty; it grows by one identifier character
   * per key, and matching against it ignores case.
   */
  private String prefix;
  private JList list;
  private LookupCellRenderer renderer;
  private KeyEventListener editorKeyListener;
  private CaretStateListener documentListener;
  private MouseListener2 editorMouseListener;
  private FocusListener focusListener;
  /**
   * Set by PressTrackingListener on any press inside the popup and read by HideTimerListener to
   * skip hiding after the editor loses focus.
   */
  boolean clickedInside;
  /**
   * True only when the os.name property contains Linux; returned by isFocusTraversable.
   */
  private boolean focusTraversable;

  /**
   * Listeners notified by the fire methods; Vector keeps add and remove synchronized.
   */
  private Vector lookupListeners = new Vector();

  // =========================================================================
  // Initialization.
  // =========================================================================

  LookupPopup(Project project, EditorView editor, LookupItem[] items, String prefix)
  {
    // Owned by the shared Swing root frame rather than by the editor's window.
    super(JOptionPane.getRootFrame());
    // The keys reach the lookup through the editor, which must keep the focus: the editor losing
    // it hides the lookup.
    setFocusableWindowState(false);

    String os_name = System.getProperty("os.name");
    this.focusTraversable = os_name != null && os_name.indexOf("Linux") != -1;

    this.project = project;
    getContentPane().setLayout(new BorderLayout());
    this.editor = editor;
    this.items = items;
    // Sorts the caller's array in place by lowercase lookup string, so both the list and the
    // first-match search see items alphabetically regardless of case; Get, apply and Bar become
    // apply, Bar, Get.
    Arrays.sort(this.items, ITEM_COMPARATOR);

    this.prefix = prefix;
    // A null prefix is treated as empty, so every item matches at first.
    if (this.prefix == null) this.prefix = "";
    this.initialPrefix = this.prefix;

    list = new JList();
    renderer = new LookupCellRenderer(this);
    list.setCellRenderer(renderer);
    // Must follow setCellRenderer because refillList asks the renderer for the column width.
    refillList();
    list.setBackground(LookupCellRenderer.background);

    JScrollPane pane = new JScrollPane(list);
    pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    pane.setBorder(new PopupBorder());

    getContentPane().add(pane, BorderLayout.CENTER);

    // Any caret change re-checks that the caret still sits right after the prefix, closing the
    // popup otherwise.
    documentListener = new CaretStateListener()
    {
      public void caretStateChanged(CaretState event)
      {
        onDocumentChanged(event);
      }
    };
    this.editor.addCaretStateListener(documentListener);

    // Key presses in the editor are routed to onKeyPressed, since the popup window cannot take
    // focus to receive them itself.
    editorKeyListener = new KeyEventListener()
    {
      public void keyTyped(KeyEventSource event) { }
      public void keyPressed(KeyEventSource event)
      {
        onKeyPressed(event);
      }
    };
    this.editor.addKeyEventListener(editorKeyListener);

    // A mouse release in the editor is consumed and closes the popup with a cancel event.
    editorMouseListener = new MouseListener2()
    {
      public void mouseDragged(MouseEventSource event) { }
      public void mouseMoved(MouseEventSource event) { }
      public void mouseReleased(MouseEventSource event)
      {
        event.markConsumed();
        hide(true);
      }
      public void mousePressed(MouseEventSource event) { }
    };
    this.editor.addEditorMouseListener(editorMouseListener);

    // Attached to the editor scroll pane below; on focus loss it waits half a second and hides
    // unless clickedInside is set.
    focusListener = new FocusHideListener(this);

    // Components inside the content pane, down to the list and its scroll bars, record presses so
    // that a click in the popup is not taken as leaving it.
    addMouseListenerRecursively(getContentPane(), new PressTrackingListener(this));

    // This will handle the case when the user clicks on the editor area again.
    this.editor.getScrollPane().addFocusListener(focusListener);

    // Reports selection changes as currentItemChanged, passing null in place of the No suggestions
    // placeholder rather than the placeholder item.
    list.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent event)
      {
        LookupItem item = (LookupItem) list.getSelectedValue();
        if (item != null && item.getUserData(EMPTY_ITEM) != null) item = null;
        fireCurrentItemChanged(item);
      }
    });
  }

  /**
   * Walks the component tree depth first so presses on nested components reach the listener;
   * components added after this call are not covered.
   */
  private void addMouseListenerRecursively(Container container, MouseListener mouseListener)
  {
    container.addMouseListener(mouseListener);
    for (int i = 0; i < container.getComponentCount(); i++)
    {
      Component component = container.getComponent(i);
      component.addMouseListener(mouseListener);
      if (component instanceof Container)
      {
        addMouseListenerRecursively((Container) component, mouseListener);
      }
    }
  }

  // Focus traversable only on Linux.
  public boolean isFocusTraversable()
  {
    return focusTraversable;
  }

  public boolean isFilterEnabled()
  {
    return filterEnabled;
  }

  /**
   * Only stores the flag; the list is not rebuilt until the prefix next changes.
   */
  public void setFilterEnabled(boolean filterEnabled)
  {
    this.filterEnabled = filterEnabled;
  }

  /**
   * Rebuilds the model from items, keeping those whose lookup string starts with prefix ignoring
   * case, and always leaves at least one row: with no match it adds a No suggestions item tagged
   * EMPTY_ITEM. With prefix ge and items Get, getA, set, the model holds Get and getA.
   */
  private void refillList()
  {
    DefaultListModel listModel = new DefaultListModel();
    Vector itemList = new Vector();
    String lowercasePrefix = prefix.toLowerCase();
    for (int i = 0; i < items.length; ++i)
    {
      LookupItem item = items[i];
      if (item.getLookupString().toLowerCase().startsWith(lowercasePrefix))
      {
        listModel.addElement(item);
        itemList.add(item);
      }
    }
    boolean noItem = itemList.size() == 0;
    if (noItem)
    {
      LookupItem item = new LookupItem("No suggestions", "");
      item.putUserData(EMPTY_ITEM, "");
      listModel.addElement(item);
      itemList.add(item);
    }

    list.setModel(listModel);
    // A real first match is scrolled to the centre and selected; the placeholder is left
    // unselected here, though showLookup later selects row 0 whatever it holds.
    if (!noItem)
    {
      list.clearSelection();
      ensureVisible(list, 0, 0);
      list.setSelectedIndex(0);
    }

    // Width is measured over the shown items only, so the popup narrows or widens as filtering
    // changes the list.
    LookupItem[] itemArray = (LookupItem[]) itemList.toArray(new LookupItem[itemList.size()]);
    int width = renderer.computeNameWidth(itemArray);
    // The prototype fixes the row height from an empty item, and the explicit width then overrides
    // the width the prototype would give.
    list.setPrototypeCellValue(new LookupItem("", null));
    list.setFixedCellWidth(width);
  }

  String getPrefix()
  {
    return prefix;
  }

  /**
   * Looked up from the project on each call rather than cached.
   */
  PsiManager getPsiManager()
  {
    return (PsiManager) project.getComponent(PsiManager.class);
  }

  /**
   * Returns null for the No suggestions placeholder; some row must be selected, as showLookup and
   * refillList arrange.
   */
  public LookupItem getCurrentItem()
  {
    LookupItem item = (LookupItem) list.getSelectedValue();
    return item.getUserData(EMPTY_ITEM) == null ? item : null;
  }

  public void addLookupListener(LookupListener listener)
  {
    lookupListeners.add(listener);
  }

  public void removeLookupListener(LookupListener listener)
  {
    lookupListeners.remove(listener);
  }

  /**
   * Each fire method builds one event and iterates over an array copy of the listeners, so a
   * listener that adds or removes listeners during dispatch does not disturb the loop; nothing is
   * built when no listener is registered.
   */
  private void fireItemSelected(LookupItem item)
  {
    if (lookupListeners.size() > 0)
    {
      LookupEvent event = new LookupEvent(this, item);
      Object[] listeners = lookupListeners.toArray(new LookupListener[lookupListeners.size()]);
      for (int i = 0; i < listeners.length; ++i)
      {
        ((LookupListener) listeners[i]).itemSelected(event);
      }
    }
  }

  private void fireLookupCanceled()
  {
    if (lookupListeners.size() > 0)
    {
      // The cancel event carries a null item.
      LookupEvent event = new LookupEvent(this, null);
      Object[] listeners = lookupListeners.toArray(new LookupListener[lookupListeners.size()]);
      for (int i = 0; i < listeners.length; ++i)
      {
        ((LookupListener) listeners[i]).lookupCanceled(event);
      }
    }
  }

  private void fireCurrentItemChanged(LookupItem item)
  {
    if (lookupListeners.size() > 0)
    {
      LookupEvent event = new LookupEvent(this, item);
      Object[] listeners = lookupListeners.toArray(new LookupListener[lookupListeners.size()]);
      for (int i = 0; i < listeners.length; ++i)
      {
        ((LookupListener) listeners[i]).currentItemChanged(event);
      }
    }
  }

  /**
   * Shows the lookup popup.
   */
  void showLookup()
  {
    // The prefix is taken to end at the selection start or, without a selection, at the caret; for
    // caret 25 and prefix ge, lookupStart is 23.
    lookupStart = (editor.hasSelection()
      ? editor.getSelectionStart()
      : EditorLineActions.getCaretOffset(editor)) - prefix.length();
    // Row 0 is selected even when it is the No suggestions placeholder.
    list.setSelectedIndex(0);
    // Bounds are set before showing, so the window first appears at its final place.
    updateBounds();
    setVisible(true);
  }

  /**
   * Sizes the window from the list's preferred size plus margins and places its top-left one line
   * below the line holding lookupStart, at that column, then clamps it against the default screen
   * size.
   */
  private void updateBounds()
  {
    Dimension size = list.getPreferredSize();
    // Extra room beyond the list's preferred size, 40 wide and 5 high; a list wanting 300 high
    // gives 305, capped to 200.
    size.width += 40;
    size.height += 5;
    size.height = Math.min(200, size.height);

    // Line and column of lookupStart; the popup goes one line below that line.
    int lookupEnd = editor.offsetToLine(lookupStart);
    int lookupLineStart = editor.offsetToColumn(lookupStart);

    Point lookupStartLocation = editor.getScrollPane().getLocationOnScreen();
    // Shifted left from the prefix column by the renderer's empty icon width plus 5.
    int x = lookupStartLocation.x + editor.columnToX(lookupLineStart) - LookupCellRenderer.emptyIconWidth - 5;
    int y = lookupStartLocation.y + editor.lineToY(lookupEnd + 1);

    // Keep the popup window within the screen.

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Adjust width if it exceeds screen size
    if (size.width > screenSize.width)
    {
      size.width = screenSize.width;
    }

    // Adjust x offset if the window exceeds the screen
    // horizontally
    int exceededX = screenSize.width - (x + size.width);
    // Moves the window left by the overflow; with screen width 1280, x 1100 and width 300,
    // exceededX is -120 and x becomes 980.
    if (exceededX < 0)
    {
      x += exceededX;
    }

    // Adjust y offset if window exceeds the screen
    // vertically
    int exceededY = screenSize.height - (y + size.height);
    // On Windows a further 27 is reserved at the bottom before the check.
    if (OsFlags.isWindows)
    {
      exceededY -= 27;
    }
    // Vertical overflow shrinks the height instead of moving the window above the line; with
    // screen height 1024, y 900 and height 200, height becomes 124 off Windows.
    if (exceededY < 0)
    {
      size.height += exceededY;
    }

    setBounds(x, y, size.width, size.height);
    validate();
  }

  // =========================================================================
  // Event listeners.
  // =========================================================================

  private void onDocumentChanged(CaretState event)
  {
    // Hide when the caret is no longer at the end of the prefix.
    if (EditorLineActions.getCaretOffset(editor) != lookupStart + prefix.length()) hide(true);
  }

  /**
   * Handles editor keys, ignoring ones already consumed. Keys the popup handles fully are marked
   * consumed, while Backspace, Tab, Space, Left, Right and typed characters update or close the
   * popup but leave the event unconsumed.
   */
  private void onKeyPressed(final KeyEventSource event)
  {
    if (event.isConsumed()) return;
    final CommandProcessor commandProcessor = CommandProcessor.getInstance();
    switch (event.getKeyEvent().getKeyCode())
    {
      case VK_ESCAPE:
        event.markConsumed();
        hide(true);
        break;

      case VK_BACK_SPACE:
        // Only characters typed after the popup opened can be removed; once prefix is back to
        // initialPrefix, Backspace closes with a cancel event.
        if (prefix.length() > initialPrefix.length())
        {
          removeLastPrefixChar();
        }
        else
        {
          hide(true);
        }
        break;

      // With no selection or the placeholder selected, Enter is consumed and just closes;
      // otherwise the insertion runs as one editor command.
      case VK_ENTER:
        final LookupItem item = (LookupItem) list.getSelectedValue();
        if (item == null)
        {
          event.markConsumed();
          hide(true);
          break;
        }
        final String s = item.getLookupString();
        final int prefixLength = prefix.length();

        if (item.getUserData(EMPTY_ITEM) != null)
        {
          event.markConsumed();
          hide(true);
        }
        else
        {
          commandProcessor.executeCommand(new Runnable()
          {
            public void run()
            {
              // Closes without a cancel event because itemSelected is fired at the end instead.
              hide(false);
              event.markConsumed();
              // A selection is removed first; the insertion then works from lookupStart.
              if (editor.hasSelection())
                editor.getDocument().deleteRange(editor.getSelectionStart(), editor.getSelectionEnd());
              // If the item extends the typed prefix exactly, only the rest is inserted after it:
              // with lookupStart 23, prefix ge and item getName, tName goes in at 25. When case
              // differs, as ge for GetName, the typed prefix is deleted and the whole string
              // inserted at 23.
              if (s.startsWith(prefix))
              {
                editor.getDocument().insertText(
                    s.substring(prefixLength), lookupStart + prefixLength);
              }
              else
              {
                if (prefixLength > 0)
                  editor.getDocument().deleteRange(lookupStart, lookupStart + prefixLength);
                editor.getDocument().insertText(s, lookupStart);
              }
              // The caret lands after the inserted string, adjusted by caretShift: 23 plus 7 for
              // getName, with a shift of -1, gives 29.
              EditorLineActions.moveCaret(editor, lookupStart + s.length() + item.getCaretShift(), false, 0);
              fireItemSelected(item);
            }
          }, "", null);
        }
        break;

      // These keys close the popup with a cancel event and are left unconsumed.
      case VK_TAB:
      case VK_SPACE:
      case VK_RIGHT:
      // Fall through.
      case VK_LEFT:
        hide(true);
        break;

      // Navigation keys are consumed and only move the list selection.
      case VK_UP:
        event.markConsumed();
        moveUp();
        break;

      case VK_PAGE_UP:
        event.markConsumed();
        pageUp();
        break;

      case VK_DOWN:
        event.markConsumed();
        moveDown();
        break;

      case VK_PAGE_DOWN:
        event.markConsumed();
        pageDown();
        break;

      case VK_HOME:
        event.markConsumed();
        moveToFirst();
        break;

      case VK_END:
        event.markConsumed();
        moveToLast();
        break;

      // Bare modifier presses change nothing, so holding Shift to type a capital keeps the popup
      // open.
      case VK_SHIFT:
      case VK_CONTROL:
      case VK_ALT:
        break;

      default:
        // Characters typed with Control or Alt are ignored, and keys with no character
        // (KeyEvent.CHAR_UNDEFINED) are skipped.
        if (!event.getKeyEvent().isControlDown() && !event.getKeyEvent().isAltDown())
        {
          char ch = event.getKeyEvent().getKeyChar();
          if (ch == '\uFFFF') break;
          // A character that cannot continue a Java identifier, such as a dot or bracket, ends the
          // lookup with a cancel event.
          if (!Character.isJavaIdentifierPart(ch))
          {
            hide(true);
            break;
          }

          // Runs selectWholeLines as an editor command before the prefix is extended.
          commandProcessor.executeCommand(new Runnable()
          {
            public void run()
            {
              EditorLineActions.selectWholeLines(editor);
            }
          }, "", null);

          // The character is appended to prefix only; the key event stays unconsumed.
          prefix = prefix + ch;

          // Without filtering the list is not rebuilt: the first row matching the longer prefix,
          // ignoring case, is centred and selected, and if none matches the selection stays where
          // it was. With filtering the list is rebuilt and the window resized.
          if (!filterEnabled)
          {
            String lowercasePrefix = prefix.toLowerCase();
            ListModel listModel = list.getModel();
            for (int i = 0; i < listModel.getSize(); ++i)
            {
              LookupItem item1 = (LookupItem) listModel.getElementAt(i);
              if (item1.getLookupString().toLowerCase().startsWith(lowercasePrefix))
              {
                list.clearSelection();
                ensureVisible(list, i, 0);
                list.setSelectedIndex(i);
                break;
              }
            }
          }
          else
          {
            refillList();
            updateBounds();
          }
          list.repaint();
        }
        break;
    }
  }

  /**
   * Editor listeners are removed before dispose, so no editor event reaches a disposed popup.
   * Enter passes false and fires itemSelected instead.
   */
  void hide(boolean callListeners)
  {
    editor.removeKeyEventListener(editorKeyListener);
    editor.removeCaretStateListener(documentListener);
    editor.removeEditorMouseListener(editorMouseListener);
    editor.getScrollPane().removeFocusListener(focusListener);

    dispose();
    // The cancel event fires after dispose, so listeners see an already closed popup.
    if (callListeners) fireLookupCanceled();
  }

  private int getPrefixIndex(final String prefix)
  {
    return -1;
  }

  /**
   * Drops the last prefix character; the caller checks that prefix is longer than initialPrefix,
   * so there is one to drop. Unlike typing, the unfiltered search scrolls with
   * ensureIndexIsVisible instead of centring.
   */
  private void removeLastPrefixChar()
  {
    prefix = prefix.substring(0, prefix.length() - 1);

    if (!filterEnabled)
    {
      String lowercasePrefix = prefix.toLowerCase();
      ListModel listModel = list.getModel();
      for (int i = 0; i < listModel.getSize(); ++i)
      {
        LookupItem item1 = (LookupItem) listModel.getElementAt(i);
        if (item1.getLookupString().toLowerCase().startsWith(lowercasePrefix))
        {
          list.setSelectedIndex(i);
          list.ensureIndexIsVisible(i);
          break;
        }
      }
    }
    else
    {
      refillList();
      updateBounds();
    }

    list.repaint();
  }

  /**
   * Moves one row down and scrolls so the new row and up to two rows below it are visible; on the
   * last row nothing changes.
   */
  private void moveDown()
  {
    int count = list.getModel().getSize();
    int index = list.getSelectedIndex();
    if (index < count - 1)
    {
      list.clearSelection();
      ensureVisible(list, index + 1, 1);
      list.setSelectedIndex(index + 1);
    }
  }

  /**
   * Moves one row up and shows the new row with up to two rows above it; on row 0 or with no
   * selection nothing changes.
   */
  private void moveUp()
  {
    int index = list.getSelectedIndex();
    if (index > 0)
    {
      list.clearSelection();
      ensureVisible(list, index - 1, -1);
      list.setSelectedIndex(index - 1);
    }
  }

  /**
   * Jumps back by visible rows minus one so one row of the old page stays in view; with 8 visible,
   * selection 20 and first visible 15, the selection goes to 13 and rows 8 to 15 are scrolled into
   * view.
   */
  private void pageUp()
  {
    int visible = getVisibleRowCount(list);
    if (visible <= 0)
    {
      moveToFirst();
      return;
    }
    int count = list.getModel().getSize();
    int offset = visible - 1;
    int selectedIndex = Math.max(list.getSelectedIndex() - offset, 0);
    int firstIndex = list.getFirstVisibleIndex() - offset;
    if (firstIndex < 0) firstIndex = 0;
    int lastIndex = firstIndex + visible - 1;
    if (lastIndex >= count) lastIndex = count - 1;
    list.clearSelection();
    Rectangle rect = list.getCellBounds(firstIndex, lastIndex);
    list.scrollRectToVisible(rect);
    list.setSelectedIndex(selectedIndex);
  }

  /**
   * Forward counterpart of pageUp: with 8 visible, 30 rows, selection 20 and first visible 15, the
   * selection goes to 27 and rows 22 to 29 are scrolled into view.
   */
  private void pageDown()
  {
    int visible = getVisibleRowCount(list);
    if (visible <= 0)
    {
      moveToLast();
      return;
    }
    int count = list.getModel().getSize();
    int offset = visible - 1;
    int index = Math.min(list.getSelectedIndex() + offset, count - 1);
    int firstIndex = list.getFirstVisibleIndex() + offset;
    int lastIndex = firstIndex + visible - 1;
    if (lastIndex >= count) lastIndex = count - 1;

    list.clearSelection();
    Rectangle rect = list.getCellBounds(firstIndex, lastIndex);
    list.scrollRectToVisible(rect);
    list.setSelectedIndex(index);
  }

  private void moveToFirst()
  {
    list.setSelectedIndex(0);
    list.ensureIndexIsVisible(0);
  }

  private void moveToLast()
  {
    int lastIndex = list.getModel().getSize() - 1;
    list.setSelectedIndex(lastIndex);
    list.ensureIndexIsVisible(lastIndex);
  }

  /**
   * Scrolls so row i is shown with context: pos 0 centres it, a negative pos shows two rows above
   * it, a positive pos two rows below, all clamped to the list. With 8 visible rows and i 10, pos
   * 0 asks for rows 7 to 14.
   */
  private static void ensureVisible(JList list, int i, int pos)
  {
    int visible = getVisibleRowCount(list);
    int count = list.getModel().getSize();
    int firstIndex, lastIndex;
    // Keeps selected item in the center of the popup.
    if (pos == 0)
    {
      firstIndex = i - (visible - 1) / 2;
      lastIndex = firstIndex + visible - 1;
    }
    else if (pos < 0)
    {
      firstIndex = i - 2;
      lastIndex = i;
    }
    else
    {
      firstIndex = i;
      lastIndex = i + 2;
    }
    if (firstIndex < 0) firstIndex = 0;
    if (lastIndex >= count) lastIndex = count - 1;
    Rectangle rect = list.getCellBounds(firstIndex, lastIndex);
    // JList.getCellBounds returns null when the range is not valid for the model, and scrolling is
    // skipped then.
    if (rect != null) list.scrollRectToVisible(rect);
  }

  /**
   * Counts rows between the first and last visible index; JList gives -1 for both when nothing is
   * visible, which yields 1.
   */
  private static int getVisibleRowCount(JList list)
  {
    return list.getLastVisibleIndex() - list.getFirstVisibleIndex() + 1;
  }

  // =========================================================================
  // Constants.
  // =========================================================================

  static final Object EMPTY_ITEM = new NameHolder("emptyItem");

  /**
   * Orders items by lowercase lookup string, matching the case-insensitive prefix test; items
   * equal ignoring case keep their input order because Arrays.sort on objects is stable.
   */
  private static final Comparator ITEM_COMPARATOR = new Comparator()
  {
    public int compare(Object object1, Object object2)
    {
      LookupItem item1 = (LookupItem) object1;
      LookupItem item2 = (LookupItem) object2;
      return item1.getLookupString().toLowerCase().compareTo(
        item2.getLookupString().toLowerCase());
    }
  };

  // =========================================================================
  // Dynamic constants.
  // =========================================================================
}
