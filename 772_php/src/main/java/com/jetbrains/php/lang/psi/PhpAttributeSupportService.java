package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Internal application service. Obtain it through getInstance rather than by creating an
 * implementation directly.
 */
@ApiStatus.Internal
public interface PhpAttributeSupportService {

  /**
   * Returns the list of arguments for a PHP attribute.
   *
   * <p>This method extracts the arguments of a specified PHP attribute from PSI where AST doesn't take part.
   *
   * @param attribute the PHP attribute to get the arguments from, must not be null
   * @return a list of PhpAttributeArgument objects representing the arguments of the attribute, never null
   */
  @NotNull
  List<PhpAttribute.PhpAttributeArgument> getArgumentsFromPSI(@NotNull PhpAttribute attribute);

  /**
   * Retrieves the instance of the PhpAttributeSupportService.
   *
   * @return The instance of the PhpAttributeSupportService service.
   */
  static @NotNull PhpAttributeSupportService getInstance() {
    // The lookup is application-wide, so a single instance serves every open project.
    return ApplicationManager.getApplication().getService(PhpAttributeSupportService.class);
  }
}
