/*
 * Reports private fields whose name appears in no field reference inside the containing class and
 * for which PhpCodeUtil finds neither a getter nor a setter. The problem is placed on the field's
 * name, with a single shared quick fix that generates both accessors and then moves the current
 * editor's caret to the new getter. isFieldReferenced does the usage search by walking the class's
 * PSI tree recursively.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.jetbrains.php.intentions.PhpCodeUtil;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class PhpUnusedPrivateFieldInspection extends PhpInspection {

  /**
   * The fix keeps no state, so one instance is shared by every reported problem.
   */
  private static final AddGetterAndSetterQuickFix FIX = new AddGetterAndSetterQuickFix();
  private static final LocalQuickFix[] FIXES = {FIX};

  private static final String DISPLAY_NAME = "Unused private field";
  private static final String ADD_GETTER_AND_SETTER_FIX_NAME = "Add getter and setter";

  @NotNull
  public String[] getGroupPath() {
    return GROUP_PATH_GENERAL;
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    final PhpElementVisitor visitor = new PhpElementVisitor() {
      @Override
      public void visitPhpField(Field field) {
        // Only private fields are checked, and a field counts as used if it is referenced or has
        // either accessor.
        if (field.getModifier().isPrivate()) {
          if (!isFieldReferenced(field.getContainingClass(), field)) {
            Method getter = PhpCodeUtil.findGetter(field);
            Method setter = PhpCodeUtil.findSetter(field);
            if (getter == null && setter == null){
              holder.registerProblem(field.getNameNode().getPsi(), "Unused private field #ref",
                                     ProblemHighlightType.LIKE_UNUSED_SYMBOL, FIXES);
              }
          }
        }
      }
    };
    return visitor;
  }

  /**
   * Searches depth-first through the children. A field reference node is compared by its canonical
   * text against the field name rather than by resolving it, and is not descended into. A null
   * element yields false, so a field with no containing class is treated as unreferenced.
   */
  private static boolean isFieldReferenced(PsiElement element, Field field){
    if (element == null){
      return false;
    }
    for (PsiElement el=element.getFirstChild();el != null;el = el.getNextSibling()){
      if (el.getNode().getElementType() == PhpElementTypes.FIELD_REFERENCE){
        PsiReference ref = (PsiReference) el;
        if (field.getName().equals(ref.getCanonicalText())){
          return true;
        }
      }
      else{
        if (isFieldReferenced(el, field)){
          return true;
        }
      }
    }

    return false;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  private static class AddGetterAndSetterQuickFix implements LocalQuickFix {

    @NotNull
    public String getName() {
      return ADD_GETTER_AND_SETTER_FIX_NAME;
    }

    @NotNull
    public String getFamilyName() {
      return "create";
    }

    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // The getter's offset is needed for the caret move, so its result is kept while the setter's
      // is not.
      PsiElement getter = PhpCodeUtil.createGetterFor(descriptor.getPsiElement());
      PhpCodeUtil.createSetterFor(descriptor.getPsiElement());

      // The editor is taken from the current data context and may be absent, in which case the
      // accessors are still created but the caret stays put.
      Editor editor = PlatformDataKeys.EDITOR.getData(DataManager.getInstance().getDataContext());
      if (editor != null) {
        editor.getCaretModel().moveToOffset(getter.getTextOffset());
      }

    }
  }
}
