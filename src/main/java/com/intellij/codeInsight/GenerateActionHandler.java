package com.intellij.codeInsight;

import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorView;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.ui.ListPopup;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Generates text at the caret: a popup lists the tags of the settings, and the chosen one's
 * TagEditorActionHandler inserts it. Each "handler" element of the settings names a tag and holds
 * the "tag" element that the handler reads.
 */
public class GenerateActionHandler implements CodeInsightActionHandler, DOMExternalizable {
  private Vector handlers = new Vector();

  public void invoke(final Project project, final EditorView editorView, final PsiFile file) {
    if (handlers.size() == 0) return;
    final JList list = new JList(handlers);
    ListPopup popup = new ListPopup("Generate", list, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final TagEditorActionHandler handler = (TagEditorActionHandler)list.getSelectedValue();
        if (handler == null) return;
        CommandProcessor.getInstance().executeCommand(new Runnable() {
          public void run() {
            handler.invoke(project, editorView, file);
          }
        }, "Insert " + handler.getTagName(), null);
      }
    });
    int y = editorView.lineToY(editorView.getCaretLine() + 1);
    int x = editorView.columnToX(editorView.getCaretColumn());
    Point location = editorView.getScrollPane().getLocationOnScreen();
    popup.showAt(x + location.x, y + location.y);
  }

  public void readExternal(Node element) throws OptionFormatException {
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (!"handler".equals(node.getNodeName())) continue;
      TagEditorActionHandler handler = new TagEditorActionHandler();
      handler.setTagName(((Element)node).getAttribute("name"));
      handler.readExternal(node);
      handlers.addElement(handler);
    }
  }

  /**
   * The tags come from the settings only; nothing is written back, as TagEditorActionHandler does.
   */
  public void writeExternal(Node element) throws UtilException {
  }
}
