/**
 * Marks the typeHint intentions package as internal API.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.intentions.typeHint;

import org.jetbrains.annotations.ApiStatus;
