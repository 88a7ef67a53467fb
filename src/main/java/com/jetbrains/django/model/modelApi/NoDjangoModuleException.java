package com.jetbrains.django.model.modelApi;

/**
 * Thrown on Model API request when there is no Django module
 */
public class NoDjangoModuleException extends Exception {
  /**
   * Package-private, so only this package can create it.
   */
  NoDjangoModuleException() {

  }
}
