/*
 * Offers, inside a PHP file, to generate a getter and a setter for fields of the class around the
 * caret. The action hands all the work to a nested handler. That handler finds the enclosing class
 * and gathers its non-constant fields that have neither a getter nor a setter. It then lets the
 * user pick from them and writes the accessors in one write action. When the caret is outside any
 * class nothing happens, and when no field qualifies an error hint is shown, except in headless
 * mode.
 */
package com.jetbrains.php.lang.actions;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.actions.CodeInsightAction;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.hint.HintManager;
import com.intellij.ide.util.MemberChooser;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.intentions.PhpCodeUtil;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpGenerateGettersAndSettersAction extends CodeInsightAction {

  /**
   * One handler instance serves both the availability check and the invocation.
   */
  private final PhpGenerateGettersAndSettersHandler myHandler = new PhpGenerateGettersAndSettersHandler();

  @Override
  protected boolean isValidForFile(Project project, Editor editor, PsiFile file) {
    return myHandler.isValidFor(editor, file);
  }

  @Nullable
  @Override
  protected CodeInsightActionHandler getHandler() {
    return myHandler;
  }

  private static class PhpGenerateGettersAndSettersHandler implements LanguageCodeInsightActionHandler {

    /**
     * Accepts any PhpFile, whatever the caret position; the cast at the start of invoke depends on
     * this check.
     */
    public boolean isValidFor(Editor editor, PsiFile file) {
      if (!(file instanceof PhpFile)) {
        return false;
      }

      return true;
    }

    public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
      final PhpFile phpFile = (PhpFile)file;

      final ClassMember[] fieldsToShow = collectFields(editor, phpFile);
      // Null means the caret is not inside a class, so the action ends silently.
      if (fieldsToShow == null) {
        return;
      }

      if (fieldsToShow.length == 0) {
        if (!ApplicationManager.getApplication().isHeadlessEnvironment()) {
          HintManager.getInstance().showErrorHint(editor, "No private fields to generate getters and setters for");
        }
        return;
      }

      // The field list is gathered again from the caret and passed to the chooser with empty
      // selection allowed; a cancel or an empty choice ends the action.
      final ClassMember[] members = chooseMembers(collectFields(editor, phpFile), true, file.getProject());
      if (members == null || members.length == 0) {
        return;
      }

      // Each chosen field gets a setter and then a getter, and the document is committed
      // afterwards so the PSI tree matches the edited text.
      ApplicationManager.getApplication().runWriteAction(new Runnable() {
        public void run() {
          for (ClassMember member : members) {
            if (member instanceof PhpNamedElementNode) {
              PsiElement field = ((PhpNamedElementNode)member).getPsiElement();
              PhpCodeUtil.createSetterFor(field);
              PhpCodeUtil.createGetterFor(field);
            }
          }

          PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
        }
      });
    }

    /**
     * False because the chooser dialog runs first; invoke opens its own write action only after
     * it.
     */
    public boolean startInWriteAction() {
      return false;
    }

    @Nullable
    protected static ClassMember[] chooseMembers(final ClassMember[] members, final boolean allowEmptySelection, Project project) {
      if (ApplicationManager.getApplication().isHeadlessEnvironment()) return members;
      MemberChooser<ClassMember> chooser = new MemberChooser<ClassMember>(members, allowEmptySelection, true, project);
      chooser.setTitle("Choose Fields");
      chooser.setCopyJavadocVisible(false);
      chooser.show();
      if (chooser.getExitCode() != MemberChooser.OK_EXIT_CODE) return null;
      List<ClassMember> list = chooser.getSelectedElements();
      return list == null ? null : list.toArray(new ClassMember[list.size()]);
    }

    @Nullable
    private static ClassMember[] collectFields(Editor editor, PhpFile file) {
      PsiElement currElement = file.findElementAt(editor.getCaretModel().getOffset());
      while (currElement != null) {
        if (currElement instanceof PhpClass) {
          break;
        }

        currElement = currElement.getParent();
      }
      if (currElement == null) {
        return null;
      }

      TreeMap<String, PhpNamedElementNode> nodes = new TreeMap<String, PhpNamedElementNode>();
      Collection<Field> fields = ((PhpClass)currElement).getFields();

      for (Field field : fields) {
        if (!field.isConstant()) {
          final Method getter = PhpCodeUtil.findGetter(field);
          final Method setter = PhpCodeUtil.findSetter(field);

          // A field counts only when it has neither accessor, so one with just a getter or just a
          // setter is left out.
          if (getter == null && setter == null) {
            nodes.put(field.getName(), new PhpNamedElementNode(field));
          }
        }
      }

      return nodes.values().toArray(new PhpNamedElementNode[nodes.size()]);
    }
  }
}
