/*
 * Expands abbreviations typed just before the caret into templates and moves between template
 * fields with Tab. Each editor view keeps one TemplateState as a client property under the LOG
 * key, created on the first expansion attempt. Unmodified Tab or Space presses reach
 * handleKeyPressed, and insertTemplate looks the abbreviation up in TemplateSettings, deletes it
 * and starts the template inside a named command. The key is consumed only when something was
 * done.
 */
package com.intellij.editor.template;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorManager;
import com.intellij.editor.EditorView;
import com.intellij.editor.listeners.KeyEventListener;
import com.intellij.editor.listeners.KeyEventSource;
import com.intellij.project.Project;
import com.intellij.util.NameHolder;

import java.awt.event.KeyEvent;

public class TemplateManager {
  private Project project;
  private TemplateState templateState = null;
  private EditorView editorView;
  private static final NameHolder LOG=new NameHolder("TemplateManager");

  public TemplateManager(Project project) {
    this.project = project;
    EditorManager editorManager = (EditorManager) this.project.getComponent(EditorManager.class);
    editorManager.addDocumentListener(new KeyEventListener() {
      public void keyTyped(KeyEventSource source) {}

      public void keyPressed(KeyEventSource source) {
        handleKeyPressed(source);
      }
    });
  }

  private void handleKeyPressed(KeyEventSource source) {
    KeyEvent e = source.getKeyEvent();

    // With any modifier held the key is left to other handlers; only bare Tab and Space are
    // examined.
    if (e.isControlDown() || e.isAltDown() || e.isShiftDown()) return;

    if (source.getKeyEvent().getKeyCode() == KeyEvent.VK_TAB) {
      final TemplateState templateState = (TemplateState) source.getEditor().getClientProperty(LOG);
      // With no active template, or with the caret out of its field, Tab tries an expansion.
      // Otherwise Tab moves to the next field and is always consumed.
      if (templateState == null || templateState.isFinished() || !templateState.isCaretInField()) {
        if (insertTemplate(source.getEditor(), false))
          source.markConsumed();
      }
      else {
        CommandProcessor.getInstance().executeCommand(new Runnable() {
          public void run() {
            templateState.nextTab();
          }
        }, "Go to Next Code Template Tab", null);
        source.markConsumed();
      }
    }
    if (source.getKeyEvent().getKeyCode() == KeyEvent.VK_SPACE) {
      if (insertTemplate(source.getEditor(), true)) {
        source.markConsumed();
      }
    }
  }

  /**
   * Returns true only when a template was started; isSpace says which key triggered the call, so a
   * template bound to the other key is left alone.
   */
  private boolean insertTemplate(final EditorView editorView, boolean isSpace) {
    TemplateSettings settings = (TemplateSettings) ComponentRegistry.getInstance().getComponent(TemplateSettings.class);

    TemplateState editorState = (TemplateState)editorView.getClientProperty(LOG);
    if (editorState == null) {
      editorState = new TemplateState(editorView, project);
      editorView.putClientProperty(LOG, editorState);
    }

    int caretOffset;
    TemplateData templateData = null;
    int templateStart = 0;
    int maxKeyLength = settings.getMaxKeyLength();
    char[] text = editorView.getDocument().getChars();

    caretOffset = EditorLineActions.getCaretOffset(editorView);

    // Shortest key first: with the caret at 10 and maxKeyLength 3 it tests text[9..10), [8..10),
    // [7..10), stopping at the first accepted match or when the start would drop below offset 0.
    for (int length = 1; length <= maxKeyLength; length++) {
      templateStart = caretOffset - length;
      if (templateStart < 0) break;
      String key = new String(text, templateStart, caretOffset - templateStart);

      templateData = settings.getTemplate(key);
      if (templateData != null) {
        // A word-like key glued to a preceding identifier character is rejected and longer keys
        // are still tried, so "xfor" does not expand "for" but "xfor" itself is tested next.
        if (Character.isJavaIdentifierStart(key.charAt(0)) &&
            templateStart > 0 &&
            Character.isJavaIdentifierPart(text[templateStart - 1])) {
          templateData = null;
          continue;
        }
        break;
      }
    }

    if (templateData == null) return false;

    // A template expands only on its own key: ' ' templates need Space and '\t' templates need
    // Tab.
    if (templateData.getExpandKey() == ' ' && !isSpace) return false;
    if (templateData.getExpandKey() == '\t' && isSpace) return false;

    final int abbreviationStart = templateStart;
    final TemplateState templateState = editorState;
    final TemplateData template = templateData;
    CommandProcessor.getInstance().executeCommand(new Runnable() {
      public void run() {
        // The abbreviation is deleted before the caret moves and the state starts, so the template
        // begins where the abbreviation was.
        editorView.getDocument().deleteRange(abbreviationStart, caretOffset);
        EditorLineActions.moveCaret(editorView, abbreviationStart, false, 0);
        templateState.start(template);
      }
    }, "Insert Code Template", null);

    return true;
  }
}
