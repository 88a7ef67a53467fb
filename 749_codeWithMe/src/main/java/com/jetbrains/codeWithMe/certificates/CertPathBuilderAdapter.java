/*
 * Exposes a CertPathBuilder built directly from a given SPI, provider and type, and keeps a link
 * back to its CertPathBuilder2 owner.
 */
package com.jetbrains.codeWithMe.certificates;

import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;

class CertPathBuilderAdapter extends CertPathBuilder {
  final CertPathBuilder2 owner;

  CertPathBuilderAdapter(CertPathBuilder2 owner, CertPathBuilderSpi spi, Provider provider, String type) {
    // The CertPathBuilder constructor is protected, so subclassing lets a supplied SPI be wrapped
    // without a getInstance provider lookup.
    super(spi, provider, type);
    this.owner = owner;
  }
}
