package com.jetbrains.certpath;

import com.intellij.flow.guard.check.FlowException;
import com.intellij.ide.control.ControlToken;
import com.jetbrains.codeWithMe.model.ReflectionTable;
import com.jetbrains.codec.FeedbackPayload;
import com.jetbrains.security.codec.ProxyResultFactory;
import com.jetbrains.security.codec.crypto.rsa.key.params.RsaKeyParameters;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertChainValidator {
    private final FeedbackPayload payload;
    private static ControlToken[] flags;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encoded string table from chunked, XOR-masked source data.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0005';
        setFlags(null);
        int position = -1;
        chunks: while (true) {
            int seed = 66;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int mask = seed;
                int done;
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    encodedStrings = decoded;
                                    decodedStrings = new String[8];
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue chunks;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = 'P';
                                    position = -1;
                                    break;
                            }
                            seed = 94;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    int charMask = mask;
                    int target = index;
                    while (true) {
                        char original = chars[target];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 13;
                                break;
                            case 1:
                                salt = 10;
                                break;
                            case 2:
                                salt = 49;
                                break;
                            case 3:
                                salt = 25;
                                break;
                            case 4:
                                salt = 46;
                                break;
                            case 5:
                                salt = 52;
                                break;
                            default:
                                salt = 4;
                                break;
                        }
                        chars[target] = (char) (original ^ (charMask ^ salt));
                        index++;
                        if (mask != 0) {
                            done = 1;
                            break;
                        }
                        charMask = mask;
                        target = mask;
                    }
                }
            }
        }
    }

    public CertChainValidator(FeedbackPayload payload) {
        this.payload = payload;
    }

    @NotNull
    protected Object loadRootCertificate(long key) throws Exception {
        try {
            Object[] factoryArgs = ReflectionTable.args(decode(-1246606770 - 19345, -1246606770 + -(char) -15454, (int) key));
            Method factoryMethod = ReflectionTable.method(894823517353317025L, key);
            Object factory;
            try {
                factory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object source = ReflectionTable.field(894048391810790921L, key).get(this);
            Object[] streamArgs = ReflectionTable.args(new ByteArrayInputStream((byte[]) ReflectionTable.field(1043337441531386331L, key).get(source)));
            Method generateMethod = ReflectionTable.method(895001618657123938L, key);
            try {
                return (Certificate) generateMethod.invoke(factory, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public final Object validatePath(int keyHigh, byte[] encoded, Collection chain, byte keyMid, boolean keepDefaults, int keyLow) throws Exception {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long rootKey = key ^ 0x754193c09174L;
            long algorithmKey = key ^ 0x3c7ef65902b1L;
            long rsaKey = key ^ 0x27dbf4b41eb1L;
            long verifyKey = key ^ 0x44d919e1ea58L;
            long resultKey = key ^ 0x326d70452dd5L;
            Object[] factoryArgs = ReflectionTable.args(decode(644995470 - 27078, -644995470 - -29870, (int) key));
            Method factoryMethod = ReflectionTable.method(-7124843602592529451L, key);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ControlToken[] tokens = getFlags();
            Object source = ReflectionTable.field(-7125757807807912067L, key).get(this);
            Object[] crlArgs = ReflectionTable.args(new ByteArrayInputStream((byte[]) ReflectionTable.field(-6986127775798360050L, key).get(source)));
            Method crlMethod = ReflectionTable.method(-7124950996034287653L, key);
            Collection revocationLists;
            try {
                revocationLists = (Collection) crlMethod.invoke(factory, crlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] certificateArgs = ReflectionTable.args(new ByteArrayInputStream(encoded));
            Method certificateMethod = ReflectionTable.method(-7124735862004936938L, key);
            Object generated;
            try {
                generated = certificateMethod.invoke(factory, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X509Certificate certificate = (X509Certificate) generated;
            Set certificates = new HashSet<>();
            certificates.add(certificate);
            boolean valid = false;
            int failureCode = 0;
            try {
                Object[] rootArgs = ReflectionTable.args(rootKey);
                Method rootMethod = ReflectionTable.method(-7125567345854436479L, key);
                Object rootValue;
                try {
                    rootValue = rootMethod.invoke(this, rootArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                X509Certificate root = (X509Certificate) rootValue;
                X509CertSelector selector = new X509CertSelector();
                Object[] selectorArgs = ReflectionTable.args(certificate);
                Method selectorMethod = ReflectionTable.method(-7124784068451647083L, key);
                try {
                    selectorMethod.invoke(selector, selectorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(root,
                        null)), selector);
                configured: {
                    PKIXBuilderParameters target;
                    Object value;
                    applyValue: {
                        readCertificateValue: {
                            Exception configFailure;
                            try {
                                target = parameters;
                                value = tokens;
                                if (keyMid > 0) {
                                    break applyValue;
                                }
                                if (value != null) {
                                    break readCertificateValue;
                                }
                                try {
                                    Object[] disableArgs = ReflectionTable.args(false);
                                    Method disableMethod = ReflectionTable.method(-7125130498161320449L, key);
                                    try {
                                        disableMethod.invoke(target, disableArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!keepDefaults) {
                                        target = parameters;
                                        break readCertificateValue;
                                    }
                                    break configured;
                                } catch (Exception caught) {
                                    configFailure = caught;
                                }
                            } catch (Exception caught) {
                                try {
                                    throw propagate(caught);
                                } catch (Exception rethrown) {
                                    configFailure = rethrown;
                                }
                            }
                            throw propagate(configFailure);
                        }
                        Object[] valueArgs = ReflectionTable.noArgs();
                        Method valueMethod = ReflectionTable.method(-7125187395660635167L, key);
                        try {
                            value = valueMethod.invoke(certificate, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] applyArgs = ReflectionTable.args(value);
                    Method applyMethod = ReflectionTable.method(-7124977380744546207L, key);
                    try {
                        applyMethod.invoke(target, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Iterator iterator = chain.iterator();
                buildLoop: while (true) {
                    Object builder;
                    build: {
                        addStore: {
                            if (iterator.hasNext()) {
                                byte[] element = (byte[]) iterator.next();
                                do {
                                    try {
                                        Object[] elementArgs = ReflectionTable.args(new ByteArrayInputStream(element));
                                        Method elementMethod = ReflectionTable.method(-7124735862004936938L, key);
                                        Certificate intermediate;
                                        try {
                                            intermediate = (Certificate) elementMethod.invoke(factory, elementArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        certificates.add(intermediate);
                                        builder = tokens;
                                        if (keyHigh < 0) {
                                            break build;
                                        }
                                        if (builder != null) {
                                            break addStore;
                                        }
                                        if (tokens == null) {
                                            continue buildLoop;
                                        }
                                    } catch (Exception caught) {
                                        throw propagate(caught);
                                    }
                                } while (keyMid > 0);
                            }
                            Object[] storeArgs = ReflectionTable.args(decode(644995470 - 27075, 644995470 - (char) -27040, (int) key),
                                    new CollectionCertStoreParameters(certificates));
                            Method storeMethod = ReflectionTable.method(-7125658621755108841L, key);
                            Object store;
                            try {
                                store = storeMethod.invoke(null, storeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] addStoreArgs = ReflectionTable.args(store);
                            Method addStoreMethod = ReflectionTable.method(-7125061311223579162L, key);
                            try {
                                addStoreMethod.invoke(parameters, addStoreArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] builderArgs = ReflectionTable.args(decode(644995470 - 27076, -644995470 - -(char) -13593, (int) key));
                        Method builderMethod = ReflectionTable.method(-7126016421071026644L, key);
                        try {
                            builder = builderMethod.invoke(null, builderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] buildArgs = ReflectionTable.args(parameters);
                    Method buildMethod = ReflectionTable.method(-7125441855858102339L, key);
                    Object buildResult;
                    try {
                        buildResult = buildMethod.invoke(builder, buildArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] pathArgs = ReflectionTable.noArgs();
                    Method pathMethod = ReflectionTable.method(-7125489067642908799L, key);
                    CertPath path;
                    try {
                        path = (CertPath) pathMethod.invoke(buildResult, pathArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Exception failure;
                    checked: {
                        boolean pathValid;
                        try {
                            Object validator = path;
                            if (keyMid <= 0) {
                                if (validator == null) {
                                    break;
                                }
                                try {
                                    Object[] validatorArgs = ReflectionTable.args(decode(644995470 - 27073, 644995470 - (char) -13156, (int) key));
                                    Method validatorMethod = ReflectionTable.method(-7126081306242248375L, key);
                                    try {
                                        validator = validatorMethod.invoke(null, validatorArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Exception caught) {
                                    failure = caught;
                                    break checked;
                                }
                            }
                            try {
                                Object[] validateArgs = ReflectionTable.args(path, parameters);
                                Method validateMethod = ReflectionTable.method(-7125281168737546050L, key);
                                try {
                                    pathValid = (CertPathValidatorResult) validateMethod.invoke(validator, validateArgs) != null;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Exception caught) {
                                failure = caught;
                                break checked;
                            }
                        } catch (Exception caught) {
                            try {
                                throw propagate(caught);
                            } catch (Exception rethrown) {
                                failure = rethrown;
                                break checked;
                            }
                        }
                        valid = pathValid;
                        Object[] pathCertificatesArgs = ReflectionTable.noArgs();
                        Method pathCertificatesMethod = ReflectionTable.method(-7125366951177365281L, key);
                        List pathCertificates;
                        try {
                            pathCertificates = (List) pathCertificatesMethod.invoke(path, pathCertificatesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        List checkedList;
                        try {
                            checkedList = pathCertificates;
                            if (tokens == null) {
                                if (checkedList == null) {
                                    break;
                                }
                                checkedList = pathCertificates;
                            }
                        } catch (Exception caught) {
                            throw propagate(caught);
                        }
                        if (!checkedList.isEmpty()) {
                            List signers = new ArrayList<>(pathCertificates);
                            signers.add(root);
                            X509Certificate previous = null;
                            Iterator signerIterator = signers.iterator();
                            ControlToken[] loopTokens;
                            do {
                                if (!signerIterator.hasNext()) {
                                    break;
                                }
                                Certificate next = (Certificate) signerIterator.next();
                                X509Certificate current = (X509Certificate) X509Certificate.class
                                        .cast(next);
                                verifyStep: {
                                    X509Certificate signer;
                                    Object[] keyArgs;
                                    keyArgsReady: {
                                        signerChosen: {
                                            Exception stepFailure;
                                            useCurrent: {
                                                firstCertificate: {
                                                    Exception guardFailure;
                                                    try {
                                                        if (keyHigh <= 0 || tokens != null) {
                                                            break;
                                                        }
                                                        try {
                                                            signer = previous;
                                                            keyArgs = tokens;
                                                            if (keyMid <= 0) {
                                                                if (keyArgs == null) {
                                                                    if (signer == null) {
                                                                        break firstCertificate;
                                                                    }
                                                                    break useCurrent;
                                                                }
                                                                break signerChosen;
                                                            }
                                                            break keyArgsReady;
                                                        } catch (Exception caught) {
                                                            guardFailure = caught;
                                                        }
                                                    } catch (Exception caught) {
                                                        try {
                                                            throw propagate(caught);
                                                        } catch (Exception rethrown) {
                                                            guardFailure = rethrown;
                                                        }
                                                    }
                                                    throw propagate(guardFailure);
                                                }
                                                previous = current;
                                                try {
                                                    loopTokens = tokens;
                                                    if (keyLow <= 0) {
                                                        continue;
                                                    }
                                                    if (loopTokens == null) {
                                                        break verifyStep;
                                                    }
                                                } catch (Exception caught) {
                                                    stepFailure = caught;
                                                    throw propagate(stepFailure);
                                                }
                                            }
                                            try {
                                                signer = current;
                                                break signerChosen;
                                            } catch (Exception caught) {
                                                stepFailure = caught;
                                            }
                                            throw propagate(stepFailure);
                                        }
                                        keyArgs = ReflectionTable.noArgs();
                                    }
                                    Method publicKeyMethod = ReflectionTable.method(-7105483365878996431L, key);
                                    PublicKey signerKey;
                                    try {
                                        signerKey = (PublicKey) publicKeyMethod.invoke(signer, keyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] algorithmArgs = ReflectionTable.noArgs();
                                    Method algorithmMethod = ReflectionTable.method(-7125888981798763376L, key);
                                    String algorithm;
                                    try {
                                        algorithm = (String) algorithmMethod.invoke(previous, algorithmArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] descriptorArgs = ReflectionTable.args(algorithm, algorithmKey);
                                    Method descriptorMethod = ReflectionTable.method(-7121615868511451234L, key);
                                    FeedbackPayload descriptor;
                                    try {
                                        descriptor = (FeedbackPayload) descriptorMethod.invoke(null, descriptorArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    signatureChecked: {
                                        Object signatureValue;
                                        signatureReady: {
                                            createSignature: {
                                                boolean matched;
                                                rsaChecked: {
                                                    Exception rsaFailure;
                                                    rsaFailed: {
                                                        Exception checkFailure;
                                                        try {
                                                            signatureValue = descriptor;
                                                            if (keyHigh < 0) {
                                                                break signatureReady;
                                                            }
                                                            if (signatureValue == null) {
                                                                break createSignature;
                                                            }
                                                            try {
                                                                matched = signerKey instanceof RSAPublicKey;
                                                                if (tokens == null) {
                                                                    try {
                                                                        if (matched) {
                                                                            RSAPublicKey rsaPublicKey = (RSAPublicKey) RSAPublicKey.class
                                                                                    .cast(signerKey);
                                                                            Object[] modulusArgs = ReflectionTable.noArgs();
                                                                            Method modulusMethod = ReflectionTable.method(-7122040549215497135L, key);
                                                                            BigInteger modulus;
                                                                            try {
                                                                                modulus = (BigInteger) modulusMethod.invoke(rsaPublicKey,
                                                                                        modulusArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            RSAPublicKey sameRsaPublicKey = (RSAPublicKey) RSAPublicKey.class
                                                                                    .cast(signerKey);
                                                                            Object[] exponentArgs = ReflectionTable.noArgs();
                                                                            Method exponentMethod = ReflectionTable.method(-7122123516758288298L, key);
                                                                            BigInteger exponent;
                                                                            try {
                                                                                exponent = (BigInteger) exponentMethod.invoke(sameRsaPublicKey,
                                                                                        exponentArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            RsaKeyParameters rsaParameters = new RsaKeyParameters(rsaKey,
                                                                                    false, modulus, exponent);
                                                                            Object[] signedDataArgs = ReflectionTable.noArgs();
                                                                            Method signedDataMethod = ReflectionTable.method(-7125928973244492593L, key);
                                                                            byte[] signedData;
                                                                            try {
                                                                                signedData = (byte[]) signedDataMethod.invoke(previous,
                                                                                        signedDataArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            Object[] signatureBytesArgs = ReflectionTable.noArgs();
                                                                            Method signatureBytesMethod = ReflectionTable.method(-7126290456164981873L, key);
                                                                            byte[] signatureBytes;
                                                                            try {
                                                                                signatureBytes = (byte[]) signatureBytesMethod.invoke(previous,
                                                                                        signatureBytesArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            Object[] rsaVerifyArgs = ReflectionTable.args(descriptor, rsaParameters, verifyKey, signedData, signatureBytes);
                                                                            Method rsaVerifyMethod = ReflectionTable.method(-7121908332563998635L, key);
                                                                            try {
                                                                                matched = (Boolean) rsaVerifyMethod.invoke(null, rsaVerifyArgs);
                                                                                break rsaChecked;
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                        }
                                                                        break createSignature;
                                                                    } catch (Exception caught) {
                                                                        rsaFailure = caught;
                                                                        break rsaFailed;
                                                                    }
                                                                }
                                                                break rsaChecked;
                                                            } catch (Exception caught) {
                                                                checkFailure = caught;
                                                            }
                                                        } catch (Exception caught) {
                                                            try {
                                                                throw propagate(caught);
                                                            } catch (Exception rethrown) {
                                                                checkFailure = rethrown;
                                                            }
                                                        }
                                                        try {
                                                            throw propagate(checkFailure);
                                                        } catch (Exception caught) {
                                                            rsaFailure = caught;
                                                        }
                                                    }
                                                    throw propagate(rsaFailure);
                                                }
                                                valid = matched;
                                                if (keyLow < 0 || tokens == null) {
                                                    break signatureChecked;
                                                }
                                            }
                                            Object[] signatureArgs = ReflectionTable.args(algorithm);
                                            Method signatureMethod = ReflectionTable.method(-7156219453149111638L, key);
                                            try {
                                                signatureValue = signatureMethod.invoke(null, signatureArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        Signature signature = (Signature) signatureValue;
                                        Object[] initArgs = ReflectionTable.args(signerKey);
                                        Method initMethod = ReflectionTable.method(-7126365168995509388L, key);
                                        try {
                                            initMethod.invoke(signature, initArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] signedDataArgs = ReflectionTable.noArgs();
                                        Method signedDataMethod = ReflectionTable.method(-7125928973244492593L, key);
                                        byte[] signedData;
                                        try {
                                            signedData = (byte[]) signedDataMethod.invoke(previous, signedDataArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] updateArgs = ReflectionTable.args(signedData);
                                        Method updateMethod = ReflectionTable.method(-7156304114276118093L, key);
                                        try {
                                            updateMethod.invoke(signature, updateArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] signatureBytesArgs = ReflectionTable.noArgs();
                                        Method signatureBytesMethod = ReflectionTable.method(-7126290456164981873L, key);
                                        byte[] signatureBytes;
                                        try {
                                            signatureBytes = (byte[]) signatureBytesMethod.invoke(previous, signatureBytesArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] verifyArgs = ReflectionTable.args(signatureBytes);
                                        Method verifyMethod = ReflectionTable.method(-7156680342501131537L, key);
                                        try {
                                            valid = (Boolean) verifyMethod.invoke(signature, verifyArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    boolean accepted;
                                    acceptance: {
                                        keepResult: {
                                            rejected: {
                                                Exception checkError;
                                                checkFailed: {
                                                    Exception typeError;
                                                    typeFailed: {
                                                        Exception resultError;
                                                        resultFailed: {
                                                            Exception acceptError;
                                                            try {
                                                                accepted = valid;
                                                                if (tokens != null) {
                                                                    break acceptance;
                                                                }
                                                                try {
                                                                    if (accepted) {
                                                                        try {
                                                                            accepted = signerKey instanceof RSAPublicKey;
                                                                            if (tokens == null) {
                                                                                try {
                                                                                    if (accepted) {
                                                                                        try {
                                                                                            RSAPublicKey rsaPublicKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(signerKey);
                                                                                            Object[] exponentArgs = ReflectionTable.noArgs();
                                                                                            Method exponentMethod = ReflectionTable.method(-7122123516758288298L, key);
                                                                                            Object exponentValue;
                                                                                            try {
                                                                                                exponentValue = exponentMethod.invoke(rsaPublicKey, exponentArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            RSAPublicKey sameRsaPublicKey = (RSAPublicKey) RSAPublicKey.class
                                                                                                    .cast(signerKey);
                                                                                            Object[] modulusArgs = ReflectionTable.noArgs();
                                                                                            Method modulusMethod = ReflectionTable.method(-7122040549215497135L, key);
                                                                                            Object modulusValue;
                                                                                            try {
                                                                                                modulusValue = modulusMethod.invoke(sameRsaPublicKey, modulusArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            Object[] supplierArgs = ReflectionTable.args(exponentValue, modulusValue);
                                                                                            Method supplierMethod = ReflectionTable.method(-7126165489256533869L, key);
                                                                                            Supplier supplier;
                                                                                            try {
                                                                                                supplier = (Supplier) supplierMethod.invoke(null,
                                                                                                        supplierArgs);
                                                                                            } catch (InvocationTargetException e) {
                                                                                                throw e.getTargetException();
                                                                                            }
                                                                                            accepted = (Boolean) supplier.get();
                                                                                            if (tokens != null) {
                                                                                                break acceptance;
                                                                                            }
                                                                                            if (!accepted) {
                                                                                                break rejected;
                                                                                            }
                                                                                        } catch (Exception caught) {
                                                                                            checkError = caught;
                                                                                            break checkFailed;
                                                                                        }
                                                                                    }
                                                                                    break keepResult;
                                                                                } catch (Exception caught) {
                                                                                    typeError = caught;
                                                                                    break typeFailed;
                                                                                }
                                                                            }
                                                                            break acceptance;
                                                                        } catch (Exception caught) {
                                                                            resultError = caught;
                                                                            break resultFailed;
                                                                        }
                                                                    }
                                                                    break keepResult;
                                                                } catch (Exception caught) {
                                                                    acceptError = caught;
                                                                }
                                                            } catch (Exception caught) {
                                                                try {
                                                                    throw propagate(caught);
                                                                } catch (Exception rethrown) {
                                                                    acceptError = rethrown;
                                                                }
                                                            }
                                                            try {
                                                                throw propagate(acceptError);
                                                            } catch (Exception caught) {
                                                                resultError = caught;
                                                            }
                                                        }
                                                        try {
                                                            throw propagate(resultError);
                                                        } catch (Exception caught) {
                                                            typeError = caught;
                                                        }
                                                    }
                                                    try {
                                                        throw propagate(typeError);
                                                    } catch (Exception caught) {
                                                        checkError = caught;
                                                    }
                                                }
                                                throw propagate(checkError);
                                            }
                                            valid = false;
                                            failureCode = 1;
                                        }
                                        accepted = valid;
                                    }
                                    if (!accepted) {
                                        break;
                                    }
                                    previous = current;
                                }
                                loopTokens = tokens;
                            } while (loopTokens == null);
                        }
                        break;
                    }
                    throw propagate(failure);
                }
            } catch (Exception e) {
                valid = false;
                failureCode = 2;
            }
            Exception error;
            revocation: {
                try {
                    if (keyMid >= 0 || !valid) {
                        break revocation;
                    }
                } catch (Exception caught) {
                    try {
                        throw propagate(caught);
                    } catch (Exception rethrown) {
                        error = rethrown;
                        throw propagate(error);
                    }
                }
                Iterator crlIterator = revocationLists.iterator();
                nextList: while (true) {
                    boolean hasNext = crlIterator.hasNext();
                    listStep: while (true) {
                        Object current = null;
                        int exhausted;
                        if (hasNext) {
                            current = crlIterator.next();
                            exhausted = 0;
                        } else {
                            exhausted = 1;
                        }
                        listState: while (true) {
                            if (exhausted != 0) {
                                try {
                                    Object[] resultArgs = ReflectionTable.args(certificate, resultKey);
                                    Method resultMethod = ReflectionTable.method(-7170982311179976183L, key);
                                    try {
                                        current = (ProxyResultFactory) resultMethod.invoke(null, resultArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (keyHigh > 0) {
                                        int enabled = ControlToken.isEnabled() ? 1 : 0;
                                        if (keyHigh >= 0) {
                                            if (enabled != 0) {
                                                return current;
                                            }
                                            enabled = 4;
                                        }
                                        setFlags(new ControlToken[enabled]);
                                        return current;
                                    }
                                } catch (Exception caught) {
                                    throw propagate(caught);
                                }
                                exhausted = 0;
                                continue;
                            }
                            CRL crl = (CRL) current;
                            Iterator certificateIterator = certificates.iterator();
                            nextCertificate: while (true) {
                                hasNext = certificateIterator.hasNext();
                                while (true) {
                                    Object candidate = null;
                                    int done;
                                    if (hasNext) {
                                        candidate = certificateIterator.next();
                                        done = 0;
                                    } else {
                                        done = 1;
                                    }
                                    while (true) {
                                        if (done != 0) {
                                            candidate = tokens;
                                            if (keyHigh >= 0) {
                                                if (candidate != null) {
                                                    exhausted = 1;
                                                    continue listState;
                                                }
                                                continue nextList;
                                            }
                                            done = 0;
                                            continue;
                                        }
                                        Object[] revokedArgs = ReflectionTable.args((Certificate) candidate);
                                        Method revokedMethod = ReflectionTable.method(-7125734257598962954L, key);
                                        try {
                                            hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (tokens != null) {
                                            continue listStep;
                                        }
                                        try {
                                            if (keyMid > 0) {
                                                break;
                                            }
                                            if (hasNext) {
                                                throw new RevokedCertificateException(this,
                                                        decode(644995470 - 27072, 644995470 - (char) -28578, (int) key));
                                            }
                                        } catch (Exception caught) {
                                            throw propagate(caught);
                                        }
                                        if (tokens == null) {
                                            continue nextCertificate;
                                        }
                                        done = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String suffix;
            try {
                suffix = failureCode > 0 ? decode(644995470 - 27074, -644995470 - -23563, (int) key) + failureCode + "" : "";
            } catch (Exception caught) {
                error = caught;
                throw propagate(error);
            }
            throw new CodecException(this, decode(644995470 - 27071, -644995470 - -(char) -13654, (int) key) + suffix);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Randomized consistency check of an RSA public key: a random value raised to the exponent must match the computed power.
    private static Supplier<Boolean> keyCheck(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long key = 32409932978503L;
                long powKey = key ^ 0x45507b78c974L;
                ControlToken[] tokens = getFlags();
                Object[] lengthArgs = ReflectionTable.noArgs();
                Method lengthMethod = ReflectionTable.method(-2728929793853002345L, key);
                int bitLength;
                try {
                    bitLength = (Integer) lengthMethod.invoke(modulus, lengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger sample = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
                boolean result;
                done: {
                    mismatch: {
                        compared: {
                            FlowException failure;
                            try {
                                Object[] reduceArgs = ReflectionTable.args(sample);
                                Method reduceMethod = ReflectionTable.method(-2724929011319208649L, key);
                                Object reduced;
                                try {
                                    reduced = reduceMethod.invoke(modulus, reduceArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] combineArgs = ReflectionTable.args(modulus);
                                Method combineMethod = ReflectionTable.method(-2728718586625467839L, key);
                                Object combined;
                                try {
                                    combined = combineMethod.invoke(reduced, combineArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] equalsArgs = ReflectionTable.args(combined);
                                Method equalsMethod = ReflectionTable.method(-2728881754042909605L, key);
                                try {
                                    result = (Boolean) equalsMethod.invoke(sample, equalsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (tokens != null) {
                                    break compared;
                                }
                                if (!result) {
                                    break mismatch;
                                }
                            } catch (FlowException caught) {
                                try {
                                    throw propagate(caught);
                                } catch (FlowException rethrown) {
                                    failure = rethrown;
                                    throw propagate(failure);
                                }
                            }
                            try {
                                Object[] expectedArgs = ReflectionTable.args(exponent, modulus);
                                Method expectedMethod = ReflectionTable.method(-2724886594300763705L, key);
                                Object expected;
                                try {
                                    expected = expectedMethod.invoke(sample, expectedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] computeArgs = ReflectionTable.args(sample, powKey, exponent, modulus);
                                Method computeMethod = ReflectionTable.method(-2724763818410371351L, key);
                                Object computed;
                                try {
                                    computed = computeMethod.invoke(null, computeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] equalsArgs = ReflectionTable.args(computed);
                                Method equalsMethod = ReflectionTable.method(-2728881754042909605L, key);
                                try {
                                    result = (Boolean) equalsMethod.invoke(expected, equalsArgs);
                                    break compared;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (FlowException caught) {
                                failure = caught;
                            }
                            throw propagate(failure);
                        }
                        try {
                            if (tokens != null) {
                                break done;
                            }
                            if (result) {
                                result = true;
                                break done;
                            }
                        } catch (FlowException caught) {
                            throw propagate(caught);
                        }
                    }
                    result = false;
                }
                return result;
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        };
    }

    // Square-and-multiply modular exponentiation of base by exponent modulo modulus.
    private static Object modularExponentiate(BigInteger base, long key, BigInteger exponent, BigInteger modulus) {
        try {
            ControlToken[] tokens = getFlags();
            BigInteger result;
            start: {
                checkModulus: {
                    FlowException failure;
                    try {
                        result = (BigInteger) ReflectionTable.field(1393446858170609856L, key).get(null);
                        Object[] compareArgs = tokens;
                        if (key >= 0L) {
                            if (compareArgs != null) {
                                break start;
                            }
                            compareArgs = ReflectionTable.args(modulus);
                        }
                        Method compareMethod = ReflectionTable.method(1393114014724322607L, key);
                        boolean equal;
                        try {
                            equal = (Boolean) compareMethod.invoke(result, compareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!equal) {
                            break checkModulus;
                        }
                    } catch (FlowException caught) {
                        try {
                            throw propagate(caught);
                        } catch (FlowException rethrown) {
                            failure = rethrown;
                            throw propagate(failure);
                        }
                    }
                    try {
                        return (BigInteger) ReflectionTable.field(1393054772301372417L, key).get(null);
                    } catch (FlowException caught) {
                        failure = caught;
                    }
                    throw propagate(failure);
                }
                result = (BigInteger) ReflectionTable.field(1393446858170609856L, key).get(null);
            }
            BigInteger accumulator = result;
            Object[] reduceArgs = ReflectionTable.args(modulus);
            Method reduceMethod = ReflectionTable.method(1393267837368668981L, key);
            BigInteger power;
            try {
                power = (BigInteger) reduceMethod.invoke(base, reduceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                BigInteger remaining = exponent;
                Object[] signArgs = ReflectionTable.args(ReflectionTable.field(1393054772301372417L, key).get(null));
                Method compareToMethod = ReflectionTable.method(1393163791514363913L, key);
                int comparison;
                try {
                    comparison = (Integer) compareToMethod.invoke(remaining, signArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int finished;
                if (comparison > 0) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    BigInteger current;
                    if (finished == 0) {
                        int bit;
                        shift: {
                            FlowException failure;
                            try {
                                current = exponent;
                                if (tokens != null) {
                                    return current;
                                }
                                bit = 0;
                                if (tokens != null) {
                                    break shift;
                                }
                            } catch (FlowException caught) {
                                try {
                                    throw propagate(caught);
                                } catch (FlowException rethrown) {
                                    failure = rethrown;
                                    throw propagate(failure);
                                }
                            }
                            multiply: {
                                try {
                                    Object[] testArgs = ReflectionTable.args(bit);
                                    Method testBitMethod = ReflectionTable.method(1392873195833119223L, key);
                                    boolean bitSet;
                                    try {
                                        bitSet = (Boolean) testBitMethod.invoke(current, testArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!bitSet) {
                                        break multiply;
                                    }
                                } catch (FlowException caught) {
                                    failure = caught;
                                    throw propagate(failure);
                                }
                                Object[] multiplyArgs = ReflectionTable.args(power);
                                Method multiplyMethod = ReflectionTable.method(1392788208784553784L, key);
                                Object product;
                                try {
                                    product = multiplyMethod.invoke(accumulator, multiplyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] modArgs = ReflectionTable.args(modulus);
                                Method modMethod = ReflectionTable.method(1393267837368668981L, key);
                                try {
                                    accumulator = (BigInteger) modMethod.invoke(product, modArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            current = exponent;
                            bit = 1;
                        }
                        Object[] shiftArgs = ReflectionTable.args(bit);
                        Method shiftMethod = ReflectionTable.method(1392976812695250648L, key);
                        BigInteger shifted;
                        try {
                            shifted = (BigInteger) shiftMethod.invoke(current, shiftArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exponent = shifted;
                        Object[] squareArgs = ReflectionTable.args(power);
                        Method squareMethod = ReflectionTable.method(1392788208784553784L, key);
                        Object square;
                        try {
                            square = squareMethod.invoke(power, squareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] squareModArgs = ReflectionTable.args(modulus);
                        Method squareModMethod = ReflectionTable.method(1393267837368668981L, key);
                        BigInteger reducedSquare;
                        try {
                            reducedSquare = (BigInteger) squareModMethod.invoke(square, squareModArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        power = reducedSquare;
                        if (tokens != null) {
                            finished = 1;
                            continue;
                        }
                        break;
                    }
                    if (key > 0L) {
                        current = accumulator;
                        return current;
                    }
                    finished = 0;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static void setFlags(ControlToken[] flags) {
        CertChainValidator.flags = flags;
    }

    public static ControlToken[] getFlags() {
        return flags;
    }

    private static Exception propagate(Exception e) {
        return e;
    }

    // Decodes and caches an entry of the encoded string table.
    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xfffff1b6) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 5; break;
                case 1: offset = 224; break;
                case 2: offset = 134; break;
                case 3: offset = 157; break;
                case 4: offset = 78; break;
                case 5: offset = 94; break;
                case 6: offset = 54; break;
                case 7: offset = 149; break;
                case 8: offset = 38; break;
                case 9: offset = 189; break;
                case 10: offset = 216; break;
                case 11: offset = 45; break;
                case 12: offset = 70; break;
                case 13: offset = 165; break;
                case 14: offset = 52; break;
                case 15: offset = 143; break;
                case 16: offset = 174; break;
                case 17: offset = 209; break;
                case 18: offset = 251; break;
                case 19: offset = 137; break;
                case 20: offset = 159; break;
                case 21: offset = 59; break;
                case 22: offset = 89; break;
                case 23: offset = 128; break;
                case 24: offset = 142; break;
                case 25: offset = 253; break;
                case 26: offset = 76; break;
                case 27: offset = 131; break;
                case 28: offset = 223; break;
                case 29: offset = 108; break;
                case 30: offset = 171; break;
                case 31: offset = 119; break;
                case 32: offset = 30; break;
                case 33: offset = 245; break;
                case 34: offset = 238; break;
                case 35: offset = 42; break;
                case 36: offset = 29; break;
                case 37: offset = 195; break;
                case 38: offset = 196; break;
                case 39: offset = 220; break;
                case 40: offset = 14; break;
                case 41: offset = 104; break;
                case 42: offset = 199; break;
                case 43: offset = 228; break;
                case 44: offset = 236; break;
                case 45: offset = 150; break;
                case 46: offset = 107; break;
                case 47: offset = 53; break;
                case 48: offset = 86; break;
                case 49: offset = 215; break;
                case 50: offset = 246; break;
                case 51: offset = 129; break;
                case 52: offset = 242; break;
                case 53: offset = 16; break;
                case 54: offset = 22; break;
                case 55: offset = 115; break;
                case 56: offset = 79; break;
                case 57: offset = 201; break;
                case 58: offset = 46; break;
                case 59: offset = 213; break;
                case 60: offset = 191; break;
                case 61: offset = 169; break;
                case 62: offset = 184; break;
                case 63: offset = 139; break;
                case 64: offset = 233; break;
                case 65: offset = 227; break;
                case 66: offset = 160; break;
                case 67: offset = 111; break;
                case 68: offset = 229; break;
                case 69: offset = 28; break;
                case 70: offset = 82; break;
                case 71: offset = 121; break;
                case 72: offset = 179; break;
                case 73: offset = 101; break;
                case 74: offset = 109; break;
                case 75: offset = 98; break;
                case 76: offset = 75; break;
                case 77: offset = 35; break;
                case 78: offset = 249; break;
                case 79: offset = 198; break;
                case 80: offset = 192; break;
                case 81: offset = 118; break;
                case 82: offset = 66; break;
                case 83: offset = 68; break;
                case 84: offset = 23; break;
                case 85: offset = 15; break;
                case 86: offset = 60; break;
                case 87: offset = 84; break;
                case 88: offset = 124; break;
                case 89: offset = 166; break;
                case 90: offset = 32; break;
                case 91: offset = 155; break;
                case 92: offset = 69; break;
                case 93: offset = 217; break;
                case 94: offset = 19; break;
                case 95: offset = 97; break;
                case 96: offset = 2; break;
                case 97: offset = 138; break;
                case 98: offset = 56; break;
                case 99: offset = 221; break;
                case 100: offset = 102; break;
                case 101: offset = 8; break;
                case 102: offset = 95; break;
                case 103: offset = 219; break;
                case 104: offset = 144; break;
                case 105: offset = 141; break;
                case 106: offset = 153; break;
                case 107: offset = 20; break;
                case 108: offset = 147; break;
                case 109: offset = 92; break;
                case 110: offset = 145; break;
                case 111: offset = 239; break;
                case 112: offset = 103; break;
                case 113: offset = 87; break;
                case 114: offset = 188; break;
                case 115: offset = 136; break;
                case 116: offset = 90; break;
                case 117: offset = 18; break;
                case 118: offset = 41; break;
                case 119: offset = 243; break;
                case 120: offset = 254; break;
                case 121: offset = 13; break;
                case 122: offset = 96; break;
                case 123: offset = 44; break;
                case 124: offset = 226; break;
                case 125: offset = 36; break;
                case 126: offset = 231; break;
                case 127: offset = 164; break;
                case 128: offset = 247; break;
                case 129: offset = 232; break;
                case 130: offset = 135; break;
                case 131: offset = 64; break;
                case 132: offset = 234; break;
                case 133: offset = 105; break;
                case 134: offset = 57; break;
                case 135: offset = 156; break;
                case 136: offset = 93; break;
                case 137: offset = 167; break;
                case 138: offset = 67; break;
                case 139: offset = 112; break;
                case 140: offset = 88; break;
                case 141: offset = 127; break;
                case 142: offset = 37; break;
                case 143: offset = 187; break;
                case 144: offset = 125; break;
                case 145: offset = 74; break;
                case 146: offset = 204; break;
                case 147: offset = 114; break;
                case 148: offset = 210; break;
                case 149: offset = 255; break;
                case 150: offset = 11; break;
                case 151: offset = 176; break;
                case 152: offset = 148; break;
                case 153: offset = 31; break;
                case 154: offset = 24; break;
                case 155: offset = 178; break;
                case 156: offset = 85; break;
                case 157: offset = 241; break;
                case 158: offset = 173; break;
                case 159: offset = 194; break;
                case 160: offset = 193; break;
                case 161: offset = 208; break;
                case 162: offset = 126; break;
                case 163: offset = 168; break;
                case 164: offset = 50; break;
                case 165: offset = 152; break;
                case 166: offset = 71; break;
                case 167: offset = 62; break;
                case 168: offset = 186; break;
                case 169: offset = 51; break;
                case 170: offset = 4; break;
                case 171: offset = 205; break;
                case 172: offset = 48; break;
                case 173: offset = 158; break;
                case 174: offset = 83; break;
                case 175: offset = 1; break;
                case 176: offset = 26; break;
                case 177: offset = 12; break;
                case 178: offset = 250; break;
                case 179: offset = 162; break;
                case 180: offset = 252; break;
                case 181: offset = 21; break;
                case 182: offset = 133; break;
                case 183: offset = 235; break;
                case 184: offset = 117; break;
                case 185: offset = 207; break;
                case 186: offset = 65; break;
                case 187: offset = 182; break;
                case 188: offset = 10; break;
                case 189: offset = 161; break;
                case 190: offset = 81; break;
                case 191: offset = 212; break;
                case 192: offset = 43; break;
                case 193: offset = 123; break;
                case 194: offset = 49; break;
                case 195: offset = 132; break;
                case 196: offset = 73; break;
                case 197: offset = 77; break;
                case 198: offset = 140; break;
                case 199: offset = 58; break;
                case 200: offset = 6; break;
                case 201: offset = 211; break;
                case 202: offset = 120; break;
                case 203: offset = 72; break;
                case 204: offset = 181; break;
                case 205: offset = 154; break;
                case 206: offset = 170; break;
                case 207: offset = 163; break;
                case 208: offset = 116; break;
                case 209: offset = 9; break;
                case 210: offset = 17; break;
                case 211: offset = 203; break;
                case 212: offset = 106; break;
                case 213: offset = 185; break;
                case 214: offset = 33; break;
                case 215: offset = 218; break;
                case 216: offset = 34; break;
                case 217: offset = 39; break;
                case 218: offset = 110; break;
                case 219: offset = 91; break;
                case 220: offset = 200; break;
                case 221: offset = 146; break;
                case 222: offset = 175; break;
                case 223: offset = 0; break;
                case 224: offset = 197; break;
                case 225: offset = 202; break;
                case 226: offset = 214; break;
                case 227: offset = 25; break;
                case 228: offset = 190; break;
                case 229: offset = 61; break;
                case 230: offset = 237; break;
                case 231: offset = 222; break;
                case 232: offset = 63; break;
                case 233: offset = 244; break;
                case 234: offset = 151; break;
                case 235: offset = 100; break;
                case 236: offset = 180; break;
                case 237: offset = 240; break;
                case 238: offset = 177; break;
                case 239: offset = 183; break;
                case 240: offset = 3; break;
                case 241: offset = 230; break;
                case 242: offset = 80; break;
                case 243: offset = 47; break;
                case 244: offset = 122; break;
                case 245: offset = 130; break;
                case 246: offset = 27; break;
                case 247: offset = 248; break;
                case 248: offset = 206; break;
                case 249: offset = 113; break;
                case 250: offset = 55; break;
                case 251: offset = 99; break;
                case 252: offset = 172; break;
                case 253: offset = 225; break;
                case 254: offset = 40; break;
                default: offset = 7; break;
            }
            int mixed;
            int low = ((mixed = seed ^ key) & 0xff) - offset;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - offset;
            if (high < 0) {
                high += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                char c = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (c ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
