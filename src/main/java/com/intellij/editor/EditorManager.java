/*
 * Finds editor models by file path, hands out and releases the views that show them, and exposes
 * the action-name registry. The remaining members are paired add and remove calls for listeners.
 * Register and unregister a listener through the same pair, and go by each pair's parameter type:
 * for example, addCaretListener takes a MouseListener2 and addGutterListener takes a
 * DocumentListener.
 */
package com.intellij.editor;

import com.intellij.editor.listeners.CaretListener;
import com.intellij.editor.listeners.CaretStateListener;
import com.intellij.editor.listeners.DocumentListener;
import com.intellij.editor.listeners.EditorStateListener;
import com.intellij.editor.listeners.KeyEventListener;
import com.intellij.editor.listeners.KeymapListener;
import com.intellij.editor.listeners.MouseListener2;
import com.intellij.editor.listeners.SelectionListener;

public interface EditorManager {

  EditorModel findEditor(String filePath);

  EditorView getEditorFor(EditorModel editor);

  void releaseEditor(EditorView component);

  ActionNames getActionNames();

  /**
   * Returns every view of one model, whereas getEditorFor yields a single view.
   */
  EditorView[] getEditorsFor(EditorModel editor);

  EditorView[] getAllEditors();

  void removeCaretListener(MouseListener2 listener);

  void addCaretListener(MouseListener2 listener);

  void addDocumentListener(KeyEventListener listener);

  void removeDocumentListener(KeyEventListener listener);

  void removeMouseListener(CaretStateListener listener);

  void addMouseListener(CaretStateListener listener);

  void addFoldingListener(SelectionListener listener);

  void removeFoldingListener(SelectionListener listener);

  void addHighlighterListener(CaretListener listener);

  void removeHighlighterListener(CaretListener listener);

  void addComponentListener(KeymapListener listener);

  void removeComponentListener(KeymapListener listener);

  void removeKeyListener(EditorStateListener listener);

  void addKeyListener(EditorStateListener listener);

  void addGutterListener(DocumentListener listener);

  void removeGutterListener(DocumentListener listener);

}
