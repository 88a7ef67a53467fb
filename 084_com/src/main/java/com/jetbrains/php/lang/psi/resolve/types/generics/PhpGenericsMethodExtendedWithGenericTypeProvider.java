/*
 * Handles generic types for method references under a key built from the method signature key.
 * complete first tries the inherited generic resolution. Only if that is null or empty does it try
 * a fallback for method signatures whose receiver is itself a signature with a fixed prefix. The
 * fallback resolves that receiver globally and keeps each fully qualified class whose method of
 * that name is a PhpDoc method, rewriting the signature onto that class. If the fallback finds
 * nothing, the original result is returned, even when it is null or empty.
 */
package com.jetbrains.php.lang.psi.resolve.types.generics;

import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.PhpIndexImpl;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.psi.resolve.types.PhpCharBasedTypeKey;
import com.jetbrains.php.lang.psi.resolve.types.PhpCharTypeKey;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpGenericsMethodExtendedWithGenericTypeProvider extends PhpGenericsMemberBaseExtendedWithGenericTypeProvider {
  private static final PhpCharBasedTypeKey KEY = new PhpCharTypeKey(PhpTypeSignatureKey.METHOD.getKey());

  @Override
  public @Nullable PhpType complete(Project project, String expression, int depth) {
    PhpType signatureType = super.complete(project, expression, depth);
    if (signatureType != null && !signatureType.isEmpty()) {
      return signatureType;
    }

    PhpType typeCompletedFromPhpDocMethod = completePhpDocMethodWithParameterBasedReceiver(project, expression, depth);
    return typeCompletedFromPhpDocMethod != null ? typeCompletedFromPhpDocMethod : signatureType;
  }

  private static @Nullable PhpType completePhpDocMethodWithParameterBasedReceiver(Project project, String expression, int depth) {
    if (!PhpTypeSignatureKey.METHOD.isSigned(expression)) return null;
    // The expression is a two-character key, then the receiver, a dot and the method name.
    // lastIndexOf lets the receiver contain dots: with the last dot at index 10 in a 15-character
    // string, the receiver is characters 2 to 9 and the method name is characters 11 to 14.
    int methodSeparator = expression.lastIndexOf('.');
    // A separator before index 2 leaves no receiver, and one at the end leaves no method name.
    if (methodSeparator < 2 || methodSeparator == expression.length() - 1) return null;
    String receiverSignature = expression.substring(2, methodSeparator);
    if (!receiverSignature.startsWith("#\u03c0")) return null;
    // Both the recursion depth and the receiver signature's own complexity are bounded before
    // nested resolution starts.
    if (depth > PhpIndexImpl.getMaxDepth() || PhpIndexImpl.exceedsSignatureResolutionDepthLimit(receiverSignature)) {
      return null;
    }

    String methodName = expression.substring(methodSeparator + 1);
    // The receiver is resolved one level deeper so the depth limit accumulates across nested
    // calls.
    PhpType receiverType = PhpType.from(receiverSignature).global(project, depth + 1);
    PhpIndex index = PhpIndex.getInstance(project);
    PhpType result = new PhpType();
    for (String receiverFqn : receiverType.getTypes()) {
      if (!PhpLangUtil.isFqn(receiverFqn)) continue;
      // Among the classes with that name, at least one must declare the method through PhpDoc.
      if (ContainerUtil.exists(index.getClassesByFQN(receiverFqn), candidate -> candidate.findMethodByName(methodName) instanceof PhpDocMethod)) {
        // The receiver is re-signed as a class, so later resolution works from the class rather
        // than the receiver expression.
        String classSignature = PhpTypeSignatureKey.CLASS.sign(receiverFqn);
        result.add(PhpTypeSignatureKey.METHOD.sign(classSignature + "." + methodName));
      }
    }
    // An empty result becomes null so complete falls back to the inherited result.
    return result.isEmpty() ? null : result;
  }

  @Override
  protected @NotNull PhpCharBasedTypeKey getSignatureKey() {
    return KEY;
  }
}
