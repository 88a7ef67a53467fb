/*
 * Drives both the override and the implement actions. From the caret it finds the enclosing class
 * and walks its hierarchy for inherited methods that the subclass filter accepts. It lets the user
 * choose among them, inserts the generated method text at a computed position, and reformats that
 * text. Subclasses supply the filter, the hint text and the dialog title. Methods the class
 * already declares are never offered, and in headless mode every candidate is generated without a
 * dialog.
 */
package com.jetbrains.php.lang.actions;

import com.intellij.codeInsight.hint.HintManager;
import com.intellij.ide.util.MemberChooser;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.hash.LinkedHashMap;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.intentions.PhpCodeUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

abstract class PhpOverrideImplementMethodsHandlerBase implements LanguageCodeInsightActionHandler {

  public boolean isValidFor(Editor editor, PsiFile file) {
    return true;
  }

  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    PsiElement at = file.findElementAt(editor.getCaretModel().getOffset());
    final PhpClass me = PsiTreeUtil.getParentOfType(at, PhpClass.class);

    if (me == null) {
      return;
    }

    // Keyed by method name so each name appears once; insertion order is kept, so the chooser
    // lists candidates in the order the hierarchy walk reports them.
    final LinkedHashMap<String, Method> methodsToOverride = new LinkedHashMap<String, Method>();

    // processing own methods
    final List<Method> ownMethods = new ArrayList<Method>();

    // processing base classes methods
    PhpClassHierarchyUtils.processMethods(me, me, new PhpClassHierarchyUtils.HierarchyMethodProcessor() {
      public boolean process(Method method, PhpClass subClass, PhpClass baseClass) {
        // A method reported with the same class as both base and subclass is the class's own; the
        // others come from ancestors, and the first accepted method for a name wins.
        if (baseClass != subClass) {
          String name = method.getName();
          if (!methodsToOverride.containsKey(name) && canOverrideOrIMplement(baseClass, method)) {
            methodsToOverride.put(name, method);
          }
        } else {
          ownMethods.add(method);
        }

        return true;
      }
    });

    // Removing own names once the walk is done drops any candidate the class already declares,
    // whatever order the walk reported them in.
    for(Method m : ownMethods) {
      methodsToOverride.remove(m.getName());
    }

    if (methodsToOverride.isEmpty()) {
      if (!ApplicationManager.getApplication().isHeadlessEnvironment()) {
        HintManager.getInstance().showErrorHint(editor, getNoCandidatesHintMessage());
      }

      return;
    }

    Collection<PhpNamedElementNode> selectedElements = new ArrayList<PhpNamedElementNode>();
    for(final Method m : methodsToOverride.values()) {
      selectedElements.add(new PhpNamedElementNode(m));
    }
    
    // Without a dialog, all candidates stay selected; with one, a cancel aborts and a null
    // selection yields no methods.
    if (!ApplicationManager.getApplication().isHeadlessEnvironment()) {
      MemberChooser<PhpNamedElementNode> chooser =
        new MemberChooser<PhpNamedElementNode>(selectedElements.toArray(new PhpNamedElementNode[selectedElements.size()]), false, true, project) {
          {
            setTitle(getDialogTitle());
            setCopyJavadocVisible(false);
          }
        };

      chooser.show();

      if (chooser.getExitCode() != DialogWrapper.OK_EXIT_CODE) {
        return;
      }

      final Collection<PhpNamedElementNode> selected = chooser.getSelectedElements();
      if (selected == null) {
        selectedElements = Collections.emptyList();
      } else {
        selectedElements = selected;
      }
    }

    // Each chosen method's overriding text is joined to the previous one with a newline between
    // items.
    StringBuilder text = new StringBuilder();
    for (PhpNamedElementNode n : selectedElements) {
      Method m = (Method) n.getPsiElement();
      if (text.length() > 0) {
        text.append("\n");
      }

      text.append(PhpCodeUtil.createOverridingMethodText(m));
    }

    PsiElement child = null;
    // This is the default spot: when the caret is inside a field or method, text goes before the
    // next sibling after that member, skipping one whitespace sibling.
    final PhpClassMember member = PsiTreeUtil.getParentOfType(at, Field.class, Method.class);
    if (member != null) {
      child = member.getNextSibling();
      if (child instanceof PsiWhiteSpace) {
        child = child.getNextSibling();
      }
    }

    // If the caret sits on whitespace directly inside the class, the loop scans forward. Reaching
    // a field, a method or the closing brace means the caret lies between members, and insertion
    // happens there. Reaching the opening brace first means the caret is before the body, and the
    // spot is rejected.
    if (at instanceof PsiWhiteSpace && at.getParent() == me) {
      boolean okplace = false;
      for(PsiElement e = at.getNextSibling(); e != null; e = e.getNextSibling()) {
        if (e instanceof Field || e instanceof Method) {
          okplace = true;
          break;
        }
        IElementType type = e.getNode().getElementType();
        if (type == PhpTokenTypes.chLBRACE) {
          break;
        } else if (type == PhpTokenTypes.chRBRACE) {
          okplace = true;
          break;
        }
      }

      if (okplace) {
        child = at;
      }
    }

    // When no spot was found, text goes before the class's last child, with a trailing newline.
    if (child == null) {
      child = me.getLastChild();
      text.append("\n");
    }

    if (child != null) {
      ASTNode childNode = child.getNode();
      assert childNode != null;
      ASTNode prevNode = childNode.getTreePrev();
      // A line comment right before the spot would otherwise share its line with the first
      // inserted method, so a leading newline is added.
      if (prevNode != null && prevNode.getElementType() == PhpTokenTypes.LINE_COMMENT) {
        text.insert(0, '\n');
      }
    }

    final int textOffset = child.getTextRange().getStartOffset();
    // The marker starts with zero width and is greedy to the right, so text inserted at its offset
    // extends it, and afterwards it spans the inserted code.
    final RangeMarker rangeMarker = editor.getDocument().createRangeMarker(textOffset, textOffset);

    rangeMarker.setGreedyToRight(true);
    editor.getCaretModel().moveToOffset(textOffset);

    ApplicationManager.getApplication().runWriteAction(new Runnable() {
      public void run() {
        EditorModificationUtil.insertStringAtCaret(editor, text.toString());
        PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
        // The text is inserted and then committed so the PSI sees it; only the marker's range plus
        // one character is reformatted.
        CodeStyleManager.getInstance(project).reformatText(file, rangeMarker.getStartOffset(), rangeMarker.getEndOffset() + 1);
      }
    });
  }

  /**
   * False because the chooser dialog runs before any edit; invoke opens its own write action.
   */
  public boolean startInWriteAction() {
    return false;
  }

  protected abstract String getNoCandidatesHintMessage();
  protected abstract String getDialogTitle();

  /**
   * Accepts a method only when the hierarchy utility says it may be overridden and it is not
   * final; the subclasses add their own checks on the base class and method before calling this.
   */
  protected boolean canOverrideOrIMplement(PhpClass baseClass, Method method) {
    if (PhpClassHierarchyUtils.methodCanHaveOverride(method) && !method.getModifier().isFinal()) {
      return true;
    }

    return false;
  }
}
