package com.jetbrains.codeWithMe.bytes;

import java.security.Provider;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;

/**
 * {@code CertStore} built from a given SPI implementation, bound to its owning validator.
 */
class CertStoreAdapter extends CertStore {
    /**
     * Final, so fixed at construction.
     */
    final CertChainValidator validator;

    CertStoreAdapter(CertChainValidator validator, CertStoreSpi spiImpl, Provider provider, String type, CertStoreParameters params) {
        // CertStore's constructor is protected, so subclassing is how an SPI instance gets wrapped
        // directly.
        super(spiImpl, provider, type, params);
        this.validator = validator;
    }
}
