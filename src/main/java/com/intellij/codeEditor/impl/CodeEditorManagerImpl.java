/*
 * Keeps a project's editor documents and PSI files in step in both directions. Each document
 * handed out is cached in documents and carries a TextBlock under the logger key. Document
 * listener callbacks grow that block's pending range, and they commit the range to the PSI file
 * through blockSupport when blockSupport cannot reparse it in place. PSI listener callbacks work
 * the other way: a before-event parks the parent's old text span on the element, and the matching
 * later event deletes, replaces or inserts document text with updatesEnabled off, so those edits
 * are not tracked again. Changes made while a PsiExternalChangeAction service is present are
 * queued in pendingExternalChanges and later applied as whole-document reloads.
 */
package com.intellij.codeEditor.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.codeInsight.DebugLog;
import com.intellij.codeEditor.CommitToPsiFileAction;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorManager;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorSettings;
import com.intellij.editor.EditorView;
import com.intellij.editor.NameRegistry;
import com.intellij.editor.listeners.DocumentChange;
import com.intellij.editor.listeners.DocumentListener;
import com.intellij.project.Project;
import com.intellij.psi.PsiChangeEvent;
import com.intellij.psi.PsiChangeListener;
import com.intellij.psi.PsiExternalChangeAction;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiManagerEvent;
import com.intellij.psi.PsiVisitorAdapter;
import com.intellij.psi.text.BlockSupport;
import com.intellij.undo.UndoManager;
import com.intellij.util.NameHolder;
import com.intellij.util.text.TextSpan;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

class CodeEditorManagerImpl implements CodeEditorManager, PsiChangeListener, DocumentListener
{
  private Project project;
  /**
   * Every document handed out by getDocument; findDocument scans it in order, comparing each
   * document's attached PSI file with equals.
   */
  private Vector documents = new Vector();
  /**
   * Used only as a key: for each document's TextBlock property, and for the TextSpan user data
   * parked on PSI parents between a before-event and its later event.
   */
  private NameHolder logger = new NameHolder("CodeEditorManager");
  private PsiManager psiManager;
  private EditorManager editorManager;
  private UndoManager undoManager;
  private BlockSupport blockSupport;
  /**
   * Cleared around the document edits made here in response to PSI events, so afterInsert and
   * beforeDelete do not track them; otherwise those edits would be committed back into the PSI
   * file.
   */
  private boolean updatesEnabled = true;
  private boolean committing = false;
  /**
   * Holds files touched while a PsiExternalChangeAction service is present, with each file as both
   * key and value, so a file is queued once until processExternalChanges drains the table.
   */
  private Hashtable pendingExternalChanges = new Hashtable();

  public CodeEditorManagerImpl(Project project)
  {
    this.project = project;
    editorManager = (EditorManager)this.project.getComponent(EditorManager.class);
    psiManager = (PsiManager)this.project.getComponent(PsiManager.class);
    psiManager.addChangeListener(this);
    psiManager.addTreeChangeListener(new PsiVisitorAdapter()
    {
      public void onChildReplaced(PsiManagerEvent e)
      {
        // processExternalChanges acts only when the event's runnable is a PsiExternalChangeAction.
        processExternalChanges(e);
      }

      public void onPropertyChanged(PsiManagerEvent e)
      {
        PsiFile psiFile = e.getFile();
        final EditorModel document = getDocument(psiFile);
        if (document != null)
        {
          // Without the PSI check, the marker reflects only whether the document has an
          // uncommitted range.
          refreshReadOnlyMarkers(document, false);
        }
      }

      public void onChildMoved(PsiManagerEvent e)
      {
        PsiFile psiFile = e.getFile();
        final EditorModel document = getDocument(psiFile);
        EditorSettings settings = (EditorSettings)ComponentRegistry.getInstance().getComponent(EditorSettings.class);
        // The strip setting has three outcomes: "None" does nothing, "Whole" strips every line,
        // and any other value strips only the changed lines.
        if (settings.getStripTrailingSpaces().equals("None"))
        {
          return;
        }
        final boolean inChangedLinesOnly = !settings.getStripTrailingSpaces().equals("Whole");
        // Stripping runs outside undo recording, so it adds no undo step of its own.
        UndoManager.getInstance().runUnrecorded(new Runnable()
        {
          public void run()
          {
            document.stripTrailingSpaces(inChangedLinesOnly);
          }
        });
      }
    });
    undoManager = UndoManager.getInstance();
    blockSupport = (BlockSupport)this.project.getComponent(BlockSupport.class);
  }


  /**
   * Returns the cached document for the file if there is one. Otherwise it gets a document from
   * editorManager by the name the file reports, tags it with a new TextBlock, subscribes this
   * manager to its edits and caches it. The PSI reads run inside psiManager.runAction, and their
   * results come out through one-element arrays because the anonymous Runnable cannot assign to
   * locals.
   */
  public EditorModel getDocument(PsiFile file)
  {
    EditorModel document = findDocument(file);
    if (document != null)
    {
      return document;
    }
    final String[] text = new String[1];
    final boolean[] isReadOnly = new boolean[1];
    psiManager.runAction(new Runnable()
    {
      public void run()
      {
        text[0] = file.getName();
        isReadOnly[0] = !file.isWritable();
      }
    });
    document = editorManager.findEditor(text[0]);
    document.setModified(isReadOnly[0]);
    // This property is what getPsiFile, and through it findDocument, later use to map the document
    // back to its file.
    document.putProperty(logger, new TextBlock(file, project));
    document.addEditorListener(this);
    documents.addElement(document);
    return document;
  }

  private EditorModel findDocument(PsiFile file)
  {
    if (file == null)
    {
      return null;
    }
    for (int i = 0; i < documents.size(); i++)
    {
      EditorModel document = (EditorModel)documents.elementAt(i);
      if (getPsiFile(document).equals(file))
      {
        return document;
      }
    }
    return null;
  }

  public EditorModel[] getDocuments()
  {
    // A new array is built on each call, so callers cannot change the cache through it.
    EditorModel[] result = new EditorModel[documents.size()];
    for (int i = 0; i < documents.size(); i++)
    {
      result[i] = (EditorModel)documents.elementAt(i);
    }
    return result;
  }


  public PsiFile getPsiFile(EditorModel document)
  {
    TextBlock textBlock = getTextBlock(document);
    if (textBlock == null)
    {
      return null;
    }
    return textBlock.getFile();
  }

  private TextBlock getTextBlock(EditorModel document)
  {
    // Any property value that is not a TextBlock, including no value, yields null, and callers
    // treat such a document as untracked.
    Object o = document.getProperty(logger);
    if (o instanceof TextBlock)
    {
      return (TextBlock)o;
    }
    return null;
  }

  /**
   * Commits each cached document in turn; scheduleCommit passes over documents that have no
   * pending range.
   */
  public void commitAllDocuments()
  {
    for (int i = 0; i < documents.size(); i++)
    {
      EditorModel document = (EditorModel)documents.elementAt(i);
      TextBlock textBlock = getTextBlock(document);
      scheduleCommit(textBlock, document);
    }
  }

  public void commitDocument(EditorModel document)
  {
    TextBlock textBlock = getTextBlock(document);
    scheduleCommit(textBlock, document);
  }

  /**
   * Widens the pending range to the whole document, so the next commit rewrites the whole PSI
   * text; documents without a TextBlock are ignored.
   */
  public void markWholeDocumentChanged(EditorModel document)
  {
    TextBlock textBlock = getTextBlock(document);
    if (textBlock != null)
    {
      textBlock.markChanged(0, document.getLength());
    }
  }

  public void afterDelete(DocumentChange e)
  {
  }

  public void beforeReplace(DocumentChange e)
  {
  }

  public void beforeInsert(DocumentChange e)
  {
  }

  public void afterReplace(DocumentChange e)
  {
  }

  /**
   * Only ordinary edits are tracked: edits replayed by undo and edits this class makes for PSI
   * events return early.
   */
  public void afterInsert(DocumentChange change)
  {
    if (undoManager.isPerforming())
    {
      return;
    }
    if (!updatesEnabled)
    {
      return;
    }
    EditorModel document = change.getEditor();
    TextBlock textBlock = getTextBlock(document);
    if (textBlock == null)
    {
      return;
    }
    // If a range is already pending and merging this change into it would give a range
    // blockSupport cannot reparse, the pending range is committed first, so the mark below starts
    // a fresh range.
    if (!textBlock.isEmpty())
    {
      if (!canReparseRange(textBlock.getFile(), textBlock.mapStartOffset(change.getOffset()), textBlock.mapEndOffset(change.getOffset() + change.getOldLength())))
      {
        scheduleCommit(textBlock, document);
      }
    }
    // Offset to offset plus old length is the span that the change covered before the edit.
    textBlock.markChanged(change.getOffset(), change.getOffset() + change.getOldLength());
  }

  /**
   * Every exit refreshes the read-only markers with the PSI check, including the early returns.
   */
  public void beforeDelete(DocumentChange change)
  {
    EditorModel document = change.getEditor();
    if (!updatesEnabled)
    {
      refreshReadOnlyMarkers(document, true);
      return;
    }
    if (undoManager.isPerforming())
    {
      refreshReadOnlyMarkers(document, true);
      return;
    }
    TextBlock textBlock = getTextBlock(document);
    if (textBlock == null)
    {
      refreshReadOnlyMarkers(document, true);
      return;
    }
    // An empty block first takes the change's old span as its range.
    if (textBlock.isEmpty())
    {
      textBlock.markChanged(change.getOffset(), change.getOffset() + change.getOldLength());
    }
    // The document-side end then moves by the change in length. Example: deleting 5 characters at
    // offset 10 on an empty block marks 10 to 15 with both ends at 15, then shifts the document
    // end to 10, so a commit replaces PSI text 10 to 15 with the empty document text from 10 to
    // 10.
    textBlock.shiftEnd(change.getNewLength() - change.getOldLength());
    if (!canReparseRange(textBlock.getFile(), textBlock.getStartOffset(), textBlock.getNewEndOffset()))
    {
      scheduleCommit(textBlock, document);
    }
    refreshReadOnlyMarkers(document, true);
  }

  /**
   * Asks blockSupport inside psiManager.runAction and passes the answer out through a one-element
   * array, because the anonymous Runnable cannot assign to a local.
   */
  private boolean canReparseRange(final PsiFile psiFile, final int startOffset, final int endOffset)
  {
    final boolean[] ret = new boolean[1];
    psiManager.runAction(new Runnable()
    {
      public void run()
      {
        ret[0] = blockSupport.isReplaceable(psiFile, startOffset, endOffset);
      }
    });
    return ret[0];
  }

  /**
   * Does nothing for an empty block; otherwise the commit runs at once, outside undo recording, so
   * the PSI update adds no undo step.
   */
  private void scheduleCommit(final TextBlock textBlock, final EditorModel document)
  {
    if (textBlock.isEmpty())
    {
      return;
    }
    UndoManager.getInstance().runUnrecorded(new Runnable()
    {
      public void run()
      {
        commitTextBlock(textBlock, document);
      }
    });
  }

  /**
   * Copies the document text from start to the document-side end and writes it over the PSI text
   * from start to the PSI-side end, then checks the result and clears the range. The clear comes
   * last, so the offsets stay valid during the replacement.
   */
  private void commitTextBlock(final TextBlock textBlock, final EditorModel document)
  {
    // isCommitAllowed returns false while psiManager reports a CommitToPsiFileAction service,
    // which keeps the PSI events raised by this replacement from being applied back to the
    // document.
    psiManager.runAction(new CommitToPsiFileAction()
    {
      public void run()
      {
        String text = document.getText().substring(textBlock.getStartOffset(), textBlock.getEndOffset());
        blockSupport.replaceText(textBlock.getFile(), textBlock.getStartOffset(), textBlock.getNewEndOffset(), text);
        verifyTextMatches(textBlock.getFile(), document);
        textBlock.clear();
      }

      public EditorModel getDocument()
      {
        return document;
      }

      public PsiFile getPsiFile()
      {
        return textBlock.getFile();
      }
    });
  }

  /**
   * Stores the old parent's current text range on that parent under the logger key, so the
   * matching later event knows which document text to remove. Nothing is stored for files without
   * a cached document, or while a commit, an undo or an external change runs.
   */
  public void beforeChildAddition(PsiChangeEvent e)
  {
    if (!canHandleTreeChange())
    {
      return;
    }
    PsiFile file = e.getChild().getContainingFile();
    EditorModel document = findDocument(file);
    if (document == null)
    {
      return;
    }
    e.getOldParent().putUserData(logger, e.getOldParent().getTextRange());
  }

  /**
   * Same as beforeChildAddition, except that the span is parked on the new parent.
   */
  public void beforeChildRemoval(PsiChangeEvent e)
  {
    if (!canHandleTreeChange())
    {
      return;
    }
    PsiFile file = e.getChild().getContainingFile();
    EditorModel document = findDocument(file);
    if (document == null)
    {
      return;
    }
    e.getNewParent().putUserData(logger, e.getNewParent().getTextRange());
  }

  /**
   * Parks the old parent's span, as for additions.
   */
  public void beforeChildReplacement(PsiChangeEvent e)
  {
    if (!canHandleTreeChange())
    {
      return;
    }
    PsiFile file = e.getOldChild().getContainingFile();
    EditorModel document = findDocument(file);
    if (document == null)
    {
      return;
    }
    e.getOldParent().putUserData(logger, e.getOldParent().getTextRange());
  }

  public void beforeChildMovement(PsiChangeEvent e)
  {
  }

  /**
   * Under an external change action the file is only queued. Otherwise the text returned by the
   * old parent's getName is inserted at the start of that parent's range, with tracking off.
   */
  public void beforeChildrenChange(PsiChangeEvent e)
  {
    if (!isCommitAllowed())
    {
      return;
    }
    PsiFile file = e.getChild().getContainingFile();
    if (file == null)
    {
      return;
    }
    if (psiManager.getService(PsiExternalChangeAction.class) != null)
    {
      pendingExternalChanges.put(file, file);
      return;
    }
    EditorModel document = findDocument(file);
    if (document == null)
    {
      return;
    }

    updatesEnabled = false;
    insertText(document, e.getOldParent().getName(), e.getOldParent().getTextRange().getStart());
    updatesEnabled = true;
  }

  /**
   * Consumes the span parked on the old parent and deletes that range from the document. The span
   * is removed from the parent before the document lookup, so each span is applied at most once.
   */
  public void beforePropertyChange(PsiChangeEvent e)
  {
    if (!isCommitAllowed())
    {
      return;
    }
    // a change of the project's roots has no element
    PsiFile file = e.getChild() != null ? e.getChild().getContainingFile() : null;
    if (file == null)
    {
      return;
    }
    if (psiManager.getService(PsiExternalChangeAction.class) != null)
    {
      pendingExternalChanges.put(file, file);
      return;
    }
    // Without a parked TextSpan there is no recorded range to act on, so the event is ignored.
    Object o = e.getOldParent().getUserData(logger);
    if (!(o instanceof TextSpan))
    {
      return;
    }
    e.getOldParent().putUserData(logger, null);
    TextSpan oldSpan = (TextSpan)o;
    EditorModel document = findDocument(file);
    if (document == null)
    {
      return;
    }
    updatesEnabled = false;
    deleteText(document, oldSpan.getStart(), oldSpan.getEnd());
    updatesEnabled = true;
  }

  /**
   * Consumes the span parked on the new parent and replaces that range of the document with the
   * text returned by the event parent's getName.
   */
  public void propertyChanged(PsiChangeEvent e)
  {
    if (!isCommitAllowed())
    {
      return;
    }
    PsiFile file = e.getChild().getContainingFile();
    if (file == null)
    {
      return;
    }
    if (psiManager.getService(PsiExternalChangeAction.class) != null)
    {
      pendingExternalChanges.put(file, file);
      return;
    }
    Object o = e.getNewParent().getUserData(logger);
    if (!(o instanceof TextSpan))
    {
      return;
    }
    e.getNewParent().putUserData(logger, null);
    EditorModel document = findDocument(file);
    if (document == null)
    {
      return;
    }
    TextSpan oldSpan = (TextSpan)o;
    updatesEnabled = false;
    replaceText(document, e.getParent().getName(), oldSpan.getStart(), oldSpan.getEnd());
    updatesEnabled = true;
  }

  /**
   * Works in two steps: a span parked on the old parent is consumed and deleted, then the old
   * parent's getName text is inserted at the start of its current range. Returning early when the
   * first document is missing also skips the insertion.
   */
  public void childAdded(PsiChangeEvent e)
  {
    if (!isCommitAllowed())
    {
      return;
    }
    Object o = e.getOldParent().getUserData(logger);
    if (o instanceof TextSpan)
    {
      e.getOldParent().putUserData(logger, null);
      TextSpan oldSpan = (TextSpan)o;
      EditorModel document = findDocument(e.getOldChild().getContainingFile());
      if (document == null)
      {
        return;
      }
      updatesEnabled = false;
      deleteText(document, oldSpan.getStart(), oldSpan.getEnd());
      updatesEnabled = true;
    }

    EditorModel document = findDocument(e.getNewChild().getContainingFile());
    if (document == null)
    {
      return;
    }
    updatesEnabled = false;
    insertText(document, e.getOldParent().getName(), e.getOldParent().getTextRange().getStart());
    updatesEnabled = true;
  }

  public void childrenChanged(PsiChangeEvent e)
  {
    if (e.getContainer() == null)
    {
      // A change of the roots has the manager make its files anew: each document is bound to the
      // file that the manager now gives, whose text, read from disk, the commit that follows the
      // change replaces by the document's, before the classes that the commander lists at once are
      // used. The block changes in a command that records no undo step, as a commit.
      CommandProcessor.getInstance().executeCommand(new Runnable()
      {
        public void run()
        {
          undoManager.runUnrecorded(new Runnable()
          {
            public void run()
            {
              for (int i = 0; i < documents.size(); i++)
              {
                EditorModel document = (EditorModel)documents.elementAt(i);
                PsiFile file = getPsiFile(document);
                PsiFile psiFile = file.getVirtualFile() != null ? psiManager.findFile(file.getVirtualFile()) : null;
                if (psiFile != null && psiFile != file)
                {
                  TextBlock textBlock = getTextBlock(document);
                  textBlock.setFile(psiFile);
                  textBlock.clear();
                  // Marking 0 to the PSI length sets both ends to that length, and the shift then
                  // moves the document end to the document length. Example: a 100-character PSI
                  // file and a 120-character document give start 0, PSI end 100 and document end
                  // 120, so the commit replaces all 100 characters with all 120.
                  textBlock.markChanged(0, psiFile.getTextLength());
                  textBlock.shiftEnd(document.getLength() - psiFile.getTextLength());
                }
              }
            }
          });
        }
      }, "", null);
      // The commit is posted to the Swing event queue, so it runs after the current event has
      // finished and after the rebinding above.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          CommandProcessor.getInstance().executeCommand(new Runnable()
          {
            public void run()
            {
              commitAllDocuments();
            }
          }, "", null);
        }
      });
      return;
    }
    // Otherwise only changes to the "writable" property are handled here.
    if (!"writable".equals(e.getPropertyName()))
    {
      return;
    }
    PsiFile psiFile = (PsiFile)e.getContainer();
    EditorModel document = findDocument(psiFile);
    if (document == null)
    {
      return;
    }
    document.setModified(!psiFile.isWritable());
  }

  // Replaces a range and keeps the carets of all editors on the document in place.
  private void replaceText(EditorModel document, String text, int start, int end)
  {
    EditorView[] editors = editorManager.getEditorsFor(document);
    int[] offsets = new int[editors.length];
    for (int i = 0; i < editors.length; i++)
    {
      EditorView editor = editors[i];
      offsets[i] = EditorLineActions.getCaretOffset(editor);
    }
    document.replaceRange(text, start, end);
    // Carets at or after the old end move by delta, carets inside the old range but past the new
    // text are clamped to the new text's end, and earlier carets stay. Example: replacing 10 to 20
    // with 4 characters gives delta -6, so a caret at 25 moves to 19, one at 16 moves to 14, and
    // one at 12 stays.
    int delta = text.length() - (end - start);
    for (int i = 0; i < editors.length; i++)
    {
      EditorView editor = editors[i];
      if (editor.getDocument() == document)
      {
        if (offsets[i] >= end)
        {
          setEditorOffset(editor, offsets[i] + delta);
        }
        else if (offsets[i] >= start + text.length())
        {
          setEditorOffset(editor, start + text.length());
        }
      }
    }
  }

  /**
   * Records each editor's caret offset and the caret line's distance from the top of its visible
   * area, then inserts. It then moves carets at or after the insertion point by the text length
   * and scrolls so the caret line keeps that distance. Example: inserting 3 characters at 40 moves
   * a caret at 40 to 43 but leaves one at 39 in place.
   */
  private void insertText(EditorModel document, String text, int offset)
  {
    EditorView[] editors = editorManager.getEditorsFor(document);
    int[] offsets = new int[editors.length];
    int[] scrollOffsets = new int[editors.length];
    for (int i = 0; i < editors.length; i++)
    {
      EditorView editor = editors[i];
      offsets[i] = EditorLineActions.getCaretOffset(editor);
      Rectangle visibleRect = editor.getVisibleRect();
      scrollOffsets[i] = editor.lineToY(editor.getCaretLine()) - visibleRect.y;
    }
    document.insertText(text, offset);
    for (int i = 0; i < editors.length; i++)
    {
      EditorView editor = editors[i];
      if (editor.getDocument() == document)
      {
        if (offsets[i] >= offset)
        {
          setEditorOffset(editor, offsets[i] + text.length());
        }
        editor.setScrollOffset(editor.lineToY(editor.getCaretLine()) - scrollOffsets[i]);
      }
    }
  }

  /**
   * Carets at or after end move back by the deleted length, carets strictly inside the range go to
   * start, and the others stay. Example: deleting 10 to 20 moves a caret at 25 to 15 and one at 15
   * to 10, while a caret at 10 stays.
   */
  private void deleteText(EditorModel document, int start, int end)
  {
    EditorView[] editors = editorManager.getEditorsFor(document);
    int[] offsets = new int[editors.length];
    for (int i = 0; i < editors.length; i++)
    {
      EditorView editor = editors[i];
      offsets[i] = EditorLineActions.getCaretOffset(editor);
    }
    document.deleteRange(start, end);
    for (int i = 0; i < editors.length; i++)
    {
      EditorView editor = editors[i];
      if (editor.getDocument() == document)
      {
        if (offsets[i] >= end)
        {
          setEditorOffset(editor, offsets[i] - (end - start));
        }
        else if (offsets[i] > start)
        {
          setEditorOffset(editor, start);
        }
      }
    }

  }

  private void setEditorOffset(EditorView editor, int offset)
  {
    editor.setBatchMode(false);
    EditorLineActions.moveCaret(editor, offset, false, 0);
    editor.setBatchMode(true);
  }

  /**
   * Adds the external change check to isCommitAllowed. The before-child handlers use it, while the
   * other handlers test for an external change themselves so that they can queue the file.
   */
  private boolean canHandleTreeChange()
  {
    if (!isCommitAllowed())
    {
      return false;
    }
    Object o = psiManager.getService(PsiExternalChangeAction.class);
    if (o != null)
    {
      return false;
    }
    return true;
  }

  /**
   * False while psiManager reports a CommitToPsiFileAction service or undo is being performed, the
   * two cases in which the PSI handlers leave the document alone.
   */
  private boolean isCommitAllowed()
  {
    if (psiManager.getService(CommitToPsiFileAction.class) != null || undoManager.isPerforming())
    {
      return false;
    }
    return true;
  }

  // Reloads the documents of files that an external change action has touched.
  private void processExternalChanges(final PsiManagerEvent e)
  {
    // Only events whose runnable is a PsiExternalChangeAction start a reload.
    if (!(e.getRunnable() instanceof PsiExternalChangeAction))
    {
      return;
    }
    // The queue is copied and then emptied, so the reload works on a fixed list of files.
    final Vector changedFiles = new Vector();
    for (Enumeration enumeration = pendingExternalChanges.elements(); enumeration.hasMoreElements();)
    {
      changedFiles.addElement(enumeration.nextElement());
    }
    pendingExternalChanges.clear();
    Runnable runnable = new Runnable()
    {
      public void run()
      {
        for (int i = 0; i < changedFiles.size(); i++)
        {
          PsiFile psiFile = (PsiFile)changedFiles.elementAt(i);
          String text = psiFile.getName();
          // getDocument creates and caches a document for any file that has none yet.
          EditorModel document = getDocument(psiFile);
          updatesEnabled = false;
          // The whole document text is replaced with the string returned by the file's getName,
          // with tracking off, so the reload is not committed back.
          document.replaceRange(text, 0, document.getLength());
          updatesEnabled = true;
        }
        setCommitting(false);
      }
    };
    runnable.run();
  }

  /**
   * Sets each editor's state name to "*" when the flag is set, and to the empty string otherwise.
   * The flag is set when the document has a pending range. With checkPsi and no pending range, it
   * is also set when psiManager.isFileWritable returns true for the document's file.
   */
  private void refreshReadOnlyMarkers(EditorModel document, boolean checkPsi)
  {
    boolean readOnly = false;
    TextBlock textBlock = getTextBlock(document);
    if (textBlock != null && !textBlock.isEmpty())
    {
      readOnly = true;
    }
    if (checkPsi && !readOnly)
    {
      PsiFile psiFile = getPsiFile(document);
      if (psiManager.isFileWritable(psiFile))
      {
        readOnly = true;
      }
    }
    EditorView[] editors = editorManager.getEditorsFor(document);
    for (int i = 0; i < editors.length; i++)
    {
      EditorView editor = editors[i];
      NameRegistry state = editor.getEditorState();
      if (readOnly)
      {
        state.updateName("*");
      }
      else
      {
        state.updateName("");
      }
    }
  }

  private synchronized void setCommitting(boolean committing)
  {
    this.committing = committing;
  }

  private synchronized boolean isCommitting()
  {
    return committing;
  }

  // Logs where the PSI text and the document text diverge after a reparse.
  private void verifyTextMatches(PsiFile psiFile, EditorModel document)
  {
    if (!DebugLog.isEnabled())
    {
      return;
    }
    String psiText = psiFile.getName();
    String editorText = document.getText();
    if (!psiText.equals(editorText))
    {
      DebugLog.log("File text mismatch after reparse", false);
      // The loop leaves i at the first differing index, or at the length of the shorter text.
      int i;
      for (i = 0; i < editorText.length(); i++)
      {
        if (i >= psiText.length())
        {
          DebugLog.log("editorText.length > psiText.length i=" + i);
          break;
        }
        if (editorText.charAt(i) != psiText.charAt(i))
        {
          DebugLog.log("first unequal char i=" + i);
          break;
        }
      }
      DebugLog.log("*********************************************");
      // Up to 500 equal characters are logged in full; a longer equal part shows only its first
      // and last 200. Each tail then shows at most 300 characters from i.
      if (i <= 500)
      {
        DebugLog.log("Equal part:" + editorText.substring(0, i));
      }
      else
      {
        DebugLog.log("Equal part start:\n" + editorText.substring(0, 200));
        DebugLog.log("................................................");
        DebugLog.log("................................................");
        DebugLog.log("................................................");
        DebugLog.log("Equal part end:\n" + editorText.substring(i - 200, i));
      }
      DebugLog.log("*********************************************");
      DebugLog.log("Editor Text tail:\n" + editorText.substring(i, Math.min(i + 300, editorText.length())));
      DebugLog.log("*********************************************");
      DebugLog.log("Psi Text tail:\n" + psiText.substring(i, Math.min(i + 300, psiText.length())));
      DebugLog.log("*********************************************");
    }
  }


}
