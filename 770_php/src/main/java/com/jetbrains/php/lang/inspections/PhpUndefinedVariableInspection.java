/*
 * Reports PHP variable reads that no control-flow path defines, or that some path may leave
 * undefined, inside functions, closures, methods, namespaces and, optionally, whole files. The
 * visitor builds a set of names for each scope that count as defined at its entry: parameters,
 * closure use-list variables, PhpLangUtil.PREDEFINED_DYNAMIC_FIELDS_SET for non-static methods,
 * and the file predefined variables. It passes that set to analyzeScope. analyzeScope walks
 * backward from the scope's exit point to find every read, then walks backward again from each
 * read to decide whether some path defines the variable and whether some path leaves it undefined.
 * The ENABLE_IN_FILE_SCOPE and REPORT_CAN_BE_UNDEFINED flags are read at visit time and written by
 * OptionsPanel. On-the-fly reports carry quick fixes that insert an annotation, a global
 * declaration or an initializing assignment.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.DataManager;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.Query;
import com.jetbrains.php.PhpWorkaroundUtil;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowBuilder;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction.Access;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpConditionInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpEntryPointInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpIncludeInstruction;
import com.jetbrains.php.lang.PhpFormatterUtil;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayExpression;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Global;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpEmpty;
import com.jetbrains.php.lang.psi.elements.PhpIsset;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import gnu.trove.THashSet;

import java.awt.Insets;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jetbrains.buildServer.util.StringUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class PhpUndefinedVariableInspection extends PhpInspection {

  @NotNull
  public String[] getGroupPath() {
    return GROUP_PATH_GENERAL;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return "Undefined variable";
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpFunction(Function function) {
        // The set stays null until something must be added, so a closure with no use variables and
        // no parameters ends up with the shared immutable empty set instead of a new set.
        Set<String> predefined = null;
        if (function.isClosure()) {
          PhpUseList phpUseList = PhpPsiUtil.findStrictChildOfClass(function, PhpUseList.class);
          if (phpUseList != null) {
            Variable[] variables = PhpPsiUtil.findChildrenByClass(phpUseList, Variable.class);
            for (Variable variable : variables) {
              String variableName = variable.getName();
              // Use-list variables with an empty name are skipped, so they never mark anything as
              // predefined.
              if (!StringUtil.isEmpty(variableName)) {
                if (predefined == null) {
                  predefined = new THashSet<>();
                }
                predefined.add(variableName);
              }
            }
          }
        }
        Parameter[] parameters = function.getParameters();
        if (parameters.length == 0) {
          // The immutable empty set is chosen only when nothing will be added to it; the parameter
          // branch below always holds either a fresh THashSet or the one built for the use list.
          if (predefined == null) {
            predefined = Collections.emptySet();
          }
        }
        else {
          if (predefined == null) {
            predefined = new THashSet<>();
          }
          for(Parameter parameter: parameters) predefined.add(parameter.getName());
        }

        analyzeScope(function, predefined, holder, isOnTheFly);
      }

      @Override
      public void visitPhpMethod(Method method) {
        Parameter[] parameters = method.getParameters();
        Set<String> predefined;
        // Example: a static method with no parameters gets an empty set, while an instance method
        // with parameter $a gets {a} plus PREDEFINED_DYNAMIC_FIELDS_SET. In the no-parameter case
        // the shared constant set is passed through as is; analyzeScope only calls contains on it.
        if (parameters.length == 0) {
          if (method.isStatic()) {
            predefined = Collections.emptySet();
          } else {
            predefined = PhpLangUtil.PREDEFINED_DYNAMIC_FIELDS_SET;
          }
        } else {
          predefined = new THashSet<>();
          for(Parameter parameter: parameters) predefined.add(parameter.getName());

          if (!method.isStatic()) {
            predefined.addAll(PhpLangUtil.PREDEFINED_DYNAMIC_FIELDS_SET);
          }
        }

        analyzeScope(method, predefined, holder, isOnTheFly);
      }

      @Override
      public void visitPhpFile(PhpFile file) {
        // When the flag is off, the default visitor handling runs and the file's top-level code is
        // not analyzed.
        if (ENABLE_IN_FILE_SCOPE) {
          analyzeScope(file, PhpLangUtil.FILE_PREDEFINED_VARIABLES_SET, holder, isOnTheFly);
        } else {
          super.visitPhpFile(file);
        }
      }


      @Override
      public void visitPhpNamespace(PhpNamespace namespace) {
        // Namespace code gets no extra predefined names; only superglobals and magic predefined
        // variables count as defined when a path reaches the scope entry.
        analyzeScope(namespace, Collections.<String>emptySet(), holder, isOnTheFly);
      }
    };
  }

  /**
   * Reports each read in scopeHolder's control flow that no backward path defines. It reports the
   * read as "might have not been defined" when some path defines the variable and another reaches
   * an unset or an undefined entry. predefinedVariables is only queried, never modified.
   */
  private void analyzeScope(@NotNull final PhpScopeHolder scopeHolder, @NotNull final Set<String> predefinedVariables, @NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    final PhpControlFlow controlFlow = scopeHolder.getControlFlow();
    // The outer walk visits every instruction that precedes the exit point. Returning true from
    // the processor keeps it going, so every reachable read is checked.
    PhpControlFlowUtil.processPredecessors(controlFlow.getExitPoint(), false, new PhpInstructionProcessor() {
      @Override
      public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
        Access access = instruction.getAccess();
        // Writes and unsets are never reported; only reads go on to the definition search.
        if (!access.isRead()) {
          return true;
        }

        final PhpPsiElement anchor = instruction.getAnchor();

        if (anchor instanceof Variable) {
          PsiElement parent = anchor.getParent();

          // A Variable that is the value of a bracket-syntax array expression, as in $a['k'] = 1,
          // is recorded as a read. When the outermost array expression is not itself read, the
          // access is really a write, and nothing is reported.
          if (parent instanceof ArrayExpression && PhpWorkaroundUtil.isArrayExpressionBracketSyntax((ArrayExpression)parent)) {
            ArrayExpression arrayExpression = (ArrayExpression)parent;
            if (arrayExpression.getValue() == anchor) { // value does not exist but access makes it read-write
              // For nested access such as $a[1][2] = 3, the access of the array expression
              // returned by getOuterParentOfType decides whether $a is treated as read.
              ArrayExpression outerArray = PhpPsiUtil.getOuterParentOfType(arrayExpression, ArrayExpression.class);
              Access outerArrayAccess = PhpControlFlowBuilder.getAccess(outerArray);
              if (!outerArrayAccess.isRead()) {
                return true;
              }
            }
          }
        }

        final String variableName = instruction.getVariableName();
        // Ref holders let the anonymous processor below record results, since captured locals must
        // be effectively final.
        final Ref<Boolean> canBeDefined = new Ref<>(false);
        final Ref<Boolean> canBeUndefined = new Ref<>(false);
        // The inner walk goes backward from the read. Each path stops at the nearest access to the
        // same name, so only the closest assignment, unset or earlier read on that path decides
        // the outcome.
        PhpControlFlowUtil.processPredecessors(instruction, false, false, new PhpInstructionProcessor() {
          @Override
          public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
            if (PhpLangUtil.equalsVariableNames(variableName, instruction.getVariableName())) {
              Access access = instruction.getAccess();

              // An unset on a path means the variable can be missing at the read, even when other
              // paths define it.
              if (access.isUnset()) {
                canBeUndefined.set(true);
              } else {
                if (access.isLightRead()) {
                  // light read do not read but make sure that variable always defined after them
                  return true;
                }
                // Any non-light access counts as a definition, including an earlier plain read. So
                // on a path with two reads of an undefined variable, only the first one is
                // reported.
                canBeDefined.set(true);
              }

              // Returning false stops this path here; earlier accesses on it are irrelevant.
              return false;
            }
            return true;
          }

          @Override
          public boolean processEntryPointInstruction(PhpEntryPointInstruction instruction) {
            // Reaching the entry point means this path had no access to the name. Superglobals,
            // magic predefined variables and the scope's predefined names count as defined there;
            // anything else is undefined on that path.
            if (PhpLangUtil.isSuperGlobal(variableName) ||
                PhpLangUtil.isMagicPredefinedVariable(variableName) ||
                predefinedVariables.contains(variableName)) {
              canBeDefined.set(true);
            } else {
              canBeUndefined.set(true);
            }
            return true;
          }

          @Override
          public boolean processIncludeInstruction(PhpIncludeInstruction instruction) {
            // An include may define any variable, so a path through it counts as defining and
            // stops.
            canBeDefined.set(true);
            return false;
          }

          @Override
          public boolean processConditionInstruction(PhpConditionInstruction instruction) {
            PsiElement condition = instruction.getCondition();
            // Condition instructions without a condition element are passed through unchanged.
            if (condition == null) {
              return true;
            }

            // Example: in if (isset($x)) { echo $x; } the condition instruction on the true branch
            // has result true. evaluateCondition returns false, so $x counts as defined on that
            // path and the walk stops there.
            boolean result = evaluateCondition(variableName, condition, instruction.getResult());
            if (!result) {
              canBeDefined.set(true);
            }
            return result;
          }
        });

        if (!canBeDefined.get()) {
          // only report reads that are reachable from the scope entry
          if (PhpControlFlowUtil.isDominator(controlFlow.getEntryPoint(), instruction)) {
            ProblemHighlightType highlightType;
            // In file scope the problem uses the configurable error-or-warning level; in function,
            // method and namespace scopes it is always an error.
            if (scopeHolder instanceof PhpFile) {
              highlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
            } else {
              highlightType = ProblemHighlightType.GENERIC_ERROR;
            }

            // Quick fixes are attached only in on-the-fly mode; batch runs get an empty array.
            LocalQuickFix[] fixes = isOnTheFly ? FIXES : LocalQuickFix.EMPTY_ARRAY;
            holder.registerProblem(anchor, "Undefined variable #ref",
                                   highlightType, fixes);
          }
        } else if (canBeUndefined.get() && REPORT_CAN_BE_UNDEFINED) {
          // This branch runs only when some path defines the variable and another path leaves it
          // undefined.
          holder.registerProblem(anchor, "Variable #ref might have not been defined", ProblemHighlightType.GENERIC_ERROR_OR_WARNING, LocalQuickFix.EMPTY_ARRAY);
        }
        // Always true, so the outer walk continues to the remaining reads after a report.
        return true;
      }
    });
  }

  /**
   * Returns false when taking the branch given by result guarantees variableName exists, which
   * ends the backward path as defined. That happens for an isset(...) condition naming the
   * variable on its true branch, or an empty(...) condition naming it on its false branch.
   * Example: in if (empty($x)) {} else { echo $x; } the else branch has result false, so the
   * method returns false. Variables whose canReadName is false are ignored.
   */
  private static boolean evaluateCondition(@NotNull String variableName, @NotNull PsiElement condition, boolean result) {
    if (condition instanceof PhpIsset) {
      Variable[] variables = ((PhpIsset) condition).getVariables();
      for(Variable variable: variables) {
        if (variable.canReadName() && PhpLangUtil.equalsVariableNames(variableName, variable.getName())) {
          if (result) {
            return false;
          }
        }
      }
    } else if (condition instanceof PhpEmpty) {
      Variable[] variables = ((PhpEmpty)condition).getVariables();
      for(Variable variable: variables) {
        if (variable.canReadName() && PhpLangUtil.equalsVariableNames(variableName, variable.getName())) {
          if (!result) {
            return false;
          }
        }
      }
    }
    return true;
  }

  private static class VarAnnotateQuickFix implements LocalQuickFix {
    public VarAnnotateQuickFix() {
    }

    @NotNull
    public String getName() {
      return "Resolve using PHPDOC annotation";
    }

    @NotNull
    public String getFamilyName() {
      return getName();
    }

    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // The placeholder $<var>, dollar sign included, is replaced by the element text, which
      // already starts with $.
      doApply(project, descriptor, "/** @var $<var> TYPE_NAME */", PhpDocComment.class, "TYPE_NAME", false);
    }
  }

  /**
   * Inserts an empty assignment such as $count=; before the statement that uses the variable, then
   * opens an editor with the caret on the semicolon so the value can be typed after the equals
   * sign.
   */
  private static class InitializeVarQuickFix implements LocalQuickFix {
    @NotNull
    public String getName() {
      return "Initialize with a value";
    }

    @NotNull
    public String getFamilyName() {
      return getName();
    }

    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // The cast assumes the descriptor's element is a Variable.
      Variable variable = (Variable) descriptor.getPsiElement();
      StringBuilder newStatement = new StringBuilder();
      newStatement.append("$").append(variable.getName()).append("=;");
      Statement statement = PhpCodeEditUtil.putStatementBefore(
        variable, PhpPsiElementFactory.createFromText(variable.getProject(), Statement.class, newStatement.toString()));

      // If the created statement has no semicolon token, the statement is still inserted but no
      // editor is opened.
      PsiElement semicolon = PhpPsiUtil.getChildOfType(statement, PhpTokenTypes.opSEMICOLON);

      if (semicolon != null) {
        OpenFileDescriptor openFileDescriptor =
          new OpenFileDescriptor(project, statement.getContainingFile().getVirtualFile(), semicolon.getTextRange().getStartOffset());
        FileEditorManager.getInstance(project).openTextEditor(openFileDescriptor, true);
      }
    }
  }

  /**
   * Adds a parameter named after the variable to the enclosing function. It goes after the last
   * leading parameter without a default value, so it stays ahead of any optional ones.
   */
  private static class CreateParameterQuickFix implements LocalQuickFix {
    @NotNull
    public String getName() {
      return "Create parameter";
    }

    @NotNull
    public String getFamilyName() {
      return getName();
    }

    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      assert element instanceof Variable;

      Variable variable = (Variable) element;
      Function function = PsiTreeUtil.getParentOfType(variable, Function.class);
      assert function != null;

      Parameter anchorParameter = null;

      // The loop stops at the first parameter with a default. Example: for f($a, $b = 1) the
      // anchor is $a and the result is f($a, $x, $b = 1); for f($b = 1) there is no anchor.
      for (Parameter parameter : function.getParameters()) {
        if (parameter.getDefaultValue() == null) {
          anchorParameter = parameter;
        } else {
          break;
        }
      }

      Parameter parameter = PhpPsiElementFactory.createParameter(variable.getProject(), variable.getName());
      if (anchorParameter == null) {
        // With no anchor but with existing parameters, the new one is put first and followed by a
        // comma, as in f($x, $b = 1). With no parameters at all, it is added directly to the
        // ParameterList.
        Parameter[] parameters = function.getParameters();
        if (parameters.length > 0) {
          // The comma token is obtained by parsing throwaway function text, because the factory
          // builds elements from source text.
          PsiElement comma = PhpPsiElementFactory.createFromText(variable.getProject(), PhpTokenTypes.opCOMMA, "function foo($a,$b){}");
          assert comma != null;

          // addBefore returns the copy actually placed in the tree, so the parameter is anchored
          // to that copy and not to the detached template.
          comma = parameters[0].getParent().addBefore(comma, parameters[0]);
          comma.getParent().addBefore(parameter, comma);
        } else {
          final ParameterList list = (ParameterList) PsiTreeUtil.getChildOfType(function, ParameterList.class);
          assert list != null;
          list.add(parameter);
        }
      } else {
        PsiElement comma = PhpPsiElementFactory.createFromText(variable.getProject(), PhpTokenTypes.opCOMMA, "function foo($a,$b){}");
        assert comma != null;

        comma = anchorParameter.getParent().addAfter(comma, anchorParameter);
        comma.getParent().addAfter(parameter, comma);
      }
    }

    /**
     * Offers the fix only inside a Function that has no references anywhere in the project's full
     * scope, since every existing call site would lack the new argument.
     */
    public boolean isAvailable(Variable variable) {
      Function container = PsiTreeUtil.getParentOfType(variable, Function.class, true);
      if (container == null) {
        return false;
      }

      Query<PsiReference> search = ReferencesSearch.search(container, GlobalSearchScope.allScope(container.getProject()));
      PsiReference reference = search.findFirst();
      if (reference != null) {
        return false;
      }

      return true;
    }
  }

  /**
   * Inserts global $x; before the statement that uses the variable, with nothing selected
   * afterwards.
   */
  private static class DeclareGlobalQuickFix implements LocalQuickFix {
    @NotNull
    public String getName() {
      return "Declare global";
    }

    @NotNull
    public String getFamilyName() {
      return getName();
    }

    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      doApply(project, descriptor, "global $<var>;", Global.class, null, false);
    }
  }

  /**
   * Each fix is a single shared instance with no fields; its display name is exposed as a public
   * constant.
   */
  private static final VarAnnotateQuickFix ANNOTATE_FIX = new VarAnnotateQuickFix();
  public static final String ANNOTATE_FIX_NAME = ANNOTATE_FIX.getName();

  private static final InitializeVarQuickFix INITIALIZE_FIX = new InitializeVarQuickFix();
  public static final String INITIALIZE_FIX_NAME = INITIALIZE_FIX.getName();

  private static final CreateParameterQuickFix CREATE_PARAMETER_FIX = new CreateParameterQuickFix();
  public static final String CREATE_PARAMETER_FIX_NAME = CREATE_PARAMETER_FIX.getName();

  private static final DeclareGlobalQuickFix DECLARE_GLOBAL_QUICK_FIX = new DeclareGlobalQuickFix();
  public static final String DECLARE_GLOBAL_FIX_NAME = DECLARE_GLOBAL_QUICK_FIX.getName();

  public static final LocalQuickFix[] FIXES = {
    ANNOTATE_FIX, INITIALIZE_FIX, DECLARE_GLOBAL_QUICK_FIX
  };

  /**
   * Both flags are read at visit time. OptionsPanel writes them directly, so a change takes effect
   * on the next inspection pass.
   */
  public boolean ENABLE_IN_FILE_SCOPE = true;
  public boolean REPORT_CAN_BE_UNDEFINED = true;
  /**
   * OptionsPanel is an inner class, so its listeners can assign the enclosing inspection's flags.
   */
  public class OptionsPanel {
    private JPanel myOptionsPanel;
    private JCheckBox myReportCanBeUndefinedCheckBox;
    private JCheckBox myEnableInFileScopeCheckBox;

    public OptionsPanel() {
      // The UI must be built first, because the checkbox fields used below are assigned there.
      $$$setupUI$$$();
      myReportCanBeUndefinedCheckBox.setSelected(REPORT_CAN_BE_UNDEFINED);
      // The listener on the button model updates the flag immediately on every state change, with
      // no apply step.
      myReportCanBeUndefinedCheckBox.getModel().addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          REPORT_CAN_BE_UNDEFINED = myReportCanBeUndefinedCheckBox.isSelected();
        }
      });

      myEnableInFileScopeCheckBox.setSelected(ENABLE_IN_FILE_SCOPE);
      myEnableInFileScopeCheckBox.getModel().addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          ENABLE_IN_FILE_SCOPE = myEnableInFileScopeCheckBox.isSelected();
        }
      });
    }

    public JPanel getComponent() {
      return myOptionsPanel;
    }

    private void $$$setupUI$$$() {
      JPanel panel = new JPanel();
      myOptionsPanel = panel;
      // The grid has three rows and one column: the file-scope box is in row 0, the report box in
      // row 1, and a spacer in row 2.
      panel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));

      JCheckBox reportCanBeUndefinedBox = new JCheckBox();
      myReportCanBeUndefinedCheckBox = reportCanBeUndefinedBox;
      // The label comes from the messages/PhpBundle resource bundle, and its & markers are turned
      // into a mnemonic below.
      $$$loadButtonText$$$(reportCanBeUndefinedBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.undefined.variable.option.description.report.can.be.undefined"));
      panel.add(reportCanBeUndefinedBox, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));

      panel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));

      JCheckBox enableInFileScopeBox = new JCheckBox();
      myEnableInFileScopeCheckBox = enableInFileScopeBox;
      $$$loadButtonText$$$(enableInFileScopeBox, ResourceBundle.getBundle("messages/PhpBundle")
        .getString("inspection.undefined.variable.option.description.enable.in.file.scope"));
      panel.add(enableInFileScopeBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
    }

    public JComponent $$$getRootComponent$$$() {
      return myOptionsPanel;
    }

    // strips '&' markers from the text and uses the first marked character as mnemonic
    private void $$$loadButtonText$$$(AbstractButton button, String text) {
      StringBuffer result = new StringBuffer();
      boolean haveMnemonic = false;
      char mnemonic = '\0';
      int mnemonicIndex = -1;
      for (int i = 0; i < text.length(); i++) {
        // An & is dropped and the following character is kept. A doubled && therefore yields one
        // literal & and sets no mnemonic, and a trailing & is dropped. Example: "&Report" gives
        // text "Report" with mnemonic R at index 0, while "A&&B" gives "A&B" with no mnemonic.
        if (text.charAt(i) == '&') {
          i++;
          if (i == text.length()) {
            break;
          }
          if (!haveMnemonic && text.charAt(i) != '&') {
            haveMnemonic = true;
            mnemonic = text.charAt(i);
            // The mnemonic index is measured in the output text, after earlier markers have been
            // removed.
            mnemonicIndex = result.length();
          }
        }
        result.append(text.charAt(i));
      }
      button.setText(result.toString());
      if (haveMnemonic) {
        button.setMnemonic(mnemonic);
        button.setDisplayedMnemonicIndex(mnemonicIndex);
      }
    }
  }

  /**
   * Builds a new panel on each call, with its checkboxes set from the current flag values.
   */
  public JComponent createOptionsPanel() {
    return new OptionsPanel().getComponent();
  }

  /**
   * Inserts an element parsed from template before the statement bound to the problem element and
   * adds a newline after it. If selection occurs in the inserted text, the caret selects it, and
   * it is deleted when deleteSelection is set. Finally the inserted line is re-indented.
   */
  private static <T extends PsiElement> void doApply(@NotNull Project project, @NotNull ProblemDescriptor descriptor,
                                                     String template, Class<T> aClass, String selection, boolean deleteSelection) {
    // The editor comes from the current data context; when none is available the fix does nothing.
    final Editor editor = PlatformDataKeys.EDITOR.getData(DataManager.getInstance().getDataContext());
    if (editor == null) {
      return;
    }

    String name = descriptor.getPsiElement().getText();
    String actualCode = template.replace("$<var>", name);

    // The insertion point is the statement bound to the problem node; without one, or without a
    // parent for it, nothing is inserted.
    ASTNode statementNode = PhpFormatterUtil.getBoundStatement(descriptor.getPsiElement().getNode());
    if (statementNode == null) {
      return;
    }

    PsiElement statement = statementNode.getPsi();
    PsiElement parent = statement.getParent();
    if (parent == null) {
      return;
    }

    PsiElement elementToInsert = PhpPsiElementFactory.createFromText(project, aClass, actualCode);
    PsiElement newLine = PhpPsiElementFactory.createFromText(project, PsiWhiteSpace.class, "\n");

    if (elementToInsert != null) {
      // inserted is the copy placed in the file, and all later offsets are taken from it rather
      // than from the parsed template.
      PsiElement inserted = parent.addBefore(elementToInsert, statement);

      if (aClass == Global.class) {
        PsiElement prev = elementToInsert.getPrevSibling();
        if (prev != null && prev instanceof PsiWhiteSpace) {
          prev = prev.getPrevSibling();
          if (prev != null) {
            parent.addBefore(prev, inserted);
          }
        }
      }

      if (newLine != null) {
        // The newline keeps the original statement on its own line after the inserted one.
        parent.addAfter(newLine, inserted);
      }

      final PsiDocumentManager manager = PsiDocumentManager.getInstance(project);
      Document document = manager.getDocument(parent.getContainingFile());
      if (document != null) {
        // Postponed PSI operations are flushed so the document text matches the tree before
        // offsets are used and the document is edited.
        manager.doPostponedOperationsAndUnblockDocument(document);
      }

      if (selection != null) {
        // Example: for the annotation fix, TYPE_NAME is found inside the inserted comment. The
        // caret moves to its start and then extends a selection over its 9 characters.
        int selectionPos = inserted.getText().indexOf(selection);
        if (selectionPos >= 0) {
          int selectionStart = inserted.getTextOffset() + selectionPos;
          editor.getCaretModel().moveToOffset(selectionStart);
          editor.getCaretModel().moveCaretRelatively(selection.length(), 0, true, false, false);

          if (document != null && deleteSelection) {
            document.deleteString(selectionStart, selectionStart + selection.length());
          }
        }
      }

      // The line of the inserted element is re-indented to fit the surrounding code.
      int line = editor.getDocument().getLineNumber(inserted.getTextOffset());
      CodeStyleManager.getInstance(project)
        .adjustLineIndent(editor.getDocument(), editor.getDocument().getLineStartOffset(line));
    }
  }
}
