package com.intellij.ide;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.codeInsight.GlobalSettings;
import com.intellij.editor.AttributedMarker;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.editor.TextAttributes;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.vfs.VirtualFile;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

/**
 * Opens files of a test project in the code editor and types into it with real key strokes, as a
 * person at the keyboard would.
 */
public final class EditorFixture {
  public static final int CTRL = InputEvent.CTRL_DOWN_MASK;
  public static final int SHIFT = InputEvent.SHIFT_DOWN_MASK;
  public static final int ALT = InputEvent.ALT_DOWN_MASK;

  private static Robot robot;

  private EditorFixture() {
  }

  /**
   * Opens the file (relative to the project's directory) in the code editor, clicks into it and
   * puts the caret at the start.
   */
  public static EditorView open(final Project project, String path) throws Exception {
    final String[] names = path.split("/");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
        VirtualFile virtualFile = psiManager.findDirectories(3)[0].getVirtualFile();
        for (int i = 0; i < names.length; i++) virtualFile = virtualFile.findChild(names[i]);
        PsiFile psiFile = psiManager.findFile(virtualFile);
        ((IJCodeEditor)project.getComponent(IJCodeEditor.class)).openFile(psiFile);
      }
    });
    EditorView view = ((IJCodeEditor)project.getComponent(IJCodeEditor.class)).getEditorView();
    click(view);
    press(CTRL, KeyEvent.VK_HOME);
    return view;
  }

  /**
   * Clicks into the view's first line, as back from a dialog, and waits until it holds the focus.
   */
  public static void click(final EditorView view) throws Exception {
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return view.getScrollPane().isShowing();
      }
    });
    Point location = view.getScrollPane().getLocationOnScreen();
    robot().mouseMove(location.x + 20, location.y + 5);
    robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == view.getScrollPane();
      }
    });
  }

  public static PsiFile getPsiFile(Project project, EditorView view) {
    return ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).getPsiFile(view.getDocument());
  }

  public static void press(int modifiers, int keyCode) throws Exception {
    if ((modifiers & CTRL) != 0) robot().keyPress(KeyEvent.VK_CONTROL);
    if ((modifiers & SHIFT) != 0) robot().keyPress(KeyEvent.VK_SHIFT);
    if ((modifiers & ALT) != 0) robot().keyPress(KeyEvent.VK_ALT);
    robot().keyPress(keyCode);
    robot().keyRelease(keyCode);
    if ((modifiers & ALT) != 0) robot().keyRelease(KeyEvent.VK_ALT);
    if ((modifiers & SHIFT) != 0) robot().keyRelease(KeyEvent.VK_SHIFT);
    if ((modifiers & CTRL) != 0) robot().keyRelease(KeyEvent.VK_CONTROL);
    idle();
  }

  /**
   * Types text of letters, digits, blanks, line breaks and ( ) { } ; . , = " on a US keyboard.
   */
  public static void type(String text) throws Exception {
    String shifted = "(){}\"";
    String shiftedKeys = "90[]'";
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      int index = shifted.indexOf(c);
      if (c == '\n') press(0, KeyEvent.VK_ENTER);
      else if (index >= 0) press(SHIFT, KeyEvent.getExtendedKeyCodeForChar(shiftedKeys.charAt(index)));
      else press(Character.isUpperCase(c) ? SHIFT : 0, KeyEvent.getExtendedKeyCodeForChar(c));
    }
  }

  public static int caret(EditorView view) {
    return EditorLineActions.getCaretOffset(view);
  }

  /**
   * Moves the caret to the start of the first occurrence of the text.
   */
  public static void moveTo(EditorView view, String text) throws Exception {
    int offset = view.getDocument().getText().indexOf(text);
    if (offset < 0) throw new AssertionError("no \"" + text + "\" in " + view.getDocument().getText());
    String before = view.getDocument().getText().substring(0, offset);
    int lineStart = before.lastIndexOf('\n') + 1;
    press(CTRL, KeyEvent.VK_HOME);
    for (int i = 0; i < lineStart; i++) {
      if (before.charAt(i) == '\n') press(0, KeyEvent.VK_DOWN);
    }
    // the first Right may only drop a selection
    for (int i = 0; caret(view) < offset && i <= offset - lineStart; i++) press(0, KeyEvent.VK_RIGHT);
    if (caret(view) != offset) throw new AssertionError("caret at " + caret(view) + ", not " + offset);
  }

  /**
   * Waits until the key strokes sent so far have been handled (the caret's blinking keeps the
   * event queue from ever being idle).
   */
  public static void idle() throws Exception {
    robot().delay(60);
    IdeFixture.onEdt(new Runnable() {
      public void run() {
      }
    });
  }

  /**
   * Waits until the texts that the editor marks as wrong references, each followed by a blank,
   * are the expected ones.
   */
  public static void waitForWrongReferences(final EditorView view, String expected) throws Exception {
    final String[] marked = new String[1];
    try {
      IdeFixture.waitFor(new IdeFixture.Condition() {
        public boolean holds() throws Exception {
          final StringBuffer texts = new StringBuffer();
          IdeFixture.onEdt(new Runnable() {
            public void run() {
              TextAttributes wrong = ((GlobalSettings)ComponentRegistry.getInstance().getComponent(GlobalSettings.class)).WRONG_REFERENCES_ATTRIBUTES;
              AttributedMarker[] markers = view.getSegmentHighlighters();
              for (int i = 0; i < markers.length; i++) {
                if (markers[i].getTextAttributes() == wrong) texts.append(view.getDocument().getText().substring(markers[i].getStartOffset(), markers[i].getEndOffset())).append(' ');
              }
            }
          });
          marked[0] = texts.toString();
          return marked[0].equals(expected);
        }
      });
    }
    finally {
      if (!expected.equals(marked[0])) throw new AssertionError("marked \"" + marked[0] + "\", not \"" + expected + "\"");
    }
  }

  public static AbstractButton findButton(Container container, String text) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof AbstractButton && text.equals(((AbstractButton)components[i]).getText())) {
        return (AbstractButton)components[i];
      }
      if (components[i] instanceof Container) {
        AbstractButton button = findButton((Container)components[i], text);
        if (button != null) return button;
      }
    }
    return null;
  }

  /**
   * The first component of the class in the container, depth first.
   */
  public static Component find(Container container, Class type) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (type.isInstance(components[i])) return components[i];
      if (components[i] instanceof Container) {
        Component found = find((Container)components[i], type);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static synchronized Robot robot() throws Exception {
    if (robot == null) {
      robot = new Robot();
      robot.setAutoDelay(10);
    }
    return robot;
  }
}
