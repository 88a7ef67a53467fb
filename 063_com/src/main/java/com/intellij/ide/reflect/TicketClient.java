package com.intellij.ide.reflect;

import com.intellij.ide.agreement.ApplicationInfo2;
import com.intellij.ide.licensing.AssetLoadException;
import com.intellij.ide.licensing.LicenseClient;
import com.intellij.ide.licensing.LicenseServerInfo;
import com.intellij.ide.licensing.LicenseSettings;
import com.intellij.ide.licensing.ServerLicenseSource;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.licensing.model.Asset;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.BridgeFactory;
import com.jetbrains.beans.LicenseNotificationPayload;
import com.jetbrains.beans.ResponseCodeException;
import com.jetbrains.licensing.server.ServerConnectionException;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public final class TicketClient extends AbstractLicenseClient implements LicenseClient {
    private final int lifetime;
    private final TicketSession service;
    private static final String[] encodedStrings;
    private static final String[] stringCache;

    // Unpacks the two length-prefixed string blocks into the table read by decrypt
    static {
        String[] decoded = new String[24];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u0018';
        int position = -1;
        while (true) {
            position++;
            decoded[count++] = unmask(packed.substring(position, position + segmentLength), 36);
            if ((position += segmentLength) >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(position);
        }
        packed = "";
        packedLength = packed.length();
        segmentLength = '\u0016';
        position = -1;
        while (true) {
            position++;
            decoded[count++] = unmask(packed.substring(position, position + segmentLength), 2);
            if ((position += segmentLength) >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(position);
        }
        encodedStrings = decoded;
        stringCache = new String[24];
    }

    public TicketClient(@NotNull char assetData, int policy, @NotNull LicenseSettings settings, char checksum, Flags flags) {
        long seed = (long) assetData << 48 | (long) policy << 32 >>> 16 | (long) checksum << 48 >>> 48;
        long settingMask = seed ^ 0x105c7b81e49cL;
        long policyMask = seed ^ 0x4bfcfc1d80f1L;
        long lifetimeMask = seed ^ 0x4395df4a02a2L;
        long serviceMask = seed ^ 0x6db21e162297L;
        long normalizerMask = seed ^ 0x133b12d8e083L;
        long registerMask = seed ^ 0x3c54b3e55607L;
        if (settings == null) {
            reportNull(0);
        }
        super(settings, policyMask, settings.resolveSetting(settingMask), flags);

        try {
            Object[] headerData = ReflectionHelper.args((char) (lifetimeMask >>> 48), (int) (lifetimeMask << 16 >>> 32), (char) (lifetimeMask << 48 >>> 48));
            Method headerMethod = ReflectionHelper.method(3668900237888882039L, seed);
            Object headerValue;
            try {
                headerValue = headerMethod.invoke(settings, headerData);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] lifetimeArgs = ReflectionHelper.args(serviceMask, headerValue);
            Method lifetimeMethod = ReflectionHelper.method(3674448356489643723L, seed);
            int lifetimeValue;
            try {
                lifetimeValue = (Integer) lifetimeMethod.invoke(null, lifetimeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.lifetime = lifetimeValue;

            Object[] serviceArgs = ReflectionHelper.args(normalizerMask);
            Method serviceMethod = ReflectionHelper.method(3674430380499213986L, seed);
            TicketSession session;
            try {
                session = (TicketSession) serviceMethod.invoke(settings, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.service = session;

            Object[] startArgs = ReflectionHelper.args((String) ApplicationInfo2.getInstance().getValue(), registerMask);
            Method startMethod = ReflectionHelper.method(3807409610854190927L, seed);
            try {
                startMethod.invoke(null, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    protected String lookupValue(char assetData, int policy, char checksum) {
        try {
            long seed = (long) assetData << 48 | (long) policy << 32 >>> 16 | (long) checksum << 48 >>> 48;
            long tokenMask = seed ^ 0x4ce58fe058cfL;

            Object[] tokenArgs = ReflectionHelper.args(tokenMask);
            Method tokenMethod = ReflectionHelper.method(-3293515975639403456L, seed);
            try {
                return (String) tokenMethod.invoke(null, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public String resolveName(long code) {
        try {
            long environmentMask = code ^ 0x43e97b3b9a2aL;
            long assetsMask = code ^ 0x436038cce453L;
            long ticketMask = code ^ 0x229ce3fe805dL;
            long environment = environmentMask;

            boolean useFallback = Flags.primary();
            String signature = null;

            Object envValue = null;
            Object assetsValue = null;

            Object[] envArgs = ReflectionHelper.noArgs();
            Method envMethod = ReflectionHelper.method(4667433990183165968L, code);
            try {
                envValue = envMethod.invoke(this, envArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] signatureArgs1 = ReflectionHelper.args(envValue, (char) (environment >>> 48), (int) (environment << 16 >>> 32), (char) (environment << 48 >>> 48));
            Method signatureMethod = ReflectionHelper.method(5091261619545210378L, code);
            try {
                signature = (String) signatureMethod.invoke(null, signatureArgs1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (code > 0 && (!useFallback || signature != null)) {
                return signature;
            }

            if (code > 0 && useFallback && signature == null) {
                Object[] policyArgs = ReflectionHelper.args(assetsMask);
                Method policyMethod = ReflectionHelper.method(4714300088000090971L, code);
                try {
                    signature = (String) policyMethod.invoke(null, policyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if (useFallback && signature == null) {
                assetsValue = ReflectionHelper.field(5105895744273952984L, code).get(this);

                Object[] assetsArgs = ReflectionHelper.args(ticketMask);
                Method assetsMethod = ReflectionHelper.method(5105875941427955560L, code);
                try {
                    assetsValue = assetsMethod.invoke(assetsValue, assetsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] signatureArgs2 = ReflectionHelper.args(assetsValue, (char) (environment >>> 48), (int) (environment << 16 >>> 32), (char) (environment << 48 >>> 48));
                Method signatureMethod2 = ReflectionHelper.method(5091261619545210378L, code);
                try {
                    signature = (String) signatureMethod2.invoke(null, signatureArgs2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return signature;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void updateLicense(char assetData, int policy, char checksum) {
        try {
            long seed = (long) assetData << 48 | (long) policy << 32 >>> 16 | (long) checksum << 48 >>> 48;
            long fallbackCodeMask = seed ^ 0x39a47f727004L;
            long tokenMask = seed ^ 0x237b8bc7a0d0L;
            long assetsMask = seed ^ 0x5858a440140aL;
            long fallbackPropertyMask = seed ^ 0x6f63af6ae395L;
            long mainMask = seed ^ 0x362e6aea3f45L;
            long ticketMask = seed ^ 0x4764ae94f91eL;
            long environmentMask = seed ^ 0x4d7d1a3654ecL;
            long decoderMask = seed ^ 0xba35a8adf2eL;

            boolean useFallback = Flags.primary();

            Object[] fallbackCodeArgs = ReflectionHelper.args(fallbackCodeMask);
            Method fallbackCodeMethod = ReflectionHelper.method(-3081601000354085108L, seed);
            Object fallbackCode = null;
            try {
                fallbackCode = fallbackCodeMethod.invoke(null, fallbackCodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] selectTicketArgs = ReflectionHelper.args(tokenMask, fallbackCode);
            Method selectTicketMethod = ReflectionHelper.method(-3060962671463962375L, seed);
            AssetEntry ticket = null;
            try {
                ticket = (AssetEntry) selectTicketMethod.invoke(null, selectTicketArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (useFallback && ticket == null) {
                Object assetsHolder = ReflectionHelper.field(-3275045033578978161L, seed).get(this);

                Object[] assetsArgs = ReflectionHelper.args(assetsMask);
                Method assetsMethod = ReflectionHelper.method(-3275016494501047489L, seed);
                try {
                    ticket = (AssetEntry) assetsMethod.invoke(assetsHolder, assetsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if (ticket == null) {
                return;
            }

            Object[] fallbackPropertyArgs = ReflectionHelper.args(fallbackPropertyMask);
            Method fallbackPropertyMethod = ReflectionHelper.method(-2942701941322938040L, seed);
            boolean useFallbackValue = false;
            try {
                useFallbackValue = (Boolean) fallbackPropertyMethod.invoke(null, fallbackPropertyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (useFallbackValue) {
                try {
                    AssetEntry resultTicket = ticket;
                    boolean shouldProcess;
                    if (checksum > '\0' && !useFallback) {
                        shouldProcess = true;
                    } else {
                        Object status = this;
                        if (checksum > '\0') {
                            Object holder = ReflectionHelper.field(-3123164746339101942L, seed).get(this);
                            Object[] holderArgs = ReflectionHelper.args(mainMask);
                            Method holderMethod = ReflectionHelper.method(-2937771497145385035L, seed);
                            try {
                                status = holderMethod.invoke(holder, holderArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        shouldProcess = !(Boolean) status;
                    }

                    if (shouldProcess) {
                        Object[] assetArgs1 = ReflectionHelper.args(ticketMask);
                        Method assetMethod1 = ReflectionHelper.method(-3121290396837759227L, seed);
                        Object token;
                        try {
                            token = assetMethod1.invoke(ticket, assetArgs1);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        Object[] assetArgs2 = ReflectionHelper.args(token, (char) (environmentMask >>> 48), (int) (environmentMask << 16 >>> 32), null, (char) (environmentMask << 48 >>> 48));
                        Method assetMethod2 = ReflectionHelper.method(-3129158880137948847L, seed);
                        try {
                            resultTicket = (AssetEntry) assetMethod2.invoke(this, assetArgs2);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    Object[] documentArgs = ReflectionHelper.args((char) (decoderMask >>> 48), resultTicket, (int) (decoderMask << 16 >>> 32), (char) (decoderMask << 48 >>> 48));
                    Method documentMethod = ReflectionHelper.method(-2947979537239154871L, seed);
                    try {
                        documentMethod.invoke(this, documentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                } catch (AssetLoadException e) {
                    Object[] fallbackDocArgs = ReflectionHelper.args((char) (decoderMask >>> 48), ticket, (int) (decoderMask << 16 >>> 32), (char) (decoderMask << 48 >>> 48));
                    Method fallbackDocMethod = ReflectionHelper.method(-2947979537239154871L, seed);
                    try {
                        fallbackDocMethod.invoke(this, fallbackDocArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }

                    if (checksum <= '\0' || useFallback) {
                        return;
                    }
                }
            }

            Object[] fallbackDocArgs = ReflectionHelper.args((char) (decoderMask >>> 48), ticket, (int) (decoderMask << 16 >>> 32), (char) (decoderMask << 48 >>> 48));
            Method fallbackDocMethod = ReflectionHelper.method(-2947979537239154871L, seed);
            try {
                fallbackDocMethod.invoke(this, fallbackDocArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void resetState(char assetData, int policy, char checksum) {
        try {
            long seed = (long) assetData << 48 | (long) policy << 32 >>> 16 | (long) checksum << 48 >>> 48;
            long ticketMask = seed ^ 0x35b42d9186a4L;
            long tokenMask = seed ^ 0x55b24e2965fL;
            long callbackMask = seed ^ 0x4cd5029e9bcdL;
            long clearConfigMask = seed ^ 0x147f555072f9L;
            long notifyMask = seed ^ 0x7973d98fa094L;
            long cancellationMask = seed ^ 0x18830cc911a7L;
            long releaseMask = seed ^ 0x26ffac440978L;
            long releaseTokenMask = seed ^ 0x791a2bf074bcL;

            boolean useFallback = Flags.secondary();

            Object[] selectTicketArgs = ReflectionHelper.noArgs();
            Method selectTicketMethod = ReflectionHelper.method(-6112785021690950659L, seed);
            AssetEntry ticket = null;
            try {
                ticket = (AssetEntry) selectTicketMethod.invoke(this, selectTicketArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            String field1 = null;
            String field2 = null;

            if (useFallback || ticket != null) {
                Object[] getField1Args = ReflectionHelper.args(ticketMask);
                Method getField1Method = ReflectionHelper.method(-6119125001244194625L, seed);
                try {
                    field1 = (String) getField1Method.invoke(ticket, getField1Args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] getField2Args = ReflectionHelper.args(tokenMask);
                Method getField2Method = ReflectionHelper.method(-6118888426058089315L, seed);
                try {
                    field2 = (String) getField2Method.invoke(ticket, getField2Args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] clearStateArgs = ReflectionHelper.args(field1, field2, callbackMask);
            Method clearStateMethod = ReflectionHelper.method(-5959874717293223068L, seed);
            try {
                clearStateMethod.invoke(this, clearStateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] clearConfigArgs = ReflectionHelper.args(clearConfigMask);
            Method clearConfigMethod = ReflectionHelper.method(-6119357053498780245L, seed);
            try {
                clearConfigMethod.invoke(this, clearConfigArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] notifyArgs = ReflectionHelper.args((char) (notifyMask >>> 48), null, (int) (notifyMask << 16 >>> 32), (char) (notifyMask << 48 >>> 48));
            Method notifyMethod = ReflectionHelper.method(-6292409481150586637L, seed);
            try {
                notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (!useFallback) {
                if (field1 == null) {
                    return;
                }
                Object assets = ReflectionHelper.field(-5965368225895326923L, seed).get(this);

                Object[] activateArgs = ReflectionHelper.args(cancellationMask);
                Method activateMethod = ReflectionHelper.method(-6117625488726576344L, seed);
                try {
                    activateMethod.invoke(assets, activateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object releaseHolder = ReflectionHelper.field(-6119766385893954384L, seed).get(this);

            Object[] fetchArgs = ReflectionHelper.args(releaseMask);
            Method fetchMethod = ReflectionHelper.method(-6289488614441685587L, seed);
            Object passEntry;
            try {
                passEntry = fetchMethod.invoke(releaseHolder, fetchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] clearArgs = ReflectionHelper.args(field1, releaseTokenMask);
            Method clearMethod = ReflectionHelper.method(-5959947477524291675L, seed);
            try {
                clearMethod.invoke(passEntry, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void setAsset(long foreignId, Asset document) throws AssetException {
        try {
            long binding = foreignId ^ 0x18540c38f6e2L;
            char assetData = (char) (binding >>> 48);
            int policy = (int) (binding << 16 >>> 32);
            char checksum = (char) (binding << 48 >>> 48);

            Object config = ReflectionHelper.field(88536893565368121L, foreignId).get(this);
            Object[] fieldArgs = ReflectionHelper.args(assetData, policy, document, checksum);
            Method method = ReflectionHelper.method(510546182599656931L, foreignId);
            try {
                method.invoke(config, fieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    @NotNull
    protected TicketResult prolongTicket(char foreignId, AssetEntry asset, int policy, char checksum) {
        try {
            long ticketName = (long) foreignId << 48 | (long) policy << 32 >>> 16 | (long) checksum << 48 >>> 48;
            long softNamespace = ticketName ^ 0x4c186403e0fdL;
            long envField = ticketName ^ 0x5629a2422941L;
            long federateEntry = ticketName ^ 0x4617a918adc6L;
            long asset1 = ticketName ^ 0x746d9c4823e4L;
            long asset2 = ticketName ^ 0x5f53e5d66f21L;
            long trigger = ticketName ^ 0x58f9c03b3cafL;
            long environment = ticketName ^ 0x4b949d75f4fdL;
            long registry = ticketName ^ 0x6e8a4d3210adL;
            long federatedAssetEntry = ticketName ^ 0x4e49aba2103bL;
            long signature = ticketName ^ 0x7cf76d70f006L;

            boolean useFallback = Flags.secondary();

            Object[] getTicketArgs = ReflectionHelper.args(softNamespace);
            Method getTicketMethod = ReflectionHelper.method(-3652989295436583194L, ticketName);
            String ticket = null;
            try {
                ticket = (String) getTicketMethod.invoke(asset, getTicketArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            TicketResult result;
            boolean checkResult;
            int resultCheckCode;
            try {
                prolong:
                {
                    Object[] validateArgs1 = ReflectionHelper.args(envField, ticket);
                    Method validateMethod1 = ReflectionHelper.method(-3654368705983745188L, ticketName);
                    try {
                        validateMethod1.invoke(null, validateArgs1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] fallbackEncodingArgs = ReflectionHelper.args((char) (federateEntry >>> 48), (int) (federateEntry << 16 >>> 32), (char) (federateEntry << 48 >>> 48));
                    Method fallbackEncodingMethod = ReflectionHelper.method(-3546940301571680641L, ticketName);
                    boolean fallbackEncoding = false;
                    try {
                        fallbackEncoding = (Boolean) fallbackEncodingMethod.invoke(asset, fallbackEncodingArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (!fallbackEncoding) {
                        result = (TicketResult) ReflectionHelper.field(-3684220692220503965L, ticketName).get(null);
                        checkResult = foreignId >= '\0';
                        resultCheckCode = 1;
                        break prolong;
                    }

                    Object[] getResponseHandlerArgs = ReflectionHelper.noArgs();
                    Method getResponseHandlerMethod = ReflectionHelper.method(-3789695394303832308L, ticketName);
                    ResponseCheck<ProlongTicketResponse> responseCheck = null;
                    try {
                        responseCheck = (ResponseCheck<ProlongTicketResponse>) getResponseHandlerMethod.invoke(null, getResponseHandlerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    ResponseHandler handler = new ResponseHandler(this, asset1, ticket, asset);
                    Object config = ReflectionHelper.field(-3653754890524013847L, ticketName).get(this);

                    Object[] getApiArgs = ReflectionHelper.args(asset2);
                    Method getApiMethod = ReflectionHelper.method(-3535810858724324364L, ticketName);
                    Object api = null;
                    try {
                        api = getApiMethod.invoke(config, getApiArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] sendProlongRequestArgs = ReflectionHelper.args(ticket, (char) (trigger >>> 48), (int) (trigger << 16 >>> 32), handler, (char) (trigger << 48 >>> 48), responseCheck);
                    Method sendProlongRequestMethod = ReflectionHelper.method(-3789585801982670345L, ticketName);
                    ProlongTicketResponse responses = null;
                    try {
                        responses = (ProlongTicketResponse) sendProlongRequestMethod.invoke(api, sendProlongRequestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (!useFallback && responses.getResponseCode() != (ResponseCode) ReflectionHelper.field(-3552063716376546300L, ticketName).get(null)) {
                        boolean fallbackNotified = ReflectionHelper.field(-3789522555753909418L, ticketName).getBoolean(handler);
                        if (fallbackNotified) {
                            Object[] getDocumentArgs = ReflectionHelper.args(responses, null);
                            Method getDocumentMethod = ReflectionHelper.method(-3555957742022267146L, ticketName);
                            try {
                                fallbackNotified = (Boolean) getDocumentMethod.invoke(responseCheck, getDocumentArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }

                        if (fallbackNotified) {
                            result = (TicketResult) ReflectionHelper.field(-3684094354998752231L, ticketName).get(null);
                            checkResult = policy > 0;
                            resultCheckCode = 2;
                            break prolong;
                        }

                        Object status = responses.getResponseCode();
                        if (policy > 0) {
                            if (status == (ResponseCode) ReflectionHelper.field(-3649300678461723557L, ticketName).get(null)) {
                                status = ReflectionHelper.field(-3684094354998752231L, ticketName).get(null);
                            } else {
                                status = ReflectionHelper.field(-3684220692220503965L, ticketName).get(null);
                            }
                        }
                        result = (TicketResult) status;
                        checkResult = policy > 0;
                        resultCheckCode = 3;
                        break prolong;
                    }

                    Object[] getMessageArgs = ReflectionHelper.noArgs();
                    Method getMessageMethod = ReflectionHelper.method(-3649560406445543760L, ticketName);
                    String message = null;
                    try {
                        message = (String) getMessageMethod.invoke(responses, getMessageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] getEntitlementArgs = ReflectionHelper.args(responses, environment);
                    Method getEntitlementMethod = ReflectionHelper.method(-3649470972441468187L, ticketName);
                    String entitlement = null;
                    try {
                        entitlement = (String) getEntitlementMethod.invoke(null, getEntitlementArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    String policyId = message;
                    if (!useFallback) {
                        policyId = message == null ? "" : message;
                    }

                    Object[] activateBridgeArgs = ReflectionHelper.args(
                            entitlement, policyId, registry, new BridgeFactory[]{(BridgeFactory) ReflectionHelper.field(-3683264498754540177L, ticketName).get(null)});
                    Method activateBridgeMethod = ReflectionHelper.method(-3648803262582415831L, ticketName);
                    try {
                        activateBridgeMethod.invoke(null, activateBridgeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] getResultArgs = ReflectionHelper.noArgs();
                    Method getResultMethod = ReflectionHelper.method(-3787766220123046454L, ticketName);
                    Object ticketData = null;
                    try {
                        ticketData = getResultMethod.invoke(responses, getResultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] setResultArgs = ReflectionHelper.args(ticketData, federatedAssetEntry);
                    Method setResultMethod = ReflectionHelper.method(-3787721417275833945L, ticketName);
                    try {
                        setResultMethod.invoke(asset, setResultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object storage = ReflectionHelper.field(-3651178503736928876L, ticketName).get(this);

                    Object[] getStoreArgs = ReflectionHelper.noArgs();
                    Method getStoreMethod = ReflectionHelper.method(-3648917946256416812L, ticketName);
                    Object store = null;
                    try {
                        store = getStoreMethod.invoke(storage, getStoreArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] storeResultArgs = ReflectionHelper.args(asset);
                    Method storeResultMethod = ReflectionHelper.method(-3648842949937526934L, ticketName);
                    try {
                        storeResultMethod.invoke(store, storeResultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    result = (TicketResult) ReflectionHelper.field(-3684026005349866056L, ticketName).get(null);
                    checkResult = foreignId >= '\0';
                    resultCheckCode = 4;
                }
            } catch (ResponseCodeException | LicenseTicket e) {
                TicketResult pending = (TicketResult) ReflectionHelper.field(-3683950340031451405L, ticketName).get(null);
                if (policy >= 0 && pending == null) {
                    Object[] appendLogArgs = ReflectionHelper.args(5);
                    Method appendLogMethod = ReflectionHelper.method(-3789743857267651457L, ticketName);
                    try {
                        appendLogMethod.invoke(null, appendLogArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                return pending;
            } catch (Throwable e) {
                StringBuilder builder = new StringBuilder();
                StringBuilder details = builder.append(decrypt(210891630 + (char) -24614,
                        -210891630 + -(char) -8063, (int) ticketName));
                Object[] nameArgs = ReflectionHelper.args(signature);
                Method nameMethod = ReflectionHelper.method(-3653493756459705660L, ticketName);
                String name;
                try {
                    name = (String) nameMethod.invoke(asset, nameArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                details.append(name)
                        .append(decrypt(210891630 + (char) -24613, 210891630 + (char) -26395, (int) ticketName))
                        .append(ticket)
                        .append(decrypt(210891630 + (char) -24612, 210891630 + (char) -11142, (int) ticketName));
                builder.append(e.getClass().getName());
                String error = e.getMessage();
                if (policy >= 0 && !useFallback) {
                    if (error != null) {
                        builder.append(decrypt(210891630 + (char) -24611, -211022700 - -(char) -748, (int) ticketName))
                                .append(error);
                    }
                    Logger logger = (Logger) ReflectionHelper.field(-3652524289603053761L, ticketName).get(null);
                    logger.info(builder.toString());
                }
                TicketResult fallbackResult = (TicketResult) ReflectionHelper.field(-3684094354998752231L, ticketName).get(null);
                if (foreignId >= '\0' && fallbackResult == null) {
                    Object[] appendLogArgs = ReflectionHelper.args(6);
                    Method appendLogMethod = ReflectionHelper.method(-3789743857267651457L, ticketName);
                    try {
                        appendLogMethod.invoke(null, appendLogArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                return fallbackResult;
            }
            if (checkResult && result == null) {
                Object[] appendLogArgs = ReflectionHelper.args(resultCheckCode);
                Method appendLogMethod = ReflectionHelper.method(-3789743857267651457L, ticketName);
                try {
                    appendLogMethod.invoke(null, appendLogArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    protected boolean releaseTicket(String ticket, String agent, long timeout) {
        try {
            long softNamespace = timeout ^ 0x6a2aaeda92b5L;
            long cryptoField = timeout ^ 0x6d808b37c13bL;

            boolean useFallback = Flags.primary();

            if (useFallback) {
                if (ticket == null) {
                    return false;
                }
                if (timeout > 0L && agent == null) {
                    return false;
                }
                if (agent.isEmpty()) {
                    return false;
                }
            }

            try {
                Object releaseResponse = ticket;
                if (useFallback) {
                    Object config = ReflectionHelper.field(3521661184727365501L, timeout).get(this);
                    Object[] getApiArgs = ReflectionHelper.args(softNamespace);
                    Method getApiMethod = ReflectionHelper.method(3709404480019134048L, timeout);
                    Object api = null;
                    try {
                        api = getApiMethod.invoke(config, getApiArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    ResponseMapper<ReleaseTicketResponse> mapper = (req, encrypt) -> {
                        long lambdaKey = 68166765048334L;
                        long authMask = lambdaKey ^ 0x6349fbb16497L;
                        long releaseMask = lambdaKey ^ 0x2c33a44d4e68L;

                        Object[] authDataArgs = ReflectionHelper.args(authMask);
                        Method authDataMethod = ReflectionHelper.method(-1140674154569587615L, lambdaKey);
                        Object authData;
                        try {
                            authData = authDataMethod.invoke(this, authDataArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        Object[] authArgs = ReflectionHelper.args(ticket, releaseMask, agent, authData, req);
                        Method authMethod = ReflectionHelper.method(-698079450550638087L, lambdaKey);
                        try {
                            return (ReleaseTicketResponse) authMethod.invoke(null, authArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    };

                    Object[] ticketArgs = ReflectionHelper.args(1000L);
                    Method ticketMethod = ReflectionHelper.method(3961159038196199874L, timeout);
                    Object ticketResponse = null;
                    try {
                        ticketResponse = ticketMethod.invoke(null, ticketArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] sendReleaseArgs = ReflectionHelper.args(
                            ticket, (char) (cryptoField >>> 48), (int) (cryptoField << 16 >>> 32), mapper, (char) (cryptoField << 48 >>> 48), ticketResponse);
                    Method sendReleaseMethod = ReflectionHelper.method(3962211869023368291L, timeout);
                    try {
                        releaseResponse = sendReleaseMethod.invoke(api, sendReleaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                ReleaseTicketResponse response = (ReleaseTicketResponse) releaseResponse;
                return response.getResponseCode() == (ResponseCode) ReflectionHelper.field(3684153023751162256L, timeout).get(null);
            } catch (Throwable e) {
                Logger logger = (Logger) ReflectionHelper.field(3520572443212491435L, timeout).get(null);
                String error = e.getMessage();
                logger.info(decrypt(1201518690 + (char) -18826, 1201518690 + 20441, (int) timeout) + agent
                        + decrypt(1201518690 + (char) -18825, 1201518690 + 30115, (int) timeout) + ticket
                        + decrypt(1201518690 + (char) -18819, -1201518690 - 21346, (int) timeout) + error);
                return false;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public boolean ping(long timeout, String header) {
        long signatureValue = timeout ^ 0x12a42841ed59L;
        long registryValue = timeout ^ 0x1bde6fd5ab39L;
        long algorithmValue = timeout ^ 0x1c744a38f8b7L;

        try {
            Object[] validateArgs = ReflectionHelper.args(signatureValue, header);
            Method validateMethod = ReflectionHelper.method(671414076173924164L, timeout);

            try {
                validateMethod.invoke(null, validateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object config = ReflectionHelper.field(671887111464128241L, timeout).get(this);
            Object[] getApiArgs = ReflectionHelper.args(registryValue);
            Method getApiMethod = ReflectionHelper.method(789821311815208940L, timeout);
            Object api = null;
            try {
                api = getApiMethod.invoke(config, getApiArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            ResponseMapper<PingResponse> mapper = (req, encrypt) -> {
                long lambdaKey = 50269570214157L;
                long authMask = lambdaKey ^ 0x730eff81bf94L;
                long pingMask = lambdaKey ^ 0x142759ed5069L;

                Object[] authDataArgs = ReflectionHelper.args(authMask);
                Method authDataMethod = ReflectionHelper.method(3109896764503228258L, lambdaKey);
                Object authData;
                try {
                    authData = authDataMethod.invoke(this, authDataArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] authArgs = ReflectionHelper.args(header, authData, (char) (pingMask >>> 48), (int) (pingMask << 16 >>> 32), (char) (pingMask << 48 >>> 48), req);
                Method authMethod = ReflectionHelper.method(3264171758103147149L, lambdaKey);

                try {
                    return (PingResponse) authMethod.invoke(null, authArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            };

            Object[] ticketArgs = ReflectionHelper.args(1000L);
            Method ticketMethod = ReflectionHelper.method(1113705071906654286L, timeout);

            Object ticketResponse = null;
            try {
                ticketResponse = ticketMethod.invoke(null, ticketArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] sendPingArgs = ReflectionHelper.args(header, (char) (algorithmValue >>> 48), (int) (algorithmValue << 16 >>> 32), mapper, (char) (algorithmValue << 48 >>> 48), ticketResponse);
            Method sendPingMethod = ReflectionHelper.method(1112647798151859695L, timeout);

            Object pingResponse = null;
            try {
                pingResponse = sendPingMethod.invoke(api, sendPingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            PingResponse p = (PingResponse) pingResponse;
            return p.getResponseCode() == (ResponseCode) ReflectionHelper.field(769214293627482140L, timeout).get(null);
        } catch (Throwable e) {
            // Ignore
            return false;
        }
    }

    @Override
    @NotNull
    protected AssetEntry requestTicket(String ticket, Consumer noneElements, long validityKey) throws OfflineTicket, ServerErrorTicket, ValidTicket, ExpiredTicket {
        try {
            long softNamespace = validityKey ^ 0x5297e84191c6L;
            long federateEntry = validityKey ^ 0x5bedafd5d7a6L;
            long defaultField = validityKey ^ 0x5c478a388428L;
            long fallbackField = validityKey ^ 0x4f2ad7764c7aL;
            long match = validityKey ^ 0x6a340731a82aL;
            long factory = validityKey ^ 0x60ab64528376L;
            long environment = validityKey ^ 0x1554a8b85fb7L;
            long mapperMask = validityKey ^ 0x31adc899d8faL;
            long manager = validityKey ^ 0x5c50e0b87e7bL;
            long authData = validityKey ^ 0x339a01b33deaL;
            long ticketName = validityKey ^ 0x696fb2fae052L;
            long fieldMask = validityKey ^ 0x90164e7ab33L;
            long apiMask = validityKey ^ 0x58570f96481L;
            long registry = validityKey ^ 0x27d2f708bdfaL;
            long key = validityKey ^ 0x4bade60258bfL;
            long responseMask = validityKey ^ 0xa8db4de633dL;
            long wrapper = validityKey ^ 0x4f45a738647eL;

            int fallbackFlag = Flags.primary() ? 1 : 0;

            AssetEntry asset;
            try {
                Object[] validateArgs = ReflectionHelper.args(softNamespace, ticket);
                Method validateMethod = ReflectionHelper.method(8488748427814587355L, validityKey);
                try {
                    validateMethod.invoke(null, validateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object config = ReflectionHelper.field(8488236326456128110L, validityKey).get(this);
                Object[] getApiArgs = ReflectionHelper.args(federateEntry);
                Method getApiMethod = ReflectionHelper.method(8532424085056467827L, validityKey);
                Object api = null;
                try {
                    api = getApiMethod.invoke(config, getApiArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] obtainArgs = ReflectionHelper.args(ticket, (char) (defaultField >>> 48), (int) (defaultField << 16 >>> 32),
                        (ResponseMapper<LicenseNotificationPayload>) (req, exec) -> {
                            long lambdaKey = 41304147302404L;
                            long authMask = lambdaKey ^ 0x7b266b668e9dL;
                            long countMask = lambdaKey ^ 0x781d92f7d1c3L;
                            long obtainMask = lambdaKey ^ 0x3948641b3affL;
                            char obtainHigh = (char) (obtainMask >>> 48);

                            Object[] authArgs = ReflectionHelper.args(authMask);
                            Method authMethod = ReflectionHelper.method(1882956036524920427L, lambdaKey);
                            Object authValue;
                            try {
                                authValue = authMethod.invoke(this, authArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            Object[] countArgs = ReflectionHelper.args(countMask);
                            Method countMethod = ReflectionHelper.method(2036974833151270238L, lambdaKey);
                            int count;
                            try {
                                count = (Integer) countMethod.invoke(this, countArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            Object[] requestArgs = ReflectionHelper.args(obtainHigh, ticket, authValue, count,
                                    ReflectionHelper.field(2037083594449358383L, lambdaKey).getInt(this), false,
                                    (int) (obtainMask << 16 >>> 32), (char) (obtainMask << 48 >>> 48), req);
                            Method requestMethod = ReflectionHelper.method(2037114550301034976L, lambdaKey);
                            ObtainTicketResponse mainResponse;
                            boolean fallback;
                            try {
                                mainResponse = (ObtainTicketResponse) requestMethod.invoke(null, requestArgs);
                                fallback = req != null;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return new LicenseNotificationPayload<>(mainResponse, fallback);
                        }, (char) (defaultField << 48 >>> 48), (ResponseCheck<LicenseNotificationPayload>) (obtained, failure) -> {
                            try {
                                long checkKey = 103510580731431L;
                                boolean secondaryFlag = Flags.secondary();

                                Object[] checkArgs = ReflectionHelper.noArgs();
                                Method checkMethod = ReflectionHelper.method(1881386030551129720L, checkKey);
                                ResponseCheck check;
                                try {
                                    check = (ResponseCheck) checkMethod.invoke(null, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                Object candidate = obtained;
                                if (!secondaryFlag) {
                                    candidate = obtained == null ? null : ReflectionHelper.field(2273319126001037904L, checkKey).get(obtained);
                                }
                                AbstractFloatingResponse floatingResponse = (AbstractFloatingResponse) candidate;

                                Object[] resultArgs = ReflectionHelper.args(floatingResponse, failure);
                                Method resultMethod = ReflectionHelper.method(2293170005937864578L, checkKey);
                                try {
                                    return (Boolean) resultMethod.invoke(check, resultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw sneakyThrow(undeclared);
                            }
                        });
                Method obtainMethod = ReflectionHelper.method(8354084351737475440L, validityKey);
                Object obtainedValue;
                try {
                    obtainedValue = obtainMethod.invoke(api, obtainArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                LicenseNotificationPayload payload = (LicenseNotificationPayload) obtainedValue;
                ObtainTicketResponse response = (ObtainTicketResponse) ReflectionHelper.field(8538611259666389923L, validityKey).get(payload);
                boolean isFallback = Boolean.TRUE.equals(ReflectionHelper.field(8538648762651101280L, validityKey).get(payload));

                ResponseCode responseCode = response.getResponseCode();
                ResponseCode code = (ResponseCode) ReflectionHelper.field(8517305667853339779L, validityKey).get(null);
                if (fallbackFlag != 0 && responseCode == code) {
                    Object[] messageArgs = ReflectionHelper.noArgs();
                    Method messageMethod = ReflectionHelper.method(8492993519902266935L, validityKey);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(response, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] entitlementArgs = ReflectionHelper.args(response, fallbackField);
                    Method entitlementMethod = ReflectionHelper.method(8493082745399237218L, validityKey);
                    String entitlement;
                    try {
                        entitlement = (String) entitlementMethod.invoke(null, entitlementArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String policyId = message == null ? "" : message;

                    Object[] bridgeArgs = ReflectionHelper.args(entitlement, policyId, match,
                            new BridgeFactory[]{(BridgeFactory) ReflectionHelper.field(8387231696183760360L, validityKey).get(null)});
                    Method bridgeMethod = ReflectionHelper.method(8492623953989117614L, validityKey);
                    try {
                        bridgeMethod.invoke(null, bridgeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] ticketDataArgs = ReflectionHelper.noArgs();
                    Method ticketDataMethod = ReflectionHelper.method(8352317911214372333L, validityKey);
                    Object ticketData;
                    try {
                        ticketData = ticketDataMethod.invoke(response, ticketDataArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] expiryArgs = ReflectionHelper.noArgs();
                    Method expiryMethod = ReflectionHelper.method(8352391061092265907L, validityKey);
                    long expiry;
                    try {
                        expiry = (Long) expiryMethod.invoke(response, expiryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] firstArgs = ReflectionHelper.noArgs();
                    Method firstMethod = ReflectionHelper.method(8351962955693475149L, validityKey);
                    Object first;
                    try {
                        first = firstMethod.invoke(response, firstArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] secondArgs = ReflectionHelper.noArgs();
                    Method secondMethod = ReflectionHelper.method(8352427137101856936L, validityKey);
                    Object second;
                    try {
                        second = secondMethod.invoke(response, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] assetArgs = ReflectionHelper.args(ticket, factory, ticketData, expiry, first, second);
                    Method assetMethod = ReflectionHelper.method(8488854997635854699L, validityKey);
                    try {
                        asset = (AssetEntry) assetMethod.invoke(this, assetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object storage = ReflectionHelper.field(8490249297285377299L, validityKey).get(this);
                    Object[] storeArgs = ReflectionHelper.noArgs();
                    Method storeMethod = ReflectionHelper.method(8492509940329817939L, validityKey);
                    Object store;
                    try {
                        store = storeMethod.invoke(storage, storeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] saveArgs = ReflectionHelper.args(asset);
                    Method saveMethod = ReflectionHelper.method(8492575126943612909L, validityKey);
                    try {
                        saveMethod.invoke(store, saveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    String ticketId;
                    if (fallbackFlag != 0 && validityKey <= 0L) {
                        ticketId = (String) (Object) response;
                    } else {
                        if (fallbackFlag != 0) {
                            responseCode = response.getResponseCode();
                            code = (ResponseCode) ReflectionHelper.field(8473379987451587786L, validityKey).get(null);
                        }
                        if (responseCode != code) {
                            throw new OfflineTicket(response.getMessage());
                        }
                        Object[] ticketIdArgs = ReflectionHelper.noArgs();
                        Method ticketIdMethod = ReflectionHelper.method(8352509638437814912L, validityKey);
                        try {
                            ticketId = (String) ticketIdMethod.invoke(response, ticketIdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    Object[] thirdArgs = ReflectionHelper.noArgs();
                    Method thirdMethod = ReflectionHelper.method(8352591294861948023L, validityKey);
                    String thirdValue;
                    try {
                        thirdValue = (String) thirdMethod.invoke(response, thirdArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] fourthArgs = ReflectionHelper.noArgs();
                    Method fourthMethod = ReflectionHelper.method(8352649078981145471L, validityKey);
                    String fourthValue;
                    try {
                        fourthValue = (String) fourthMethod.invoke(response, fourthArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    boolean complete = ticketId != null;
                    if (fallbackFlag != 0) {
                        complete = complete && (validityKey <= 0L || thirdValue != null) && fourthValue != null;
                    }
                    if (complete) {
                        throw new ServerErrorTicket(response.getMessage(), ticketId, fourthValue, thirdValue, isFallback);
                    }
                    throw new OfflineTicket(response.getMessage());
                }
            } catch (OfflineTicket e) {
                throw new OfflineTicket(e.getMessage());
            } catch (ServerErrorTicket e) {
                Object config = ReflectionHelper.field(8488236326456128110L, validityKey).get(this);
                Object[] getApiArgs = ReflectionHelper.args(federateEntry);
                Method getApiMethod = ReflectionHelper.method(8532424085056467827L, validityKey);
                Object api;
                try {
                    api = getApiMethod.invoke(config, getApiArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }

                Object[] ticketArgs = ReflectionHelper.args(environment);
                Method ticketMethod = ReflectionHelper.method(8487301583445979070L, validityKey);
                Object ticketValue;
                try {
                    ticketValue = ticketMethod.invoke(e, ticketArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }

                Object[] secondArgs = ReflectionHelper.args((char) (mapperMask >>> 48), (int) (mapperMask << 16 >>> 32), (char) (mapperMask << 48 >>> 48));
                Method secondMethod = ReflectionHelper.method(8352701328235444053L, validityKey);
                Object secondValue;
                try {
                    secondValue = secondMethod.invoke(e, secondArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }

                Object[] thirdArgs = ReflectionHelper.args(manager);
                Method thirdMethod = ReflectionHelper.method(8352790550259755414L, validityKey);
                Object thirdValue;
                try {
                    thirdValue = thirdMethod.invoke(e, thirdArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }

                Object mode = ReflectionHelper.field(8515227229682591796L, validityKey).get(null);
                Object[] contextArgs = ReflectionHelper.noArgs();
                Method contextMethod = ReflectionHelper.method(8442831005020781138L, validityKey);
                Object context;
                try {
                    context = contextMethod.invoke(null, contextArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }

                Object[] outcomeArgs = ReflectionHelper.args(ticket, ticketValue, secondValue, thirdValue, authData, true, null, null, noneElements, mode, context);
                Method outcomeMethod = ReflectionHelper.method(8426888174077383417L, validityKey);
                RequestOutcome outcome;
                try {
                    outcome = (RequestOutcome) outcomeMethod.invoke(api, outcomeArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }

                if (validityKey > 0L && fallbackFlag != 0) {
                    Object[] confirmedArgs = ReflectionHelper.noArgs();
                    Method confirmedMethod = ReflectionHelper.method(8550495881546126936L, validityKey);
                    boolean confirmed;
                    try {
                        confirmed = (Boolean) confirmedMethod.invoke(outcome, confirmedArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                    if (confirmed) {
                        Object[] confirmationArgs = ReflectionHelper.args(ticketName);
                        Method confirmationMethod = ReflectionHelper.method(8551155576630172929L, validityKey);
                        Object confirmation;
                        try {
                            confirmation = confirmationMethod.invoke(outcome, confirmationArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }

                        Object[] confirmedTicketArgs = ReflectionHelper.noArgs();
                        Method confirmedTicketMethod = ReflectionHelper.method(8481502178952408832L, validityKey);
                        String confirmedTicket;
                        try {
                            confirmedTicket = (String) confirmedTicketMethod.invoke(confirmation, confirmedTicketArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (confirmedTicket != null) {
                            throw new ValidTicket(confirmedTicket);
                        }
                    }
                }

                char outcomeKey = validityKey > 0L ? (char) (fieldMask >>> 48) : (char) fallbackFlag;
                Object[] nextTicketArgs = ReflectionHelper.args(outcomeKey, (int) (fieldMask << 16 >>> 32), (char) (fieldMask << 48 >>> 48));
                Method nextTicketMethod = ReflectionHelper.method(8352892651864553396L, validityKey);
                String nextTicket;
                try {
                    nextTicket = (String) nextTicketMethod.invoke(outcome, nextTicketArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }

                if (nextTicket != null) {
                    String message = e.getMessage();

                    Object[] managerArgs = ReflectionHelper.args(manager);
                    Method managerMethod = ReflectionHelper.method(8352790550259755414L, validityKey);
                    String managerValue;
                    try {
                        managerValue = (String) managerMethod.invoke(e, managerArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }

                    Object[] mapperArgs = ReflectionHelper.args((char) (mapperMask >>> 48), (int) (mapperMask << 16 >>> 32), (char) (mapperMask << 48 >>> 48));
                    Method mapperMethod = ReflectionHelper.method(8352701328235444053L, validityKey);
                    String mapperValue;
                    try {
                        mapperValue = (String) mapperMethod.invoke(e, mapperArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }

                    Object[] flagArgs = ReflectionHelper.args(apiMask);
                    Method flagMethod = ReflectionHelper.method(8487317537109741535L, validityKey);
                    boolean flag;
                    try {
                        flag = (Boolean) flagMethod.invoke(e, flagArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                    throw new ServerErrorTicket(message, nextTicket, managerValue, mapperValue, flag);
                }
                throw new ValidTicket(e.getMessage());
            } catch (TicketRequestException e) {
                Object[] detailArgs = ReflectionHelper.noArgs();
                Method detailMethod = ReflectionHelper.method(8352953716217455422L, validityKey);
                String detail;
                try {
                    detail = (String) detailMethod.invoke(e, detailArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                throw new ValidTicket(detail);
            } catch (ServerConnectionException e) {
                int messageId = 1183955310 - (char) -29275;
                Object config = ReflectionHelper.field(8488236326456128110L, validityKey).get(this);
                Object[] serverArgs = ReflectionHelper.args(registry);
                Method serverMethod = ReflectionHelper.method(8525214318185459809L, validityKey);
                LicenseServerInfo server;
                try {
                    server = (LicenseServerInfo) serverMethod.invoke(config, serverArgs);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                decrypt(messageId, 1183955310 - (char) -26060, (int) validityKey);

                String serverName;
                if (fallbackFlag != 0 && server == null) {
                    serverName = null;
                } else {
                    Object storage = ReflectionHelper.field(8490249297285377299L, validityKey).get(this);
                    Object[] keyArgs = ReflectionHelper.args(key);
                    Method keyMethod = ReflectionHelper.method(8528078784597082491L, validityKey);
                    Object keyValue;
                    try {
                        keyValue = keyMethod.invoke(storage, keyArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }

                    Object[] nameArgs = ReflectionHelper.args((char) (responseMask >>> 48), keyValue, (int) (responseMask << 16 >>> 32), (char) (responseMask << 48 >>> 48),
                            ReflectionHelper.field(8490249297285377299L, validityKey).get(this) instanceof ServerLicenseSource);
                    Method nameMethod = ReflectionHelper.method(8489934731003104430L, validityKey);
                    try {
                        serverName = (String) nameMethod.invoke(server, nameArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }

                String details;
                if (serverName == null) {
                    details = decrypt(1183955310 - (char) -29274, 1183955310 - 27405, (int) validityKey);
                } else {
                    Object[] linkArgs = ReflectionHelper.args(serverName + decrypt(1183955310 - (char) -29273, 1183955310 - 15478, (int) validityKey),
                            decrypt(1183955310 - (char) -29272, 1183955310 - 29446, (int) validityKey), wrapper);
                    Method linkMethod = ReflectionHelper.method(8352254059103779319L, validityKey);
                    String link;
                    try {
                        link = (String) linkMethod.invoke(null, linkArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                    details = decrypt(1183955310 - (char) -29271, 1183955310 - (char) -31046, (int) validityKey) + link
                            + decrypt(1183955310 - (char) -29270, 1183955310 - 29247, (int) validityKey);
                }
                throw new ValidTicket(details);
            } catch (ResponseCodeException e) {
                String message = e.getMessage();
                ExpiredTicket failure;
                if (message != null) {
                    failure = new ExpiredTicket(message);
                } else {
                    failure = new ExpiredTicket();
                }
                throw failure;
            } catch (IOException e) {
                String macOsNetworkSolutionMessage = IdeUiService.getInstance()
                        .getMacOsNetworkSolutionMessage(e, false);
                String reason;
                if (e instanceof UnknownHostException) {
                    String message = e.getMessage();
                    reason = decrypt(1183955310 - (char) -29269, -1183955310 - -17942, (int) validityKey) + message;
                } else {
                    reason = e.toString();
                }
                throw (ValidTicket) new ValidTicket(decrypt(1183955310 - (char) -29268, 1183955310 - 26718, (int) validityKey) + ticket
                        + decrypt(1183955310 - (char) -29267, -1183955310 - -(char) -29530, (int) validityKey) + reason,
                        macOsNetworkSolutionMessage).initCause(e);
            } catch (Throwable e) {
                String message = e.getMessage();
                throw new ValidTicket(decrypt(1183955310 - (char) -29266, -1183955310 - -(char) -23448, (int) validityKey) + ticket
                        + decrypt(1183955310 - (char) -29278, -1183955310 - -27293, (int) validityKey) + message,
                        e.getClass().getName());
            }

            if (validityKey >= 0L && asset == null) {
                Object[] nullArgs = ReflectionHelper.args(7);
                Method nullMethod = ReflectionHelper.method(8353936189976507640L, validityKey);
                try {
                    nullMethod.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return asset;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static <R extends AbstractFloatingResponse> ResponseCheck<R> successPredicate() {
        return (response, cause) -> {
            try {
                long ticketName = 42104569132150L;
                boolean useFallback = Flags.secondary();
                AbstractFloatingResponse r = response;

                if (!useFallback) {
                    if (r == null) {
                        return false;
                    }
                    if (r.getResponseCode() == (ResponseCode) ReflectionHelper.field(-751615086344122591L, ticketName).get(null)) {
                        return false;
                    }
                }

                Object[] keyArgs = ReflectionHelper.noArgs();
                Method keyMethod = ReflectionHelper.method(-1132614434243526366L, ticketName);
                String message;
                try {
                    message = (String) keyMethod.invoke(r, keyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (!useFallback) {
                    if (message == null) {
                        return false;
                    }
                    Object[] idArgs = ReflectionHelper.noArgs();
                    Method idMethod = ReflectionHelper.method(-1132536661549795371L, ticketName);
                    try {
                        message = (String) idMethod.invoke(response, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (message == null) {
                        return false;
                    }
                    Object[] eventArgs = ReflectionHelper.noArgs();
                    Method eventMethod = ReflectionHelper.method(-1132474461394980643L, ticketName);
                    try {
                        message = (String) eventMethod.invoke(response, eventArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return message != null;
            } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
            }
        };
    }

    // Builds the null-check failure message and throws it
    private static void reportNull(int index) {
        long key = 136948287318655L;
        boolean useFallback = Flags.primary();
        boolean resultCheck = index >= 1 && index <= 7;
        String format = resultCheck
                ? decrypt(-1039909380 - -(char) -18311, -1039909380 - -31431, (int) key)
                : decrypt(-1039909380 - -(char) -18312, -1039909380 - -(char) -17472, (int) key);
        Object[] formatArgs = new Object[useFallback ? (resultCheck ? 2 : 3) : index];
        if (useFallback) {
            formatArgs[0] = resultCheck
                    ? decrypt(-1039909380 - -(char) -18309, 1039909380 - 24139, (int) key)
                    : decrypt(-1039909380 - -(char) -18310, 1039909380 - (char) -16280, (int) key);
        }
        // Without the flag each case falls through to the next assignment
        switch (index) {
            default:
                formatArgs[1] = decrypt(-1039909380 - -(char) -18316, -1039909380 - -24063, (int) key);
                if (useFallback) {
                    break;
                }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                formatArgs[1] = decrypt(-1039909380 - -(char) -18315, 1039909380 - (char) -23423, (int) key);
                if (useFallback) {
                    break;
                }
            case 7:
                formatArgs[1] = decrypt(-1039909380 - -(char) -18314, -1039909380 - -18752, (int) key);
                break;
        }
        if (!resultCheck) {
            formatArgs[2] = decrypt(-1039909380 - -(char) -18313, 1039909380 - (char) -28545, (int) key);
        }
        String message = String.format(format, formatArgs);
        throw resultCheck ? new IllegalStateException(message) : new IllegalArgumentException(message);
    }

    // Decodes and caches an entry of the encoded string table
    private static String decrypt(int id, int seed, int key) {
        int index = (id ^ key ^ 0x5c1b) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 218; break;
                case 1: shift = 110; break;
                case 2: shift = 164; break;
                case 3: shift = 207; break;
                case 4: shift = 111; break;
                case 5: shift = 56; break;
                case 6: shift = 142; break;
                case 7: shift = 226; break;
                case 8: shift = 69; break;
                case 9: shift = 194; break;
                case 10: shift = 170; break;
                case 11: shift = 197; break;
                case 12: shift = 179; break;
                case 13: shift = 12; break;
                case 14: shift = 127; break;
                case 15: shift = 23; break;
                case 16: shift = 9; break;
                case 17: shift = 215; break;
                case 18: shift = 61; break;
                case 19: shift = 59; break;
                case 20: shift = 165; break;
                case 21: shift = 32; break;
                case 22: shift = 106; break;
                case 23: shift = 80; break;
                case 24: shift = 100; break;
                case 25: shift = 62; break;
                case 26: shift = 49; break;
                case 27: shift = 74; break;
                case 28: shift = 46; break;
                case 29: shift = 202; break;
                case 30: shift = 231; break;
                case 31: shift = 140; break;
                case 32: shift = 103; break;
                case 33: shift = 58; break;
                case 34: shift = 17; break;
                case 35: shift = 172; break;
                case 36: shift = 187; break;
                case 37: shift = 156; break;
                case 38: shift = 39; break;
                case 39: shift = 35; break;
                case 40: shift = 126; break;
                case 41: shift = 125; break;
                case 42: shift = 193; break;
                case 43: shift = 101; break;
                case 44: shift = 161; break;
                case 45: shift = 86; break;
                case 46: shift = 173; break;
                case 47: shift = 155; break;
                case 48: shift = 225; break;
                case 49: shift = 36; break;
                case 50: shift = 138; break;
                case 51: shift = 104; break;
                case 52: shift = 77; break;
                case 53: shift = 44; break;
                case 54: shift = 116; break;
                case 55: shift = 243; break;
                case 56: shift = 133; break;
                case 57: shift = 139; break;
                case 58: shift = 238; break;
                case 59: shift = 54; break;
                case 60: shift = 121; break;
                case 61: shift = 130; break;
                case 62: shift = 67; break;
                case 63: shift = 10; break;
                case 64: shift = 198; break;
                case 65: shift = 102; break;
                case 66: shift = 208; break;
                case 67: shift = 115; break;
                case 68: shift = 213; break;
                case 69: shift = 38; break;
                case 70: shift = 51; break;
                case 71: shift = 229; break;
                case 72: shift = 223; break;
                case 73: shift = 148; break;
                case 74: shift = 192; break;
                case 75: shift = 87; break;
                case 76: shift = 203; break;
                case 77: shift = 147; break;
                case 78: shift = 112; break;
                case 79: shift = 168; break;
                case 80: shift = 191; break;
                case 81: shift = 151; break;
                case 82: shift = 34; break;
                case 83: shift = 146; break;
                case 84: shift = 255; break;
                case 85: shift = 109; break;
                case 86: shift = 252; break;
                case 87: shift = 166; break;
                case 88: shift = 79; break;
                case 89: shift = 71; break;
                case 90: shift = 186; break;
                case 91: shift = 90; break;
                case 92: shift = 27; break;
                case 93: shift = 2; break;
                case 94: shift = 45; break;
                case 95: shift = 30; break;
                case 96: shift = 184; break;
                case 97: shift = 60; break;
                case 98: shift = 98; break;
                case 99: shift = 123; break;
                case 100: shift = 247; break;
                case 101: shift = 18; break;
                case 102: shift = 95; break;
                case 103: shift = 78; break;
                case 104: shift = 11; break;
                case 105: shift = 204; break;
                case 106: shift = 113; break;
                case 107: shift = 105; break;
                case 108: shift = 88; break;
                case 109: shift = 210; break;
                case 110: shift = 21; break;
                case 111: shift = 182; break;
                case 112: shift = 162; break;
                case 113: shift = 167; break;
                case 114: shift = 236; break;
                case 115: shift = 159; break;
                case 116: shift = 28; break;
                case 117: shift = 120; break;
                case 118: shift = 246; break;
                case 119: shift = 219; break;
                case 120: shift = 169; break;
                case 121: shift = 118; break;
                case 122: shift = 150; break;
                case 123: shift = 234; break;
                case 124: shift = 232; break;
                case 125: shift = 129; break;
                case 126: shift = 163; break;
                case 127: shift = 233; break;
                case 128: shift = 14; break;
                case 129: shift = 37; break;
                case 130: shift = 201; break;
                case 131: shift = 82; break;
                case 132: shift = 253; break;
                case 133: shift = 89; break;
                case 134: shift = 83; break;
                case 135: shift = 25; break;
                case 136: shift = 97; break;
                case 137: shift = 65; break;
                case 138: shift = 181; break;
                case 139: shift = 222; break;
                case 140: shift = 122; break;
                case 141: shift = 26; break;
                case 142: shift = 92; break;
                case 143: shift = 91; break;
                case 144: shift = 206; break;
                case 145: shift = 137; break;
                case 146: shift = 20; break;
                case 147: shift = 75; break;
                case 148: shift = 242; break;
                case 149: shift = 196; break;
                case 150: shift = 177; break;
                case 151: shift = 144; break;
                case 152: shift = 47; break;
                case 153: shift = 176; break;
                case 154: shift = 52; break;
                case 155: shift = 8; break;
                case 156: shift = 199; break;
                case 157: shift = 48; break;
                case 158: shift = 228; break;
                case 159: shift = 16; break;
                case 160: shift = 93; break;
                case 161: shift = 81; break;
                case 162: shift = 85; break;
                case 163: shift = 33; break;
                case 164: shift = 131; break;
                case 165: shift = 211; break;
                case 166: shift = 84; break;
                case 167: shift = 124; break;
                case 168: shift = 3; break;
                case 169: shift = 68; break;
                case 170: shift = 114; break;
                case 171: shift = 132; break;
                case 172: shift = 214; break;
                case 173: shift = 64; break;
                case 174: shift = 224; break;
                case 175: shift = 145; break;
                case 176: shift = 94; break;
                case 177: shift = 0; break;
                case 178: shift = 76; break;
                case 179: shift = 5; break;
                case 180: shift = 254; break;
                case 181: shift = 183; break;
                case 182: shift = 53; break;
                case 183: shift = 220; break;
                case 184: shift = 41; break;
                case 185: shift = 70; break;
                case 186: shift = 152; break;
                case 187: shift = 154; break;
                case 188: shift = 63; break;
                case 189: shift = 136; break;
                case 190: shift = 237; break;
                case 191: shift = 160; break;
                case 192: shift = 1; break;
                case 193: shift = 55; break;
                case 194: shift = 235; break;
                case 195: shift = 57; break;
                case 196: shift = 24; break;
                case 197: shift = 189; break;
                case 198: shift = 249; break;
                case 199: shift = 221; break;
                case 200: shift = 205; break;
                case 201: shift = 141; break;
                case 202: shift = 7; break;
                case 203: shift = 195; break;
                case 204: shift = 230; break;
                case 205: shift = 245; break;
                case 206: shift = 190; break;
                case 207: shift = 66; break;
                case 208: shift = 117; break;
                case 209: shift = 40; break;
                case 210: shift = 157; break;
                case 211: shift = 227; break;
                case 212: shift = 171; break;
                case 213: shift = 240; break;
                case 214: shift = 107; break;
                case 215: shift = 149; break;
                case 216: shift = 73; break;
                case 217: shift = 108; break;
                case 218: shift = 153; break;
                case 219: shift = 178; break;
                case 220: shift = 216; break;
                case 221: shift = 43; break;
                case 222: shift = 209; break;
                case 223: shift = 185; break;
                case 224: shift = 119; break;
                case 225: shift = 174; break;
                case 226: shift = 244; break;
                case 227: shift = 6; break;
                case 228: shift = 143; break;
                case 229: shift = 175; break;
                case 230: shift = 158; break;
                case 231: shift = 19; break;
                case 232: shift = 212; break;
                case 233: shift = 180; break;
                case 234: shift = 251; break;
                case 235: shift = 99; break;
                case 236: shift = 200; break;
                case 237: shift = 135; break;
                case 238: shift = 4; break;
                case 239: shift = 42; break;
                case 240: shift = 241; break;
                case 241: shift = 72; break;
                case 242: shift = 22; break;
                case 243: shift = 50; break;
                case 244: shift = 134; break;
                case 245: shift = 250; break;
                case 246: shift = 217; break;
                case 247: shift = 128; break;
                case 248: shift = 15; break;
                case 249: shift = 188; break;
                case 250: shift = 248; break;
                case 251: shift = 96; break;
                case 252: shift = 31; break;
                case 253: shift = 239; break;
                case 254: shift = 29; break;
                default: shift = 13; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    // First decoding layer applied to each packed segment
    private static String unmask(String segment, int seed) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0: mask = 70; break;
                case 1: mask = 117; break;
                case 2: mask = 44; break;
                case 3: mask = 47; break;
                case 4: mask = 109; break;
                case 5: mask = 68; break;
                default: mask = 100; break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
