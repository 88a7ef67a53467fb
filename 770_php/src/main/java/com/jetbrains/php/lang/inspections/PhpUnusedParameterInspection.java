/*
 * Flags parameters of PHP methods and functions whose value the body never reads, using the access
 * instructions reachable from the entry point of the body's control flow. Each visit method first
 * applies cheap filters, then calls getUnusedParameters, which maps each flagged parameter index
 * to a case code from 1 to 4. After that the empty-body option, and for methods the override
 * option, can suppress the whole result, and reportProblem registers one problem per index.
 * On-the-fly runs explain the case through getDescriptionByNumber, while batch runs use one
 * generic message. Three public option fields are read by the visitor on every visit and written
 * by the OptionsPanel checkboxes.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.Processor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import gnu.trove.TIntIntHashMap;

import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class PhpUnusedParameterInspection extends PhpInspection {

  public static final String DISPLAY_NAME = "Unused parameter";

  @Nls
  @NotNull
  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  @NotNull
  public String[] getGroupPath() {
    return GROUP_PATH_CONTROL_FLOW;
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WEAK_WARNING;
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    // A new visitor is built per call and captures holder and isOnTheFly, so the batch or
    // on-the-fly choice holds for every problem it reports.
    final PhpElementVisitor visitor = new PhpElementVisitor() {
      @Override
      public void visitPhpMethod(Method method) {
        // Without a containing class there are no supertypes to search for the override check, so
        // the method is left alone.
        final PhpClass phpClass = method.getContainingClass();
        if (phpClass == null) {
          return;
        }
        // optionally skip methods of abstract classes
        if (isDontReportAbstractClass() && phpClass.isAbstract()) {
          return;
        }

        final String methodName = method.getName();
        if (StringUtil.isEmpty(methodName)) {
          return;
        }
        // An abstract method has no body that could read its parameters, so any result for it
        // would be meaningless.
        if (method.isAbstract()) {
          return;
        }
        Parameter[] parameters = method.getParameters();
        if (parameters.length == 0) {
          return;
        }
        // The cast gives access to the control flow graph that the analysis walks; the result maps
        // parameter index to case code and is empty when every parameter is read.
        TIntIntHashMap unused = getUnusedParameters(parameters, (PhpScopeHolder)method);
        if (unused.size() == 0) {
          return;
        }

        // This check runs only after unused parameters are found. In an empty body every named
        // parameter is unused, so the option silences the whole method rather than single
        // parameters.
        if (isDontReportEmptyBody()) {
          if (PhpCodeInsightUtil.isEmptyBody(method)) return;
        }

        // Any same-named method in any supertype counts, whatever its parameters. The processor
        // returns false at the first match to stop the walk, and the Ref carries the result out of
        // the anonymous class.
        if (isDontReportOverride()) {
          final Ref<Boolean> found = new Ref<Boolean>(false);
          PhpClassHierarchyUtils.processSupers(phpClass, new Processor<PhpClass>() {
            @Override
            public boolean process(PhpClass superClass) {
              Method overrideMethod = superClass.findMethodByName(methodName);
              if (overrideMethod != null) {
                found.set(true);
                return false;
              }
              return true;
            }
          });
          if (found.get()) {
            return;
          }
        }
        // Hash map keys come back in no fixed order, so reports within one method are not in
        // parameter order.
        for (int index : unused.keys()) {
          reportProblem(holder, parameters[index], unused.get(index), isOnTheFly);
        }
      }

      @Override
      public void visitPhpFunction(Function function) {
        Parameter[] parameters = function.getParameters();
        if (parameters.length == 0) {
          return;
        }
        TIntIntHashMap unused = getUnusedParameters(parameters, (PhpScopeHolder)function);
        if (unused.size() == 0) {
          return;
        }

        if (isDontReportEmptyBody()) {
          if (PhpCodeInsightUtil.isEmptyBody(function)) return;
        }

        for (int index : unused.keys()) {
          reportProblem(holder, parameters[index], unused.get(index), isOnTheFly);
        }

      }
    };
    return visitor;
  }

  /**
   * Highlights only the parameter's name token, and the asserts require that the name node exists.
   * pragraphNumber is the case code from getUnusedParameters and is turned into text only on the
   * fly; the batch message omits both the name and the case.
   */
  private static void reportProblem(ProblemsHolder holder, Parameter parameter, int pragraphNumber, boolean isOnTheFly) {
    ASTNode node = parameter.getNameNode();
    assert node != null;
    PsiElement element = node.getPsi();
    assert element != null;

    if (isOnTheFly) {
      String description = getDescriptionByNumber(pragraphNumber);
      holder.registerProblem(element, PhpBundle.message("inspection.unused.parameter.problem", parameter.getName(),description),
                             ProblemHighlightType.LIKE_UNUSED_SYMBOL, LocalQuickFix.EMPTY_ARRAY);
    }
    else {
      holder.registerProblem(element, PhpBundle.message("inspection.unused.parameter.problem.batch"),
                             ProblemHighlightType.LIKE_UNUSED_SYMBOL, LocalQuickFix.EMPTY_ARRAY);
    }
  }

  /**
   * For each named parameter, gathers every access reachable from the scope's entry point and
   * classifies it. For example, in function f($a, $b) { $b = 5; }, $a has no accesses and gets
   * code 1 at index 0. If the assignment is $b's only access and is a write that is not also a
   * read, $b gets code 2 at index 1, giving {0:1, 1:2}.
   */
  private static TIntIntHashMap getUnusedParameters(@NotNull Parameter[] parameters, @NotNull PhpScopeHolder method) {
    TIntIntHashMap unusedIndexesDescriptions = new TIntIntHashMap();
    // The label lets the inner access loops skip straight to the next parameter once a use is
    // found, which bypasses the put after the loop.
    outer:
    for (int i = 0, length = parameters.length; i < length; i++) {
      Parameter parameter = parameters[i];
      String parameterName = parameter.getName();
      // A parameter without a name cannot be looked up in the control flow, so it is never
      // reported.
      if (StringUtil.isEmpty(parameterName)) {
        continue;
      }
      PhpAccessVariableInstruction[] followingAccesses =
        PhpControlFlowUtil.getFollowingVariableAccessInstructions(method.getControlFlow().getEntryPoint(), parameterName, true);
      // With no accesses at all, by-ref parameters get code 3 and by-value parameters get code 1.
      if (followingAccesses.length == 0) {
        // the parameter is never accessed
        if (parameter.isPassByRef()) {
          unusedIndexesDescriptions.put(i, 3);
        }
        else {
          unusedIndexesDescriptions.put(i, 1);
        }
        continue;
      }

      // A by-ref parameter gets code 4 only when every access is a write through the reference. A
      // single other access counts as a use and keeps it unflagged.
      if (parameter.isPassByRef()) {
        // if this is a ref and all usages are write refs
        for (PhpAccessVariableInstruction followingAccess : followingAccesses) {
          if (!followingAccess.getAccess().isWriteRef()) {
            // there are some ref usages
            continue outer;
          }
        }
        unusedIndexesDescriptions.put(i, 4);
      }
      else {
        // A by-value parameter gets code 2 only when every access is a write that is not also a
        // read. A read, or a write combined with a read, counts as a use.
        for (PhpAccessVariableInstruction followingAccess : followingAccesses) {
          PhpAccessVariableInstruction.Access access = followingAccess.getAccess();
          // any read access means the parameter is used
          if (!access.isWrite() || access.isRead()) {
            continue outer;
          }
        }
        unusedIndexesDescriptions.put(i, 2);
      }
    }
    return unusedIndexesDescriptions;
  }

  @NotNull
  private static String getDescriptionByNumber(int pragraphNumber) {
    switch (pragraphNumber) {
      case 1: return PhpBundle.message("inspection.unused.parameter.problem.case1");
      case 2: return PhpBundle.message("inspection.unused.parameter.problem.case2");
      case 3: return PhpBundle.message("inspection.unused.parameter.problem.case3");
      case 4: return PhpBundle.message("inspection.unused.parameter.problem.case4");
    }

    return null;
  }

  /**
   * The option fields are public and are read on each visit. The defaults skip empty bodies and
   * overriding methods but still report methods of abstract classes.
   */
  public boolean DONT_REPORT_EMPTY_BODY = true;
  public boolean DONT_REPORT_OVERRIDE = true;
  public boolean DONT_REPORT_ABSTRACT_CLASS = false;

  public boolean isDontReportEmptyBody() {
    return DONT_REPORT_EMPTY_BODY;
  }

  public boolean isDontReportAbstractClass() {
    return DONT_REPORT_ABSTRACT_CLASS;
  }

  public boolean isDontReportOverride() {
    return DONT_REPORT_OVERRIDE;
  }

  /**
   * Each call builds a new panel bound to this instance's option fields.
   */
  public JComponent createOptionsPanel() {
    return new OptionsPanel().getComponent();
  }

  /**
   * The class is non-static so that its listeners can write the enclosing inspection's option
   * fields directly.
   */
  public class OptionsPanel {
    private JPanel myOptionsPanel;
    private JCheckBox myDontReportEmptyBodyCheckBox;
    private JCheckBox myDontReportOverrideCheckBox;
    private JCheckBox myDontReportAbstractCheckBox;

    public OptionsPanel() {
      // Setup must run first because it creates the checkboxes used below. Each box is then set
      // from its field, and a model listener copies every later change back into that field.
      $$$setupUI$$$();
      myDontReportEmptyBodyCheckBox.setSelected(DONT_REPORT_EMPTY_BODY);
      myDontReportEmptyBodyCheckBox.getModel().addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          DONT_REPORT_EMPTY_BODY = myDontReportEmptyBodyCheckBox.isSelected();
        }
      });
      myDontReportOverrideCheckBox.setSelected(DONT_REPORT_OVERRIDE);
      myDontReportOverrideCheckBox.getModel().addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          DONT_REPORT_OVERRIDE = myDontReportOverrideCheckBox.isSelected();
        }
      });

      myDontReportAbstractCheckBox.setSelected(DONT_REPORT_ABSTRACT_CLASS);
      myDontReportAbstractCheckBox.getModel().addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          DONT_REPORT_ABSTRACT_CLASS = myDontReportAbstractCheckBox.isSelected();
        }
      });
    }

    public JPanel getComponent() {
      return myOptionsPanel;
    }

    /**
     * Places the three checkboxes in the first three rows of a one-column grid, with a spacer in
     * the last row to absorb extra height.
     */
    private void $$$setupUI$$$() {
      JPanel panel = new JPanel();
      myOptionsPanel = panel;
      panel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
      JCheckBox emptyBodyCheckBox = new JCheckBox();
      myDontReportEmptyBodyCheckBox = emptyBodyCheckBox;
      $$$loadButtonText$$$(emptyBodyCheckBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.unused.parameter.option.description.empty.body"));
      panel.add(emptyBodyCheckBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
      panel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
      JCheckBox overrideCheckBox = new JCheckBox();
      myDontReportOverrideCheckBox = overrideCheckBox;
      $$$loadButtonText$$$(overrideCheckBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.unused.parameter.option.description.empty.override"));
      panel.add(overrideCheckBox, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
      JCheckBox abstractCheckBox = new JCheckBox();
      myDontReportAbstractCheckBox = abstractCheckBox;
      $$$loadButtonText$$$(abstractCheckBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.unused.parameter.option.description.empty.abstract"));
      // This unselected state is overwritten by the constructor, which sets the box from
      // DONT_REPORT_ABSTRACT_CLASS.
      abstractCheckBox.setSelected(false);
      panel.add(abstractCheckBox, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
    }

    public JComponent $$$getRootComponent$$$() {
      return myOptionsPanel;
    }

    // sets the button text, treating the first single '&' as the mnemonic marker
    private void $$$loadButtonText$$$(AbstractButton button, String text) {
      StringBuffer buffer = new StringBuffer();
      boolean haveMnemonic = false;
      char mnemonic = '\0';
      int mnemonicIndex = -1;
      // A '&' is dropped and the next char kept. For "Skip &empty bodies" the text becomes "Skip
      // empty bodies" with mnemonic 'e' at index 5, the buffer length at the moment it was seen.
      // "a&&b" yields "a&b" with no mnemonic, and a trailing '&' is discarded.
      for (int i = 0; i < text.length(); i++) {
        if (text.charAt(i) == '&') {
          i++;
          if (i == text.length()) {
            break;
          }
          if (!haveMnemonic && text.charAt(i) != '&') {
            haveMnemonic = true;
            mnemonic = text.charAt(i);
            mnemonicIndex = buffer.length();
          }
        }
        buffer.append(text.charAt(i));
      }
      button.setText(buffer.toString());
      if (haveMnemonic) {
        button.setMnemonic(mnemonic);
        button.setDisplayedMnemonicIndex(mnemonicIndex);
      }
    }
  }
}
