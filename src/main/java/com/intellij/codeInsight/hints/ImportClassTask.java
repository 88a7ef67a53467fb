/*
 * Adds an import for a name reference once the user or the code has settled on a class. A read
 * action first checks that the reference and every candidate are still valid. A single candidate
 * is then imported at once, and any other count opens a popup list near the given editor line and
 * column. Both paths end in addImport, which runs insertImport inside an "Add Import" command and
 * then queues a re-analysis of the file.
 */
package com.intellij.codeInsight.hints;

import com.intellij.codeInsight.CodeInsightManager;
import com.intellij.codeInsight.DebugLog;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorView;
import com.intellij.ide.util.ClassListCellRenderer;
import com.intellij.project.Project;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHolder;
import com.intellij.ui.ListPopup;
import com.intellij.util.MessageException;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.SwingUtilities;

public class ImportClassTask implements Runnable {
  private Project project;
  private PsiNameHolder reference;
  private PsiClassLike[] candidates;
  private EditorView editor;
  /**
   * Editor line used to place the chooser popup, converted to pixels by lineToY.
   */
  private int positionY;
  /**
   * Editor column used to place the chooser popup, converted to pixels by columnToX.
   */
  private int positionX;

  public ImportClassTask(final Project project, PsiNameHolder reference, PsiClassLike[] candidates, EditorView editor, int positionY, int positionX) {
    this.project = project;
    this.reference = reference;
    this.candidates = candidates;
    this.editor = editor;
    this.positionY = positionY;
    this.positionX = positionX;
  }

  public void run() {
    CodeInsightManager.getInstance(project).setCurrentDocument((EditorModel)null);
    final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    // One-element array lets the anonymous Runnable report its result back, because locals
    // captured by it must be final.
    final boolean[] valid = new boolean[]{true};
    psiManager.runReadAction(new Runnable() {
      public void run() {
        // If the reference or any candidate is no longer valid, the task stops without changing
        // anything.
        if (!reference.isValid()) {
          valid[0] = false;
          return;
        }

        for (int i = 0; i < candidates.length; i++) {
          if (!candidates[i].isValid()) {
            valid[0] = false;
            return;
          }
        }
      }
    });
    if (!valid[0]) return;

    // Only exactly one candidate is imported without asking; an empty or longer array goes to the
    // chooser popup.
    if (candidates.length == 1) addImport(reference, candidates[0]);
    else showClassChooser();
  }

  private void showClassChooser() {
    final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    final JList list = new JList(candidates);
    list.setCellRenderer(new ClassListCellRenderer());
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        int index = list.getSelectedIndex();
        // getSelectedIndex returns -1 when nothing is selected, so the listener returns instead of
        // indexing candidates.
        if (index < 0) return;
        addImport(reference, candidates[index]);
      }
    };
    ListPopup popup = new ListPopup("Class to import", list, listener);
    // lineToY and columnToX give coordinates inside the editor, and adding the scroll pane's
    // on-screen origin turns them into screen coordinates for showAt. For example, column pixel 40
    // with the pane at screen x 200 puts the popup at x 240.
    int y = editor.lineToY(positionY);
    int x = editor.columnToX(positionX);
    Point popupStartLocation = editor.getScrollPane().getLocationOnScreen();
    popup.showAt(x + popupStartLocation.x, y + popupStartLocation.y);
  }

  private void addImport(final PsiNameHolder ref, final PsiClassLike targetClass) {
    CommandProcessor processor = CommandProcessor.getInstance();
    final PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
    final Runnable action = new Runnable() {
      public void run() {
        insertImport(ref, targetClass);
      }
    };
    // The insertion runs as a command titled "Add Import", and inside that command under
    // psiManager's read action.
    processor.executeCommand(new Runnable() {
      public void run() {
        psiManager.runReadAction(action);
      }
    }, "Add Import", null);
  }

  private void insertImport(PsiNameHolder nameHolder, final PsiClassLike cls) {
    final PsiFile file = nameHolder.getContainingFile();
    PsiElementFactory factory = file.getManager().getElementFactory();
    try {
      // A PsiCompositeRef is given an expression built from the class, and any other reference a
      // plain class reference. The factory result is passed to the reference's copy method.
      nameHolder.copy(nameHolder instanceof PsiCompositeRef ? factory.createExpressionFromClass(cls) : factory.createReferenceToClass(cls));
    }
    catch (MessageException e) {
      // A MessageException is only logged, and the analyzer update below is still queued.
      DebugLog.error(e);
    }
    // The analyzer update is queued with invokeLater, so it runs later on the Swing event thread
    // rather than inside the command.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        CodeInsightManager.getInstance(project).getAnalyzer().update(editor, file);
      }
    });
  }
}
