/**
 * Marks every class in this package as internal API.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.intentions.groupUse;

import org.jetbrains.annotations.ApiStatus;
