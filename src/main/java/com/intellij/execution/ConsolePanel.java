/*
 * Shows a running process's output in a read-only style editor view and turns Java stack-trace
 * frames in that output into clickable links to source files. Pump threads call appendChar while
 * holding this panel's lock, and the text collects in output and pendingOutput. flush runs on the
 * event thread and moves pendingOutput into the editor document. It then scans the new lines with
 * highlightTrace, which resolves each frame through resolveLocation and stores a
 * marker-to-LocationInfo entry in locations. Clicks look up that map to open the file; a popup
 * offers Clear and Copy. The view only exists after getComponent is called, and text arriving
 * earlier waits in pendingOutput.
 */
package com.intellij.execution;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.AttributedMarker;
import com.intellij.editor.EditorFactory;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorManager;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorSettings;
import com.intellij.editor.EditorView;
import com.intellij.editor.TextAttributes;
import com.intellij.editor.listeners.EditorMouseAdapter;
import com.intellij.editor.listeners.MouseEventSource;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJCodeEditor;
import com.intellij.jd.actions.ActionPopupMenu;
import com.intellij.project.Project;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.undo.UndoManager;
import com.intellij.util.DelayedRunner;
import com.intellij.util.ObjectLookup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ConsolePanel extends JPanel implements ObjectLookup {

  private static final Color background = Color.white;
  /**
   * Style for linked source locations: blue italic text with a blue underline.
   */
  private static final TextAttributes errorStyle = new TextAttributes();

  static {
    errorStyle.setForeground(Color.blue);
    errorStyle.setFontType(java.awt.Font.ITALIC);
    errorStyle.setUnderscoredColor(Color.blue);
  }

  private Project project;
  /**
   * Holds every character appended since the last clear; getText returns it.
   */
  private StringBuffer output = new StringBuffer();
  /**
   * Holds characters not yet inserted into the editor document; flush empties it.
   */
  private StringBuffer pendingOutput = new StringBuffer();

  private EditorView view = null;
  /**
   * Maps each AttributedMarker added by highlightTrace to the LocationInfo it opens; clear empties
   * it and findLocation scans it.
   */
  private HashMap locations = new HashMap();
  private DelayedRunner flushTimer = new DelayedRunner();

  /**
   * Delay passed to flushTimer for batching output that has no line end.
   */
  private static final int flushDelay = 300;

  /**
   * Target of one stack-trace link. The line is the 1-based number from the trace, so navigateTo
   * subtracts 1.
   */
  static class LocationInfo {

    PsiFile file;
    int line;

    public LocationInfo(PsiFile file, int line) {
      this.file = file;
      this.line = line;
    }
  }

  public ConsolePanel(Project project) {
    super(new BorderLayout());

    this.project = project;
    // Scheduled flushes run on the Swing event thread, as the editor document is touched there.
    flushTimer.setUseEventThread(true);
  }


  /**
   * One pump thread per stream. Stdout and stderr interleave by whole lines, in the order the
   * threads take the panel lock.
   */
  public void attach(Process process) {
    new StreamPumpThread(process.getInputStream(), this).start();
    new StreamPumpThread(process.getErrorStream(), this).start();
  }

  public synchronized void clear() {
    output.setLength(0);
    pendingOutput.setLength(0);

    // Without a view only the buffers exist, so only they are reset.
    if (view != null) {
      view.revalidate();
      locations.clear();
      view.getDocument().deleteRange(0, view.getDocument().getLength());
    }
  }

  public String getText() {
    return output.toString();
  }

  public synchronized Component getComponent() {
    // The view is created lazily. Any text buffered before then is flushed into it at once.
    if (view == null) {
      view = createView("");
      flush();
      add(view.getComponent(), BorderLayout.CENTER);
    }
    return this;
  }

  public void dispose() {
    if (view != null) {
      // Cancels a pending delayed flush so it cannot touch the editor after release.
      flushTimer.clear();
      ((EditorManager) project.getComponent(EditorManager.class)).releaseEditor(view);
    }
  }

  // Line ends are flushed at once, other output is batched for a short delay.
  synchronized void appendChar(char ch) {
    output.append(ch);
    pendingOutput.append(ch);

    // A line end cancels any pending delayed flush and queues an immediate one instead, so whole
    // lines show without waiting.
    if (ch == '\n' || ch == '\r') {
      flushTimer.clear();

      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          ConsolePanel.this.flush();
        }
      });
    } else if (flushTimer.size() == 0) {
      flushTimer.schedule(
              new Runnable() {
                public void run() {
                  ConsolePanel.this.flush();
                }
              }, flushDelay);

    }
  }

  /**
   * Does nothing while pendingOutput is empty. Before the view exists, text stays in
   * pendingOutput. Synchronized with appendChar, so no character lands between the read and the
   * reset of pendingOutput.
   */
  private synchronized void flush() {
    if (pendingOutput.length() == 0) {
      return;
    }

    // With no view, pendingOutput is kept intact for the flush in getComponent.
    if (view != null) {
      String text = pendingOutput.toString();
      pendingOutput.setLength(0);

      EditorModel model = view.getDocument();
      int start = model.getLineCount();
      model.insertText(text, model.getLength());
      int end = model.getLineCount();

      if (start < end) {
        highlightTrace(start - 1, end - 2);
      }

      // Keeps the newest output visible by scrolling to the last line.
      view.scrollTo(0, model.getLineCount() - 1, 2);
    }
  }

  public Object lookup(String role) {
    // Only the "editor.View" role is answered; it yields null until getComponent has created the
    // view.
    if ("editor.View".equals(role)) {
      return view;
    } else {
      return null;
    }
  }

  private EditorView createView(String string) {
    EditorFactory editorFactory = (EditorFactory) ComponentRegistry.
                                          getInstance().
                                          getComponent(EditorFactory.class);
    EditorModel model = editorFactory.createEditor(string, project);
    model.disableUndo(false);

    final EditorView view = editorFactory.createComponentFor(model);
    model.setModified(true);

    view.setStatusBarVisible(false);
    view.setGutterVisible(false);
    view.setExtraColumns(0);
    view.setExtraRows(-1);

    EditorSettings settings = (EditorSettings) ComponentRegistry.
                                      getInstance().
                                      getComponent(EditorSettings.class);
    // Works on a copy, so changing the colours here leaves the shared editor settings as they are.
    EditorSettings consoleSettings = new EditorSettings();
    consoleSettings.copyFrom(settings);
    consoleSettings.setBackground(background);
    consoleSettings.setCaretRowColor(null);
    consoleSettings.setRightMarginColor(null);
    view.applySettings(consoleSettings);

    // The popup trigger is checked on press, release and move because platforms differ on which
    // mouse event carries it. A non-trigger release is treated as a click on a possible link.
    view.addEditorMouseListener(new EditorMouseAdapter() {
      public void mouseReleased(MouseEventSource e) {
        MouseEvent mouseEvent = e.getMouseEvent();
        if (mouseEvent.isPopupTrigger()) {
          showPopup(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
        } else {
          ConsolePanel.this.handleClick(e);
        }
      }

      public void mouseMoved(MouseEventSource e) {
        MouseEvent mouseEvent = e.getMouseEvent();
        if (mouseEvent.isPopupTrigger()) {
          showPopup(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
        }
      }

      public void mousePressed(MouseEventSource e) {
        MouseEvent mouseEvent = e.getMouseEvent();
        if (mouseEvent.isPopupTrigger()) {
          showPopup(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
        }
      }
    });

    // Shows a hand cursor while the pointer is over a linked location, otherwise a text cursor.
    view.getScrollPane().addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        if (findLocation(e.getPoint()) != null) {
          view.getScrollPane().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
          view.getScrollPane().setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        }
      }

    });
    return view;
  }


  /**
   * Builds fresh actions on each popup, so CopyAction's description reflects the selection at that
   * moment.
   */
  private void showPopup(Component component, int x, int y) {
    com.intellij.jd.actions.ActionGroup group = new com.intellij.jd.actions.ActionGroup();
    group.addAction(new ClearAction(this));
    group.addAction(new CopyAction(this));
    new ActionPopupMenu(this, group).show(component, x, y);
  }

  private void handleClick(MouseEventSource e) {
    LocationInfo info = findLocation(e.getMouseEvent().getPoint());
    if (info != null) {
      navigateTo(info);
    }
  }

  private LocationInfo findLocation(Point point) {
    // Converts the pointer to a document offset. A marker matches when the offset lies between its
    // start and end, both ends included; the first match in the map is returned.
    int position = view.computeOffset(view.xToColumn(point.x), view.yToLine(point.y));

    for (Iterator i = locations.keySet().iterator(); i.hasNext();) {
      AttributedMarker marker = (AttributedMarker) i.next();
      if (marker.getStartOffset() <= position && position <= marker.getEndOffset()) {
        return (LocationInfo) locations.get(marker);
      }
    }

    return null;
  }


  /**
   * Opens the file only if it is still valid, checked under a read action.
   */
  private void navigateTo(final LocationInfo info) {
    PsiManager psiManager = (PsiManager) project.getComponent(PsiManager.class);

    // A one-element array carries the result out of the read action's Runnable.
    final boolean[] isValid = new boolean[1];

    psiManager.runReadAction(new Runnable() {
      public void run() {
        isValid[0] = info.file.isValid();
      }
    });

    // A file that is no longer valid opens nothing.
    if (!isValid[0]) {
      return;
    }

    CommandProcessor.getInstance().executeCommand(
            new Runnable() {
              public void run() {
                IJCodeEditor editor = (IJCodeEditor) project.getComponent(IJCodeEditor.class);

                // Records the current location before the jump and the new one after it, so
                // history navigation can return.
                IJBrowser.getInstance().getHistory().addLocation(editor.getCurrentLocation());

                editor.openFile(info.file);
                final EditorView editorView = editor.getEditorView();
                // Trace lines are 1-based and the editor's are 0-based, hence info.line - 1; the
                // caret move runs unrecorded for undo.
                UndoManager.getInstance().runUnrecorded(new Runnable() {
                  public void run() {
                    EditorLineActions.moveCaretAndSelect(
                            editorView, editorView.getCaretColumn(), info.line - 1, false, 1);
                  }
                });

                IJBrowser.getInstance().getHistory().addCurrentLocation();
              }
            },
            null,
            null);
  }

  // Links stack trace lines of the form "\tat pkg.Class.method(File.java:123)" to their source.
  private void highlightTrace(int start, int end) {
    EditorModel model = view.getDocument();
    char[] chars = model.getChars();

    for (int line = start; line <= end; line++) {
      // Skips the -1 that flush passes when the document started empty.
      if (line < 0) {
        continue;
      }

      int lineStart = model.getLineStartOffset(line);
      int lineEnd = model.getLineEndOffset(line);

      String text = new String(chars, lineStart, lineEnd - lineStart);

      int atStart = text.indexOf("\tat ");
      if (atStart < 0) {
        continue;
      }

      int openParen = text.indexOf('(', atStart);
      if (openParen < 0) {
        continue;
      }

      int lastDot = text.lastIndexOf('.', openParen);
      if (lastDot < 0 || lastDot < atStart) {
        continue;
      }

      // For "\tat pkg.Outer$Inner.run(Outer.java:42)", this substring trims to "pkg.Outer$Inner"
      // and is cut at '$' to "pkg.Outer". The method is "run", fileName is "Outer.java" and
      // lineNumber is 42.
      String fullClassName = text.substring(atStart + "at".length() + 1, lastDot).trim();
      int dollarIndex = fullClassName.indexOf('$');
      if (dollarIndex >= 0) {
        fullClassName = fullClassName.substring(0, dollarIndex);
      }

      String methodName = text.substring(lastDot + 1, openParen).trim();

      int closeParen = text.indexOf(')', openParen);
      if (closeParen < 0) {
        continue;
      }

      String location = text.substring(openParen + 1, closeParen).trim();
      int colonIndex = location.lastIndexOf(':');
      if (colonIndex < 0) {
        continue;
      }

      String lineNumberText = location.substring(colonIndex + 1);
      String fileName = location.substring(0, colonIndex);

      int lineNumber;
      try {
        lineNumber = Integer.parseInt(lineNumberText);
      } catch (NumberFormatException e) {
        continue;
      }

      LocationInfo info = resolveLocation(fullClassName, methodName, fileName, lineNumber);
      if (info != null) {
        // The marker covers only the text between the parentheses, such as "Outer.java:42", and is
        // added only when the class resolved to a matching file.
        AttributedMarker marker = view.addSegmentHighlighter(lineStart + openParen + 1, lineStart + closeParen, errorStyle);
        locations.put(marker, info);
      }
    }
  }


  private LocationInfo resolveLocation(final String className, final String methodName, final String fileName, final int line) {
    // Stays null when the class is not found or its file name differs from the trace's.
    final LocationInfo[] info = new LocationInfo[1];

    PsiManager manager = (PsiManager) project.getComponent(PsiManager.class);
    manager.runReadAction(new Runnable() {
      public void run() {
        PsiClassLike aClass = manager.findClass(className);
        if (aClass == null) {
          return;
        }

        PsiFile file = aClass.getContainingFile();

        // Normalizes platform separators to '/' and keeps the last path segment, so
        // "src\pkg\Outer.java" on Windows becomes "Outer.java".
        int i = fileName.replace(File.separatorChar, '/').lastIndexOf((int) '/');
        String name = i < 0 ? fileName : fileName.substring(i + 1);

        // The comparison ignores case.
        if (!file.getFileName().equalsIgnoreCase(name)) {
          return;
        }

        info[0] = new LocationInfo(file, line);
      }
    });

    return info[0];
  }

  private static class ClearAction extends AbstractAction {
    private final ConsolePanel panel;

    public ClearAction(ConsolePanel panel) {
      this.panel = panel;

      putValue(SHORT_DESCRIPTION, "Clear All");
    }

    public void actionPerformed(ActionEvent e) {
      panel.clear();
    }
  }

  private static class CopyAction extends AbstractAction {
    private final ConsolePanel panel;

    public CopyAction(ConsolePanel panel) {
      this.panel = panel;

      // The description is fixed when the action is built, from whether the view has a selection
      // then.
      putValue(SHORT_DESCRIPTION, panel.view.hasSelection() ? "Copy Selected Content" : "Copy Content");
    }

    public void actionPerformed(ActionEvent e) {
      if (panel.view.hasSelection()) {
        EditorLineActions.copyToClipboard(panel.view);
      } else {
        // With no selection, the whole document is selected, copied, and the selection cleared
        // again.
        panel.view.setSelectionRange(0, panel.view.getDocument().getLength());
        EditorLineActions.copyToClipboard(panel.view);
        panel.view.clearSelection();
      }
    }
  }

}
