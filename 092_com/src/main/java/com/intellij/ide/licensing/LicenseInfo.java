package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

import com.intellij.common.core.AbstractEntity;
import com.intellij.ide.licensing.Application2;
import com.intellij.ide.licensing.LicensingException;

public final class LicenseInfo
extends AbstractEntity
implements ActionDescriptor
{
    @NotNull
    private final String key;
    @NotNull
    private final String owner;
    @NotNull
    private final Date expiry;
    @NotNull
    private final Date startDate;
    private final ObjectHolder session;
    private static final String[] encodedStrings;
    private static final String[] stringCache;
    
    public LicenseInfo(@NotNull final String key, final long seed, @NotNull final String owner, @NotNull final Date startDate, final Date expiry) throws LicensingException {
        final long holderSeed = seed ^ 0xC5C1EFE7F3CL;
        final long callSeed = seed ^ 0x30ABB8D2761FL;
        final long errorBits = seed ^ 0x52DEABDA3738L;
        final int errorHigh = (int)(errorBits >>> 56);
        final int errorMiddle = (int)(errorBits << 8 >>> 32);
        final int errorLow = (int)(errorBits << 40 >>> 40);
        final long decodeSeed = seed ^ 0x3B9956FDAFE0L;
        final long typeBits = seed ^ 0x947E7C151E4L;
        final int typeHigh = (int)(typeBits >>> 56);
        final int typeMiddle = (int)(typeBits << 8 >>> 32);
        final int typeLow = (int)(typeBits << 40 >>> 40);
        final long verifierSeed = seed ^ 0x448C9E4E3F06L;
        final long signatureSeed = seed ^ 0x2ACF20304BD5L;
        final Application2[] applications = ConfigHolder.getApplications();
        if (key == null) {
            throwError(0);
        }
        if (owner == null) {
            throwError(1);
        }
        if (startDate == null) {
            throwError(2);
        }
        super();
        try {
            this.key = key;
            this.owner = owner;
            this.startDate = startDate;
            this.expiry = expiry;
            final Object[] seedArgs = ReflectUtil.noArgs();
            final Method seedMethod = ReflectUtil.findMethod(3915286872614135481L, seed);
            long randomSeed;
            try {
                randomSeed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Random random = new Random(randomSeed);
            final Object[] flagArgs = ReflectUtil.noArgs();
            final Method flagMethod = ReflectUtil.findMethod(3814921711990011739L, seed);
            boolean randomFlag;
            try {
                randomFlag = (Boolean) flagMethod.invoke(random, flagArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            boolean rejected;
            if (seed <= 0L || applications == null) {
                rejected = randomFlag;
            } else if (!randomFlag) {
                rejected = false;
            } else {
                final Boolean expected = Boolean.TRUE;
                final Class type = Function.class;
                final Object[] factoryArgs = ReflectUtil.args(null, new Class[] { Function.class }, ReflectUtil.findField(3814992442280481563L, seed).get(null));
                final Method factoryMethod = ReflectUtil.findMethod(3814891470444759819L, seed);
                Object created;
                try {
                    created = factoryMethod.invoke(null, factoryArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                final Function function = (Function) type.cast(created);
                final Object[] applyArgs = ReflectUtil.args(key);
                final Method applyMethod = ReflectUtil.findMethod(3946218305924430965L, seed);
                Object transformed;
                try {
                    transformed = applyMethod.invoke(function, applyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                final ObjectHolder transformedHolder = new ObjectHolder(transformed, holderSeed);
                final Object[] checkArgs = ReflectUtil.args(callSeed, new ReleaseFilter());
                final Method checkMethod = ReflectUtil.findMethod(3899134245941522585L, seed);
                Object checkResult;
                try {
                    checkResult = checkMethod.invoke(transformedHolder, checkArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                rejected = expected.equals(checkResult);
            }
            if (rejected) {
                throw new LicensingException((byte)errorHigh, errorMiddle, "", errorLow);
            }
            final ObjectHolder session = new ObjectHolder(key, holderSeed);
            final Object[] releaseArgs = ReflectUtil.args(callSeed, new ReleaseFilter());
            final Method releaseMethod = ReflectUtil.findMethod(3899134245941522585L, seed);
            Object state;
            try {
                state = releaseMethod.invoke(session, releaseArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (applications != null) {
                if (state != Boolean.TRUE) {
                    throw new LicensingException((byte)errorHigh, errorMiddle, "", errorLow);
                }
                final Object[] stringArgs = ReflectUtil.args(callSeed, new StringFilter());
                final Method stringMethod = ReflectUtil.findMethod(3899134245941522585L, seed);
                try {
                    state = stringMethod.invoke(session, stringArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            final Object[] decodeArgs = ReflectUtil.args(String.valueOf(state), decodeSeed);
            final Method decodeMethod = ReflectUtil.findMethod(3815055174559181398L, seed);
            Object decoded;
            try {
                decoded = decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] typeArgs = ReflectUtil.args((byte)typeHigh, typeMiddle, decoded, typeLow);
            final Method typeMethod = ReflectUtil.findMethod(3814001390841507890L, seed);
            char typeCode;
            try {
                typeCode = (Character) typeMethod.invoke(null, typeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            int outcome;
            Application2[] currentApplications;
            verified: {
                decided: {
                    afterType: {
                        skipRandomFlag: {
                            typeMatched: {
                                outcome = "".charAt(0);
                                currentApplications = applications;
                                if (seed < 0L) {
                                    break afterType;
                                }
                                if (currentApplications == null) {
                                    break skipRandomFlag;
                                }
                                if (outcome == typeCode) {
                                    break typeMatched;
                                }
                                rejection: {
                                    int keyCheck = "".charAt(0);
                                    if (seed > 0L && applications != null) {
                                        if (keyCheck != typeCode) {
                                            break rejection;
                                        }
                                        final Object[] markerArgs = ReflectUtil.args(callSeed, new EmptyWrapper());
                                        final Method markerMethod = ReflectUtil.findMethod(3899134245941522585L, seed);
                                        Object marker;
                                        try {
                                            marker = markerMethod.invoke(session, markerArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        keyCheck = Boolean.TRUE.equals(marker) ? 1 : 0;
                                    }
                                    if (keyCheck == 0) {
                                        break rejection;
                                    }
                                    final Object[] keyArgs = ReflectUtil.args(callSeed, new KeyFilter());
                                    final Method keyMethod = ReflectUtil.findMethod(3899134245941522585L, seed);
                                    Object keyData;
                                    try {
                                        keyData = keyMethod.invoke(session, keyArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    final String keyText = String.valueOf(keyData);
                                    int separator = keyText.startsWith(decrypt(-1578082800 + -(char) -4932, 1578213870 - (char) -14942, (int)seed)) ? 1 : 0;
                                    if (applications != null) {
                                        if (separator == 0) {
                                            throw new LicensingException((byte)errorHigh, errorMiddle, "", errorLow);
                                        }
                                        separator = keyText.indexOf(58, decrypt(-1578082800 + -(char) -4933, -1578213870 - -(char) -5741, (int)seed).length());
                                    }
                                    if (separator <= decrypt(-1578082800 + -(char) -4933, -1578213870 - -(char) -5741, (int)seed).length()) {
                                        throw new LicensingException((byte)errorHigh, errorMiddle, "", errorLow);
                                    }
                                    final Object[] decoderArgs = ReflectUtil.noArgs();
                                    final Method decoderMethod = ReflectUtil.findMethod(3814124299582935135L, seed);
                                    Object decoder;
                                    try {
                                        decoder = decoderMethod.invoke(null, decoderArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    final Object[] payloadArgs = ReflectUtil.args(keyText.substring(decrypt(-1578082800 + -(char) -4933, -1578213870 - -(char) -5741, (int)seed).length(), separator).getBytes(StandardCharsets.UTF_8));
                                    final Method payloadMethod = ReflectUtil.findMethod(3950764114528954456L, seed);
                                    byte[] payload;
                                    try {
                                        payload = (byte[]) payloadMethod.invoke(decoder, payloadArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    final CipherStream verifier = new CipherStream(this, verifierSeed, payload);
                                    final Object[] referenceArgs = ReflectUtil.noArgs();
                                    final Method referenceMethod = ReflectUtil.findMethod(3814147553617563497L, seed);
                                    String reference;
                                    try {
                                        reference = (String) referenceMethod.invoke(null, referenceArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    final Object[] verifyArgs = ReflectUtil.args(signatureSeed, verifier, reference.getBytes(StandardCharsets.UTF_8));
                                    final Method verifyMethod = ReflectUtil.findMethod(3814231862163876216L, seed);
                                    boolean valid;
                                    try {
                                        valid = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (seed > 0L && !valid) {
                                        throw new LicensingException((byte)errorHigh, errorMiddle, "", errorLow);
                                    }
                                    if (applications != null) {
                                        break typeMatched;
                                    }
                                }
                                throw new LicensingException((byte)errorHigh, errorMiddle, "", errorLow);
                            }
                            outcome = randomFlag ? 1 : 0;
                        }
                        if (seed <= 0L) {
                            break decided;
                        }
                        currentApplications = applications;
                    }
                    if (currentApplications == null) {
                        break decided;
                    }
                    if (outcome != 0) {
                        break verified;
                    }
                    final Boolean expected = Boolean.TRUE;
                    final Class type = Function.class;
                    final Object[] factoryArgs = ReflectUtil.args(null, new Class[] { Function.class }, ReflectUtil.findField(3814992442280481563L, seed).get(null));
                    final Method factoryMethod = ReflectUtil.findMethod(3814891470444759819L, seed);
                    Object created;
                    try {
                        created = factoryMethod.invoke(null, factoryArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    final Function function = (Function) type.cast(created);
                    final Object[] applyArgs = ReflectUtil.args(key);
                    final Method applyMethod = ReflectUtil.findMethod(3946218305924430965L, seed);
                    Object transformed;
                    try {
                        transformed = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    final ObjectHolder transformedHolder = new ObjectHolder(transformed, holderSeed);
                    final Object[] checkArgs = ReflectUtil.args(callSeed, new ReleaseFilter());
                    final Method checkMethod = ReflectUtil.findMethod(3899134245941522585L, seed);
                    Object checkResult;
                    try {
                        checkResult = checkMethod.invoke(transformedHolder, checkArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    outcome = expected.equals(checkResult) ? 1 : 0;
                }
                if (outcome != 0) {
                    throw new LicensingException((byte)errorHigh, errorMiddle, "", errorLow);
                }
            }
            this.session = session;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @NotNull
    @Override
    public String getKey(final long seed) {
        try {
            final String s = (String)ReflectUtil.findField(897044240086604109L, seed).get(this);
            if (seed > 0L && s == null) {
                final Object[] args = ReflectUtil.args(3);
                final Method method = ReflectUtil.findMethod(896928281393623010L, seed);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return s;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @NotNull
    @Override
    public ObjectHolder getSession(final long seed) {
        try {
            final ObjectHolder objectHolder = (ObjectHolder)ReflectUtil.findField(6252227735152359901L, seed).get(this);
            if (seed > 0L && objectHolder == null) {
                final Object[] args = ReflectUtil.args(4);
                final Method method = ReflectUtil.findMethod(6253160519239578967L, seed);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return objectHolder;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @NotNull
    @Override
    public String getOwner(final byte high, final int middle, final int low) {
        try {
            final long seed = (long)high << 56 | (long)middle << 32 >>> 8 | (long)low << 40 >>> 40;
            final String s = (String)ReflectUtil.findField(6551939652028393048L, seed).get(this);
            if (s == null) {
                final Object[] args = ReflectUtil.args(5);
                final Method method = ReflectUtil.findMethod(6551892674708158844L, seed);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return s;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @NotNull
    @Override
    public Date getExpiry(final long seed) {
        try {
            final Date date = (Date)ReflectUtil.findField(5497015560001805881L, seed).get(this);
            if (seed > 0L && date == null) {
                final Object[] args = ReflectUtil.args(6);
                final Method method = ReflectUtil.findMethod(5497446122019336154L, seed);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return date;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean checkLicense(final long seed) {
        try {
            final long bits = seed ^ 0x758813A763CAL;
            final Object[] args = ReflectUtil.args((byte)(int)(bits >>> 56), (int)(bits << 8 >>> 32), true, (int)(bits << 40 >>> 40));
            final Method method = ReflectUtil.findMethod(-6904523618282942699L, seed);
            try {
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean isActive(final byte high, final int middle, final boolean strict, final int low) {
        try {
            final long seed = (long)high << 56 | (long)middle << 32 >>> 8 | (long)low << 40 >>> 40;
            final long ownerBits = seed ^ 0x297C38D89909L;
            final int ownerHigh = (int)(ownerBits >>> 56);
            final int ownerMiddle = (int)(ownerBits << 8 >>> 32);
            final int ownerLow = (int)(ownerBits << 40 >>> 40);
            final long checkSeed = seed ^ 0x65D5F2DE9E8DL;
            final long callSeed = seed ^ 0x353F0E0A8116L;
            final Application2[] applications = ConfigHolder.getApplications();
            final Boolean expected = Boolean.TRUE;
            final Object validator = ReflectUtil.findField(-4330710821644374785L, seed).get(this);
            final Object[] ownerArgs = ReflectUtil.args((byte)ownerHigh, ownerMiddle, ownerLow);
            final Method ownerMethod = ReflectUtil.findMethod(-4330573852686397370L, seed);
            String ownerValue;
            try {
                ownerValue = (String) ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] checkArgs = ReflectUtil.args(callSeed, new ExpiryCheck(checkSeed, ownerValue, (Date)ReflectUtil.findField(-4330670325473586794L, seed).get(this), (Date)ReflectUtil.findField(-4330504375184160473L, seed).get(this), strict));
            final Method checkMethod = ReflectUtil.findMethod(-4533571882259101808L, seed);
            Object result;
            try {
                result = checkMethod.invoke(validator, checkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            boolean equals = expected.equals(result);
            if (applications != null) {
                equals = !equals;
            }
            return equals;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public Date getStartDate(final long seed) {
        try {
            final long ownerBits = seed ^ 0x6437D51E3B93L;
            final int ownerHigh = (int)(ownerBits >>> 56);
            final int ownerMiddle = (int)(ownerBits << 8 >>> 32);
            final int ownerLow = (int)(ownerBits << 40 >>> 40);
            final long factorySeed = seed ^ 0x337D91C778CFL;
            final long callSeed = seed ^ 0x7874E3CC238CL;
            final Object target = ReflectUtil.findField(7024617302779022949L, seed).get(this);
            final Object[] ownerArgs = ReflectUtil.args((byte)ownerHigh, ownerMiddle, ownerLow);
            final Method ownerMethod = ReflectUtil.findMethod(7024765829351666396L, seed);
            String ownerValue;
            try {
                ownerValue = (String) ownerMethod.invoke(this, ownerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] dateArgs = ReflectUtil.args(callSeed, new DateFactory(factorySeed, ownerValue));
            final Method dateMethod = ReflectUtil.findMethod(7174173937138001162L, seed);
            Object result;
            try {
                result = dateMethod.invoke(target, dateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return (Date) result;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public String getDisplayName(final byte high, final int middle, final int low) {
        try {
            final long seed = (long)high << 56 | (long)middle << 32 >>> 8 | (long)low << 40 >>> 40;
            final Object[] args = ReflectUtil.args(seed ^ 0x32B396D70F4BL);
            final Method method = ReflectUtil.findMethod(4079301200782884423L, seed);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    private char readChar(final long seed) {
        try {
            final long sessionSeed = seed ^ 0x4748A0D36730L;
            final long filterSeed = seed ^ 0x14FB9CB27304L;
            final long decodeSeed = seed ^ 0x1FC9729DAAFBL;
            final long typeSeed = seed ^ 0x6C9B13E3AB85L;
            final Object[] sessionArgs = ReflectUtil.args(sessionSeed);
            final Method sessionMethod = ReflectUtil.findMethod(3504891065052854335L, seed);
            Object holder;
            try {
                holder = sessionMethod.invoke(this, sessionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] filterArgs = ReflectUtil.args(filterSeed, new StringFilter());
            final Method filterMethod = ReflectUtil.findMethod(3677089727527761282L, seed);
            Object value;
            try {
                value = filterMethod.invoke(holder, filterArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] decodeArgs = ReflectUtil.args(String.valueOf(value), decodeSeed);
            final Method decodeMethod = ReflectUtil.findMethod(3596942510812671821L, seed);
            Object decoded;
            try {
                decoded = decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] typeArgs = ReflectUtil.args(typeSeed, decoded);
            final Method typeMethod = ReflectUtil.findMethod(3600393808986360097L, seed);
            try {
                return (Character) typeMethod.invoke(null, typeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean isFlagE(final long seed) {
        try {
            final long callSeed = seed ^ 0x9E2CB714EB8L;
            final Application2[] applications = ConfigHolder.getApplications();
            final Object[] args = ReflectUtil.args(callSeed);
            final Method method = ReflectUtil.findMethod(9173493141359420636L, seed);
            char charValue;
            try {
                charValue = (Character) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (applications != null) {
                charValue = charValue == 'E' ? '\u0001' : '\0';
            }
            return (charValue & 1) != 0;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean isFlagF(final byte high, final int middle, final int low) {
        try {
            final long seed = (long)high << 56 | (long)middle << 32 >>> 8 | (long)low << 40 >>> 40;
            final long callSeed = seed ^ 0x54A7C3DDCB17L;
            final Application2[] applications = ConfigHolder.getApplications();
            final Object[] args = ReflectUtil.args(callSeed);
            final Method method = ReflectUtil.findMethod(-368848571755568781L, seed);
            char charValue;
            try {
                charValue = (Character) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (applications != null) {
                charValue = charValue == 'F' ? '\u0001' : '\0';
            }
            return (charValue & 1) != 0;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean isConfirmed(final long seed) {
        try {
            final long callSeed = seed ^ 0x217B4C1D5ECL;
            final Boolean expected = Boolean.TRUE;
            final Object target = ReflectUtil.findField(-7558150289283794939L, seed).get(this);
            final Object[] args = ReflectUtil.args(callSeed, new ResultFilter());
            final Method method = ReflectUtil.findMethod(-7642692903072689302L, seed);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return expected.equals(result);
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean isFlagP(final long seed) {
        try {
            final long callSeed = seed ^ 0x5DF947BAC249L;
            final Application2[] applications = ConfigHolder.getApplications();
            final Object[] args = ReflectUtil.args(callSeed);
            final Method method = ReflectUtil.findMethod(-882811685050619859L, seed);
            char charValue;
            try {
                charValue = (Character) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (applications != null) {
                charValue = charValue == 'P' ? '\u0001' : '\0';
            }
            return (charValue & 1) != 0;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean isFlagL(final long seed) {
        try {
            final long callSeed = seed ^ 0x43AA28DB574AL;
            final Application2[] applications = ConfigHolder.getApplications();
            final Object[] args = ReflectUtil.args(callSeed);
            final Method method = ReflectUtil.findMethod(7402933863197965614L, seed);
            char charValue;
            try {
                charValue = (Character) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (applications != null) {
                charValue = charValue == 'L' ? '\u0001' : '\0';
            }
            return (charValue & 1) != 0;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean isFlagO(final long seed) {
        try {
            final long callSeed = seed ^ 0x7DCDF7A236C3L;
            final Application2[] applications = ConfigHolder.getApplications();
            final Object[] args = ReflectUtil.args(callSeed);
            final Method method = ReflectUtil.findMethod(519531646192884903L, seed);
            char charValue;
            try {
                charValue = (Character) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (applications != null) {
                charValue = charValue == 'O' ? '\u0001' : '\0';
            }
            return (charValue & 1) != 0;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public int getLimit(final long seed) {
        return 0;
    }
    
    @Override
    public Date parseDate(final long seed) {
        try {
            final long filterSeed = seed ^ 0x62487A59C47BL;
            final long parseSeed = seed ^ 0xE0A5436E2B2L;
            final Application2[] applications = ConfigHolder.getApplications();
            final Object target = ReflectUtil.findField(-8751780484744140398L, seed).get(this);
            final Object[] filterArgs = ReflectUtil.args(filterSeed, new StringFilter());
            final Method filterMethod = ReflectUtil.findMethod(-8901132580939889923L, seed);
            Object value;
            try {
                value = filterMethod.invoke(target, filterArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] parseArgs = ReflectUtil.args(parseSeed, String.valueOf(value));
            final Method parseMethod = ReflectUtil.findMethod(-8752738814648710508L, seed);
            Date date;
            try {
                date = (Date) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (applications == null) {
                return date;
            }
            return (date != null) ? date : new Date();
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    private static void throwError(final int code) {
        final long seed = 93412256156893L;
        final Application2[] applications = ConfigHolder.getApplications();
        String format;
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6: {
                format = decrypt(1012515750 - (char) -1678, 1012384680 + (char) -6539, (int)seed);
                break;
            }
            default: {
                format = decrypt(1012515750 - (char) -1679, -1012515750 - -(char) -13403, (int)seed);
                break;
            }
        }
        int size;
        if (applications == null) {
            size = code;
        } else {
            switch (code) {
                case 3:
                case 4:
                case 5:
                case 6: {
                    size = 2;
                    break;
                }
                default: {
                    size = 3;
                    break;
                }
            }
        }
        final Object[] array = new Object[size];
        if (applications != null) {
            switch (code) {
                case 1: {
                    array[0] = decrypt(1012515750 - (char) -1676, 1012384680 + (char) -14372, (int)seed);
                    break;
                }
                case 2: {
                    array[0] = decrypt(1012515750 - (char) -1675, 1012384680 + (char) -13746, (int)seed);
                    break;
                }
                case 3:
                case 4:
                case 5:
                case 6: {
                    array[0] = decrypt(1012515750 - (char) -1674, -1012384680 + -(char) -11637, (int)seed);
                    break;
                }
                default: {
                    array[0] = decrypt(1012515750 - (char) -1677, -1012384680 + -(char) -1904, (int)seed);
                    break;
                }
            }
        }
        // without applications each entry falls through to the next one
        switch (code) {
            default:
                array[1] = decrypt(1012515750 - (char) -1689, 1012515750 - (char) -9158, (int)seed);
                if (applications != null) {
                    break;
                }
            case 3:
                array[1] = decrypt(1012515750 - (char) -1688, 1012384680 + (char) -8060, (int)seed);
                if (applications != null) {
                    break;
                }
            case 4:
                array[1] = decrypt(1012515750 - (char) -1687, 1012384680 + (char) -16792, (int)seed);
                if (applications != null) {
                    break;
                }
            case 5:
                array[1] = decrypt(1012515750 - (char) -1686, 1012515750 - (char) -5288, (int)seed);
                if (applications != null) {
                    break;
                }
            case 6:
                array[1] = decrypt(1012515750 - (char) -1685, -1012515750 - -(char) -4356, (int)seed);
        }
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6: {
                break;
            }
            default: {
                array[2] = decrypt(1012515750 - (char) -1684, -1012384680 + -(char) -11746, (int)seed);
                break;
            }
        }
        final String message = String.format(format, array);
        RuntimeException error;
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6: {
                error = new IllegalStateException(message);
                break;
            }
            default: {
                error = new IllegalArgumentException(message);
                break;
            }
        }
        throw error;
    }
    
    // Decodes an entry of the string table once and caches it
    private static String decrypt(final int id, final int keyBits, final int mask) {
        final int slot = (id ^ mask ^ 0x46EA) & 0xFFFF;
        if (LicenseInfo.stringCache[slot] == null) {
            final char[] charArray = LicenseInfo.encodedStrings[slot].toCharArray();
            int key;
            while (true) {
                switch (charArray[0] & 0xFF) {
                    case 0: {
                        key = 156;
                        break;
                    }
                    case 1: {
                        key = 127;
                        break;
                    }
                    case 2: {
                        key = 117;
                        break;
                    }
                    case 3: {
                        key = 155;
                        break;
                    }
                    case 4: {
                        key = 228;
                        break;
                    }
                    case 5: {
                        key = 125;
                        break;
                    }
                    case 6: {
                        key = 207;
                        break;
                    }
                    case 7: {
                        key = 76;
                        break;
                    }
                    case 8: {
                        key = 12;
                        break;
                    }
                    case 9: {
                        key = 19;
                        break;
                    }
                    case 10: {
                        key = 224;
                        break;
                    }
                    case 11: {
                        key = 96;
                        break;
                    }
                    case 12: {
                        key = 231;
                        break;
                    }
                    case 13: {
                        key = 206;
                        break;
                    }
                    case 14: {
                        key = 68;
                        break;
                    }
                    case 15: {
                        key = 249;
                        break;
                    }
                    case 16: {
                        key = 63;
                        break;
                    }
                    case 17: {
                        key = 144;
                        break;
                    }
                    case 18: {
                        key = 88;
                        break;
                    }
                    case 19: {
                        key = 208;
                        break;
                    }
                    case 20: {
                        key = 83;
                        break;
                    }
                    case 21: {
                        key = 0;
                        break;
                    }
                    case 22: {
                        key = 239;
                        break;
                    }
                    case 23: {
                        key = 13;
                        break;
                    }
                    case 24: {
                        key = 195;
                        break;
                    }
                    case 25: {
                        key = 220;
                        break;
                    }
                    case 26: {
                        key = 69;
                        break;
                    }
                    case 27: {
                        key = 229;
                        break;
                    }
                    case 28: {
                        key = 199;
                        break;
                    }
                    case 29: {
                        key = 237;
                        break;
                    }
                    case 30: {
                        key = 254;
                        break;
                    }
                    case 31: {
                        key = 234;
                        break;
                    }
                    case 32: {
                        key = 165;
                        break;
                    }
                    case 33: {
                        key = 48;
                        break;
                    }
                    case 34: {
                        key = 188;
                        break;
                    }
                    case 35: {
                        key = 181;
                        break;
                    }
                    case 36: {
                        key = 136;
                        break;
                    }
                    case 37: {
                        key = 154;
                        break;
                    }
                    case 38: {
                        key = 91;
                        break;
                    }
                    case 39: {
                        key = 135;
                        break;
                    }
                    case 40: {
                        key = 245;
                        break;
                    }
                    case 41: {
                        key = 24;
                        break;
                    }
                    case 42: {
                        key = 75;
                        break;
                    }
                    case 43: {
                        key = 10;
                        break;
                    }
                    case 44: {
                        key = 163;
                        break;
                    }
                    case 45: {
                        key = 40;
                        break;
                    }
                    case 46: {
                        key = 51;
                        break;
                    }
                    case 47: {
                        key = 141;
                        break;
                    }
                    case 48: {
                        key = 233;
                        break;
                    }
                    case 49: {
                        key = 213;
                        break;
                    }
                    case 50: {
                        key = 204;
                        break;
                    }
                    case 51: {
                        key = 95;
                        break;
                    }
                    case 52: {
                        key = 126;
                        break;
                    }
                    case 53: {
                        key = 235;
                        break;
                    }
                    case 54: {
                        key = 106;
                        break;
                    }
                    case 55: {
                        key = 232;
                        break;
                    }
                    case 56: {
                        key = 169;
                        break;
                    }
                    case 57: {
                        key = 143;
                        break;
                    }
                    case 58: {
                        key = 94;
                        break;
                    }
                    case 59: {
                        key = 145;
                        break;
                    }
                    case 60: {
                        key = 230;
                        break;
                    }
                    case 61: {
                        key = 148;
                        break;
                    }
                    case 62: {
                        key = 192;
                        break;
                    }
                    case 63: {
                        key = 112;
                        break;
                    }
                    case 64: {
                        key = 121;
                        break;
                    }
                    case 65: {
                        key = 251;
                        break;
                    }
                    case 66: {
                        key = 161;
                        break;
                    }
                    case 67: {
                        key = 134;
                        break;
                    }
                    case 68: {
                        key = 42;
                        break;
                    }
                    case 69: {
                        key = 124;
                        break;
                    }
                    case 70: {
                        key = 147;
                        break;
                    }
                    case 71: {
                        key = 170;
                        break;
                    }
                    case 72: {
                        key = 203;
                        break;
                    }
                    case 73: {
                        key = 236;
                        break;
                    }
                    case 74: {
                        key = 180;
                        break;
                    }
                    case 75: {
                        key = 22;
                        break;
                    }
                    case 76: {
                        key = 194;
                        break;
                    }
                    case 77: {
                        key = 210;
                        break;
                    }
                    case 78: {
                        key = 253;
                        break;
                    }
                    case 79: {
                        key = 9;
                        break;
                    }
                    case 80: {
                        key = 244;
                        break;
                    }
                    case 81: {
                        key = 86;
                        break;
                    }
                    case 82: {
                        key = 175;
                        break;
                    }
                    case 83: {
                        key = 173;
                        break;
                    }
                    case 84: {
                        key = 190;
                        break;
                    }
                    case 85: {
                        key = 171;
                        break;
                    }
                    case 86: {
                        key = 41;
                        break;
                    }
                    case 87: {
                        key = 153;
                        break;
                    }
                    case 88: {
                        key = 55;
                        break;
                    }
                    case 89: {
                        key = 1;
                        break;
                    }
                    case 90: {
                        key = 157;
                        break;
                    }
                    case 91: {
                        key = 184;
                        break;
                    }
                    case 92: {
                        key = 200;
                        break;
                    }
                    case 93: {
                        key = 28;
                        break;
                    }
                    case 94: {
                        key = 101;
                        break;
                    }
                    case 95: {
                        key = 164;
                        break;
                    }
                    case 96: {
                        key = 205;
                        break;
                    }
                    case 97: {
                        key = 182;
                        break;
                    }
                    case 98: {
                        key = 72;
                        break;
                    }
                    case 99: {
                        key = 104;
                        break;
                    }
                    case 100: {
                        key = 39;
                        break;
                    }
                    case 101: {
                        key = 137;
                        break;
                    }
                    case 102: {
                        key = 178;
                        break;
                    }
                    case 103: {
                        key = 82;
                        break;
                    }
                    case 104: {
                        key = 189;
                        break;
                    }
                    case 105: {
                        key = 93;
                        break;
                    }
                    case 106: {
                        key = 177;
                        break;
                    }
                    case 107: {
                        key = 57;
                        break;
                    }
                    case 108: {
                        key = 242;
                        break;
                    }
                    case 109: {
                        key = 110;
                        break;
                    }
                    case 110: {
                        key = 113;
                        break;
                    }
                    case 111: {
                        key = 65;
                        break;
                    }
                    case 112: {
                        key = 174;
                        break;
                    }
                    case 113: {
                        key = 160;
                        break;
                    }
                    case 114: {
                        key = 149;
                        break;
                    }
                    case 115: {
                        key = 100;
                        break;
                    }
                    case 116: {
                        key = 73;
                        break;
                    }
                    case 117: {
                        key = 109;
                        break;
                    }
                    case 118: {
                        key = 167;
                        break;
                    }
                    case 119: {
                        key = 215;
                        break;
                    }
                    case 120: {
                        key = 162;
                        break;
                    }
                    case 121: {
                        key = 17;
                        break;
                    }
                    case 122: {
                        key = 216;
                        break;
                    }
                    case 123: {
                        key = 196;
                        break;
                    }
                    case 124: {
                        key = 34;
                        break;
                    }
                    case 125: {
                        key = 172;
                        break;
                    }
                    case 126: {
                        key = 246;
                        break;
                    }
                    case 127: {
                        key = 123;
                        break;
                    }
                    case 128: {
                        key = 214;
                        break;
                    }
                    case 129: {
                        key = 241;
                        break;
                    }
                    case 130: {
                        key = 198;
                        break;
                    }
                    case 131: {
                        key = 32;
                        break;
                    }
                    case 132: {
                        key = 60;
                        break;
                    }
                    case 133: {
                        key = 114;
                        break;
                    }
                    case 134: {
                        key = 99;
                        break;
                    }
                    case 135: {
                        key = 35;
                        break;
                    }
                    case 136: {
                        key = 4;
                        break;
                    }
                    case 137: {
                        key = 223;
                        break;
                    }
                    case 138: {
                        key = 111;
                        break;
                    }
                    case 139: {
                        key = 49;
                        break;
                    }
                    case 140: {
                        key = 138;
                        break;
                    }
                    case 141: {
                        key = 30;
                        break;
                    }
                    case 142: {
                        key = 38;
                        break;
                    }
                    case 143: {
                        key = 66;
                        break;
                    }
                    case 144: {
                        key = 128;
                        break;
                    }
                    case 145: {
                        key = 89;
                        break;
                    }
                    case 146: {
                        key = 47;
                        break;
                    }
                    case 147: {
                        key = 8;
                        break;
                    }
                    case 148: {
                        key = 115;
                        break;
                    }
                    case 149: {
                        key = 108;
                        break;
                    }
                    case 150: {
                        key = 27;
                        break;
                    }
                    case 151: {
                        key = 179;
                        break;
                    }
                    case 152: {
                        key = 2;
                        break;
                    }
                    case 153: {
                        key = 29;
                        break;
                    }
                    case 154: {
                        key = 87;
                        break;
                    }
                    case 155: {
                        key = 252;
                        break;
                    }
                    case 156: {
                        key = 11;
                        break;
                    }
                    case 157: {
                        key = 45;
                        break;
                    }
                    case 158: {
                        key = 67;
                        break;
                    }
                    case 159: {
                        key = 21;
                        break;
                    }
                    case 160: {
                        key = 15;
                        break;
                    }
                    case 161: {
                        key = 92;
                        break;
                    }
                    case 162: {
                        key = 37;
                        break;
                    }
                    case 163: {
                        key = 53;
                        break;
                    }
                    case 164: {
                        key = 227;
                        break;
                    }
                    case 165: {
                        key = 132;
                        break;
                    }
                    case 166: {
                        key = 225;
                        break;
                    }
                    case 167: {
                        key = 58;
                        break;
                    }
                    case 168: {
                        key = 193;
                        break;
                    }
                    case 169: {
                        key = 74;
                        break;
                    }
                    case 170: {
                        key = 238;
                        break;
                    }
                    case 171: {
                        key = 151;
                        break;
                    }
                    case 172: {
                        key = 59;
                        break;
                    }
                    case 173: {
                        key = 3;
                        break;
                    }
                    case 174: {
                        key = 64;
                        break;
                    }
                    case 175: {
                        key = 152;
                        break;
                    }
                    case 176: {
                        key = 61;
                        break;
                    }
                    case 177: {
                        key = 187;
                        break;
                    }
                    case 178: {
                        key = 71;
                        break;
                    }
                    case 179: {
                        key = 54;
                        break;
                    }
                    case 180: {
                        key = 90;
                        break;
                    }
                    case 181: {
                        key = 31;
                        break;
                    }
                    case 182: {
                        key = 81;
                        break;
                    }
                    case 183: {
                        key = 159;
                        break;
                    }
                    case 184: {
                        key = 118;
                        break;
                    }
                    case 185: {
                        key = 98;
                        break;
                    }
                    case 186: {
                        key = 139;
                        break;
                    }
                    case 187: {
                        key = 23;
                        break;
                    }
                    case 188: {
                        key = 84;
                        break;
                    }
                    case 189: {
                        key = 116;
                        break;
                    }
                    case 190: {
                        key = 129;
                        break;
                    }
                    case 191: {
                        key = 52;
                        break;
                    }
                    case 192: {
                        key = 226;
                        break;
                    }
                    case 193: {
                        key = 14;
                        break;
                    }
                    case 194: {
                        key = 185;
                        break;
                    }
                    case 195: {
                        key = 18;
                        break;
                    }
                    case 196: {
                        key = 131;
                        break;
                    }
                    case 197: {
                        key = 120;
                        break;
                    }
                    case 198: {
                        key = 247;
                        break;
                    }
                    case 199: {
                        key = 243;
                        break;
                    }
                    case 200: {
                        key = 221;
                        break;
                    }
                    case 201: {
                        key = 248;
                        break;
                    }
                    case 202: {
                        key = 77;
                        break;
                    }
                    case 203: {
                        key = 46;
                        break;
                    }
                    case 204: {
                        key = 6;
                        break;
                    }
                    case 205: {
                        key = 7;
                        break;
                    }
                    case 206: {
                        key = 79;
                        break;
                    }
                    case 207: {
                        key = 80;
                        break;
                    }
                    case 208: {
                        key = 85;
                        break;
                    }
                    case 209: {
                        key = 130;
                        break;
                    }
                    case 210: {
                        key = 168;
                        break;
                    }
                    case 211: {
                        key = 5;
                        break;
                    }
                    case 212: {
                        key = 142;
                        break;
                    }
                    case 213: {
                        key = 176;
                        break;
                    }
                    case 214: {
                        key = 105;
                        break;
                    }
                    case 215: {
                        key = 25;
                        break;
                    }
                    case 216: {
                        key = 107;
                        break;
                    }
                    case 217: {
                        key = 158;
                        break;
                    }
                    case 218: {
                        key = 150;
                        break;
                    }
                    case 219: {
                        key = 20;
                        break;
                    }
                    case 220: {
                        key = 191;
                        break;
                    }
                    case 221: {
                        key = 140;
                        break;
                    }
                    case 222: {
                        key = 183;
                        break;
                    }
                    case 223: {
                        key = 211;
                        break;
                    }
                    case 224: {
                        key = 78;
                        break;
                    }
                    case 225: {
                        key = 240;
                        break;
                    }
                    case 226: {
                        key = 219;
                        break;
                    }
                    case 227: {
                        key = 217;
                        break;
                    }
                    case 228: {
                        key = 97;
                        break;
                    }
                    case 229: {
                        key = 103;
                        break;
                    }
                    case 230: {
                        key = 119;
                        break;
                    }
                    case 231: {
                        key = 36;
                        break;
                    }
                    case 232: {
                        key = 56;
                        break;
                    }
                    case 233: {
                        key = 16;
                        break;
                    }
                    case 234: {
                        key = 202;
                        break;
                    }
                    case 235: {
                        key = 212;
                        break;
                    }
                    case 236: {
                        key = 70;
                        break;
                    }
                    case 237: {
                        key = 209;
                        break;
                    }
                    case 238: {
                        key = 218;
                        break;
                    }
                    case 239: {
                        key = 197;
                        break;
                    }
                    case 240: {
                        key = 26;
                        break;
                    }
                    case 241: {
                        key = 166;
                        break;
                    }
                    case 242: {
                        key = 50;
                        break;
                    }
                    case 243: {
                        key = 44;
                        break;
                    }
                    case 244: {
                        key = 133;
                        break;
                    }
                    case 245: {
                        key = 186;
                        break;
                    }
                    case 246: {
                        key = 201;
                        break;
                    }
                    case 247: {
                        key = 62;
                        break;
                    }
                    case 248: {
                        key = 122;
                        break;
                    }
                    case 249: {
                        key = 43;
                        break;
                    }
                    case 250: {
                        key = 250;
                        break;
                    }
                    case 251: {
                        key = 33;
                        break;
                    }
                    case 252: {
                        key = 102;
                        break;
                    }
                    case 253: {
                        key = 146;
                        break;
                    }
                    case 254: {
                        key = 222;
                        break;
                    }
                    default: {
                        key = 255;
                        break;
                    }
                }
                break;
            }
            final int keyMaterial = keyBits ^ mask;
            int evenKey = (keyMaterial & 0xFF) - key;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((keyMaterial & 0xFFFF) >>> 8) - key;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] ^= (char)evenKey;
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                }
                else {
                    charArray[i] ^= (char)oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            LicenseInfo.stringCache[slot] = new String(charArray).intern();
        }
        return LicenseInfo.stringCache[slot];
    }
    
    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    // Builds the encoded string table from two packed sources
    static {
        final String[] decoded = new String[14];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0006';
        int position = -1;
        int key = 121;
        boolean secondPart = false;
        while (true) {
            final char[] chunk = data.substring(++position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mix;
                switch (index % 7) {
                    case 0: {
                        mix = 82;
                        break;
                    }
                    case 1: {
                        mix = 104;
                        break;
                    }
                    case 2: {
                        mix = 35;
                        break;
                    }
                    case 3: {
                        mix = 95;
                        break;
                    }
                    case 4: {
                        mix = 127;
                        break;
                    }
                    case 5: {
                        mix = 57;
                        break;
                    }
                    default: {
                        mix = 58;
                        break;
                    }
                }
                chunk[index] = (char)(chunk[index] ^ (key ^ mix));
                ++index;
            } while (index < chunk.length);
            decoded[count++] = new String(chunk).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u0015';
            position = -1;
            key = 53;
            secondPart = true;
        }
        encodedStrings = decoded;
        stringCache = new String[14];
    }
}
