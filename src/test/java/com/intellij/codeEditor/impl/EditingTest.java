package com.intellij.codeEditor.impl;

import static com.intellij.ide.EditorFixture.CTRL;
import static com.intellij.ide.EditorFixture.SHIFT;
import static com.intellij.ide.EditorFixture.press;
import static com.intellij.ide.EditorFixture.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorView;
import com.intellij.ide.EditorFixture;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Editing a file from the main window: typing, the clipboard, delete, undo and redo, save and go
 * to line, with the document and its PSI file in step.
 */
class EditingTest {
  private static final String BAR = "package a;\n\nclass Bar {\n  void run() {\n  }\n}\n";

  @Test
  void typeCutPasteDeleteUndoRedoAndSave() throws Exception {
    Project project = IdeFixture.openNewProject("a/Bar.java", BAR, "notes.txt", "one\ntwo\n");
    EditorView view = EditorFixture.open(project, "a/Bar.java");
    PsiFile file = EditorFixture.getPsiFile(project, view);

    EditorFixture.moveTo(view, "  void run() {");
    press(0, KeyEvent.VK_END);
    type("\nint count = 1;");
    assertEquals("package a;\n\nclass Bar {\n  void run() {\n  int count = 1;\n  }\n}\n", view.getDocument().getText());
    assertCommitted(project, view, file);

    // the line typed: cut it, paste it at the start of the file, delete its first character
    EditorFixture.moveTo(view, "int count");
    press(SHIFT, KeyEvent.VK_END);
    press(CTRL, KeyEvent.VK_X);
    press(CTRL, KeyEvent.VK_HOME);
    press(CTRL, KeyEvent.VK_V);
    press(CTRL, KeyEvent.VK_HOME);
    press(0, KeyEvent.VK_DELETE);
    assertEquals("nt count = 1;package a;", view.getDocument().getText().substring(0, 23));
    assertCommitted(project, view, file);

    press(CTRL, KeyEvent.VK_Z);
    assertEquals("int count = 1;package a;", view.getDocument().getText().substring(0, 24));
    press(CTRL | SHIFT, KeyEvent.VK_Z);
    assertEquals("nt count = 1;package a;", view.getDocument().getText().substring(0, 23));
    assertCommitted(project, view, file);

    press(CTRL, KeyEvent.VK_S);
    String path = file.getVirtualFile().getSystemDependentPath();
    assertEquals(view.getDocument().getText(), new String(Files.readAllBytes(Paths.get(path))));
    // saving keeps the undo history
    press(CTRL, KeyEvent.VK_Z);
    assertEquals("int count = 1;package a;", view.getDocument().getText().substring(0, 24));
  }

  @Test
  void goToLineMovesTheCaretInATextFile() throws Exception {
    Project project = IdeFixture.openNewProject("notes.txt", "one\ntwo\nthree\n");
    final EditorView view = EditorFixture.open(project, "notes.txt");
    press(CTRL, KeyEvent.VK_G);
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return IdeFixture.findWindow("Go to Line Number") != null;
      }
    });
    final Window dialog = IdeFixture.findWindow("Go to Line Number");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        ((JTextField)EditorFixture.find(dialog, JTextField.class)).setText("3");
        EditorFixture.findButton(dialog, "OK").doClick();
      }
    });
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return EditorFixture.caret(view) == 8;
      }
    });
  }

  /**
   * The PSI file's text is the document's once the document is committed.
   */
  private static void assertCommitted(final Project project, final EditorView view, PsiFile file) throws Exception {
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        CommandProcessor.getInstance().executeCommand(new Runnable() {
          public void run() {
            ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).commitDocument(view.getDocument());
          }
        }, "", null);
      }
    });
    assertNotNull(file);
    assertEquals(view.getDocument().getText(), new String(file.getTextChars()));
  }
}
