/*
 * Wraps a CertPathValidator around a given SPI, provider and algorithm name, and keeps a
 * CertificatePathBuilder reference alongside it for later use.
 */
package com.jetbrains.codeWithMe.certificates;

import java.security.Provider;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorSpi;

class DelegatingCertPathValidator extends CertPathValidator {
  final CertificatePathBuilder builder;

  DelegatingCertPathValidator(CertificatePathBuilder builder, CertPathValidatorSpi spi, Provider provider, String algorithm) {
    super(spi, provider, algorithm);
    this.builder = builder;
  }
}
