package com.intellij.guiBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.intellij.editor.EditorView;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.EditorFixture;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/**
 * Job 6: Form Editor on a variable of a Component type opens it as a form in the "Form Editor"
 * tab, a node for each component variable of its block; a double click previews it. Another
 * variable opens no form.
 */
class FormEditorTest {
  private static final String FORM = "package a;\n\nimport javax.swing.*;\n\nclass Form {\n  void build() {\n    int gap = 4;\n    JPanel panel = new JPanel();\n    JButton ok = new JButton(\"OK\");\n    JLabel label = new JLabel(\"Name\");\n  }\n}\n";

  @Test
  void aComponentVariableOpensAsAFormAndPreviews() throws Exception {
    Project project = IdeFixture.openNewProject("a/Form.java", FORM);
    IdeFixture.configureProject(project, "");
    EditorView editor = EditorFixture.open(project, "a/Form.java");

    formEditor(editor, "gap");
    final FormView view = (FormView)IdeFixture.findTab("Form Editor").getClientProperty("GuiBuilder");
    assertNull(view.getForm());

    formEditor(editor, "panel");
    assertEquals("JPanel panel = new JPanel();", view.getForm().getName());
    assertEquals("Form Editor", IJBrowser.getInstance().getMessageView().getSelectedContent().getDisplayName());
    final FormCanvas canvas = (FormCanvas)IdeFixture.findComponent(view.getPanel(), FormCanvas.class);
    // the form and its two other components, one row each
    assertEquals(new Dimension(190, 100), canvas.getPreferredSize());

    IdeFixture.onEdt(new Runnable() {
      public void run() {
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 20, 20, 2, false, MouseEvent.BUTTON1));
      }
    });
    Window preview = IdeFixture.waitForWindow("Form Preview");
    assertEquals(new Dimension(190, 100), IdeFixture.findComponent(preview, FormCanvas.class).getPreferredSize());
  }

  /**
   * Puts the caret on the name and runs Form Editor.
   */
  private static void formEditor(final EditorView editor, final String name) throws Exception {
    EditorFixture.moveTo(editor, name + " =");
    IdeFixture.perform("FormEditor");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
      }
    });
  }
}
