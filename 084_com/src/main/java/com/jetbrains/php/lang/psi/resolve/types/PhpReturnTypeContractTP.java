/*
 * Gives calls to certain global functions a return type chosen by the arguments passed. getType
 * encodes the call as a signed signature: the function FQN, then each argument reduced to true,
 * false or null, all joined by dots. complete splits that signature back apart and finds the
 * global functions with that FQN. For each parameter carrying a ReturnTypeContract attribute, it
 * picks the attribute argument named after the passed value, or after exists or notExists. That
 * argument's '|'-separated text becomes the type, with the function's own local type as fallback.
 * getType must run before complete, since complete only parses what getType produced.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.impl.FunctionImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpReferenceImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpReturnTypeContractTP implements PhpTypeProvider4 {
  /**
   * Only these names are signed outside unit test mode. In tests, every plain function call is
   * signed.
   */
  public static final Set<@NotNull String> FUNCTION_NAMES = Set.of("microtime", "gettimeofday", "fscanf", "sscanf");
  public static final PhpCharBasedTypeKey             KEY            = new PhpCharTypeKey('\u7401');

  /**
   * Separates the FQN from the first argument and the arguments from each other. complete treats
   * the first dot as the end of the FQN.
   */
  private static final String ARGUMENTS_DELIMITER = ".";
  private static final String TRUE                = "true";
  private static final String FALSE               = "false";
  private static final String EXISTS              = "exists";
  private static final String NOT_EXISTS          = "notExists";
  private static final String NULL                = "null";

  @Override
  public char getKey() {
    return KEY.getKey();
  }

  @Override
  public @Nullable PhpType getType(PsiElement e) {
    if (e instanceof FunctionReference && !(e instanceof MethodReference)) {
      String name = ((FunctionReference)e).getName();
      if (ApplicationManager.getApplication().isUnitTestMode() || name != null && FUNCTION_NAMES.contains(name)) {
        if (!PhpReferenceImpl.allowGlobal(((FunctionReference)e))) return null;
        // Each argument that is neither a literal true nor a literal false, including variables,
        // is encoded as null. Example: microtime(true) is signed as its FQN followed by ".true".
        String arguments = StringUtil.join(((FunctionReference)e).getParameters(), argument -> getConstantValue(argument), ARGUMENTS_DELIMITER);
        return new PhpType().add(KEY.sign(((FunctionReference)e).getFQN() + ARGUMENTS_DELIMITER + arguments));
      }
    }
    return null;
  }

  private static String getConstantValue(PsiElement argument) {
    if (PhpLangUtil.isTrue(argument)) return TRUE;
    if (PhpLangUtil.isFalse(argument)) return FALSE;
    return NULL;
  }

  @Override
  public @Nullable PhpType complete(String expression, Project project) {
    String subject = expression.substring(2);
    int firstDelimiter = subject.indexOf(ARGUMENTS_DELIMITER);
    // Argument i of the call lands at index i of this list, matching parameter i below.
    List<String> arguments = StringUtil.split(subject.substring(firstDelimiter + 1), ARGUMENTS_DELIMITER);

    PhpType res = new PhpType();

    for (Function function : PhpIndex.getInstance(project).getFunctionsByFQN(subject.substring(0, firstDelimiter))) {
      // A single non-global match aborts the whole completion with null and discards types
      // gathered so far.
      if (!PhpLangUtil.isGlobalNamespaceFQN(function.getNamespaceName())) return null;

      Parameter[] parameters = function.getParameters();
      for (int i = 0, length = parameters.length; i < length; i++) {
        PhpAttribute contractAttribute =
          ContainerUtil.getFirstItem(parameters[i].getAttributes("\\JetBrains\\PhpStorm\\Internal\\ReturnTypeContract"));
        if (contractAttribute == null) continue;

        String actualArgumentValue;
        PhpAttribute.PhpAttributeArgument falseArgument = findArgumentByName(contractAttribute, FALSE);
        // A contract with a false-named argument is keyed by the passed boolean, and a missing
        // argument counts as false. Otherwise only presence matters: exists if an argument reached
        // position i, notExists if not. Example: microtime() with no arguments picks the
        // contract's false entry.
        if (falseArgument != null)
          actualArgumentValue = i < arguments.size() ? arguments.get(i) : FALSE;
        else actualArgumentValue = i < arguments.size() ? EXISTS : NOT_EXISTS;
        res.add(getType((FunctionImpl)function, contractAttribute, actualArgumentValue));
      }
    }

    return res;
  }

  private static PhpType getType(FunctionImpl function, PhpAttribute contractAttribute, String actualArgumentValue) {
    PhpType res = new PhpType();
    // An encoded null with no null-named entry, or a key the contract lacks, falls through to the
    // function's local type.
    @Nullable PhpAttribute.PhpAttributeArgument returnTypeArgument = findArgumentByName(contractAttribute, actualArgumentValue);
    if (returnTypeArgument != null) {
      // The quotes are removed and each '|' part is added separately, so 'string|float' adds
      // string and float.
      StringUtil.split(StringUtil.unquoteString(returnTypeArgument.getArgument().getValue()), "|").forEach(res::add);
    }
    else {
      res.add(function.getLocalType(false));
    }
    return res;
  }

  private static @Nullable PhpAttribute.PhpAttributeArgument findArgumentByName(PhpAttribute contractAttribute,
                                                                                String name) {
    // Takes the first argument whose name matches exactly.
    return ContainerUtil.find(contractAttribute.getArguments(),
                              argument -> argument.getName().equals(name));
  }

  @Override
  public Collection<? extends PhpNamedElement> getBySignature(String expression, Set<String> visited, int depth, Project project) {
    // Resolving by this key never yields elements; the result is an empty list rather than null.
    return Collections.emptyList();
  }


}
