/*
 * Records the before and after state of a PHP change-signature refactoring. The constructor copies
 * the old parameter data from the function's PSI and compares it with the requested
 * PhpParameterInfo entries. From that comparison it sets flags for name, type, initializer,
 * pass-by-ref, variadic and set-or-order changes. It also fills two per-old-parameter masks, one
 * for removed parameters and one for kept parameters. Every value is computed once at
 * construction, and the getters only expose these results to the refactoring code.
 */
package com.jetbrains.php.refactoring.changeSignature;

import com.google.common.base.Strings;
import com.intellij.lang.Language;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.changeSignature.ChangeInfo;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.refactoring.PhpFunctionCodeGenerator;
import com.jetbrains.php.refactoring.PhpRefactoringUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpChangeInfo implements ChangeInfo {
  private final Function myMethod;
  private final boolean myIsConstructor;
  private final PhpParameterInfo[] myNewParameterInfo;
  private final String myNewReturnTypeText;
  private final String myNewName;
  private final String myNewVisibility;
  private final int myNewParametersCount;

  private int myOldParametersCount;
  private boolean[] myOldIsPassByRef;
  private boolean[] myOldIsVariadic;
  private String[] myOldParameterNames;
  private String[] myOldParameterTypes;
  private String[] myOldParameterInitializers;
  private final String myOldReturnTypeText;

  private boolean myIsParameterNameChanged;
  private boolean myIsParameterTypeChanged;
  private boolean myIsParameterInitializerChanged;
  private boolean myIsParameterPassByRefChanged;
  private boolean myIsParameterVariadicChanged;
  private boolean myIsParameterSetOrOrderChanged;

  private final boolean myIsReturnTypeChanged;

  private final boolean myIsNameChanged;
  private boolean myUpdatePhpDoc;
  private final boolean myIsVisibilityChanged;
  private final boolean myInitializeProperties;
  /**
   * One slot per old parameter, true when no new entry refers to that old index; this is the
   * inverse of myRemainingParameters for in-range indices.
   */
  private final boolean[] toRemove;
  private final Set<Function> myFunctionsToPropagation;
  /**
   * Package-visible mask sized to the old parameter count, true at each old index that some new
   * entry still refers to.
   */
  final boolean[] myRemainingParameters;

  @ApiStatus.Internal
  public PhpChangeInfo(@NotNull PhpMethodDescriptor descriptor,
                       PhpParameterInfo @NotNull [] newParameterInfo,
                       @Nullable String newVisibility,
                       @NotNull String newName,
                       @Nullable String returnTypeText,
                       @Nullable Set<Function> functionsToPropagation,
                       final boolean initializeProperties,
                       boolean updatePhpDoc) {
    myMethod = descriptor.getMethod();
    myIsConstructor = descriptor.isConstructor();
    myNewParameterInfo = newParameterInfo;
    myNewName = newName;
    myNewVisibility = newVisibility;
    // Counts only the entries marked as new, not the full new parameter list; for example, three
    // entries with one added parameter give 1.
    myNewParametersCount = countNewValues(newParameterInfo);
    myNewReturnTypeText = returnTypeText;
    myIsNameChanged = !PhpLangUtil.equalsFunctionNames(newName, myMethod.getName());
    myUpdatePhpDoc = updatePhpDoc;
    final PsiElement returnType = myMethod.getTypeDeclaration();
    myOldReturnTypeText = returnType != null ? returnType.getText() : null;
    // A null return type and an empty one count as equal, so null versus "" is not a change.
    myIsReturnTypeChanged = !Strings.nullToEmpty(returnTypeText).equals(Strings.nullToEmpty(myOldReturnTypeText));
    // For a Method, newVisibility is dereferenced and must be non-null; a plain function
    // short-circuits and never reads it.
    myIsVisibilityChanged = myMethod instanceof Method && !newVisibility.equals(descriptor.getVisibility());

    Parameter[] oldParameters = myMethod.getParameters();
    // Must run before toRemove is sized, because it creates myOldParameterNames.
    fillOldValues(oldParameters);
    toRemove = new boolean[myOldParameterNames.length];
    Arrays.fill(toRemove, true);
    for (PhpParameterInfo it : myNewParameterInfo) {
      if (!it.isNew()) {
        // Each entry that is not new must carry an old index within the old parameter count, or
        // this store fails.
        toRemove[it.getOldIndex()] = false;
      }
    }

    // With equal counts, parameters are compared by position. The first entry whose old index
    // differs from its position marks a set or order change and stops the scan. For example, old
    // (a, b) and new (b, a) stop at i = 0, so the per-parameter flags stay false.
    if (oldParameters.length == newParameterInfo.length) {
      myIsParameterSetOrOrderChanged = false;
      for (int i = 0; i < newParameterInfo.length; i++) {
        PhpParameterInfo parameterInfo = newParameterInfo[i];
        if (i == parameterInfo.getOldIndex()) {
          if (!parameterInfo.getName().equals(myOldParameterNames[i])) {
            myIsParameterNameChanged = true;
          }

          if (!parameterInfo.getTypeText().equals(myOldParameterTypes[i])) {
            myIsParameterTypeChanged = true;
          }

          if (!Strings.nullToEmpty(parameterInfo.getInitializer()).equals(Strings.nullToEmpty(myOldParameterInitializers[i]))) {
            myIsParameterInitializerChanged = true;
          }

          if (parameterInfo.isPassByRef() != myOldIsPassByRef[i]) {
            myIsParameterPassByRefChanged = true;
          }

          if (parameterInfo.isVariadic() != myOldIsVariadic[i]) {
            myIsParameterVariadicChanged = true;
            // Making a parameter variadic, or no longer variadic, also counts as a set or order
            // change.
            myIsParameterSetOrOrderChanged = true;
          }
        }
        else {
          myIsParameterSetOrOrderChanged = true;
          break;
        }
      }
    }
    else {
      // When the counts differ, the per-parameter change flags are not computed and stay false.
      myIsParameterSetOrOrderChanged = true;
    }

    // A null propagation set becomes an empty set, so isFunctionToPropagation works without null
    // checks.
    myFunctionsToPropagation = functionsToPropagation == null ? new HashSet<>() : functionsToPropagation;
    myInitializeProperties = initializeProperties;
    myRemainingParameters = new boolean[oldParameters.length];
    for (PhpParameterInfo newParameterInfos : newParameterInfo) {
      // Only indices inside the old range are marked, which skips any new entry whose old index is
      // negative.
      if (newParameterInfos.getOldIndex() >= 0 && newParameterInfos.getOldIndex() < myRemainingParameters.length) {
        myRemainingParameters[newParameterInfos.getOldIndex()] = true;
      }
    }
  }

  @ApiStatus.Internal
  public String getNewReturnTypeText() {
    return myNewReturnTypeText;
  }

  @ApiStatus.Internal
  public String getOldReturnTypeText() {
    return myOldReturnTypeText;
  }

  @ApiStatus.Internal
  public boolean[] getRemainingParameters() {
    return myRemainingParameters;
  }

  @ApiStatus.Internal
  public boolean isUpdatePhpDoc() {
    return myUpdatePhpDoc;
  }

  private static int countNewValues(PhpParameterInfo[] newParameterInfo) {
    int counter = 0;
    for (PhpParameterInfo parameterInfo: newParameterInfo) {
      if (parameterInfo.isNew()) {
        ++counter;
      }
    }
    return counter;
  }

  /**
   * Stores the old parameter data in parallel arrays indexed by parameter position. A null name is
   * stored as an empty string, while initializers may stay null; the constructor compares
   * initializers through nullToEmpty.
   */
  private void fillOldValues(Parameter[] oldParameters) {
    myOldParametersCount = oldParameters.length;
    myOldParameterNames = new String[myOldParametersCount];
    myOldParameterTypes = new String[myOldParametersCount];
    myOldParameterInitializers = new String[myOldParametersCount];
    myOldIsPassByRef = new boolean[myOldParametersCount];
    myOldIsVariadic = new boolean[myOldParametersCount];

    for (int i = 0; i < myOldParametersCount; i++) {
      Parameter parameter = oldParameters[i];
      String oldName = StringUtil.notNullize(parameter.getName());
      myOldParameterNames[i] = oldName;
      myOldParameterTypes[i] = PhpRefactoringUtil.getParameterTypeDeclarationString(parameter);
      myOldParameterInitializers[i] = PhpFunctionCodeGenerator.getInitializer(parameter);
      myOldIsPassByRef[i] = parameter.isPassByRef();
      myOldIsVariadic[i] = parameter.isVariadic();
    }
  }

  @Override
  public Function getMethod() {
    return myMethod;
  }

  @ApiStatus.Internal
  public boolean isConstructor() {
    return myIsConstructor;
  }

  @Override
  public PhpParameterInfo @NotNull [] getNewParameters() {
    return myNewParameterInfo;
  }

  @Override
  @ApiStatus.Internal
  public String getNewName() {
    return myNewName;
  }

  @ApiStatus.Internal
  public String getNewVisibility() {
    return myNewVisibility;
  }

  @ApiStatus.Internal
  public int getOldParametersCount() {
    return myOldParametersCount;
  }

  @ApiStatus.Internal
  public String getOldParameterNames(int i) {
    return myOldParameterNames[i];
  }

  @ApiStatus.Internal
  public String getOldParameterTypes(int i) {
    return myOldParameterTypes[i];
  }

  @ApiStatus.Internal
  public String getOldParameterInitializers(int i) {
    return myOldParameterInitializers[i];
  }

  @ApiStatus.Internal
  public boolean getOldParameterPassByRef(int i) {
    return myOldIsPassByRef[i];
  }

  @ApiStatus.Internal
  public boolean getOldParameterVariadic(int i) {
    return myOldIsVariadic[i];
  }

  @ApiStatus.Internal
  public boolean isParameterSetOrOrderChanged() {
    return myIsParameterSetOrOrderChanged;
  }

  @ApiStatus.Internal
  public boolean isParameterTypesChanged() {
    return myIsParameterTypeChanged;
  }

  @ApiStatus.Internal
  public boolean isParameterNamesChanged() {
    return myIsParameterNameChanged;
  }

  @ApiStatus.Internal
  public boolean isParameterInitializerChanged() {
    return myIsParameterInitializerChanged;
  }

  @ApiStatus.Internal
  public boolean isParametersChanged() {
    // The set-or-order flag is not part of this result, so a pure reorder reports false here.
    return isParameterNamesChanged() || isParameterTypesChanged() || isParameterInitializerChanged() || myIsParameterPassByRefChanged ||
           myIsParameterVariadicChanged;
  }

  @ApiStatus.Internal
  public boolean isVisibilityChanged() {
    return myIsVisibilityChanged;
  }
  @Override
  @ApiStatus.Internal
  public boolean isNameChanged() {
    return myIsNameChanged;
  }

  @ApiStatus.Internal
  public boolean isFunctionToPropagation(Function function) {
    return myFunctionsToPropagation.contains(function);
  }

  @ApiStatus.Internal
  public boolean isInitializeProperties() {
    return myInitializeProperties;
  }

  @ApiStatus.Internal
  public Set<Function> getFunctionsToPropagation() {
    return myFunctionsToPropagation;
  }

  @ApiStatus.Internal
  public int getNewParametersCount() {
    return myNewParametersCount;
  }

  @ApiStatus.Internal
  public boolean isGenerateDelegate() {
    // Delegate generation is never offered for PHP, so this is always false.
    return false;
  }

  @ApiStatus.Internal
  public boolean isReturnTypeChanged() {
    return myIsReturnTypeChanged;
  }

  @Override
  @ApiStatus.Internal
  public Language getLanguage() {
    return PhpFileType.INSTANCE.getLanguage();
  }

  @ApiStatus.Internal
  public boolean[] toRemoveParams() {
    return toRemove;
  }
}
