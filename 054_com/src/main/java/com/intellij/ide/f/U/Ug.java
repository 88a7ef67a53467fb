package com.intellij.ide.f.U;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.r;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

class Ug implements com.intellij.ide.f.T.fk {
    final Ref val$errorRef;
    final boolean val$allowOldTicketReuse;
    final String val$serverUrl;
    final Ref val$newLicenseRef;
    final fw this$0;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Unpacks the string table: segments are prefixed with their length and masked with a rotating key.
    static {
        String[] table = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = 'P';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (95 ^ mask));
                position++;
            } while (position < chars.length);
            table[count++] = new String(chars).intern();
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
            } else {
                encryptedStrings = table;
                decryptedStrings = new String[3];
                break;
            }
        }
    }

    Ug(fw owner, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
        this$0 = owner;
        val$errorRef = errorRef;
        val$allowOldTicketReuse = allowOldTicketReuse;
        val$serverUrl = serverUrl;
        val$newLicenseRef = newLicenseRef;
    }

    @Override
    public void f(Application application) {
        try {
            // Fields and methods are resolved through keyed reflection lookups; each call gets its own derived key.
            long seed = 73265269686812L;
            long loadKey = seed ^ 0x36e1108cd3c2L;
            long describeKey = seed ^ 0x73f6fd140097L;
            long bundleKey = seed ^ 0x53ae60701c0aL;
            long errorDetailKey = seed ^ 0x5fa375446c53L;
            long errorMessageKey = seed ^ 0x289c35b48305L;
            long checkKey = seed ^ 0x3dce616ef8e4L;
            long storeKey = seed ^ 0x6242410e55d2L;
            long resetKey = seed ^ 0x451db327d9eeL;
            long acceptKey = seed ^ 0x4fa17170ec28L;
            long notifyKey = seed ^ 0x5dd6c7f216bbL;
            long expireKey = seed ^ 0x6fea51da6cd6L;
            int expireKeyHigh = (int) (expireKey >>> 32);
            int expireKeyMiddle = (int) (expireKey << 32 >>> 48);
            int expireKeyLow = (int) (expireKey << 48 >>> 48);
            long stateCheckKey = seed ^ 0x16c5b70a9eecL;
            long contextKey = seed ^ 0x66ce3a668a43L;
            long showKey = seed ^ 0x2c8dd7c2daefL;
            long firstPartKey = seed ^ 0x1c52c98179a3L;
            long secondPartKey = seed ^ 0x55839bc47bf9L;
            long updateKey = seed ^ 0x1316106f2899L;
            int updateKeyHigh = (int) (updateKey >>> 32);
            int updateKeyMiddle = (int) (updateKey << 32 >>> 48);
            int updateKeyLow = (int) (updateKey << 48 >>> 48);
            Object owner = r.c(-4486082635689176321L, seed).get(this);
            Object ownerState = r.c(-4611237335142996937L, seed).get(owner);
            Object[] flagArgs = r.a(false);
            Method flagMethod = r.d(-4367647020357665915L, seed);
            try {
                flagMethod.invoke(ownerState, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            fx error = (fx) ((Ref) r.c(-4485871514361004593L, seed).get(this)).get();
            // A zero mode value selects the alternate path through the branches below.
            int flag = U5.U();
            String errorText = null;
            boolean shouldLoad = r.c(-4485987357681178544L, seed).getBoolean(this);
            if (flag != 0 && shouldLoad) {
                shouldLoad = error instanceof f2 || error instanceof fY;
            }
            if (shouldLoad) {
                d loaded = null;
                String failure = null;
                try {
                    Object loadOwner = r.c(-4486082635689176321L, seed).get(this);
                    Object[] loadArgs = r.a(loadKey, r.c(-4485752113457925551L, seed).get(this));
                    Method loadMethod = r.d(-4610772852589447870L, seed);
                    try {
                        loaded = (d) loadMethod.invoke(loadOwner, loadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (ff loadError) {
                    Object[] messageArgs = r.d();
                    Method messageMethod = r.d(-4485830583289425633L, seed);
                    try {
                        failure = (String) messageMethod.invoke(loadError, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (fC loadFailure) {
                    failure = loadFailure.getMessage();
                }
                ((Ref) r.c(-4485633924707631165L, seed).get(this)).set(loaded);
                if (loaded == null && (flag == 0 || error instanceof f2)) {
                    Object[] describeArgs = r.a(error, failure, describeKey);
                    Method describeMethod = r.d(-4610566193554411877L, seed);
                    try {
                        errorText = (String) describeMethod.invoke(null, describeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            Object licenseSource = errorText;
            if (flag != 0) {
                if (errorText == null) {
                    if (error instanceof f2) {
                        Object[] describeArgs = r.a(error, null, describeKey);
                        Method describeMethod = r.d(-4610566193554411877L, seed);
                        try {
                            errorText = (String) describeMethod.invoke(null, describeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (error instanceof fk) {
                        Object[] bundleArgs = r.a(decrypt(1717541280 + 9662, -1717541280 - 19741, (int) seed),
                                bundleKey, new Object[0]);
                        Method bundleMethod = r.d(-4376065643390372746L, seed);
                        Object reason;
                        try {
                            reason = bundleMethod.invoke(null, bundleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] describeArgs = r.a(error, reason, describeKey);
                        Method describeMethod = r.d(-4610566193554411877L, seed);
                        try {
                            errorText = (String) describeMethod.invoke(null, describeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (error instanceof fm) {
                        Object[] bundleArgs = r.a(decrypt(1717541280 + 9663, 1717541280 - 199, (int) seed),
                                bundleKey, new Object[0]);
                        Method bundleMethod = r.d(-4376065643390372746L, seed);
                        Object reason;
                        try {
                            reason = bundleMethod.invoke(null, bundleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] describeArgs = r.a(error, reason, describeKey);
                        Method describeMethod = r.d(-4610566193554411877L, seed);
                        try {
                            errorText = (String) describeMethod.invoke(null, describeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (error instanceof fY) {
                        fY expired = (fY) error;
                        String message = expired.getMessage();
                        Object[] detailArgs = r.a(errorDetailKey);
                        Method detailMethod = r.d(-4611052719999171540L, seed);
                        Object detail;
                        try {
                            detail = detailMethod.invoke(expired, detailArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] formatArgs = r.a(message, errorMessageKey, detail);
                        Method formatMethod = r.d(-4485702082354073158L, seed);
                        try {
                            errorText = (String) formatMethod.invoke(null, formatArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                licenseSource = ((Ref) r.c(-4485633924707631165L, seed).get(this)).get();
            }
            d license = (d) licenseSource;
            fw target = (fw) r.c(-4486082635689176321L, seed).get(this);
            boolean checked = true;
            if (flag != 0) {
                Object[] checkArgs = r.a(checkKey);
                Method checkMethod = r.d(-4487759520098966674L, seed);
                try {
                    checked = (Boolean) checkMethod.invoke(target, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (checked) {
                    Object storeOwner = r.c(-4486082635689176321L, seed).get(this);
                    Object[] storeArgs = r.a(storeKey, license);
                    Method storeMethod = r.d(-4351345945000682587L, seed);
                    try {
                        storeMethod.invoke(storeOwner, storeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    target = (fw) r.c(-4486082635689176321L, seed).get(this);
                }
            }
            if (checked) {
                Object stateHolder = r.c(-4610171365516838204L, seed).get(target);
                Object[] resetArgs = r.a(resetKey);
                Method resetMethod = r.d(-4324217727094835245L, seed);
                try {
                    resetMethod.invoke(stateHolder, resetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = r.a(decrypt(1717541280 + 9660, -1717541280 - 23979, (int) seed),
                        bundleKey, new Object[0]);
                Method titleMethod = r.d(-4376065643390372746L, seed);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flag == 0 || license != null) {
                    if (flag != 0) {
                        Object acceptOwner = r.c(-4486082635689176321L, seed).get(this);
                        Object[] acceptArgs = r.a(acceptKey, license);
                        Method acceptMethod = r.d(-4593837378677179196L, seed);
                        try {
                            acceptMethod.invoke(acceptOwner, acceptArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    NotificationType type = NotificationType.ERROR;
                    if (flag != 0 && errorText != null && !(error instanceof fY)) {
                        Object[] notifyArgs = r.a(title, notifyKey, errorText, type);
                        Method notifyMethod = r.d(-4540700746339139906L, seed);
                        try {
                            notifyMethod.invoke(null, notifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (error == null) {
                        // Drops earlier notifications of the same type and title.
                        Object[] expireArgs = r.a(expireKeyHigh, (short) expireKeyMiddle, expireKeyLow,
                                (Predicate<Notification>) notification -> isSameNotification(type, title, notification));
                        Method expireMethod = r.d(-4587359627623994726L, seed);
                        try {
                            expireMethod.invoke(null, expireArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                if (flag == 0 || license == null) {
                    boolean alreadyValid = false;
                    if (flag != 0) {
                        fw currentOwner = (fw) r.c(-4486082635689176321L, seed).get(this);
                        if (r.c(-4610363375794131039L, seed).get(currentOwner) instanceof com.intellij.ide.f.d) {
                            currentOwner = (fw) r.c(-4486082635689176321L, seed).get(this);
                            com.intellij.ide.f.d current = (com.intellij.ide.f.d) r.c(-4610363375794131039L,
                                    seed).get(currentOwner);
                            Object[] stateArgs = r.a(stateCheckKey);
                            Method stateMethod = r.d(-4487819668097575809L, seed);
                            try {
                                alreadyValid = (Boolean) stateMethod.invoke(current, stateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    if (!alreadyValid) {
                        fw dialogOwner = (fw) r.c(-4486082635689176321L, seed).get(this);
                        U5 ui = (U5) r.c(-4610171365516838204L, seed).get(dialogOwner);
                        Object contextOwner = r.c(-4486082635689176321L, seed).get(this);
                        Object contextSource = r.c(-4610363375794131039L, seed).get(contextOwner);
                        Object[] contextArgs = r.a(contextKey);
                        Method contextMethod = r.d(-4349265207275647228L, seed);
                        com.intellij.ide.f.J context;
                        try {
                            context = (com.intellij.ide.f.J) contextMethod.invoke(contextSource, contextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        com.jetbrains.f.U.fR titleAndText = errorText != null
                                ? new com.jetbrains.f.U.fR<>(title, errorText) : null;
                        Object[] showArgs = r.a(application, context, titleAndText, showKey);
                        Method showMethod = r.d(-4603396753132545091L, seed);
                        try {
                            showMethod.invoke(ui, showArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                if (flag != 0) {
                    return;
                }
            }
            if (license == null) {
                return;
            }
            Object updateOwner = r.c(-4486082635689176321L, seed).get(this);
            Object[] firstPartArgs = r.a(firstPartKey);
            Method firstPartMethod = r.d(-4594762722694630208L, seed);
            Object firstPart;
            try {
                firstPart = firstPartMethod.invoke(license, firstPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            short updateKeyShort = (short) updateKeyMiddle;
            Object[] secondPartArgs = r.a(secondPartKey);
            Method secondPartMethod = r.d(-4594519513935513208L, seed);
            Object secondPart;
            try {
                secondPart = secondPartMethod.invoke(license, secondPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] updateArgs = r.a(updateKeyHigh, updateKeyShort, firstPart, updateKeyLow, secondPart);
            Method updateMethod = r.d(-4595421742776471782L, seed);
            try {
                updateMethod.invoke(updateOwner, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void f(long key) {
        try {
            long firstPartKey = key ^ 0x3b42c7a3cebaL;
            long secondPartKey = key ^ 0x729395e6cce0L;
            long updateKey = key ^ 0x34061e4d9f80L;
            int updateKeyHigh = (int) (updateKey >>> 32);
            int updateKeyMiddle = (int) (updateKey << 32 >>> 48);
            int updateKeyLow = (int) (updateKey << 48 >>> 48);
            Object owner = r.c(8549833807297013222L, key).get(this);
            Object ownerState = r.c(8581819110531978030L, key).get(owner);
            Object[] flagArgs = r.a(false);
            Method flagMethod = r.d(8393063998260186268L, key);
            try {
                flagMethod.invoke(ownerState, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            d license = (d) ((Ref) r.c(8549789936738273498L, key).get(this)).get();
            Object updateOwner = license;
            if (key > 0L) {
                if (updateOwner == null) {
                    return;
                }
                updateOwner = r.c(8549833807297013222L, key).get(this);
            }
            Object[] firstPartArgs = r.a(firstPartKey);
            Method firstPartMethod = r.d(8585330618327811033L, key);
            Object firstPart;
            try {
                firstPart = firstPartMethod.invoke(license, firstPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            short updateKeyShort = (short) updateKeyMiddle;
            Object[] secondPartArgs = r.a(secondPartKey);
            Method secondPartMethod = r.d(8585509917839281809L, key);
            Object secondPart;
            try {
                secondPart = secondPartMethod.invoke(license, secondPartArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] updateArgs = r.a(updateKeyHigh, updateKeyShort, firstPart, updateKeyLow, secondPart);
            Method updateMethod = r.d(8584124041517930499L, key);
            try {
                updateMethod.invoke(updateOwner, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static boolean isSameNotification(NotificationType type, String title, Notification notification) {
        try {
            long seed = 91416050140303L;
            U5.t();
            if (type != notification.getType()) {
                return false;
            }
            Object[] compareArgs = r.a(title, notification.getTitle());
            Method compareMethod = r.d(363308316843801320L, seed);
            boolean matches;
            try {
                matches = (Boolean) compareMethod.invoke(null, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return matches;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decrypts a string table entry on first use and caches it.
    private static String decrypt(int id, int key, int seed) {
        int index = (id ^ seed ^ 0x7d42) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 237;
                    break;
                case 1:
                    shift = 84;
                    break;
                case 2:
                    shift = 75;
                    break;
                case 3:
                    shift = 73;
                    break;
                case 4:
                    shift = 165;
                    break;
                case 5:
                    shift = 185;
                    break;
                case 6:
                    shift = 121;
                    break;
                case 7:
                    shift = 22;
                    break;
                case 8:
                    shift = 49;
                    break;
                case 9:
                    shift = 200;
                    break;
                case 10:
                    shift = 110;
                    break;
                case 11:
                    shift = 115;
                    break;
                case 12:
                    shift = 2;
                    break;
                case 13:
                    shift = 217;
                    break;
                case 14:
                    shift = 253;
                    break;
                case 15:
                    shift = 85;
                    break;
                case 16:
                    shift = 204;
                    break;
                case 17:
                    shift = 60;
                    break;
                case 18:
                    shift = 15;
                    break;
                case 19:
                    shift = 219;
                    break;
                case 20:
                    shift = 28;
                    break;
                case 21:
                    shift = 214;
                    break;
                case 22:
                    shift = 93;
                    break;
                case 23:
                    shift = 20;
                    break;
                case 24:
                    shift = 92;
                    break;
                case 25:
                    shift = 81;
                    break;
                case 26:
                    shift = 144;
                    break;
                case 27:
                    shift = 158;
                    break;
                case 28:
                    shift = 159;
                    break;
                case 29:
                    shift = 95;
                    break;
                case 30:
                    shift = 193;
                    break;
                case 31:
                    shift = 55;
                    break;
                case 32:
                    shift = 170;
                    break;
                case 33:
                    shift = 242;
                    break;
                case 34:
                    shift = 230;
                    break;
                case 35:
                    shift = 191;
                    break;
                case 36:
                    shift = 97;
                    break;
                case 37:
                    shift = 74;
                    break;
                case 38:
                    shift = 137;
                    break;
                case 39:
                    shift = 196;
                    break;
                case 40:
                    shift = 210;
                    break;
                case 41:
                    shift = 41;
                    break;
                case 42:
                    shift = 77;
                    break;
                case 43:
                    shift = 33;
                    break;
                case 44:
                    shift = 124;
                    break;
                case 45:
                    shift = 1;
                    break;
                case 46:
                    shift = 148;
                    break;
                case 47:
                    shift = 32;
                    break;
                case 48:
                    shift = 14;
                    break;
                case 49:
                    shift = 172;
                    break;
                case 50:
                    shift = 51;
                    break;
                case 51:
                    shift = 252;
                    break;
                case 52:
                    shift = 224;
                    break;
                case 53:
                    shift = 86;
                    break;
                case 54:
                    shift = 188;
                    break;
                case 55:
                    shift = 189;
                    break;
                case 56:
                    shift = 83;
                    break;
                case 57:
                    shift = 154;
                    break;
                case 58:
                    shift = 184;
                    break;
                case 59:
                    shift = 12;
                    break;
                case 60:
                    shift = 65;
                    break;
                case 61:
                    shift = 69;
                    break;
                case 62:
                    shift = 208;
                    break;
                case 63:
                    shift = 0;
                    break;
                case 64:
                    shift = 112;
                    break;
                case 65:
                    shift = 212;
                    break;
                case 66:
                    shift = 9;
                    break;
                case 67:
                    shift = 44;
                    break;
                case 68:
                    shift = 195;
                    break;
                case 69:
                    shift = 246;
                    break;
                case 70:
                    shift = 228;
                    break;
                case 71:
                    shift = 162;
                    break;
                case 72:
                    shift = 100;
                    break;
                case 73:
                    shift = 180;
                    break;
                case 74:
                    shift = 175;
                    break;
                case 75:
                    shift = 231;
                    break;
                case 76:
                    shift = 67;
                    break;
                case 77:
                    shift = 247;
                    break;
                case 78:
                    shift = 19;
                    break;
                case 79:
                    shift = 229;
                    break;
                case 80:
                    shift = 249;
                    break;
                case 81:
                    shift = 167;
                    break;
                case 82:
                    shift = 203;
                    break;
                case 83:
                    shift = 179;
                    break;
                case 84:
                    shift = 99;
                    break;
                case 85:
                    shift = 3;
                    break;
                case 86:
                    shift = 59;
                    break;
                case 87:
                    shift = 136;
                    break;
                case 88:
                    shift = 96;
                    break;
                case 89:
                    shift = 168;
                    break;
                case 90:
                    shift = 206;
                    break;
                case 91:
                    shift = 108;
                    break;
                case 92:
                    shift = 192;
                    break;
                case 93:
                    shift = 46;
                    break;
                case 94:
                    shift = 26;
                    break;
                case 95:
                    shift = 5;
                    break;
                case 96:
                    shift = 123;
                    break;
                case 97:
                    shift = 138;
                    break;
                case 98:
                    shift = 87;
                    break;
                case 99:
                    shift = 48;
                    break;
                case 100:
                    shift = 105;
                    break;
                case 101:
                    shift = 61;
                    break;
                case 102:
                    shift = 106;
                    break;
                case 103:
                    shift = 176;
                    break;
                case 104:
                    shift = 43;
                    break;
                case 105:
                    shift = 38;
                    break;
                case 106:
                    shift = 21;
                    break;
                case 107:
                    shift = 143;
                    break;
                case 108:
                    shift = 218;
                    break;
                case 109:
                    shift = 118;
                    break;
                case 110:
                    shift = 236;
                    break;
                case 111:
                    shift = 4;
                    break;
                case 112:
                    shift = 205;
                    break;
                case 113:
                    shift = 182;
                    break;
                case 114:
                    shift = 23;
                    break;
                case 115:
                    shift = 221;
                    break;
                case 116:
                    shift = 140;
                    break;
                case 117:
                    shift = 53;
                    break;
                case 118:
                    shift = 149;
                    break;
                case 119:
                    shift = 202;
                    break;
                case 120:
                    shift = 226;
                    break;
                case 121:
                    shift = 181;
                    break;
                case 122:
                    shift = 114;
                    break;
                case 123:
                    shift = 213;
                    break;
                case 124:
                    shift = 34;
                    break;
                case 125:
                    shift = 104;
                    break;
                case 126:
                    shift = 125;
                    break;
                case 127:
                    shift = 186;
                    break;
                case 128:
                    shift = 113;
                    break;
                case 129:
                    shift = 91;
                    break;
                case 130:
                    shift = 244;
                    break;
                case 131:
                    shift = 251;
                    break;
                case 132:
                    shift = 68;
                    break;
                case 133:
                    shift = 220;
                    break;
                case 134:
                    shift = 36;
                    break;
                case 135:
                    shift = 39;
                    break;
                case 136:
                    shift = 139;
                    break;
                case 137:
                    shift = 42;
                    break;
                case 138:
                    shift = 145;
                    break;
                case 139:
                    shift = 116;
                    break;
                case 140:
                    shift = 16;
                    break;
                case 141:
                    shift = 24;
                    break;
                case 142:
                    shift = 54;
                    break;
                case 143:
                    shift = 223;
                    break;
                case 144:
                    shift = 126;
                    break;
                case 145:
                    shift = 240;
                    break;
                case 146:
                    shift = 103;
                    break;
                case 147:
                    shift = 98;
                    break;
                case 148:
                    shift = 72;
                    break;
                case 149:
                    shift = 190;
                    break;
                case 150:
                    shift = 78;
                    break;
                case 151:
                    shift = 199;
                    break;
                case 152:
                    shift = 141;
                    break;
                case 153:
                    shift = 232;
                    break;
                case 154:
                    shift = 70;
                    break;
                case 155:
                    shift = 157;
                    break;
                case 156:
                    shift = 248;
                    break;
                case 157:
                    shift = 211;
                    break;
                case 158:
                    shift = 129;
                    break;
                case 159:
                    shift = 89;
                    break;
                case 160:
                    shift = 225;
                    break;
                case 161:
                    shift = 161;
                    break;
                case 162:
                    shift = 169;
                    break;
                case 163:
                    shift = 109;
                    break;
                case 164:
                    shift = 131;
                    break;
                case 165:
                    shift = 62;
                    break;
                case 166:
                    shift = 119;
                    break;
                case 167:
                    shift = 250;
                    break;
                case 168:
                    shift = 227;
                    break;
                case 169:
                    shift = 234;
                    break;
                case 170:
                    shift = 52;
                    break;
                case 171:
                    shift = 194;
                    break;
                case 172:
                    shift = 79;
                    break;
                case 173:
                    shift = 197;
                    break;
                case 174:
                    shift = 201;
                    break;
                case 175:
                    shift = 47;
                    break;
                case 176:
                    shift = 88;
                    break;
                case 177:
                    shift = 40;
                    break;
                case 178:
                    shift = 117;
                    break;
                case 179:
                    shift = 130;
                    break;
                case 180:
                    shift = 80;
                    break;
                case 181:
                    shift = 45;
                    break;
                case 182:
                    shift = 132;
                    break;
                case 183:
                    shift = 146;
                    break;
                case 184:
                    shift = 233;
                    break;
                case 185:
                    shift = 94;
                    break;
                case 186:
                    shift = 128;
                    break;
                case 187:
                    shift = 163;
                    break;
                case 188:
                    shift = 35;
                    break;
                case 189:
                    shift = 120;
                    break;
                case 190:
                    shift = 134;
                    break;
                case 191:
                    shift = 255;
                    break;
                case 192:
                    shift = 102;
                    break;
                case 193:
                    shift = 29;
                    break;
                case 194:
                    shift = 173;
                    break;
                case 195:
                    shift = 90;
                    break;
                case 196:
                    shift = 13;
                    break;
                case 197:
                    shift = 222;
                    break;
                case 198:
                    shift = 178;
                    break;
                case 199:
                    shift = 30;
                    break;
                case 200:
                    shift = 164;
                    break;
                case 201:
                    shift = 111;
                    break;
                case 202:
                    shift = 238;
                    break;
                case 203:
                    shift = 209;
                    break;
                case 204:
                    shift = 64;
                    break;
                case 205:
                    shift = 56;
                    break;
                case 206:
                    shift = 152;
                    break;
                case 207:
                    shift = 76;
                    break;
                case 208:
                    shift = 10;
                    break;
                case 209:
                    shift = 6;
                    break;
                case 210:
                    shift = 50;
                    break;
                case 211:
                    shift = 239;
                    break;
                case 212:
                    shift = 174;
                    break;
                case 213:
                    shift = 166;
                    break;
                case 214:
                    shift = 8;
                    break;
                case 215:
                    shift = 150;
                    break;
                case 216:
                    shift = 151;
                    break;
                case 217:
                    shift = 58;
                    break;
                case 218:
                    shift = 155;
                    break;
                case 219:
                    shift = 7;
                    break;
                case 220:
                    shift = 235;
                    break;
                case 221:
                    shift = 122;
                    break;
                case 222:
                    shift = 215;
                    break;
                case 223:
                    shift = 27;
                    break;
                case 224:
                    shift = 177;
                    break;
                case 225:
                    shift = 25;
                    break;
                case 226:
                    shift = 216;
                    break;
                case 227:
                    shift = 71;
                    break;
                case 228:
                    shift = 82;
                    break;
                case 229:
                    shift = 63;
                    break;
                case 230:
                    shift = 187;
                    break;
                case 231:
                    shift = 133;
                    break;
                case 232:
                    shift = 156;
                    break;
                case 233:
                    shift = 57;
                    break;
                case 234:
                    shift = 171;
                    break;
                case 235:
                    shift = 160;
                    break;
                case 236:
                    shift = 66;
                    break;
                case 237:
                    shift = 18;
                    break;
                case 238:
                    shift = 31;
                    break;
                case 239:
                    shift = 127;
                    break;
                case 240:
                    shift = 135;
                    break;
                case 241:
                    shift = 11;
                    break;
                case 242:
                    shift = 198;
                    break;
                case 243:
                    shift = 254;
                    break;
                case 244:
                    shift = 207;
                    break;
                case 245:
                    shift = 17;
                    break;
                case 246:
                    shift = 243;
                    break;
                case 247:
                    shift = 183;
                    break;
                case 248:
                    shift = 241;
                    break;
                case 249:
                    shift = 37;
                    break;
                case 250:
                    shift = 101;
                    break;
                case 251:
                    shift = 107;
                    break;
                case 252:
                    shift = 153;
                    break;
                case 253:
                    shift = 147;
                    break;
                case 254:
                    shift = 245;
                    break;
                default:
                    shift = 142;
                    break;
            }
            int mixed;
            int evenKey = ((mixed = key ^ seed) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
