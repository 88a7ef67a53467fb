/*
 * Exposes a CertStore built from the given SPI, provider, store type and parameters, and keeps a
 * CertificatePathBuilder reference next to it so code in this package can reach it.
 */
package com.jetbrains.codeWithMe.certificates;

import java.security.Provider;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;

@SuppressWarnings("ALL")
class CertStoreWrapper extends CertStore {

  final CertificatePathBuilder builder;

  CertStoreWrapper(CertificatePathBuilder builder,
                   CertStoreSpi storeSpi, Provider provider, String type,
                   CertStoreParameters params) {
    super(storeSpi, provider, type, params);
    this.builder = builder;
  }

}
