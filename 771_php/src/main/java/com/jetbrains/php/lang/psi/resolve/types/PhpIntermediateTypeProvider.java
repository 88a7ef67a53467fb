/*
 * Decides whether a type signature string belongs to a registered provider. A signature qualifies
 * when it starts with '#' and its second character equals some provider's key; providers are drawn
 * from two extension points.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public interface PhpIntermediateTypeProvider extends PhpTypeProvider4 {
  @ApiStatus.Internal
  static boolean providerExists(@NotNull String sig) {
    // Checks the general extension point first, counting only intermediate providers, then every
    // key-type provider; returns true on the first match found.
    return ContainerUtil.exists(EP_NAME.getExtensions(),
                                provider -> provider instanceof PhpIntermediateTypeProvider &&
                                            isProviderApplicable(provider, sig)) ||
           ContainerUtil.exists(PhpKeyTypeProvider.EP_NAME.getExtensions(),
                                provider -> isProviderApplicable(provider, sig));
  }

  @ApiStatus.Internal
  static boolean isProviderApplicable(PhpTypeProvider4 provider, @NotNull String sig) {
    // For example "#Cfoo" matches a provider whose key is 'C', while a signature lacking the
    // leading '#' matches no provider.
    return StringUtil.startsWithChar(sig, '#') && provider.getKey() == sig.charAt(1);
  }
}
