package com.intellij.codeInsight.completion;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.CodeInsightManager;
import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.GlobalSettings;
import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorView;
import com.intellij.lookup.Lookup;
import com.intellij.lookup.LookupAdapter;
import com.intellij.lookup.LookupEvent;
import com.intellij.lookup.LookupItem;
import com.intellij.lookup.LookupManager;
import com.intellij.project.Project;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiKeywords;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.util.NameHolder;

import java.awt.Toolkit;
import java.util.HashSet;

/**
 * Code completion: offers the variables, methods and classes whose names start with the prefix
 * before the caret, or the members of the qualifier before a dot. A single item is inserted at
 * once when the settings say so; otherwise the items go to a lookup. Subclasses collect other
 * items and show other feedback.
 */
public class CompletionHandler implements CodeInsightActionHandler {
  /**
   * User data keys of the items. An item with QUALIFIER_DEPTH n gets n "[]" after it; one with
   * IMPLEMENT_MARKER gets a class body.
   */
  public static final Object TYPE_MARKER = new NameHolder("typeMarker");
  public static final Object QUALIFIER_DEPTH = new NameHolder("qualifierDepth");
  public static final Object OVERRIDE_MARKER = new NameHolder("overrideMarker");
  public static final Object IMPLEMENT_MARKER = new NameHolder("implementMarker");
  public static final Object CONTAINING_CLASS = new NameHolder("containingClass");

  public void invoke(final Project project, final EditorView editor, final PsiFile file) {
    ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).commitDocument(editor.getDocument());
    final CompletionContext context = new CompletionContext(project, editor, file, EditorLineActions.getCaretOffset(editor));
    final CompletionResult[] result = new CompletionResult[1];
    ((PsiManager)project.getComponent(PsiManager.class)).runReadAction(new Runnable() {
      public void run() {
        result[0] = collectCompletions(context);
      }
    });
    final LookupItem[] items = result[0].items;
    final String prefix = result[0].prefix != null ? result[0].prefix : "";
    if (items.length == 0) {
      showCompletionResult(context, result[0]);
      return;
    }
    if (items.length == 1 && isAutoComplete()) {
      CommandProcessor.getInstance().executeCommand(new Runnable() {
        public void run() {
          int start = context.offset - prefix.length();
          editor.getDocument().replaceRange(items[0].getLookupString(), start, context.offset);
          EditorLineActions.moveCaret(editor, start + items[0].getLookupString().length() + items[0].getCaretShift(), false, 0);
          completeItem(editor, items[0]);
        }
      }, "Complete Code", null);
      finishCompletion(context);
      return;
    }
    Lookup lookup = LookupManager.getInstance(project).createLookup(editor, items, prefix);
    lookup.setFilterEnabled(((GlobalSettings)ComponentRegistry.getInstance().getComponent(GlobalSettings.class)).NARROW_DOWN_LOOKUP_LIST);
    lookup.addLookupListener(new LookupAdapter() {
      public void itemSelected(LookupEvent e) {
        completeItem(editor, e.getItem());
        finishCompletion(context);
      }

      public void lookupCanceled(LookupEvent e) {
        finishCompletion(context);
      }
    });
  }

  /**
   * Whether a single item is inserted without a lookup.
   */
  protected boolean isAutoComplete() {
    return ((GlobalSettings)ComponentRegistry.getInstance().getComponent(GlobalSettings.class)).AUTOCOMPLETE_ON_CODE_COMPLETION;
  }

  /**
   * Feedback when there is nothing to offer.
   */
  protected void showCompletionResult(CompletionContext context, CompletionResult result) {
    Toolkit.getDefaultToolkit().beep();
    finishCompletion(context);
  }

  protected CompletionResult collectCompletions(CompletionContext context) {
    PsiFile file = context.file;
    int offset = context.offset;
    PsiNode element = file.findElementAt(offset - 1);
    if (element == null) return new CompletionResult(new LookupItem[0], "");

    String prefix = "";
    PsiNode anchor = element;
    if (element instanceof PsiIdentifier || element instanceof PsiKeywords) {
      prefix = element.getName().substring(0, offset - element.getTextRange().getStart());
      anchor = CompletionUtil.getAnchor(element);
    }

    HashSet set = new HashSet();
    if (anchor != null && anchor.getName().equals(".")) {
      LookupItem[] qualifierItems = CompletionUtil.getQualifierItems(anchor, prefix);
      for (int i = 0; i < qualifierItems.length; i++) set.add(qualifierItems[i]);
    }
    else {
      PsiTypeHolder[] variables = CodeInsightUtil.getVariablesByPrefix(element, prefix);
      for (int i = 0; i < variables.length; i++) CompletionUtil.addVariableItem(set, variables[i], prefix);
      PsiMethod[] methods = CodeInsightUtil.getMethodsByPrefix(element, prefix);
      for (int i = 0; i < methods.length; i++) CompletionUtil.addMethodItem(set, methods[i], prefix);
      PsiClassLike[] classes = CodeInsightUtil.getClassesByPrefix(element, prefix);
      for (int i = 0; i < classes.length; i++) CompletionUtil.addClassWithPriority(set, classes[i], prefix, 0);
    }
    return new CompletionResult((LookupItem[])set.toArray(new LookupItem[set.size()]), prefix);
  }

  /**
   * Adds what the item's markers ask for after its inserted text.
   */
  private void completeItem(EditorView editor, LookupItem item) {
    EditorModel document = editor.getDocument();
    Integer depth = (Integer)item.getUserData(QUALIFIER_DEPTH);
    if (depth != null) {
      int offset = EditorLineActions.getCaretOffset(editor);
      StringBuffer brackets = new StringBuffer();
      for (int i = 0; i < depth.intValue(); i++) brackets.append("[]");
      document.insertText(brackets.toString(), offset);
      EditorLineActions.moveCaret(editor, offset + 1, false, 0);
    }
    if (item.getUserData(IMPLEMENT_MARKER) != null) {
      int offset = EditorLineActions.getCaretOffset(editor);
      int end = item.getCaretShift() < 0 ? offset - item.getCaretShift() : offset;
      document.insertText(" {\n}", end);
    }
  }

  private void finishCompletion(CompletionContext context) {
    CodeInsightManager.getInstance(context.project).getHandlerSupport().finishCompletion(context.editor, context.file);
  }

  /**
   * The items found and the prefix they complete.
   */
  protected static class CompletionResult {
    final LookupItem[] items;
    final String prefix;

    public CompletionResult(LookupItem[] items, String prefix) {
      this.items = items;
      this.prefix = prefix;
    }
  }
}
