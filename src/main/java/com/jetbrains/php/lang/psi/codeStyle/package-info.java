/**
 * Marks the code style package as internal API, not for outside use.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.psi.codeStyle;

import org.jetbrains.annotations.ApiStatus;
