package com.intellij.ide.agreement;

import com.intellij.ide.consent.ConsentRecord;
import com.intellij.ide.consent.ConsentScope;
import com.intellij.ide.licensing.LicensedAssetResponse;
import com.intellij.ide.consent.licensing.ReflectionHelper;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.jbaccount.activation.ActivationRecord;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.DecodeException2;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater
{
    private static final Logger LOG;
    @NotNull
    private final String productCode;
    @NotNull
    private final String agreementCode;
    private final long releaseDate;
    private final boolean eap;
    private static final String decodedText;
    private static final String stringTable[];
    private static final String decodedCache[];

    // Builds the encoded string table from two blocks of length-prefixed segments.
    static 
    {
        long key = 130569639774732L;
        String strings[] = new String[23];
        int idx = 0;
        String data = "";
        int dataLength = "".length();
        char shift = '\b';
        int offset = -1;
        int mask = 61;
        boolean lastBlock = false;
        while(true)
        {
            offset++;
            char chars[] = data.substring(offset, offset + shift).toCharArray();
            int pos = 0;
            do
            {
                int salt;
                switch(pos % 7)
                {
                case 0:
                    salt = 72;
                    break;
                case 1:
                    salt = 70;
                    break;
                case 2:
                    salt = 56;
                    break;
                case 3:
                    salt = 114;
                    break;
                case 4:
                    salt = 74;
                    break;
                case 5:
                    salt = 30;
                    break;
                default:
                    salt = 42;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ (mask ^ salt));
                pos++;
            } while(pos < chars.length);
            strings[idx++] = (new String(chars)).intern();
            if((offset += shift) < dataLength)
            {
                shift = data.charAt(offset);
                continue;
            }
            if(lastBlock)
                break;
            // switch over to the second block
            data = "";
            dataLength = "".length();
            shift = '\u000f';
            offset = -1;
            mask = 1;
            lastBlock = true;
        }
        stringTable = strings;
        decodedCache = new String[23];
        decodedText = decodeString(-1660978733, -1661002838, (int)key);
        LOG = Logger.getInstance(decodeString(-1660919040 + -(char) -5838, 1661050110 - (char) -23284, (int)key));
    }

    public AgreementUpdater(@NotNull String productCode, @NotNull String agreement)
    {
        try
        {
            long key = 87924799960269L;
            int guard = FlowGuard.flag();
            this.productCode = productCode;
            agreementCode = agreement;
            ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
            try
            {
                releaseDate = Long.parseLong((new SimpleDateFormat(decodeString(-1770493560 + -(char) -23932, -1770493560 + -(char) -10511, (int)key), Locale.US)).format(appInfo.getMajorReleaseBuildDate().getTime()));
                eap = appInfo.isEAP();
                if(guard == 0)
                    ConsentScope.trace("");
            }
            catch(IllegalArgumentException exc)
            {
                throw unwrapThrowable(exc);
            }
        }
        catch(Throwable undeclared)
        {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    private Version getAcceptedVersion()
    {
        try
        {
            long key = 125996268690825L;
            try
            {
                Version version = EndUserAgreement.getAcceptedVersion(agreementCode);
                return version;
            }
            catch(IllegalArgumentException exc)
            {
                throw unwrapThrowable(exc);
            }
        }
        catch(Throwable undeclared)
        {
            throw sneakyThrow(undeclared);
        }
    }

    public void refreshAgreement()
    {
        long key = 102123049295444L;
        long scopeKey = key ^ 0x5371c5b1ae58L;
        long recordKey = key ^ 0x6fe939f23d31L;
        long activationKey = key ^ 0x40cb674ec1ecL;
        long providerKey = key ^ 0x288c966beee5L;
        long sessionKey = key ^ 0x45a8f7e2288eL;
        long fallbackUserKey = key ^ 0x11f18bbb1c38L;
        long assetNameKey = key ^ 0x2174b08723d2L;
        int mode = FlowGuard.mode();
        Version version = getAcceptedVersion();
        if(mode == 0)
        {
            if(version.isUnknown())
                return;
            LOG.info(decodeString(1611898860 + 3504, 1611898860 - 3858, (int)key) + agreementCode + decodeString(1611898860 + 3507, -1611898860 - -3892, (int)key));
        }
        try
        {
            String name = null;
            Object[] scopeArgs = ReflectionHelper.argsFor(scopeKey);
            Method scopeGetter = ReflectionHelper.resolve(-6940438696310367579L, key);
            ConsentScope scope;
            try
            {
                scope = (ConsentScope)scopeGetter.invoke(null, scopeArgs);
            }
            catch(InvocationTargetException ex)
            {
                throw ex.getTargetException();
            }
            Object[] recordArgs = ReflectionHelper.argsFor(recordKey);
            Method recordGetter = ReflectionHelper.resolve(-6925316396901353120L, key);
            ConsentRecord record;
            try
            {
                record = (ConsentRecord)recordGetter.invoke(scope, recordArgs);
            }
            catch(InvocationTargetException ex)
            {
                throw ex.getTargetException();
            }
            Object[] activationArgs = ReflectionHelper.argsFor(activationKey);
            Method activationGetter = ReflectionHelper.resolve(-6918773201377141250L, key);
            ActivationRecord activation;
            try
            {
                activation = (ActivationRecord)activationGetter.invoke(record, activationArgs);
            }
            catch(InvocationTargetException ex)
            {
                throw ex.getTargetException();
            }
            Object[] providerArgs = ReflectionHelper.argsFor(providerKey);
            Method providerGetter = ReflectionHelper.resolve(-6924025081998401548L, key);
            Object provider;
            try
            {
                provider = providerGetter.invoke(null, providerArgs);
            }
            catch(InvocationTargetException ex)
            {
                throw ex.getTargetException();
            }
            Object[] sessionArgs = ReflectionHelper.argsFor(sessionKey);
            Method sessionGetter = ReflectionHelper.resolve(-6933963919099956971L, key);
            Object session;
            try
            {
                session = sessionGetter.invoke(provider, sessionArgs);
            }
            catch(InvocationTargetException ex)
            {
                throw ex.getTargetException();
            }
            Object[] userArgs = ReflectionHelper.noArgs();
            Method userGetter = ReflectionHelper.resolve(-6933720482149270423L, key);
            String username;
            try
            {
                username = (String)userGetter.invoke(session, userArgs);
            }
            catch(InvocationTargetException ex)
            {
                throw ex.getTargetException();
            }
            if(mode != 0 || activation instanceof LicensedAssetResponse)
            {
                LicensedAssetResponse asset = (LicensedAssetResponse)activation;
                if(mode != 0)
                {
                    name = username;
                } else
                {
                    if(username == null)
                    {
                        Object[] fallbackArgs = ReflectionHelper.argsFor(fallbackUserKey);
                        Method fallbackGetter = ReflectionHelper.resolve(-6922385028699365206L, key);
                        try
                        {
                            username = (String)fallbackGetter.invoke(asset, fallbackArgs);
                        }
                        catch(InvocationTargetException ex)
                        {
                            throw ex.getTargetException();
                        }
                    }
                    Object[] nameArgs = ReflectionHelper.argsFor(assetNameKey);
                    Method nameGetter = ReflectionHelper.resolve(-7148036558370450150L, key);
                    try
                    {
                        name = (String)nameGetter.invoke(asset, nameArgs);
                    }
                    catch(InvocationTargetException ex)
                    {
                        throw ex.getTargetException();
                    }
                }
            }
            try
            {
                requestAgreement(version, name, username);
            }
            // the refresh is best effort, failures are ignored
            catch(Throwable ex) { }
        }
        catch(Throwable ex) { }
    }

    private void requestAgreement(@NotNull Version version, @Nullable String name, @Nullable String username)
        throws IOException, DecodeException2
    {
        try
        {
            long key = 63731448125958L;
            long packed = key ^ 0x2df696ae8d1fL;
            int keyHigh = (int)(packed >>> 32);
            int keyMid = (int)(packed << 32 >>> 48);
            int keyLow = (int)(packed << 48 >>> 48);
            int guard = FlowGuard.flag();
            String message = null;
            try
            {
                try
                {
                    Object[] requestArgs = ReflectionHelper.pack(productCode, keyHigh, agreementCode, version.toString(), (char)keyMid, name, (short)keyLow, username, null, releaseDate, eap);
                    Method requestMethod = ReflectionHelper.resolve(-7474223355496528751L, key);
                    ObtainAgreementResponse response;
                    try
                    {
                        response = (ObtainAgreementResponse)requestMethod.invoke(null, requestArgs);
                    }
                    catch(InvocationTargetException ex)
                    {
                        throw ex.getTargetException();
                    }
                    ResponseCode code = null;
                    if(guard != 0)
                    {
                        Object[] codeArgs = ReflectionHelper.noArgs();
                        Method codeGetter = ReflectionHelper.resolve(-7037295667736169177L, key);
                        try
                        {
                            code = (ResponseCode)codeGetter.invoke(response, codeArgs);
                        }
                        catch(InvocationTargetException ex)
                        {
                            throw ex.getTargetException();
                        }
                    }
                    if(code == ResponseCode.OK)
                    {
                        Object[] textArgs = ReflectionHelper.noArgs();
                        Method textGetter = ReflectionHelper.resolve(-7037090102667992905L, key);
                        String text;
                        try
                        {
                            text = (String)textGetter.invoke(response, textArgs);
                        }
                        catch(InvocationTargetException ex)
                        {
                            throw ex.getTargetException();
                        }
                        if(text != null && !text.isEmpty())
                        {
                            LOG.info(decodeString(-1571529300 + -(char) -19488, -1571529300 + -(char) -28353, (int)key) + agreementCode + decodeString(-1571529300 + -(char) -19487, 1571529300 + (char) -11888, (int)key));
                            EndUserAgreement.updateContent(agreementCode, text);
                        } else
                        {
                            LOG.info(decodeString(-1571529300 + -(char) -19486, -1571529300 + -(char) -15883, (int)key) + agreementCode + decodeString(-1571529300 + -(char) -19485, 1571529300 + (char) -26825, (int)key));
                        }
                    } else
                    {
                        Object[] messageArgs = ReflectionHelper.noArgs();
                        Method messageGetter = ReflectionHelper.resolve(-7037170255029573993L, key);
                        try
                        {
                            message = (String)messageGetter.invoke(response, messageArgs);
                        }
                        catch(InvocationTargetException ex)
                        {
                            throw ex.getTargetException();
                        }
                    }
                }
                catch(IOException | DecodeException2 e)
                {
                    message = e.getMessage();
                    throw e;
                }
            }
            catch(Throwable e)
            {
                if(message != null)
                    LOG.info(decodeString(-1571529300 + -(char) -19482, 1571529300 + (char) -14203, (int)key) + agreementCode + decodeString(-1571529300 + -(char) -19481, -1571529300 + -(char) -13860, (int)key) + message);
                throw e;
            }
            if(message != null)
                LOG.info(decodeString(-1571529300 + -(char) -19484, 1571529300 + (char) -13594, (int)key) + agreementCode + decodeString(-1571529300 + -(char) -19483, 1571529300 + (char) -14873, (int)key) + message);
        }
        catch(Throwable undeclared)
        {
            throw sneakyThrow(undeclared);
        }
    }

    private static Throwable unwrapThrowable(Throwable t)
    {
        return t;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int selector, int key, int salt)
    {
        int index = (selector ^ salt ^ 0x33c9) & 0xffff;
        if(decodedCache[index] == null)
        {
            char chars[] = stringTable[index].toCharArray();
            int magic;
            switch(chars[0] & 0xff)
            {
            case 0:
                magic = 22;
                break;
            case 1:
                magic = 210;
                break;
            case 2:
                magic = 2;
                break;
            case 3:
                magic = 128;
                break;
            case 4:
                magic = 69;
                break;
            case 5:
                magic = 30;
                break;
            case 6:
                magic = 6;
                break;
            case 7:
                magic = 16;
                break;
            case 8:
                magic = 255;
                break;
            case 9:
                magic = 104;
                break;
            case 10:
                magic = 130;
                break;
            case 11:
                magic = 206;
                break;
            case 12:
                magic = 36;
                break;
            case 13:
                magic = 110;
                break;
            case 14:
                magic = 150;
                break;
            case 15:
                magic = 19;
                break;
            case 16:
                magic = 203;
                break;
            case 17:
                magic = 172;
                break;
            case 18:
                magic = 54;
                break;
            case 19:
                magic = 31;
                break;
            case 20:
                magic = 20;
                break;
            case 21:
                magic = 108;
                break;
            case 22:
                magic = 224;
                break;
            case 23:
                magic = 67;
                break;
            case 24:
                magic = 186;
                break;
            case 25:
                magic = 185;
                break;
            case 26:
                magic = 38;
                break;
            case 27:
                magic = 8;
                break;
            case 28:
                magic = 12;
                break;
            case 29:
                magic = 165;
                break;
            case 30:
                magic = 151;
                break;
            case 31:
                magic = 91;
                break;
            case 32:
                magic = 222;
                break;
            case 33:
                magic = 201;
                break;
            case 34:
                magic = 230;
                break;
            case 35:
                magic = 49;
                break;
            case 36:
                magic = 217;
                break;
            case 37:
                magic = 147;
                break;
            case 38:
                magic = 18;
                break;
            case 39:
                magic = 173;
                break;
            case 40:
                magic = 89;
                break;
            case 41:
                magic = 59;
                break;
            case 42:
                magic = 160;
                break;
            case 43:
                magic = 135;
                break;
            case 44:
                magic = 118;
                break;
            case 45:
                magic = 15;
                break;
            case 46:
                magic = 231;
                break;
            case 47:
                magic = 56;
                break;
            case 48:
                magic = 162;
                break;
            case 49:
                magic = 32;
                break;
            case 50:
                magic = 106;
                break;
            case 51:
                magic = 51;
                break;
            case 52:
                magic = 248;
                break;
            case 53:
                magic = 7;
                break;
            case 54:
                magic = 170;
                break;
            case 55:
                magic = 17;
                break;
            case 56:
                magic = 73;
                break;
            case 57:
                magic = 3;
                break;
            case 58:
                magic = 39;
                break;
            case 59:
                magic = 214;
                break;
            case 60:
                magic = 94;
                break;
            case 61:
                magic = 26;
                break;
            case 62:
                magic = 218;
                break;
            case 63:
                magic = 212;
                break;
            case 64:
                magic = 213;
                break;
            case 65:
                magic = 180;
                break;
            case 66:
                magic = 27;
                break;
            case 67:
                magic = 115;
                break;
            case 68:
                magic = 86;
                break;
            case 69:
                magic = 225;
                break;
            case 70:
                magic = 164;
                break;
            case 71:
                magic = 174;
                break;
            case 72:
                magic = 102;
                break;
            case 73:
                magic = 196;
                break;
            case 74:
                magic = 134;
                break;
            case 75:
                magic = 9;
                break;
            case 76:
                magic = 237;
                break;
            case 77:
                magic = 246;
                break;
            case 78:
                magic = 194;
                break;
            case 79:
                magic = 239;
                break;
            case 80:
                magic = 109;
                break;
            case 81:
                magic = 183;
                break;
            case 82:
                magic = 123;
                break;
            case 83:
                magic = 199;
                break;
            case 84:
                magic = 11;
                break;
            case 85:
                magic = 249;
                break;
            case 86:
                magic = 103;
                break;
            case 87:
                magic = 215;
                break;
            case 88:
                magic = 139;
                break;
            case 89:
                magic = 92;
                break;
            case 90:
                magic = 166;
                break;
            case 91:
                magic = 188;
                break;
            case 92:
                magic = 83;
                break;
            case 93:
                magic = 95;
                break;
            case 94:
                magic = 46;
                break;
            case 95:
                magic = 247;
                break;
            case 96:
                magic = 229;
                break;
            case 97:
                magic = 4;
                break;
            case 98:
                magic = 122;
                break;
            case 99:
                magic = 62;
                break;
            case 100:
                magic = 219;
                break;
            case 101:
                magic = 124;
                break;
            case 102:
                magic = 93;
                break;
            case 103:
                magic = 156;
                break;
            case 104:
                magic = 44;
                break;
            case 105:
                magic = 28;
                break;
            case 106:
                magic = 71;
                break;
            case 107:
                magic = 84;
                break;
            case 108:
                magic = 208;
                break;
            case 109:
                magic = 233;
                break;
            case 110:
                magic = 76;
                break;
            case 111:
                magic = 131;
                break;
            case 112:
                magic = 41;
                break;
            case 113:
                magic = 55;
                break;
            case 114:
                magic = 45;
                break;
            case 115:
                magic = 242;
                break;
            case 116:
                magic = 52;
                break;
            case 117:
                magic = 223;
                break;
            case 118:
                magic = 221;
                break;
            case 119:
                magic = 29;
                break;
            case 120:
                magic = 136;
                break;
            case 121:
                magic = 87;
                break;
            case 122:
                magic = 227;
                break;
            case 123:
                magic = 144;
                break;
            case 124:
                magic = 159;
                break;
            case 125:
                magic = 63;
                break;
            case 126:
                magic = 171;
                break;
            case 127:
                magic = 88;
                break;
            case 128:
                magic = 57;
                break;
            case 129:
                magic = 182;
                break;
            case 130:
                magic = 66;
                break;
            case 131:
                magic = 47;
                break;
            case 132:
                magic = 21;
                break;
            case 133:
                magic = 205;
                break;
            case 134:
                magic = 207;
                break;
            case 135:
                magic = 101;
                break;
            case 136:
                magic = 241;
                break;
            case 137:
                magic = 176;
                break;
            case 138:
                magic = 200;
                break;
            case 139:
                magic = 193;
                break;
            case 140:
                magic = 99;
                break;
            case 141:
                magic = 34;
                break;
            case 142:
                magic = 232;
                break;
            case 143:
                magic = 181;
                break;
            case 144:
                magic = 10;
                break;
            case 145:
                magic = 167;
                break;
            case 146:
                magic = 152;
                break;
            case 147:
                magic = 14;
                break;
            case 148:
                magic = 114;
                break;
            case 149:
                magic = 33;
                break;
            case 150:
                magic = 158;
                break;
            case 151:
                magic = 125;
                break;
            case 152:
                magic = 253;
                break;
            case 153:
                magic = 228;
                break;
            case 154:
                magic = 97;
                break;
            case 155:
                magic = 126;
                break;
            case 156:
                magic = 1;
                break;
            case 157:
                magic = 153;
                break;
            case 158:
                magic = 85;
                break;
            case 159:
                magic = 161;
                break;
            case 160:
                magic = 25;
                break;
            case 161:
                magic = 244;
                break;
            case 162:
                magic = 129;
                break;
            case 163:
                magic = 137;
                break;
            case 164:
                magic = 155;
                break;
            case 165:
                magic = 50;
                break;
            case 166:
                magic = 78;
                break;
            case 167:
                magic = 107;
                break;
            case 168:
                magic = 142;
                break;
            case 169:
                magic = 65;
                break;
            case 170:
                magic = 209;
                break;
            case 171:
                magic = 35;
                break;
            case 172:
                magic = 121;
                break;
            case 173:
                magic = 77;
                break;
            case 174:
                magic = 132;
                break;
            case 175:
                magic = 105;
                break;
            case 176:
                magic = 53;
                break;
            case 177:
                magic = 252;
                break;
            case 178:
                magic = 98;
                break;
            case 179:
                magic = 70;
                break;
            case 180:
                magic = 58;
                break;
            case 181:
                magic = 5;
                break;
            case 182:
                magic = 112;
                break;
            case 183:
                magic = 149;
                break;
            case 184:
                magic = 236;
                break;
            case 185:
                magic = 74;
                break;
            case 186:
                magic = 82;
                break;
            case 187:
                magic = 81;
                break;
            case 188:
                magic = 177;
                break;
            case 189:
                magic = 23;
                break;
            case 190:
                magic = 192;
                break;
            case 191:
                magic = 146;
                break;
            case 192:
                magic = 61;
                break;
            case 193:
                magic = 60;
                break;
            case 194:
                magic = 48;
                break;
            case 195:
                magic = 234;
                break;
            case 196:
                magic = 148;
                break;
            case 197:
                magic = 250;
                break;
            case 198:
                magic = 226;
                break;
            case 199:
                magic = 243;
                break;
            case 200:
                magic = 195;
                break;
            case 201:
                magic = 204;
                break;
            case 202:
                magic = 116;
                break;
            case 203:
                magic = 184;
                break;
            case 204:
                magic = 220;
                break;
            case 205:
                magic = 211;
                break;
            case 206:
                magic = 72;
                break;
            case 207:
                magic = 119;
                break;
            case 208:
                magic = 189;
                break;
            case 209:
                magic = 254;
                break;
            case 210:
                magic = 113;
                break;
            case 211:
                magic = 145;
                break;
            case 212:
                magic = 90;
                break;
            case 213:
                magic = 154;
                break;
            case 214:
                magic = 117;
                break;
            case 215:
                magic = 178;
                break;
            case 216:
                magic = 179;
                break;
            case 217:
                magic = 13;
                break;
            case 218:
                magic = 64;
                break;
            case 219:
                magic = 138;
                break;
            case 220:
                magic = 190;
                break;
            case 221:
                magic = 127;
                break;
            case 222:
                magic = 68;
                break;
            case 223:
                magic = 238;
                break;
            case 224:
                magic = 202;
                break;
            case 225:
                magic = 175;
                break;
            case 226:
                magic = 187;
                break;
            case 227:
                magic = 43;
                break;
            case 228:
                magic = 191;
                break;
            case 229:
                magic = 120;
                break;
            case 230:
                magic = 0;
                break;
            case 231:
                magic = 96;
                break;
            case 232:
                magic = 235;
                break;
            case 233:
                magic = 163;
                break;
            case 234:
                magic = 169;
                break;
            case 235:
                magic = 100;
                break;
            case 236:
                magic = 198;
                break;
            case 237:
                magic = 140;
                break;
            case 238:
                magic = 37;
                break;
            case 239:
                magic = 75;
                break;
            case 240:
                magic = 240;
                break;
            case 241:
                magic = 133;
                break;
            case 242:
                magic = 197;
                break;
            case 243:
                magic = 168;
                break;
            case 244:
                magic = 111;
                break;
            case 245:
                magic = 245;
                break;
            case 246:
                magic = 216;
                break;
            case 247:
                magic = 40;
                break;
            case 248:
                magic = 79;
                break;
            case 249:
                magic = 24;
                break;
            case 250:
                magic = 42;
                break;
            case 251:
                magic = 141;
                break;
            case 252:
                magic = 157;
                break;
            case 253:
                magic = 143;
                break;
            case 254:
                magic = 80;
                break;
            default:
                magic = 251;
                break;
            }
            int mixed = key ^ salt;
            int mask2 = (mixed & 0xff) - magic;
            if(mask2 < 0)
                mask2 += 256;
            int mask1 = ((mixed & 0xffff) >>> 8) - magic;
            if(mask1 < 0)
                mask1 += 256;
            for(int i = 0; i < chars.length; i++)
            {
                char c = chars[i];
                if(i % 2 == 0)
                {
                    chars[i] = (char)(c ^ mask2);
                    mask2 = ((mask2 >>> 3 | mask2 << 5) ^ chars[i]) & 0xff;
                } else
                {
                    chars[i] = (char)(c ^ mask1);
                    mask1 = ((mask1 >>> 3 | mask1 << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedCache[index] = (new String(chars)).intern();
        }
        return decodedCache[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
