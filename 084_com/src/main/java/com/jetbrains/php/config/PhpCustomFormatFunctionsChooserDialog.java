/*
 * Modal dialog for entering or editing one custom format function. The form is created before
 * init(), because init() builds the content through createCenterPanel, which returns the form's
 * panel. The editing constructor fills the form from an existing entry. getSelected turns the
 * form's text back into a PhpCustomFormatFunction, and doValidate passes the check to the form
 * together with the project's PhpIndex.
 */
package com.jetbrains.php.config;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.PhpLangUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpCustomFormatFunctionsChooserDialog extends DialogWrapper {
  private final PhpIndex myIndex;
  private final PhpCustomFormatFunctionsChooserForm myForm;

  protected PhpCustomFormatFunctionsChooserDialog(final @NotNull Project project, final @Nls String title) {
    super(project);
    // Must exist before init() below; tying it to the dialog's disposable frees the form's
    // resources together with the dialog.
    myForm = new PhpCustomFormatFunctionsChooserForm(project, getDisposable());
    myIndex = PhpIndex.getInstance(project);
    init();
    setTitle(title);
  }

  @ApiStatus.Internal
  public PhpCustomFormatFunctionsChooserDialog(final Project project, final @Nls String title,
                                               final PhpCustomFormatFunction format) {
    this(project, title);
    fillFormatFunctionValues(format);
  }


  private void fillFormatFunctionValues(final PhpCustomFormatFunction format) {
    // Makes sure of a trailing separator, so that \App plus Log becomes \App\Log rather than
    // \AppLog.
    String namespaceName = StringUtil.endsWith(format.getNamespaceName(), "\\") ?
                           format.getNamespaceName() : format.getNamespaceName() + "\\";

    // For a method, the class FQN goes in the class field and the bare method name in the function
    // field. For a plain function, the whole FQN goes in the function field.
    if (format.getClassName() != null) {
      myForm.setClassFqn(namespaceName + format.getClassName());
      myForm.setFunctionFqn(format.getFunctionName());
    }
    else {
      myForm.setFunctionFqn(namespaceName + format.getFunctionName());
    }
    myForm.setFormatParameterIndex(format.getFormatParameterIndex());
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    return myForm.getPanel();
  }

  public PhpCustomFormatFunction getSelected() {
    // nullize turns an empty class field into null, which selects plain-function mode below.
    final String classFqn = StringUtil.nullize(myForm.getClassFqn());
    final String functionFqn = myForm.getFunctionText();
    String functionName;
    String functionNamespace;
    String className = null;
    if (classFqn != null) {
      // With a class given, the function text is used as the method name exactly as typed.
      functionName = functionFqn;
    }
    else {
      functionName = PhpLangUtil.toShortName(functionFqn);
    }
    // The namespace comes from the class FQN for a method, or otherwise from the function text
    // made fully qualified.
    final String classOrFunctionFqn = classFqn != null ? classFqn : PhpLangUtil.toFQN(functionFqn);

    functionNamespace = PhpLangUtil.getParentNamespaceFQN(classOrFunctionFqn);

    if (classFqn != null) {
      className = PhpLangUtil.toShortName(classFqn);
    }
    try {
      // Index text that is not a number makes this return null instead of throwing, so callers
      // must handle null.
      return new PhpCustomFormatFunction(functionNamespace, className, functionName, Integer.parseInt(myForm.getFormatIndexText()));
    } catch (NumberFormatException ex) {
      return null;
    }
  }

  @Override
  protected @Nullable ValidationInfo doValidate() {
    // A non-null ValidationInfo is shown by the dialog as an error on the form.
    return myForm.validate(myIndex);
  }
}
