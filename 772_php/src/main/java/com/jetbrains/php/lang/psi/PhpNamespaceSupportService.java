package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * <p><strong>This is an experimental API and is not subject to API compatibility requirements.</strong></p>
 */
@ApiStatus.Internal
public interface PhpNamespaceSupportService {
  /**
   * Never returns null. An empty list means there is nothing to suggest for the namespace.
   */
  @NotNull
  List<String> suggestNamespaces(@NotNull PhpNamespace namespace);

  /**
   * Looked up in the application container on every call.
   */
  static @NotNull PhpNamespaceSupportService getInstance() {
    return ApplicationManager.getApplication().getService(PhpNamespaceSupportService.class);
  }
}
