package com.intellij.codeInsight;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.codeInsight.completion.CompletionHandler;
import com.intellij.codeInsight.completion.SmartCodeCompletionHandler;
import com.intellij.codeInsight.hints.ImportClassTask;
import com.intellij.codeInsight.hints.QuickInfoHandler;
import com.intellij.codeInsight.hints.ShowParameterInfoHandler;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.AttributedMarker;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorManager;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorView;
import com.intellij.editor.listeners.DocumentAdapter;
import com.intellij.editor.listeners.DocumentChange;
import com.intellij.editor.listeners.KeyEventListener;
import com.intellij.editor.listeners.KeyEventSource;
import com.intellij.editor.listeners.KeymapHolder;
import com.intellij.editor.listeners.KeymapListener;
import com.intellij.popup.Popup;
import com.intellij.popup.PopupLabels;
import com.intellij.popup.SwingPopup;
import com.intellij.project.Project;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.projectRoots.RootListenerAdapter;
import com.intellij.projectRoots.RootsEvent;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiManagerEvent;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiVisitorAdapter;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.util.MessageException;
import com.intellij.util.NameHolder;
import com.intellij.util.text.TextSpan;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * The code insight of a project. Its key handler on the project's editors runs the handlers:
 * Ctrl+Space completes code, Ctrl+Shift+Space completes by the expected type, Ctrl+P shows the
 * parameters of the call, Ctrl+Q the quick info of the element at the caret, Alt+Enter imports the
 * class of the unresolved reference at the caret, Ctrl+Alt+T surrounds the selection, Alt+Insert
 * generates (inserts a tag) and Ctrl+Alt+L reformats the file.
 */
public class CodeInsightManager {
  private Project project;
  private CodeInsightHandlerSupport handlerSupport;
  private PopupManager popupManager = new PopupManager();
  private Analyzer analyzer = new Analyzer();
  /**
   * The editors whose files the delayed analysis checks next.
   */
  private Vector editorsToAnalyze = new Vector();
  private Timer reparseTimer;
  private Timer autoPopupTimer;

  public static CodeInsightManager getInstance(Project project) {
    return (CodeInsightManager)project.getComponent(CodeInsightManager.class);
  }

  public CodeInsightManager(Project project) {
    this.project = project;
    handlerSupport = new CodeInsightHandlerSupport(project);
    EditorManager editorManager = (EditorManager)project.getComponent(EditorManager.class);
    editorManager.addDocumentListener(new KeyEventListener() {
      public void keyPressed(KeyEventSource source) {
        if (autoPopupTimer != null) autoPopupTimer.stop();
        handleKeyPressed(source);
      }

      public void keyTyped(KeyEventSource source) {
        scheduleAutoPopup(source.getEditor(), source.getKeyEvent().getKeyChar());
      }
    });
    // A new editor, a change of its text (typed, replaced, undone or made by a refactoring) and a
    // change of the project's roots each have the file analyzed again.
    editorManager.addComponentListener(new KeymapListener() {
      public void keymapChanged(KeymapHolder holder) {
        scheduleAnalysis(holder.getKeymap());
      }

      public void keymapReset(KeymapHolder holder) {
      }
    });
    editorManager.addGutterListener(new DocumentAdapter() {
      public void afterInsert(DocumentChange change) {
        scheduleAnalysis(change.getEditor());
      }

      public void afterDelete(DocumentChange change) {
        scheduleAnalysis(change.getEditor());
      }

      public void afterReplace(DocumentChange change) {
        scheduleAnalysis(change.getEditor());
      }
    });
    ProjectRootContainer.getInstance(project).addListener(new RootListenerAdapter() {
      public void rootsChanged(RootsEvent event) {
        scheduleAnalysisOfAllEditors();
      }
    });
    // A change of the tree, in any file, may resolve or break the references of every open file.
    ((PsiManager)project.getComponent(PsiManager.class)).addTreeChangeListener(new PsiVisitorAdapter() {
      public void onChildReplaced(PsiManagerEvent event) {
        scheduleAnalysisOfAllEditors();
      }
    });
    reparseTimer = new Timer(getSettings().AUTOREPARSE_DELAY, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The commits come first; the editors that their tree changes bring in are analyzed in
        // this same pass, which sets off no other.
        for (int i = 0; i < editorsToAnalyze.size(); i++) {
          final EditorView editor = (EditorView)editorsToAnalyze.elementAt(i);
          if (getFile(editor) == null) continue;
          // The commit changes the tree, which only a command may do; it records no undo step.
          CommandProcessor.getInstance().executeCommand(new Runnable() {
            public void run() {
              ((CodeEditorManager)CodeInsightManager.this.project.getComponent(CodeEditorManager.class)).commitDocument(editor.getDocument());
            }
          }, "", null);
        }
        reparseTimer.stop();
        EditorView[] editors = (EditorView[])editorsToAnalyze.toArray(new EditorView[editorsToAnalyze.size()]);
        editorsToAnalyze.removeAllElements();
        for (int i = 0; i < editors.length; i++) {
          PsiFile file = getFile(editors[i]);
          if (file != null) analyzer.update(editors[i], file);
        }
      }
    });
    reparseTimer.setRepeats(false);
  }

  public CodeInsightHandlerSupport getHandlerSupport() {
    return handlerSupport;
  }

  public PopupManager getPopupManager() {
    return popupManager;
  }

  public Analyzer getAnalyzer() {
    return analyzer;
  }

  /**
   * Null stops the delayed analysis until the next change.
   */
  public void setCurrentDocument(EditorModel document) {
    if (document == null) {
      editorsToAnalyze.removeAllElements();
      reparseTimer.stop();
    }
  }

  private GlobalSettings getSettings() {
    return (GlobalSettings)ComponentRegistry.getInstance().getComponent(GlobalSettings.class);
  }

  private PsiFile getFile(EditorView editor) {
    return ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).getPsiFile(editor.getDocument());
  }

  /**
   * The file is analyzed again once the editors have been quiet for the AUTOREPARSE_DELAY of the
   * settings.
   */
  public void scheduleAnalysis(EditorView editor) {
    if (!editorsToAnalyze.contains(editor)) editorsToAnalyze.addElement(editor);
    reparseTimer.setInitialDelay(getSettings().AUTOREPARSE_DELAY);
    reparseTimer.restart();
  }

  private void scheduleAnalysisOfAllEditors() {
    EditorView[] editors = ((EditorManager)project.getComponent(EditorManager.class)).getAllEditors();
    for (int i = 0; i < editors.length; i++) scheduleAnalysis(editors[i]);
  }

  private void scheduleAnalysis(EditorModel document) {
    EditorView[] editors = ((EditorManager)project.getComponent(EditorManager.class)).getEditorsFor(document);
    for (int i = 0; i < editors.length; i++) scheduleAnalysis(editors[i]);
  }

  /**
   * A typed dot opens the completion lookup and a typed "(" the parameter info, each as its key
   * does, when the settings ask for it and no key follows within their delay.
   */
  private void scheduleAutoPopup(final EditorView editor, final char c) {
    GlobalSettings settings = getSettings();
    final EditorActionHandler handler;
    int delay;
    if (c == '.' && settings.AUTO_POPUP_MEMBER_LOOKUP) {
      // the lookup shows even a single item rather than inserting it unasked
      handler = new CompletionHandler() {
        protected boolean isAutoComplete() {
          return false;
        }
      };
      delay = settings.MEMBER_LOOKUP_DELAY;
    }
    else if (c == '(' && settings.AUTO_POPUP_PARAMETER_INFO) {
      handler = new ShowParameterInfoHandler();
      delay = settings.PARAMETER_INFO_DELAY;
    }
    else {
      return;
    }
    autoPopupTimer = new Timer(delay, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (editor.getScrollPane().isShowing()) runHandler(handler, c == '.' ? "Code Completion" : "Parameter Info", editor);
      }
    });
    autoPopupTimer.setRepeats(false);
    autoPopupTimer.start();
  }

  private void handleKeyPressed(KeyEventSource source) {
    if (source.isConsumed()) return;
    KeyEvent e = source.getKeyEvent();
    EditorView editor = source.getEditor();
    boolean ctrl = e.isControlDown();
    boolean alt = e.isAltDown();
    boolean shift = e.isShiftDown();
    int key = e.getKeyCode();

    EditorActionHandler handler = null;
    String name = null;
    if (key == KeyEvent.VK_SPACE && ctrl && !alt && !shift) {
      handler = new CompletionHandler();
      name = "Code Completion";
    }
    else if (key == KeyEvent.VK_SPACE && ctrl && !alt && shift) {
      handler = new SmartCodeCompletionHandler();
      name = "Smart Type Completion";
    }
    else if (key == KeyEvent.VK_P && ctrl && !alt && !shift) {
      handler = new ShowParameterInfoHandler();
      name = "Parameter Info";
    }
    else if (key == KeyEvent.VK_Q && ctrl && !alt && !shift) {
      handler = (EditorActionHandler)ComponentRegistry.getInstance().getComponent(QuickInfoHandler.class);
      name = "Quick Info";
    }
    else if (key == KeyEvent.VK_ENTER && alt && !ctrl && !shift) {
      handler = new EditorActionHandler() {
        public void invoke(Project project, EditorView editorView, PsiFile file) {
          analyzer.importClassAtCaret(editorView, file);
        }
      };
      name = "Import Class";
    }
    else if (key == KeyEvent.VK_T && ctrl && alt && !shift) {
      handler = new SurroundWithHandler();
      name = "Surround With";
    }
    else if (key == KeyEvent.VK_INSERT && alt && !ctrl && !shift) {
      handler = (EditorActionHandler)ComponentRegistry.getInstance().getComponent(GenerateActionHandler.class);
      name = "Generate";
    }
    else if (key == KeyEvent.VK_L && ctrl && alt && !shift) {
      handler = new EditorActionHandler() {
        public void invoke(Project project, EditorView editorView, final PsiFile file) {
          reformat(file);
        }
      };
      name = "Reformat Code";
    }
    if (handler == null || getFile(editor) == null) return;
    source.markConsumed();
    runHandler(handler, name, editor);
  }

  private void runHandler(final EditorActionHandler handler, String name, final EditorView editor) {
    final PsiFile file = getFile(editor);
    if (file == null) return;
    popupManager.hidePopup();
    CommandProcessor.getInstance().executeCommand(new Runnable() {
      public void run() {
        handler.invoke(project, editor, file);
      }
    }, name, null);
  }

  /**
   * Reformats the whole file by the code style; the PSI change reaches the document.
   */
  private void reformat(final PsiFile file) {
    ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).commitAllDocuments();
    ((PsiManager)project.getComponent(PsiManager.class)).runAction(new Runnable() {
      public void run() {
        try {
          // Option 1 formats spacing and indents, as for a file created from a template; 4
          // would only shorten references.
          CodeStyleManager.getInstance().reformatElement(file, 1);
        }
        catch (MessageException e) {
          DebugLog.error(e);
        }
      }
    });
  }

  /**
   * Shows one popup at a time near the caret of an editor and hides it at the next key.
   */
  public class PopupManager {
    private Popup popup;

    /**
     * dx and dy shift the popup from the point under the caret, in pixels.
     */
    public void showPopup(Popup popup, EditorView editor, int dx, int dy) {
      showPopupAt(popup, editor, EditorLineActions.getCaretOffset(editor), dx, dy);
    }

    /**
     * Shows the popup under the given offset of the editor.
     */
    public void showPopupAt(Popup popup, final EditorView editor, int offset, int dx, int dy) {
      hidePopup();
      this.popup = popup;
      int x = editor.columnToX(editor.offsetToColumn(offset));
      int y = editor.lineToY(editor.offsetToLine(offset) + 1);
      Point location = editor.getScrollPane().getLocationOnScreen();
      popup.show(location.x + x + dx, location.y + y + dy);
      editor.addKeyEventListener(new KeyEventListener() {
        public void keyPressed(KeyEventSource source) {
          editor.removeKeyEventListener(this);
          hidePopup();
        }

        public void keyTyped(KeyEventSource source) {
        }
      });
    }

    public void hidePopup() {
      if (popup != null && popup.isShowing()) popup.hide();
      popup = null;
    }
  }

  /**
   * Finds the references of a file that resolve to nothing, marks them in the editor, and imports a
   * class for one of them.
   */
  public class Analyzer {
    private final Object MARKERS = new NameHolder("wrongReferences");

    public void update(EditorView editor, final PsiFile file) {
      AttributedMarker[] old = (AttributedMarker[])editor.getClientProperty(MARKERS);
      if (old != null) {
        for (int i = 0; i < old.length; i++) editor.removeSegmentHighlighter(old[i]);
      }
      editor.putClientProperty(MARKERS, null);
      if (!getSettings().HIGHLIGHT_WRONG_REFERENCES) return;
      final Vector references = new Vector();
      ((PsiManager)project.getComponent(PsiManager.class)).runReadAction(new Runnable() {
        public void run() {
          collectUnresolved(file, references);
        }
      });
      AttributedMarker[] markers = new AttributedMarker[references.size()];
      for (int i = 0; i < markers.length; i++) {
        TextSpan range = ((PsiNode)references.elementAt(i)).getTextRange();
        markers[i] = editor.addSegmentHighlighter(range.getStart(), range.getEnd(), getSettings().WRONG_REFERENCES_ATTRIBUTES);
      }
      editor.putClientProperty(MARKERS, markers);
      if (getSettings().SHOW_ADD_IMPORT_HINTS) showImportHint(editor, file);
    }

    /**
     * Names the class that Alt+Enter would import for the unresolved reference at the caret.
     */
    private void showImportHint(EditorView editor, PsiFile file) {
      PsiNameHolder reference = findUnresolved(file, EditorLineActions.getCaretOffset(editor));
      if (reference == null || !editor.getScrollPane().isShowing()) return;
      PsiClassLike[] candidates = ((PsiManager)project.getComponent(PsiManager.class)).getClassNameCache().getClassesByName(reference.getNameString());
      if (candidates.length == 0) return;
      String name = candidates.length == 1 ? candidates[0].getQualifiedName() : reference.getNameString();
      popupManager.showPopup(new SwingPopup(PopupLabels.createNoteLabel(name + "? Alt+Enter"), JOptionPane.getRootFrame()), editor, 0, 0);
    }

    /**
     * A reference to a class is not entered: its qualifier names the class's package or outer
     * class.
     */
    private void collectUnresolved(PsiNode element, Vector references) {
      if (element instanceof PsiNameHolder) {
        PsiNode target = ((PsiNameHolder)element).getNameIdentifier();
        if (target == null) references.addElement(element);
        if (target == null || target instanceof PsiClassLike) return;
      }
      PsiNode[] children = element.getChildren();
      for (int i = 0; i < children.length; i++) collectUnresolved(children[i], references);
    }

    /**
     * The unresolved reference that holds the offset, else the one that ends there, or null.
     */
    private PsiNameHolder findUnresolved(PsiFile file, int offset) {
      for (int i = offset; i >= offset - 1 && i >= 0; i--) {
        PsiNode element = file.findElementAt(i);
        while (element != null && !(element instanceof PsiNameHolder)) element = element.getParent();
        if (element != null && !isResolved((PsiNameHolder)element)) return (PsiNameHolder)element;
      }
      return null;
    }

    private boolean isResolved(PsiNameHolder reference) {
      return reference.getNameIdentifier() != null;
    }

    /**
     * Offers the classes named like the unresolved reference at the caret; ImportClassTask imports
     * the one chosen.
     */
    public void importClassAtCaret(EditorView editor, PsiFile file) {
      ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).commitDocument(editor.getDocument());
      int offset = EditorLineActions.getCaretOffset(editor);
      PsiNameHolder reference = findUnresolved(file, offset);
      if (reference == null) return;
      PsiManager psiManager = (PsiManager)project.getComponent(PsiManager.class);
      PsiClassLike[] candidates = psiManager.getClassNameCache().getClassesByName(reference.getNameString());
      if (candidates.length == 0) return;
      int line = editor.offsetToLine(offset) + 1;
      int column = editor.offsetToColumn(offset);
      new ImportClassTask(project, reference, candidates, editor, line, column).run();
    }
  }
}
