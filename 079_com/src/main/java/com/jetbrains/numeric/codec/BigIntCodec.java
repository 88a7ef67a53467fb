package com.jetbrains.numeric.codec;

import com.intellij.ide.runtime.ServiceContainer;
import com.intellij.ide.reflect.ReflectionHelper;
import com.jetbrains.internal.security.crypto.core.base.CipherParams;
import com.jetbrains.internal.security.crypto.core.base.CodecException;
import com.jetbrains.internal.security.crypto.core.base.KeyPurpose;
import com.jetbrains.internal.security.crypto.core.base.constraints.ConstraintProperties;
import com.jetbrains.internal.security.crypto.core.base.params.CrtKeyParams;
import com.jetbrains.internal.security.crypto.core.base.params.KeyParams;
import com.jetbrains.internal.security.crypto.core.base.params.WrappedParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class BigIntCodec
{
    private KeyParams _byteOrder;
    private boolean   encryptMode;
    private static final String[] strings;
    private static final String[] stringCache;

    public void init(long seed, boolean encrypt, CipherParams params) throws Throwable
    {
        long unwrapKey = seed ^ 0x564b9446130dL;
        long unwrapSeed = unwrapKey >>> 16;
        int unwrapTag = (int) (unwrapKey << 48 >>> 48);
        long modulusKey = seed ^ 0x40aecb32bf5eL;
        long modulusSeed = modulusKey >>> 16;
        int modulusTag = (int) (modulusKey << 48 >>> 48);
        long bitsKey = seed ^ 0x5674a54ce0ecL;
        long bitsSeed = bitsKey >>> 16;
        int bitsTag = (int) (bitsKey << 48 >>> 48);
        long privateSeed = seed ^ 0x3a848cbde632L;
        long purposeSeed = seed ^ 0x5b046de9411dL;
        long propertiesKey = seed ^ 0x501c4407b08bL;
        long propertiesSeed = propertiesKey >>> 16;
        int propertiesTag = (int) (propertiesKey << 48 >>> 48);
        long checkKey = seed ^ 0x6358c22940b8L;
        long checkSeed = checkKey >>> 16;
        int checkTag = (int) (checkKey << 48 >>> 48);
        String[] flow = responses.current();
        int flag;

        configured:
        {
            unwrapped:
            {
                flag = params instanceof WrappedParams ? 1 : 0;

                if (flow == null)
                {
                    break configured;
                }

                if (flag == 0)
                {
                    break unwrapped;
                }

                WrappedParams wrapped = (WrappedParams) params;
                Object[] callArgs = ReflectionHelper.pack(unwrapSeed, (short) unwrapTag);
                Method unwrap = ReflectionHelper.method(-4143691619830177785L, seed);

                try
                {
                    params = (CipherParams) unwrap.invoke(wrapped, callArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
            }

            encryptMode = encrypt;
            KeyParams key = (KeyParams) params;
            _byteOrder = key;
            Object current = _byteOrder;
            Object[] modulusArgs = ReflectionHelper.pack(modulusSeed, (short) modulusTag);
            Method getModulus = ReflectionHelper.method(-4120642783603620093L, seed);
            Object modulus;

            try
            {
                modulus = getModulus.invoke(current, modulusArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] bitsArgs = ReflectionHelper.pack(bitsSeed, (short) bitsTag, modulus);
            Method securityBits = ReflectionHelper.method(-4119404963445209985L, seed);

            try
            {
                flag = (Integer) securityBits.invoke(null, bitsArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        }

        int securityBits = flag;
        Object current = _byteOrder;
        Object[] privateArgs = ReflectionHelper.pack(privateSeed);
        Method isPrivate = ReflectionHelper.method(-4143630943887597999L, seed);
        boolean privateKey;

        try
        {
            privateKey = (Boolean) isPrivate.invoke(current, privateArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }

        Object[] purposeArgs = ReflectionHelper.pack(privateKey, purposeSeed, encrypt);
        Method selectPurpose = ReflectionHelper.method(-4113168042146265657L, seed);
        KeyPurpose purpose;

        try
        {
            purpose = (KeyPurpose) selectPurpose.invoke(this, purposeArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }

        ConstraintProperties properties = new ConstraintProperties(propertiesSeed,
                decode(1253422410 - (char) -22314, 1253422410 - (char) -22773, (int) seed), (short) propertiesTag,
                securityBits, _byteOrder, purpose);
        Object[] checkArgs = ReflectionHelper.pack(checkSeed, properties, (short) checkTag);
        Method check = ReflectionHelper.method(-4119515349786302149L, seed);

        try
        {
            check.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }

        int status = ServiceContainer.mode();

        if (seed > 0L)
        {
            if (status == 0)
            {
                return;
            }

            status = 5;
        }

        responses.update(new String[status]);
    }

    public int inputBlockSize(long seed) throws Throwable
    {
        long modulusKey = seed ^ 0x74dcf50c2aa2L;
        long modulusSeed = modulusKey >>> 16;
        int modulusTag = (int) (modulusKey << 48 >>> 48);
        String[] flow = responses.current();
        Object key = _byteOrder;
        Object[] callArgs = ReflectionHelper.pack(modulusSeed, (short) modulusTag);
        Method getModulus = ReflectionHelper.method(5993373331044766463L, seed);
        Object modulus;

        try
        {
            modulus = getModulus.invoke(key, callArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }

        Object[] noArgs = ReflectionHelper.empty();
        Method bitLength = ReflectionHelper.method(6105148101952716521L, seed);
        int bits;

        try
        {
            bits = (Integer) bitLength.invoke(modulus, noArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }

        int result = encryptMode ? 1 : 0;

        if (flow == null)
        {
            return result;
        }

        if (result != 0)
        {
            return (bits + 7) / 8 - 1;
        }

        result = (bits + 7) / 8;
        return result;
    }

    public int outputBlockSize(long seed) throws Throwable
    {
        long modulusKey = seed ^ 0x7df998696aa9L;
        long modulusSeed = modulusKey >>> 16;
        int modulusTag = (int) (modulusKey << 48 >>> 48);
        String[] flow = responses.current();
        Object key = _byteOrder;
        Object[] callArgs = ReflectionHelper.pack(modulusSeed, (short) modulusTag);
        Method getModulus = ReflectionHelper.method(1380270200692953844L, seed);
        Object modulus;

        try
        {
            modulus = getModulus.invoke(key, callArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }

        Object[] noArgs = ReflectionHelper.empty();
        Method bitLength = ReflectionHelper.method(1491499614542495458L, seed);
        int bits;

        try
        {
            bits = (Integer) bitLength.invoke(modulus, noArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }

        int result = encryptMode ? 1 : 0;

        if (flow == null)
        {
            return result;
        }

        if (result != 0)
        {
            return (bits + 7) / 8;
        }

        result = (bits + 7) / 8 - 1;
        return result;
    }

    public BigInteger readBlock(long seed, byte[] in, int inOff, int inLen) throws Throwable
    {
        long blockSizeSeed = seed ^ 0x722ec00e5dL;
        long modulusKey = seed ^ 0x74aedbcc24ffL;
        long modulusSeed = modulusKey >>> 16;
        int modulusTag = (int) (modulusKey << 48 >>> 48);
        String[] flow = responses.current();
        int value;
        String[] flowCopy;

        flagRead:
        {
            lengthChecked:
            {
                int limit;

                sized:
                {
                    measured:
                    {
                        value = inLen;
                        Object[] callArgs = ReflectionHelper.pack(blockSizeSeed);
                        Method blockSize = ReflectionHelper.method(6733271252773108954L, seed);
                        int size;

                        try
                        {
                            size = (Integer) blockSize.invoke(this, callArgs);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getTargetException();
                        }

                        limit = size + 1;

                        if (seed <= 0L || flow == null)
                        {
                            break sized;
                        }

                        if (value <= limit)
                        {
                            break measured;
                        }

                        throw rethrow(new CodecException(decode(1514907060 - 3552, -1514907060 - 10748, (int) seed)));
                    }

                    value = inLen;
                    Object size = flow;

                    if (seed > 0L)
                    {
                        if (size == null)
                        {
                            break lengthChecked;
                        }

                        Object[] callArgs = ReflectionHelper.pack(blockSizeSeed);
                        Method blockSize = ReflectionHelper.method(6733271252773108954L, seed);

                        try
                        {
                            size = blockSize.invoke(this, callArgs);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getTargetException();
                        }
                    }

                    limit = (Integer) size + 1;
                }

                if (value == limit)
                {
                    value = encryptMode ? 1 : 0;
                    flowCopy = flow;

                    if (seed < 0L)
                    {
                        break flagRead;
                    }

                    if (flowCopy == null)
                    {
                        break lengthChecked;
                    }

                    if (value == 0)
                    {
                        throw rethrow(new CodecException(decode(1514907060 - 3549, 1514907060 - 9100, (int) seed)));
                    }
                }

                value = inOff;
            }

            flowCopy = flow;
        }

        byte[] block;

        copied:
        {
            reused:
            {
                sizedCopy:
                {
                    offsetSet:
                    {
                        if (flowCopy == null)
                        {
                            break sizedCopy;
                        }

                        if (value != 0)
                        {
                            break offsetSet;
                        }

                        value = inLen;

                        if (flow == null)
                        {
                            break sizedCopy;
                        }

                        if (value == in.length)
                        {
                            break reused;
                        }
                    }

                    value = inLen;
                }

                block = new byte[value];
                Object[] copyArgs = ReflectionHelper.pack(in, inOff, block, 0, inLen);
                Method copy = ReflectionHelper.method(6762947116449265465L, seed);

                try
                {
                    copy.invoke(null, copyArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }

                if (flow != null)
                {
                    break copied;
                }

                int counter = ServiceContainer.counter();
                counter++;
                ServiceContainer.setCounter(counter);
            }

            block = in;
        }

        BigInteger result = new BigInteger(1, block);
        Object modulus = flow;

        if (seed >= 0L)
        {
            if (modulus == null)
            {
                return result;
            }

            Object key = _byteOrder;
            Object[] callArgs = ReflectionHelper.pack(modulusSeed, (short) modulusTag);
            Method getModulus = ReflectionHelper.method(6733370968224898210L, seed);

            try
            {
                modulus = getModulus.invoke(key, callArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        }

        Object[] compareArgs = ReflectionHelper.pack(modulus);
        Method compare = ReflectionHelper.method(6550476336911679680L, seed);
        int order;

        try
        {
            order = (Integer) compare.invoke(result, compareArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }

        if (order < 0)
        {
            return result;
        }

        throw rethrow(new CodecException(decode(1514907060 - 3549, 1514907060 - 9100, (int) seed)));
    }

    public byte[] writeBlock(long seed, BigInteger value) throws Throwable
    {
        long blockSizeSeed = seed ^ 0x3ad497d42b2L;
        String[] flow = responses.current();
        Object[] noArgs = ReflectionHelper.empty();
        Method toBytes = ReflectionHelper.method(5878543369217195568L, seed);
        byte[] output;

        try
        {
            output = (byte[]) toBytes.invoke(value, noArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }

        int marker;
        String[] flowCopy;

        decodePath:
        {
            flowChecked:
            {
                encryptPath:
                {
                    marker = encryptMode ? 1 : 0;
                    flowCopy = flow;

                    if (seed < 0L)
                    {
                        break decodePath;
                    }

                    if (flowCopy == null)
                    {
                        break flowChecked;
                    }

                    if (marker == 0)
                    {
                        break encryptPath;
                    }

                    int length;
                    int blockSize;

                    compared:
                    {
                        Object size;

                        sizeRead:
                        {
                            sizeCalled:
                            {
                                padded:
                                {
                                    length = output[0];
                                    size = flow;

                                    if (seed < 0L)
                                    {
                                        break sizeRead;
                                    }

                                    if (size == null)
                                    {
                                        break sizeCalled;
                                    }

                                    if (length != 0)
                                    {
                                        break padded;
                                    }

                                    length = output.length;
                                    Object[] callArgs = ReflectionHelper.pack(blockSizeSeed);
                                    Method getBlockSize = ReflectionHelper.method(5877875822919867125L, seed);

                                    try
                                    {
                                        blockSize = (Integer) getBlockSize.invoke(this, callArgs);
                                    }
                                    catch (InvocationTargetException e)
                                    {
                                        throw e.getTargetException();
                                    }

                                    if (flow == null)
                                    {
                                        break compared;
                                    }

                                    if (length <= blockSize)
                                    {
                                        break padded;
                                    }

                                    // drop the leading zero byte
                                    byte[] trimmed = new byte[output.length - 1];
                                    Object[] copyArgs = ReflectionHelper.pack(output, 1, trimmed, 0, trimmed.length);
                                    Method copy = ReflectionHelper.method(5854356706182429661L, seed);

                                    try
                                    {
                                        copy.invoke(null, copyArgs);
                                        return trimmed;
                                    }
                                    catch (InvocationTargetException e)
                                    {
                                        throw e.getTargetException();
                                    }
                                }

                                if (flow == null)
                                {
                                    return output;
                                }

                                length = output.length;
                            }

                            Object[] callArgs = ReflectionHelper.pack(blockSizeSeed);
                            Method getBlockSize = ReflectionHelper.method(5877875822919867125L, seed);

                            try
                            {
                                size = getBlockSize.invoke(this, callArgs);
                            }
                            catch (InvocationTargetException e)
                            {
                                throw e.getTargetException();
                            }
                        }

                        blockSize = (Integer) size;
                    }

                    if (length < blockSize)
                    {
                        // pad on the left up to the full block size
                        Object[] callArgs = ReflectionHelper.pack(blockSizeSeed);
                        Method getBlockSize = ReflectionHelper.method(5877875822919867125L, seed);
                        int fullSize;

                        try
                        {
                            fullSize = (Integer) getBlockSize.invoke(this, callArgs);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getTargetException();
                        }

                        byte[] widened = new byte[fullSize];
                        Object[] copyArgs = ReflectionHelper.pack(output, 0, widened, widened.length - output.length,
                                output.length);
                        Method copy = ReflectionHelper.method(5854356706182429661L, seed);

                        try
                        {
                            copy.invoke(null, copyArgs);
                            return widened;
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getTargetException();
                        }
                    }

                    return output;
                }

                marker = output[0];
            }

            flowCopy = flow;
        }

        byte[] result;

        cleared:
        {
            copiedWhole:
            {
                stripped:
                {
                    if (flowCopy == null)
                    {
                        break copiedWhole;
                    }

                    if (marker != 0)
                    {
                        break stripped;
                    }

                    result = new byte[output.length - 1];
                    Object[] copyArgs = ReflectionHelper.pack(output, 1, result, 0, result.length);
                    Method copy = ReflectionHelper.method(5854356706182429661L, seed);

                    try
                    {
                        copy.invoke(null, copyArgs);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getTargetException();
                    }

                    if (seed < 0L)
                    {
                        return result;
                    }

                    if (flow != null)
                    {
                        break cleared;
                    }
                }

                marker = output.length;
            }

            result = new byte[marker];
            Object[] copyArgs = ReflectionHelper.pack(output, 0, result, 0, result.length);
            Method copy = ReflectionHelper.method(5854356706182429661L, seed);

            try
            {
                copy.invoke(null, copyArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        }

        // wipe the intermediate buffer
        Object[] fillArgs = ReflectionHelper.pack(output, (byte) 0);
        Method fill = ReflectionHelper.method(5854050446558206610L, seed);

        try
        {
            fill.invoke(null, fillArgs);
            return result;
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }
    }

    public BigInteger process(BigInteger input, long seed) throws Throwable
    {
        long exponentKey = seed ^ 0x7559f9c39193L;
        long exponentSeed = exponentKey >>> 16;
        int exponentTag = (int) (exponentKey << 48 >>> 48);
        long pSeed = seed ^ 0x20e1906823L;
        long qSeed = seed ^ 0x7caab5aad86eL;
        long dPKey = seed ^ 0x62ed3077a911L;
        long dPSeed = dPKey >>> 16;
        int dPTag = (int) (dPKey << 48 >>> 48);
        long dQSeed = seed ^ 0x1e42d338ff77L;
        long qInvKey = seed ^ 0xb6e905ed260L;
        long qInvSeed = qInvKey >>> 16;
        int qInvTag = (int) (qInvKey << 48 >>> 48);
        long modulusKey = seed ^ 0x420373de7c93L;
        long modulusSeed = modulusKey >>> 16;
        int modulusTag = (int) (modulusKey << 48 >>> 48);
        long keyExponentSeed = seed ^ 0x648fc62ca11aL;
        String[] flow = responses.current();

        publicPath:
        {
            KeyParams key;

            keyRead:
            {
                key = _byteOrder;

                if (flow == null)
                {
                    break keyRead;
                }

                if (!(key instanceof CrtKeyParams))
                {
                    break publicPath;
                }

                key = _byteOrder;
            }

            CrtKeyParams crtKey = (CrtKeyParams) key;
            Object[] exponentArgs = ReflectionHelper.pack(exponentSeed, (short) exponentTag);
            Method getExponent = ReflectionHelper.method(367786552788598399L, seed);
            BigInteger publicExponent;

            try
            {
                publicExponent = (BigInteger) getExponent.invoke(crtKey, exponentArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            if (flow == null)
            {
                return publicExponent;
            }

            if (publicExponent == null)
            {
                break publicPath;
            }

            Object[] pArgs = ReflectionHelper.pack(pSeed);
            Method getP = ReflectionHelper.method(367875554724687016L, seed);
            BigInteger p;

            try
            {
                p = (BigInteger) getP.invoke(crtKey, pArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] qArgs = ReflectionHelper.pack(qSeed);
            Method getQ = ReflectionHelper.method(367923472042721080L, seed);
            BigInteger q;

            try
            {
                q = (BigInteger) getQ.invoke(crtKey, qArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] dPArgs = ReflectionHelper.pack(dPSeed, (short) dPTag);
            Method getDP = ReflectionHelper.method(368013980775236276L, seed);
            BigInteger dP;

            try
            {
                dP = (BigInteger) getDP.invoke(crtKey, dPArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] dQArgs = ReflectionHelper.pack(dQSeed);
            Method getDQ = ReflectionHelper.method(368094524493923927L, seed);
            BigInteger dQ;

            try
            {
                dQ = (BigInteger) getDQ.invoke(crtKey, dQArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] qInvArgs = ReflectionHelper.pack(qInvSeed, (short) qInvTag);
            Method getQInv = ReflectionHelper.method(368110309895716232L, seed);
            BigInteger qInv;

            try
            {
                qInv = (BigInteger) getQInv.invoke(crtKey, qInvArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] reduceByP = ReflectionHelper.pack(p);
            Method reduceP = ReflectionHelper.method(367102606500966792L, seed);
            Object reducedP;

            try
            {
                reducedP = reduceP.invoke(input, reduceByP);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] powerByP = ReflectionHelper.pack(dP, p);
            Method powerP = ReflectionHelper.method(182813540989010067L, seed);
            BigInteger mP;

            try
            {
                mP = (BigInteger) powerP.invoke(reducedP, powerByP);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] reduceByQ = ReflectionHelper.pack(q);
            Method reduceQ = ReflectionHelper.method(367102606500966792L, seed);
            Object reducedQ;

            try
            {
                reducedQ = reduceQ.invoke(input, reduceByQ);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] powerByQ = ReflectionHelper.pack(dQ, q);
            Method powerQ = ReflectionHelper.method(182813540989010067L, seed);
            BigInteger mQ;

            try
            {
                mQ = (BigInteger) powerQ.invoke(reducedQ, powerByQ);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] differenceArgs = ReflectionHelper.pack(mQ);
            Method subtract = ReflectionHelper.method(414079009551806889L, seed);
            BigInteger difference;

            try
            {
                difference = (BigInteger) subtract.invoke(mP, differenceArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] scaleArgs = ReflectionHelper.pack(qInv);
            Method scale = ReflectionHelper.method(182482697916355622L, seed);
            BigInteger scaled;

            try
            {
                scaled = (BigInteger) scale.invoke(difference, scaleArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] reduceArgs = ReflectionHelper.pack(p);
            Method reduce = ReflectionHelper.method(183432105796452020L, seed);
            BigInteger h;

            try
            {
                h = (BigInteger) reduce.invoke(scaled, reduceArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] productArgs = ReflectionHelper.pack(q);
            Method multiply = ReflectionHelper.method(182482697916355622L, seed);
            Object product;

            try
            {
                product = multiply.invoke(h, productArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] sumArgs = ReflectionHelper.pack(mQ);
            Method add = ReflectionHelper.method(182723100481778106L, seed);
            BigInteger m;

            try
            {
                m = (BigInteger) add.invoke(product, sumArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] modulusArgs = ReflectionHelper.pack(modulusSeed, (short) modulusTag);
            Method getModulus = ReflectionHelper.method(368604220169602254L, seed);
            Object modulus;

            try
            {
                modulus = getModulus.invoke(crtKey, modulusArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            // verify the result against the input before handing it out
            Object[] checkArgs = ReflectionHelper.pack(publicExponent, modulus);
            Method power = ReflectionHelper.method(182813540989010067L, seed);
            BigInteger check;

            try
            {
                check = (BigInteger) power.invoke(m, checkArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            Object[] compareArgs = flow;

            if (seed > 0L)
            {
                if (compareArgs == null)
                {
                    return check;
                }

                compareArgs = ReflectionHelper.pack(input);
            }

            Method equalsMethod = ReflectionHelper.method(183252091129862757L, seed);
            boolean matches;

            try
            {
                matches = (Boolean) equalsMethod.invoke(check, compareArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }

            if (matches)
            {
                return m;
            }

            throw new IllegalStateException(decode(-228979290 - 15852, -228979290 + -(char) -31703, (int) seed));
        }

        Object key = _byteOrder;
        Object[] exponentArgs = ReflectionHelper.pack(keyExponentSeed);
        Method getExponent = ReflectionHelper.method(367149724087982773L, seed);
        Object exponent;

        try
        {
            exponent = getExponent.invoke(key, exponentArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }

        Object sameKey = _byteOrder;
        Object[] modulusArgs = ReflectionHelper.pack(modulusSeed, (short) modulusTag);
        Method getModulus = ReflectionHelper.method(368604220169602254L, seed);
        Object modulus;

        try
        {
            modulus = getModulus.invoke(sameKey, modulusArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }

        Object[] powerArgs = ReflectionHelper.pack(exponent, modulus);
        Method power = ReflectionHelper.method(182813540989010067L, seed);

        try
        {
            return (BigInteger) power.invoke(input, powerArgs);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }
    }

    // Picks one of four purpose constants from the two flags.
    private KeyPurpose selectPurpose(boolean privateKey, long seed, boolean encrypt) throws IllegalAccessException
    {
        String[] flow = responses.current();
        boolean bothSet;

        firstDone:
        {
            firstCleared:
            {
                String[] flowCopy;

                firstChecked:
                {
                    bothSet = privateKey;
                    flowCopy = flow;

                    if (seed <= 0L)
                    {
                        break firstChecked;
                    }

                    if (flowCopy != null)
                    {
                        if (!bothSet)
                        {
                            break firstCleared;
                        }

                        bothSet = encrypt;
                    }

                    flowCopy = flow;
                }

                if (flowCopy == null)
                {
                    break firstDone;
                }

                if (!bothSet)
                {
                    break firstCleared;
                }

                bothSet = true;
                break firstDone;
            }

            bothSet = false;
        }

        boolean onlyEncrypt;

        secondDone:
        {
            secondCleared:
            {
                String[] flowCopy;

                secondChecked:
                {
                    onlyEncrypt = privateKey;
                    flowCopy = flow;

                    if (seed <= 0L)
                    {
                        break secondChecked;
                    }

                    if (flowCopy != null)
                    {
                        if (onlyEncrypt)
                        {
                            break secondCleared;
                        }

                        onlyEncrypt = encrypt;
                    }

                    flowCopy = flow;
                }

                if (flowCopy == null)
                {
                    break secondDone;
                }

                if (!onlyEncrypt)
                {
                    break secondCleared;
                }

                onlyEncrypt = true;
                break secondDone;
            }

            onlyEncrypt = false;
        }

        boolean neitherSet;

        thirdDone:
        {
            thirdCleared:
            {
                String[] flowCopy;

                thirdChecked:
                {
                    neitherSet = privateKey;
                    flowCopy = flow;

                    if (seed <= 0L)
                    {
                        break thirdChecked;
                    }

                    if (flowCopy != null)
                    {
                        if (neitherSet)
                        {
                            break thirdCleared;
                        }

                        neitherSet = encrypt;
                    }

                    flowCopy = flow;
                }

                if (flowCopy == null)
                {
                    break thirdDone;
                }

                if (neitherSet)
                {
                    break thirdCleared;
                }

                neitherSet = true;
                break thirdDone;
            }

            neitherSet = false;
        }

        boolean selected;

        resolved:
        {
            String[] flowCopy;

            rechecked:
            {
                secondTried:
                {
                    firstTried:
                    {
                        selected = bothSet;
                        flowCopy = flow;

                        if (seed < 0L)
                        {
                            break rechecked;
                        }

                        if (flowCopy == null)
                        {
                            break secondTried;
                        }

                        if (!selected)
                        {
                            break firstTried;
                        }

                        return (KeyPurpose) ReflectionHelper.field(-8662287891802042917L, seed).get(null);
                    }

                    selected = onlyEncrypt;
                }

                if (seed <= 0L)
                {
                    break resolved;
                }

                flowCopy = flow;
            }

            if (flowCopy == null)
            {
                break resolved;
            }

            if (!selected)
            {
                selected = neitherSet;
                break resolved;
            }

            return (KeyPurpose) ReflectionHelper.field(-8662394663253491728L, seed).get(null);
        }

        if (selected)
        {
            return (KeyPurpose) ReflectionHelper.field(-8662359504086043796L, seed).get(null);
        }

        return (KeyPurpose) ReflectionHelper.field(-8662524010565104799L, seed).get(null);
    }

    private static CodecException rethrow(CodecException exception)
    {
        return exception;
    }

    // Decodes one of the packed string constants and caches it.
    private static String decode(int id, int salt, int seed)
    {
        int slot = (id ^ seed ^ 0xffffce7f) & 0xffff;

        if (stringCache[slot] == null)
        {
            char[] chars = strings[slot].toCharArray();
            int offset;

            switch (chars[0] & 0xff)
            {
                case 0:
                    offset = 248;
                    break;

                case 1:
                    offset = 246;
                    break;

                case 2:
                    offset = 83;
                    break;

                case 3:
                    offset = 159;
                    break;

                case 4:
                    offset = 32;
                    break;

                case 5:
                    offset = 139;
                    break;

                case 6:
                    offset = 94;
                    break;

                case 7:
                    offset = 217;
                    break;

                case 8:
                    offset = 172;
                    break;

                case 9:
                    offset = 4;
                    break;

                case 10:
                    offset = 188;
                    break;

                case 11:
                    offset = 233;
                    break;

                case 12:
                    offset = 170;
                    break;

                case 13:
                    offset = 127;
                    break;

                case 14:
                    offset = 43;
                    break;

                case 15:
                    offset = 234;
                    break;

                case 16:
                    offset = 31;
                    break;

                case 17:
                    offset = 249;
                    break;

                case 18:
                    offset = 15;
                    break;

                case 19:
                    offset = 196;
                    break;

                case 20:
                    offset = 117;
                    break;

                case 21:
                    offset = 122;
                    break;

                case 22:
                    offset = 108;
                    break;

                case 23:
                    offset = 251;
                    break;

                case 24:
                    offset = 26;
                    break;

                case 25:
                    offset = 171;
                    break;

                case 26:
                    offset = 28;
                    break;

                case 27:
                    offset = 71;
                    break;

                case 28:
                    offset = 176;
                    break;

                case 29:
                    offset = 192;
                    break;

                case 30:
                    offset = 228;
                    break;

                case 31:
                    offset = 90;
                    break;

                case 32:
                    offset = 180;
                    break;

                case 33:
                    offset = 193;
                    break;

                case 34:
                    offset = 134;
                    break;

                case 35:
                    offset = 81;
                    break;

                case 36:
                    offset = 116;
                    break;

                case 37:
                    offset = 231;
                    break;

                case 38:
                    offset = 255;
                    break;

                case 39:
                    offset = 112;
                    break;

                case 40:
                    offset = 199;
                    break;

                case 41:
                    offset = 96;
                    break;

                case 42:
                    offset = 182;
                    break;

                case 43:
                    offset = 229;
                    break;

                case 44:
                    offset = 8;
                    break;

                case 45:
                    offset = 132;
                    break;

                case 46:
                    offset = 37;
                    break;

                case 47:
                    offset = 195;
                    break;

                case 48:
                    offset = 215;
                    break;

                case 49:
                    offset = 160;
                    break;

                case 50:
                    offset = 13;
                    break;

                case 51:
                    offset = 38;
                    break;

                case 52:
                    offset = 25;
                    break;

                case 53:
                    offset = 239;
                    break;

                case 54:
                    offset = 185;
                    break;

                case 55:
                    offset = 1;
                    break;

                case 56:
                    offset = 54;
                    break;

                case 57:
                    offset = 48;
                    break;

                case 58:
                    offset = 142;
                    break;

                case 59:
                    offset = 250;
                    break;

                case 60:
                    offset = 161;
                    break;

                case 61:
                    offset = 167;
                    break;

                case 62:
                    offset = 240;
                    break;

                case 63:
                    offset = 29;
                    break;

                case 64:
                    offset = 36;
                    break;

                case 65:
                    offset = 78;
                    break;

                case 66:
                    offset = 149;
                    break;

                case 67:
                    offset = 101;
                    break;

                case 68:
                    offset = 205;
                    break;

                case 69:
                    offset = 238;
                    break;

                case 70:
                    offset = 60;
                    break;

                case 71:
                    offset = 214;
                    break;

                case 72:
                    offset = 98;
                    break;

                case 73:
                    offset = 11;
                    break;

                case 74:
                    offset = 253;
                    break;

                case 75:
                    offset = 181;
                    break;

                case 76:
                    offset = 99;
                    break;

                case 77:
                    offset = 7;
                    break;

                case 78:
                    offset = 130;
                    break;

                case 79:
                    offset = 79;
                    break;

                case 80:
                    offset = 135;
                    break;

                case 81:
                    offset = 232;
                    break;

                case 82:
                    offset = 223;
                    break;

                case 83:
                    offset = 191;
                    break;

                case 84:
                    offset = 41;
                    break;

                case 85:
                    offset = 74;
                    break;

                case 86:
                    offset = 150;
                    break;

                case 87:
                    offset = 100;
                    break;

                case 88:
                    offset = 61;
                    break;

                case 89:
                    offset = 133;
                    break;

                case 90:
                    offset = 97;
                    break;

                case 91:
                    offset = 200;
                    break;

                case 92:
                    offset = 95;
                    break;

                case 93:
                    offset = 39;
                    break;

                case 94:
                    offset = 210;
                    break;

                case 95:
                    offset = 89;
                    break;

                case 96:
                    offset = 114;
                    break;

                case 97:
                    offset = 213;
                    break;

                case 98:
                    offset = 64;
                    break;

                case 99:
                    offset = 123;
                    break;

                case 100:
                    offset = 148;
                    break;

                case 101:
                    offset = 158;
                    break;

                case 102:
                    offset = 62;
                    break;

                case 103:
                    offset = 85;
                    break;

                case 104:
                    offset = 129;
                    break;

                case 105:
                    offset = 208;
                    break;

                case 106:
                    offset = 86;
                    break;

                case 107:
                    offset = 44;
                    break;

                case 108:
                    offset = 212;
                    break;

                case 109:
                    offset = 189;
                    break;

                case 110:
                    offset = 56;
                    break;

                case 111:
                    offset = 156;
                    break;

                case 112:
                    offset = 106;
                    break;

                case 113:
                    offset = 24;
                    break;

                case 114:
                    offset = 245;
                    break;

                case 115:
                    offset = 9;
                    break;

                case 116:
                    offset = 69;
                    break;

                case 117:
                    offset = 18;
                    break;

                case 118:
                    offset = 136;
                    break;

                case 119:
                    offset = 120;
                    break;

                case 120:
                    offset = 75;
                    break;

                case 121:
                    offset = 103;
                    break;

                case 122:
                    offset = 220;
                    break;

                case 123:
                    offset = 66;
                    break;

                case 124:
                    offset = 153;
                    break;

                case 125:
                    offset = 27;
                    break;

                case 126:
                    offset = 65;
                    break;

                case 127:
                    offset = 168;
                    break;

                case 128:
                    offset = 237;
                    break;

                case 129:
                    offset = 141;
                    break;

                case 130:
                    offset = 144;
                    break;

                case 131:
                    offset = 140;
                    break;

                case 132:
                    offset = 22;
                    break;

                case 133:
                    offset = 145;
                    break;

                case 134:
                    offset = 187;
                    break;

                case 135:
                    offset = 177;
                    break;

                case 136:
                    offset = 184;
                    break;

                case 137:
                    offset = 118;
                    break;

                case 138:
                    offset = 67;
                    break;

                case 139:
                    offset = 183;
                    break;

                case 140:
                    offset = 68;
                    break;

                case 141:
                    offset = 247;
                    break;

                case 142:
                    offset = 194;
                    break;

                case 143:
                    offset = 230;
                    break;

                case 144:
                    offset = 242;
                    break;

                case 145:
                    offset = 226;
                    break;

                case 146:
                    offset = 34;
                    break;

                case 147:
                    offset = 23;
                    break;

                case 148:
                    offset = 190;
                    break;

                case 149:
                    offset = 236;
                    break;

                case 150:
                    offset = 10;
                    break;

                case 151:
                    offset = 131;
                    break;

                case 152:
                    offset = 219;
                    break;

                case 153:
                    offset = 146;
                    break;

                case 154:
                    offset = 14;
                    break;

                case 155:
                    offset = 84;
                    break;

                case 156:
                    offset = 235;
                    break;

                case 157:
                    offset = 138;
                    break;

                case 158:
                    offset = 165;
                    break;

                case 159:
                    offset = 49;
                    break;

                case 160:
                    offset = 244;
                    break;

                case 161:
                    offset = 0;
                    break;

                case 162:
                    offset = 173;
                    break;

                case 163:
                    offset = 105;
                    break;

                case 164:
                    offset = 137;
                    break;

                case 165:
                    offset = 225;
                    break;

                case 166:
                    offset = 30;
                    break;

                case 167:
                    offset = 72;
                    break;

                case 168:
                    offset = 88;
                    break;

                case 169:
                    offset = 5;
                    break;

                case 170:
                    offset = 211;
                    break;

                case 171:
                    offset = 19;
                    break;

                case 172:
                    offset = 82;
                    break;

                case 173:
                    offset = 70;
                    break;

                case 174:
                    offset = 155;
                    break;

                case 175:
                    offset = 87;
                    break;

                case 176:
                    offset = 163;
                    break;

                case 177:
                    offset = 121;
                    break;

                case 178:
                    offset = 206;
                    break;

                case 179:
                    offset = 17;
                    break;

                case 180:
                    offset = 179;
                    break;

                case 181:
                    offset = 73;
                    break;

                case 182:
                    offset = 45;
                    break;

                case 183:
                    offset = 77;
                    break;

                case 184:
                    offset = 201;
                    break;

                case 185:
                    offset = 198;
                    break;

                case 186:
                    offset = 221;
                    break;

                case 187:
                    offset = 154;
                    break;

                case 188:
                    offset = 46;
                    break;

                case 189:
                    offset = 51;
                    break;

                case 190:
                    offset = 104;
                    break;

                case 191:
                    offset = 55;
                    break;

                case 192:
                    offset = 107;
                    break;

                case 193:
                    offset = 42;
                    break;

                case 194:
                    offset = 40;
                    break;

                case 195:
                    offset = 76;
                    break;

                case 196:
                    offset = 243;
                    break;

                case 197:
                    offset = 174;
                    break;

                case 198:
                    offset = 92;
                    break;

                case 199:
                    offset = 16;
                    break;

                case 200:
                    offset = 209;
                    break;

                case 201:
                    offset = 152;
                    break;

                case 202:
                    offset = 202;
                    break;

                case 203:
                    offset = 166;
                    break;

                case 204:
                    offset = 125;
                    break;

                case 205:
                    offset = 241;
                    break;

                case 206:
                    offset = 6;
                    break;

                case 207:
                    offset = 47;
                    break;

                case 208:
                    offset = 50;
                    break;

                case 209:
                    offset = 52;
                    break;

                case 210:
                    offset = 124;
                    break;

                case 211:
                    offset = 204;
                    break;

                case 212:
                    offset = 102;
                    break;

                case 213:
                    offset = 224;
                    break;

                case 214:
                    offset = 115;
                    break;

                case 215:
                    offset = 197;
                    break;

                case 216:
                    offset = 109;
                    break;

                case 217:
                    offset = 216;
                    break;

                case 218:
                    offset = 20;
                    break;

                case 219:
                    offset = 58;
                    break;

                case 220:
                    offset = 59;
                    break;

                case 221:
                    offset = 218;
                    break;

                case 222:
                    offset = 186;
                    break;

                case 223:
                    offset = 227;
                    break;

                case 224:
                    offset = 128;
                    break;

                case 225:
                    offset = 35;
                    break;

                case 226:
                    offset = 162;
                    break;

                case 227:
                    offset = 157;
                    break;

                case 228:
                    offset = 254;
                    break;

                case 229:
                    offset = 80;
                    break;

                case 230:
                    offset = 57;
                    break;

                case 231:
                    offset = 203;
                    break;

                case 232:
                    offset = 151;
                    break;

                case 233:
                    offset = 2;
                    break;

                case 234:
                    offset = 21;
                    break;

                case 235:
                    offset = 91;
                    break;

                case 236:
                    offset = 119;
                    break;

                case 237:
                    offset = 207;
                    break;

                case 238:
                    offset = 169;
                    break;

                case 239:
                    offset = 222;
                    break;

                case 240:
                    offset = 164;
                    break;

                case 241:
                    offset = 111;
                    break;

                case 242:
                    offset = 147;
                    break;

                case 243:
                    offset = 175;
                    break;

                case 244:
                    offset = 12;
                    break;

                case 245:
                    offset = 53;
                    break;

                case 246:
                    offset = 3;
                    break;

                case 247:
                    offset = 143;
                    break;

                case 248:
                    offset = 110;
                    break;

                case 249:
                    offset = 126;
                    break;

                case 250:
                    offset = 63;
                    break;

                case 251:
                    offset = 178;
                    break;

                case 252:
                    offset = 113;
                    break;

                case 253:
                    offset = 93;
                    break;

                case 254:
                    offset = 252;
                    break;

                default:
                    offset = 33;
            }

            int base = offset;
            int mixed = salt ^ seed;
            int evenKey = (mixed & 0xff) - base;

            if (evenKey < 0)
            {
                evenKey += 256;
            }

            int oddKey = ((mixed & 0xffff) >>> 8) - base;

            if (oddKey < 0)
            {
                oddKey += 256;
            }

            for (int index = 0; index < chars.length; ++index)
            {
                if (index % 2 == 0)
                {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    evenKey = (evenKey >>> 3 | evenKey << 5) & 255;
                    evenKey = (evenKey ^ chars[index]) & 255;
                }
                else
                {
                    chars[index] = (char) (chars[index] ^ oddKey);
                    oddKey = (oddKey >>> 3 | oddKey << 5) & 255;
                    oddKey = (oddKey ^ chars[index]) & 255;
                }
            }

            stringCache[slot] = new String(chars).intern();
        }

        return stringCache[slot];
    }

    // Unpacks the length-prefixed string constants read by decode.
    static
    {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        int key = 7;
        boolean lastPart = false;

        while (true)
        {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;

            do
            {
                int mask;

                switch (index % 7)
                {
                    case 0:
                        mask = 101;
                        break;

                    case 1:
                        mask = 43;
                        break;

                    case 2:
                        mask = 85;
                        break;

                    case 3:
                        mask = 25;
                        break;

                    case 4:
                        mask = 98;
                        break;

                    case 5:
                        mask = 42;
                        break;

                    default:
                        mask = 2;
                }

                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);

            decoded[count++] = new String(chars).intern();
            position += chunkLength;

            if (position < packedLength)
            {
                chunkLength = packed.charAt(position);
                continue;
            }

            if (lastPart)
            {
                break;
            }

            packed = "";
            packedLength = "".length();
            chunkLength = '\u001f';
            position = -1;
            key = 12;
            lastPart = true;
        }

        strings = decoded;
        stringCache = new String[4];
    }
}
