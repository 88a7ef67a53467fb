/*
 * Enumerates the validation errors an elicitation form field can report; the variants with
 * parameters carry the violated limit or format.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

/**
 * Sealed, so an exhaustive when must handle every variant.
 */
internal sealed interface ElicitationFormFieldError {
  data object Required : ElicitationFormFieldError
  data class TooShort(val minLength: Int) : ElicitationFormFieldError
  data class TooLong(val maxLength: Int) : ElicitationFormFieldError
  data object PatternMismatch : ElicitationFormFieldError
  data class TooFewItems(val minItems: Int) : ElicitationFormFieldError
  data class TooManyItems(val maxItems: Int) : ElicitationFormFieldError
  data object InvalidInteger : ElicitationFormFieldError
  data object InvalidNumber : ElicitationFormFieldError
  /**
   * Numeric bounds are kept as strings, unlike the Int length and item limits.
   */
  data class BelowMinimum(val minimum: String) : ElicitationFormFieldError
  data class AboveMaximum(val maximum: String) : ElicitationFormFieldError
  data class InvalidFormat(val format: String) : ElicitationFormFieldError
}
