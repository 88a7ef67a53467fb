/*
 * Key listener on the command-line editor that swaps the document text for the previous or next
 * history entry on Up or Down. On the first navigation, when the history asks for it, the current
 * text is stored first as the initial string. The Enter handler finds this listener through
 * HISTORY_LISTENER_KEY and adds each executed command.
 */
package com.jetbrains.php.framework;

import com.intellij.codeInsight.lookup.Lookup;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class FrameworkHistoryKeyListener extends KeyAdapter {
  public static final Key<FrameworkHistoryKeyListener> HISTORY_LISTENER_KEY = new Key<FrameworkHistoryKeyListener>("frameworkHistoryKeyListener");
  private final Editor myEditor;
  private final FrameworkCommandHistoryList myCommands;

  public FrameworkHistoryKeyListener(Editor editor, FrameworkCommandHistoryList commands) {
    myEditor = editor;
    myCommands = commands;
  }

  @Override
  public void keyReleased(KeyEvent e) {
    // While a completion lookup is open, the arrow keys move through its items, so history is left
    // alone.
    Lookup lookup = LookupManager.getActiveLookup(myEditor);
    if (lookup != null) {
      return;
    }
    if (KeyEvent.VK_DOWN == e.getKeyCode() || KeyEvent.VK_UP == e.getKeyCode()) {
      if (myCommands.needsInitialString()) {
        myCommands.setInitialString(myEditor.getDocument().getText());
      }
      String newCommand = KeyEvent.VK_UP == e.getKeyCode() ? myCommands.getPrevious() : myCommands.getNext();
      setText(newCommand, myEditor);

    }
  }

  private static void setText(final String newCommand, final Editor editor) {
    ApplicationManager.getApplication().runWriteAction(new Runnable() {
      @Override
      public void run() {
        editor.getDocument().setText(newCommand);
        CaretModel caretModel = editor.getCaretModel();
        caretModel.moveToOffset(editor.getDocument().getLineEndOffset(0));
      }
    });
  }

  public void addNewExecutedCommand(String command) {
    myCommands.add(command);
  }

}
