/*
 * Exposes a CertPathBuilder built from the given SPI, provider and algorithm name, and keeps a
 * CertificatePathBuilder reference next to it so code in this package can reach it.
 */
package com.jetbrains.codeWithMe.certificates;

import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;

@SuppressWarnings("ALL")
class CertPathBuilderWrapper extends CertPathBuilder {

  final CertificatePathBuilder builder;

  CertPathBuilderWrapper(CertificatePathBuilder builder,
                         CertPathBuilderSpi builderSpi,
                         Provider provider, String algorithm) {
    super(builderSpi, provider, algorithm);
    this.builder = builder;
  }

}
