package com.intellij.ide.license;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.licensing.Binding;
import com.intellij.ide.licensing.LicenseCheckException;
import com.intellij.ide.licensing.ValueChecker;
import com.intellij.ide.licensing.TicketStore;
import com.intellij.ide.licensing.Parser;
import com.intellij.ide.licensing.Leaf;
import com.intellij.ide.licensing.StringValue;
import com.intellij.ide.licensing.ProtectedLicense;
import com.intellij.ide.licensing.Container2;
import com.intellij.ide.licensing.core.ReflectionHelper;
import com.intellij.ide.licensing.AssetCacheStore;
import com.intellij.ide.licensing.Abort;
import com.intellij.ide.licensing.EvalException;
import com.intellij.ide.licensing.Mismatch;
import com.intellij.ide.licensing.CheckFailure;
import com.intellij.ide.licensing.Marker2;
import com.intellij.ide.licensing.Element2;
import com.intellij.licenses.records.AssetRecord;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LicenseInfo implements LicenseCheckException {

  private static final String[] encryptedStrings;

  private final Binding settings;
  private final Date buildDate;
  private int trialDays;
  private final TicketStore licenseData;
  private final String formattedDate;
  private final boolean isEap;
  private final boolean developedByJetBrains;

  private static final String[] decodedStrings;

  // decodes the obfuscated string table
  static {
    String[] strings = new String[14];
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    char chunkLength = '\b';
    int position = -1;
    chunks: while (true) {
      int key = 27;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int chunkMode = mode;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int chunkKey = key;
        int decoding;
        if (length <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (chunkMode) {
                case 0:
                  strings[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encryptedStrings = strings;
                  decodedStrings = new String[14];
                  break chunks;
                default:
                  strings[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue chunks;
                  }
                  data = "";
                  dataLength = ""
                          .length();
                  chunkLength = '\u0015';
                  position = -1;
                  break;
              }
              key = 58;
              position++;
              chunk = data.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int xorKey = chunkKey;
          char[] target = buffer;
          int at = index;
          while (true) {
            char current = target[at];
            int mask;
            switch (index % 7) {
              case 0: mask = 30; break;
              case 1: mask = 6; break;
              case 2: mask = 99; break;
              case 3: mask = 118; break;
              case 4: mask = 11; break;
              case 5: mask = 68; break;
              default: mask = 39; break;
            }
            target[at] = (char) (current ^ (xorKey ^ mask));
            index++;
            if (chunkKey != 0) {
              decoding = 1;
              break;
            }
            xorKey = chunkKey;
            target = buffer;
            at = chunkKey;
          }
        }
      }
    }
  }

  public LicenseInfo(@NotNull FeedbackItem feedbackItem, @Nullable String title, @NotNull long __strKey, @NotNull File path) {
    try {
      long sourceKey = __strKey ^ 0x61121ae6b364L;
      long variantKey = __strKey ^ 0x51d626a1905dL;
      long bindingKey = __strKey ^ 0x21befd45191dL;
      long dateKey = __strKey ^ 0x7aac6dd1eef2L;
      long eapKey = __strKey ^ 0x76996a1dee35L;
      long vendorKey = __strKey ^ 0x324d1bf9e19bL;
      int vendorKeyHigh = (int) (vendorKey >>> 48);
      int vendorKeyMid = (int) (vendorKey << 16 >>> 48);
      int vendorKeyLow = (int) (vendorKey << 32 >>> 32);
      long trialKey = __strKey ^ 0x36703dd7f5e3L;
      long defaultTrialKey = __strKey ^ 0x2e33c7d7041fL;
      long nameKey = __strKey ^ 0x6122040ef33bL;
      long storeKey = __strKey ^ 0x2c2bf43b4f51L;
      int storeKeyHigh = (int) (storeKey >>> 48);
      int storeKeyMid = (int) (storeKey << 16 >>> 48);
      int storeKeyLow = (int) (storeKey << 32 >>> 32);
      String[] flags = FeedbackRequest.stringTable();
      Object[] sourceArgs = ReflectionHelper.args(sourceKey);
      Method sourceGetter = ReflectionHelper.method(-5955326899626447934L, __strKey);
      Object source;
      try {
        source = sourceGetter.invoke(feedbackItem, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] variantArgs = ReflectionHelper.args(variantKey);
      Method variantGetter = ReflectionHelper.method(-6295061938668950930L, __strKey);
      Object variant;
      try {
        variant = variantGetter.invoke(feedbackItem, variantArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bindingArgs = ReflectionHelper.args(source, variant, bindingKey);
      Method bindingFactory = ReflectionHelper.method(-5816532543232473738L, __strKey);
      Binding binding;
      try {
        binding = (Binding) bindingFactory.invoke(null, bindingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      settings = binding;
      Object[] dateArgs = ReflectionHelper.args(dateKey);
      Method dateGetter = ReflectionHelper.method(-6295183625517044700L, __strKey);
      Date date;
      try {
        date = (Date) dateGetter.invoke(feedbackItem, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date resolvedDate;
      resolveDate: {
        try {
          resolvedDate = date;
          if (flags == null) {
            break resolveDate;
          }
        } catch (Throwable e) {
          throw unwrap(e);
        }
        resolvedDate = resolvedDate != null ? date : new Date();
      }
      String formatted;
      try {
        buildDate = resolvedDate;
        formatted = date != null
                ? new SimpleDateFormat(decodeString(1269150810 + (char) -5101, 1269281880 - (char) -4590, (int) __strKey),
                Locale.US).format(date) : "";
      } catch (Throwable e) {
        throw unwrap(e);
      }
      formattedDate = formatted;
      Object[] eapArgs = ReflectionHelper.args(eapKey);
      Method eapGetter = ReflectionHelper.method(-5954003190579241794L, __strKey);
      boolean eap;
      try {
        eap = (Boolean) eapGetter.invoke(feedbackItem, eapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      isEap = eap;
      Object[] vendorArgs = ReflectionHelper.args((char) vendorKeyHigh, (short) vendorKeyMid, vendorKeyLow);
      Method vendorGetter = ReflectionHelper.method(-6292099864326114479L, __strKey);
      String vendor;
      try {
        vendor = (String) vendorGetter.invoke(feedbackItem, vendorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(vendor);
      Object[] trialArgs = ReflectionHelper.args(trialKey);
      Method trialGetter = ReflectionHelper.method(-6294907567246271558L, __strKey);
      int trialDaysValue;
      try {
        trialDaysValue = (Integer) trialGetter.invoke(feedbackItem, trialArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      assignTrial: {
        lookupDefault: {
          try {
            if (flags == null) {
              break assignTrial;
            }
            if (trialDaysValue != 0) {
              break lookupDefault;
            }
          } catch (Throwable e) {
            throw unwrap(e);
          }
          // no trial length given: derive one from the build date, keeping zero when that fails
          try {
            Object[] defaultTrialArgs = ReflectionHelper.args(ReflectionHelper.field(-6294991632935323154L, __strKey).get(this), defaultTrialKey);
            Method defaultTrialGetter = ReflectionHelper.method(-5837497549564702666L, __strKey);
            try {
              trialDaysValue = (Integer) defaultTrialGetter.invoke(null, defaultTrialArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {}
        }
        trialDays = trialDaysValue;
      }
      Object currentSettings = ReflectionHelper.field(-6294685112544437987L, __strKey).get(this);
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameGetter = ReflectionHelper.method(-5953006843234684199L, __strKey);
      String name;
      try {
        name = (String) nameGetter.invoke(currentSettings, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String storePath = new File(path,
              decodeString(1269150810 + (char) -5102, -1269150810 + -(char) -869, (int) __strKey) + name
              + decodeString(1269150810 + (char) -5099, 1269150810 + (char) -9162, (int) __strKey)).getAbsolutePath();
      licenseData = new AssetCacheStore((char) storeKeyHigh, (Binding) ReflectionHelper.field(-6294685112544437987L, __strKey).get(this),
              (Date) ReflectionHelper.field(-6294991632935323154L, __strKey).get(this), (Date) ReflectionHelper.field(-6294991632935323154L, __strKey).get(this),
              (short) storeKeyMid, title, storePath, storePath, storeKeyLow);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isEnabled(long l) {
    try {
      return ReflectionHelper.field(-8882156051334934506L, l).getBoolean(this);
    } catch (Throwable t0) {
      throw sneakyThrow(t0);
    }
  }

  @Override
  public boolean isPaidLicense(long l) {
    try {
      return ReflectionHelper.field(5114887365121470791L, l).getBoolean(this);
    } catch (Throwable t0) {
      throw sneakyThrow(t0);
    }
  }

  @Override
  public AssetRecord createRecord(long l, String title) {
    long nameKey = l ^ 0x79342a3cd3f9L;
    long recordKey = l ^ 0x4dd47ca9e981L;
    int recordKeyHigh = (int) (recordKey >>> 48);
    int recordKeyMid = (int) (recordKey << 16 >>> 48);
    int recordKeyLow = (int) (recordKey << 32 >>> 32);
    try {
      Object fieldValue = ReflectionHelper.field(-8617970851965601313L, l).get(this);
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameGetter = ReflectionHelper.method(-8241389650041318885L, l);
      String name;
      try {
        name = (String) nameGetter.invoke(fieldValue, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ProtectedLicense(
        title,
        name,
        (Date) ReflectionHelper.field(-8619420880891061972L, l).get(this),
        (char) recordKeyHigh,
        (short) recordKeyMid,
        (Date) ReflectionHelper.field(-8619420880891061972L, l).get(this),
        recordKeyLow
      );
    } catch (Throwable t0) {
      return null;
    }
  }

  @Override
  public Container2 createPeriod(String id, long l, String kind, String title, int number, String firstValue, String secondValue, long key, String subtitle) {
    return new Container2(id, l, kind, title, number, key ^ 0x7619ad9833e7L, firstValue, secondValue, subtitle);
  }

  @Override
  public ValueChecker createValidator() {
    return checker -> {
      try {
        long key = 118597647670556L;
        long checkKey = key ^ 0x2623440799f8L;
        int checkKeyHigh = (int) (checkKey >>> 48);
        int checkKeyMid = (int) (checkKey << 16 >>> 48);
        int checkKeyLow = (int) (checkKey << 32 >>> 32);
        long conditionKey = key ^ 0x7479eb59cb97L;
        int conditionKeyHigh = (int) (conditionKey >>> 48);
        int conditionKeyMid = (int) (conditionKey << 16 >>> 48);
        int conditionKeyLow = (int) (conditionKey << 32 >>> 32);
        long codeKey = key ^ 0x4d4f650142c8L;
        long matchKey = key ^ 0x1a24837a29dbL;
        long dateKey = key ^ 0xa1a3c25a9b3L;
        long mismatchKey = key ^ 0x327c186bd8b7L;
        long enabledKey = key ^ 0x4403badba9e4L;
        long textKey = key ^ 0x74406b6abbaeL;
        long parsedKey = key ^ 0x201ecb4b7938L;
        long settingsKey = key ^ 0x3e0a6b857fc4L;
        int settingsKeyHigh = (int) (settingsKey >>> 48);
        int settingsKeyMid = (int) (settingsKey << 16 >>> 48);
        int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
        long expectedKey = key ^ 0x471c55ab9327L;
        int expectedKeyHigh = (int) (expectedKey >>> 48);
        int expectedKeyMid = (int) (expectedKey << 16 >>> 48);
        int expectedKeyLow = (int) (expectedKey << 32 >>> 32);
        String[] flags = FeedbackRequest.stringTable();
        boolean result;
        typeCheck: {
          notLeaf: {
            EvalException failure;
            EvalException finalFailure;
            leafFailed: {
              EvalException pendingFailure;
              leafRejected: {
                try {
                  if (false) {
                    throw (EvalException) null;
                  }
                  result = checker instanceof Leaf;
                  if (flags == null) {
                    break typeCheck;
                  }
                  if (!result) {
                    break notLeaf;
                  }
                } catch (EvalException e) {
                  try {
                    throw unwrap(e);
                  } catch (EvalException rethrown) {
                    pendingFailure = rethrown;
                    break leafRejected;
                  }
                }
                try {
                  boolean valid;
                  try {
                    Object[] checkArgs = ReflectionHelper.args((char) checkKeyHigh, (short) checkKeyMid, checkKeyLow);
                    Method checkMethod = ReflectionHelper.method(2066286952287996395L, key);
                    try {
                      valid = (Boolean) checkMethod.invoke(checker, checkArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flags == null) {
                      return valid;
                    }
                  } catch (EvalException e) {
                    pendingFailure = e;
                    break leafRejected;
                  }
                  if (!valid) {
                    valid = true;
                    return valid;
                  }
                } catch (EvalException e) {
                  failure = e;
                  break leafFailed;
                }
                try {
                  throw new Abort();
                } catch (EvalException e) {
                  finalFailure = e;
                  throw unwrap(finalFailure);
                }
              }
              try {
                throw unwrap(pendingFailure);
              } catch (EvalException e) {
                failure = e;
              }
            }
            try {
              throw unwrap(failure);
            } catch (EvalException e) {
              finalFailure = e;
            }
            throw unwrap(finalFailure);
          }
          result = checker instanceof Element2;
        }
        elementDone: {
          notElement: {
            try {
              if (false) {
                throw (EvalException) null;
              }
              if (flags == null) {
                break elementDone;
              }
              if (!result) {
                break notElement;
              }
            } catch (EvalException e) {
              throw unwrap(e);
            }
            Element2 element = (Element2) checker;
            boolean matched;
            conditionChecked: {
              conditionMatched: {
                EvalException failure;
                try {
                  Boolean expected = Boolean.TRUE;
                  Object[] conditionArgs = ReflectionHelper.args((char) conditionKeyHigh, (short) conditionKeyMid, conditionKeyLow);
                  Method conditionMethod = ReflectionHelper.method(2071358803353845333L, key);
                  Object condition;
                  try {
                    condition = conditionMethod.invoke(element, conditionArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object codeSource = ReflectionHelper.field(1826180308984588526L, key).get(this);
                  Object[] codeArgs = ReflectionHelper.args(codeKey);
                  Method codeMethod = ReflectionHelper.method(2058575747861791530L, key);
                  String code;
                  try {
                    code = (String) codeMethod.invoke(codeSource, codeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] matchArgs = ReflectionHelper.args(new StringValue(code), matchKey);
                  Method matchMethod = ReflectionHelper.method(2071269423258127613L, key);
                  Object match;
                  try {
                    match = matchMethod.invoke(condition, matchArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  matched = expected.equals(match);
                  if (flags == null) {
                    break conditionChecked;
                  }
                  if (matched) {
                    break conditionMatched;
                  }
                } catch (EvalException e) {
                  try {
                    throw unwrap(e);
                  } catch (EvalException rethrown) {
                    failure = rethrown;
                    throw unwrap(failure);
                  }
                }
                try {
                  throw new CheckFailure(decodeString(715773270 - (char) -15431, 715773270 - 29298, (int) key));
                } catch (EvalException e) {
                  failure = e;
                }
                throw unwrap(failure);
              }
              Object[] checkArgs = ReflectionHelper.args((char) checkKeyHigh, (short) checkKeyMid, checkKeyLow);
              Method checkMethod = ReflectionHelper.method(2066286952287996395L, key);
              try {
                matched = (Boolean) checkMethod.invoke(checker, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            EvalException failure;
            EvalException finalFailure;
            rejected: {
              try {
                if (false) {
                  throw (EvalException) null;
                }
                if (flags == null) {
                  return matched;
                }
                if (!matched) {
                  matched = true;
                  return matched;
                }
              } catch (EvalException e) {
                try {
                  throw unwrap(e);
                } catch (EvalException rethrown) {
                  failure = rethrown;
                  break rejected;
                }
              }
              notAborted: {
                try {
                  try {
                    Boolean expected = Boolean.TRUE;
                    Object[] conditionArgs = ReflectionHelper.args((char) conditionKeyHigh, (short) conditionKeyMid, conditionKeyLow);
                    Method conditionMethod = ReflectionHelper.method(2071358803353845333L, key);
                    Object condition;
                    try {
                      condition = conditionMethod.invoke(element, conditionArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] markerArgs = ReflectionHelper.args(new Marker2(), matchKey);
                    Method markerMethod = ReflectionHelper.method(2071269423258127613L, key);
                    Object markerMatch;
                    try {
                      markerMatch = markerMethod.invoke(condition, markerArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!expected.equals(markerMatch)) {
                      break notAborted;
                    }
                  } catch (EvalException e) {
                    failure = e;
                    break rejected;
                  }
                  throw new Abort();
                } catch (EvalException e) {
                  finalFailure = e;
                  throw unwrap(finalFailure);
                }
              }
              Object[] dateArgs = ReflectionHelper.args(dateKey);
              Method dateMethod = ReflectionHelper.method(2253295581312035753L, key);
              Date date;
              try {
                date = (Date) dateMethod.invoke(checker, dateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new Mismatch(mismatchKey, date);
            }
            try {
              throw unwrap(failure);
            } catch (EvalException e) {
              finalFailure = e;
            }
            throw unwrap(finalFailure);
          }
          result = checker instanceof Container2;
        }
        try {
          if (false) {
            throw (EvalException) null;
          }
          if (flags == null) {
            return result;
          }
          if (!result) {
            result = false;
            return result;
          }
        } catch (EvalException e) {
          throw unwrap(e);
        }
        Container2 container = (Container2) checker;
        try {
          Object[] enabledArgs = ReflectionHelper.args(enabledKey);
          Method enabledMethod = ReflectionHelper.method(2056359834718273615L, key);
          try {
            result = (Boolean) enabledMethod.invoke(container, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags == null) {
            return result;
          }
          if (!result) {
            result = false;
            return result;
          }
        } catch (EvalException e) {
          throw unwrap(e);
        }
        Object[] textArgs = ReflectionHelper.args(textKey);
        Method textMethod = ReflectionHelper.method(2234553667582163318L, key);
        String text;
        try {
          text = (String) textMethod.invoke(container, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Parser parser = new Parser(text);
        Object[] parsedArgs = ReflectionHelper.args(parsedKey);
        Method parsedMethod = ReflectionHelper.method(2229456791081193530L, key);
        String parsed;
        try {
          parsed = (String) parsedMethod.invoke(parser, parsedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EvalException failure;
        compared: {
          String actual;
          try {
            if (false) {
              throw (EvalException) null;
            }
            actual = parsed;
            if (flags != null) {
              if (actual == null) {
                break compared;
              }
              actual = parsed;
            }
          } catch (EvalException e) {
            throw unwrap(e);
          }
          try {
            Object[] settingsArgs = ReflectionHelper.args((char) settingsKeyHigh, (short) settingsKeyMid, settingsKeyLow);
            Method settingsMethod = ReflectionHelper.method(1826102948994767622L, key);
            Object settingsValue;
            try {
              settingsValue = settingsMethod.invoke(this, settingsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] codeArgs = ReflectionHelper.args(codeKey);
            Method codeMethod = ReflectionHelper.method(2058575747861791530L, key);
            Object code;
            try {
              code = codeMethod.invoke(settingsValue, codeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] expectedArgs = ReflectionHelper.args((char) expectedKeyHigh, (short) expectedKeyMid, expectedKeyLow, code);
            Method expectedMethod = ReflectionHelper.method(2252298365504992809L, key);
            String expectedText;
            try {
              expectedText = (String) expectedMethod.invoke(null, expectedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            result = actual.equals(expectedText);
            if (flags == null) {
              return result;
            }
            if (result) {
              result = false;
              return result;
            }
          } catch (EvalException e) {
            try {
              throw unwrap(e);
            } catch (EvalException rethrown) {
              failure = rethrown;
              throw unwrap(failure);
            }
          }
        }
        try {
          throw new CheckFailure(decodeString(715773270 - (char) -15428, -715773270 - -31409, (int) key));
        } catch (EvalException e) {
          failure = e;
        }
        throw unwrap(failure);
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  @Override
  public TicketStore getLicenseData(long __strKey) {
    try {
      return (TicketStore) ReflectionHelper.field(6623551817250254400L, __strKey).get(this);
    } catch (Throwable t0) {
      throw sneakyThrow(t0);
    }
  }

  @Override
  public int getTrialDays(char keyHigh, short keyMid, int keyLow) {
    try {
      return ReflectionHelper.field(-273798831418883258L, (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32)
              .getInt(this);
    } catch (Throwable t0) {
      throw sneakyThrow(t0);
    }
  }

  @NotNull
  @Override
  public Binding getSettings(char keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      try {
        final Binding value = (Binding) ReflectionHelper.field(7391492595980146474L, key).get(this);
        return value;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable t0) {
      throw sneakyThrow(t0);
    }
  }

  @NotNull
  @Override
  public Date getBuildDate(char keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      try {
        final Date value = (Date) ReflectionHelper.field(-1867060102345640101L, key).get(this);
        return value;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable t0) {
      throw sneakyThrow(t0);
    }
  }

  private static Throwable unwrap(Throwable thrown) {
    return thrown;
  }

  // decodes and caches one entry of the string table
  private static String decodeString(int slotKey, int index, int __strKey) {
    final int slotIndex = (slotKey ^ __strKey ^ 0xc82) & 0xffff;
    if (decodedStrings[slotIndex] == null) {
      final char[] chars = encryptedStrings[slotIndex].toCharArray();
      final int base;
      switch (chars[0] & 0xff) {
        case 0:  base = 0xf1; break;
        case 1:  base = 0x80; break;
        case 2:  base = 0xc9; break;
        case 3:  base = 0x6b; break;
        case 4:  base = 0xd3; break;
        case 5:  base = 0x8a; break;
        case 6:  base = 0x30; break;
        case 7:  base = 0x98; break;
        case 8:  base = 0xfd; break;
        case 9:  base = 0x9c; break;
        case 10: base = 0x43; break;
        case 11: base = 0x85; break;
        case 12: base = 0x49; break;
        case 13: base = 0xc1; break;
        case 14: base = 0x00; break;
        case 15: base = 0x0e; break;
        case 16: base = 0xc5; break;
        case 17: base = 0x6e; break;
        case 18: base = 0x8b; break;
        case 19: base = 0x21; break;
        case 20: base = 0xc3; break;
        case 21: base = 0xb2; break;
        case 22: base = 0x72; break;
        case 23: base = 0x84; break;
        case 24: base = 0xfa; break;
        case 25: base = 0x20; break;
        case 26: base = 0x99; break;
        case 27: base = 0x18; break;
        case 28: base = 0x1c; break;
        case 29: base = 0xd6; break;
        case 30: base = 0x64; break;
        case 31: base = 0xed; break;
        case 32: base = 0xb9; break;
        case 33: base = 0x08; break;
        case 34: base = 0x44; break;
        case 35: base = 0xcd; break;
        case 36: base = 0x26; break;
        case 37: base = 0x15; break;
        case 38: base = 0x9a; break;
        case 39: base = 0xf7; break;
        case 40: base = 0x41; break;
        case 41: base = 0x9b; break;
        case 42: base = 0x61; break;
        case 43: base = 0xc0; break;
        case 44: base = 0x8c; break;
        case 45: base = 0x04; break;
        case 46: base = 0x23; break;
        case 47: base = 0x28; break;
        case 48: base = 0x40; break;
        case 49: base = 0xf0; break;
        case 50: base = 0x8e; break;
        case 51: base = 0xe1; break;
        case 52: base = 0x62; break;
        case 53: base = 0xd4; break;
        case 54: base = 0xe3; break;
        case 55: base = 0xa2; break;
        case 56: base = 0xe0; break;
        case 57: base = 0x74; break;
        case 58: base = 0x60; break;
        case 59: base = 0xa4; break;
        case 60: base = 0xa7; break;
        case 61: base = 0xd9; break;
        case 62: base = 0x0b; break;
        case 63: base = 0xde; break;
        case 64: base = 0x95; break;
        case 65: base = 0xf2; break;
        case 66: base = 0x5f; break;
        case 67: base = 0xe4; break;
        case 68: base = 0x03; break;
        case 69: base = 0xdf; break;
        case 70: base = 0x70; break;
        case 71: base = 0xdb; break;
        case 72: base = 0x34; break;
        case 73: base = 0xc2; break;
        case 74: base = 0xbe; break;
        case 75: base = 0x4e; break;
        case 76: base = 0x9f; break;
        case 77: base = 0xee; break;
        case 78: base = 0x0c; break;
        case 79: base = 0xb6; break;
        case 80: base = 0x4b; break;
        case 81: base = 0xd7; break;
        case 82: base = 0x69; break;
        case 83: base = 0xc4; break;
        case 84: base = 0x63; break;
        case 85: base = 0x51; break;
        case 86: base = 0x57; break;
        case 87: base = 0xd0; break;
        case 88: base = 0x3a; break;
        case 89: base = 0xe5; break;
        case 90: base = 0x14; break;
        case 91: base = 0x92; break;
        case 92: base = 0xba; break;
        case 93: base = 0x7a; break;
        case 94: base = 0xe2; break;
        case 95: base = 0x73; break;
        case 96: base = 0x36; break;
        case 97: base = 0x88; break;
        case 98: base = 0x1e; break;
        case 99: base = 0x55; break;
        case 100: base = 0x58; break;
        case 101: base = 0x27; break;
        case 102: base = 0x9e; break;
        case 103: base = 0x2d; break;
        case 104: base = 0xcb; break;
        case 105: base = 0x17; break;
        case 106: base = 0x7b; break;
        case 107: base = 0xbf; break;
        case 108: base = 0xdd; break;
        case 109: base = 0xbc; break;
        case 110: base = 0xa0; break;
        case 111: base = 0x19; break;
        case 112: base = 0xf9; break;
        case 113: base = 0xa1; break;
        case 114: base = 0x7e; break;
        case 115: base = 0xaf; break;
        case 116: base = 0x94; break;
        case 117: base = 0x5d; break;
        case 118: base = 0x33; break;
        case 119: base = 0x9d; break;
        case 120: base = 0x2e; break;
        case 121: base = 0x02; break;
        case 122: base = 0xc6; break;
        case 123: base = 0x50; break;
        case 124: base = 0x86; break;
        case 125: base = 0xab; break;
        case 126: base = 0x65; break;
        case 127: base = 0x5b; break;
        case 128: base = 0x0a; break;
        case 129: base = 0xeb; break;
        case 130: base = 0xf3; break;
        case 131: base = 0x2c; break;
        case 132: base = 0xd1; break;
        case 133: base = 0x0d; break;
        case 134: base = 0x56; break;
        case 135: base = 0x24; break;
        case 136: base = 0x06; break;
        case 137: base = 0xdc; break;
        case 138: base = 0x3c; break;
        case 139: base = 0x5c; break;
        case 140: base = 0x77; break;
        case 141: base = 0x67; break;
        case 142: base = 0x7d; break;
        case 143: base = 0xc8; break;
        case 144: base = 0x16; break;
        case 145: base = 0x10; break;
        case 146: base = 0x66; break;
        case 147: base = 0xbb; break;
        case 148: base = 0x76; break;
        case 149: base = 0x12; break;
        case 150: base = 0xa8; break;
        case 151: base = 0x90; break;
        case 152: base = 0xca; break;
        case 153: base = 0xac; break;
        case 154: base = 0xaa; break;
        case 155: base = 0x3b; break;
        case 156: base = 0x09; break;
        case 157: base = 0x2a; break;
        case 158: base = 0x54; break;
        case 159: base = 0xe9; break;
        case 160: base = 0x96; break;
        case 161: base = 0x05; break;
        case 162: base = 0x38; break;
        case 163: base = 0x89; break;
        case 164: base = 0x8f; break;
        case 165: base = 0x71; break;
        case 166: base = 0x4d; break;
        case 167: base = 0xb5; break;
        case 168: base = 0xf4; break;
        case 169: base = 0x82; break;
        case 170: base = 0x42; break;
        case 171: base = 0xa5; break;
        case 172: base = 0xfe; break;
        case 173: base = 0x6f; break;
        case 174: base = 0x1f; break;
        case 175: base = 0x79; break;
        case 176: base = 0xd5; break;
        case 177: base = 0x7c; break;
        case 178: base = 0x22; break;
        case 179: base = 0xff; break;
        case 180: base = 0x25; break;
        case 181: base = 0x91; break;
        case 182: base = 0x07; break;
        case 183: base = 0x01; break;
        case 184: base = 0xef; break;
        case 185: base = 0x3d; break;
        case 186: base = 0x87; break;
        case 187: base = 0xea; break;
        case 188: base = 0x68; break;
        case 189: base = 0xce; break;
        case 190: base = 0xe8; break;
        case 191: base = 0x83; break;
        case 192: base = 0x31; break;
        case 193: base = 0x4f; break;
        case 194: base = 0x3e; break;
        case 195: base = 0xa3; break;
        case 196: base = 0x46; break;
        case 197: base = 0xb0; break;
        case 198: base = 0x39; break;
        case 199: base = 0xbd; break;
        case 200: base = 0x6c; break;
        case 201: base = 0xf5; break;
        case 202: base = 0x13; break;
        case 203: base = 0xb1; break;
        case 204: base = 0x8d; break;
        case 205: base = 0xad; break;
        case 206: base = 0x6a; break;
        case 207: base = 0x0f; break;
        case 208: base = 0x52; break;
        case 209: base = 0xd8; break;
        case 210: base = 0xa6; break;
        case 211: base = 0xfc; break;
        case 212: base = 0x32; break;
        case 213: base = 0xda; break;
        case 214: base = 0x37; break;
        case 215: base = 0x81; break;
        case 216: base = 0x53; break;
        case 217: base = 0x5e; break;
        case 218: base = 0x2b; break;
        case 219: base = 0x93; break;
        case 220: base = 0xec; break;
        case 221: base = 0x11; break;
        case 222: base = 0xb3; break;
        case 223: base = 0x3f; break;
        case 224: base = 0xfb; break;
        case 225: base = 0x78; break;
        case 226: base = 0x1a; break;
        case 227: base = 0x29; break;
        case 228: base = 0x97; break;
        case 229: base = 0xe6; break;
        case 230: base = 0xf8; break;
        case 231: base = 0xe7; break;
        case 232: base = 0x59; break;
        case 233: base = 0xcc; break;
        case 234: base = 0x4c; break;
        case 235: base = 0x45; break;
        case 236: base = 0x2f; break;
        case 237: base = 0x1d; break;
        case 238: base = 0x35; break;
        case 239: base = 0x47; break;
        case 240: base = 0x7f; break;
        case 241: base = 0xd2; break;
        case 242: base = 0xb8; break;
        case 243: base = 0x4a; break;
        case 244: base = 0xcf; break;
        case 245: base = 0xb7; break;
        case 246: base = 0x6d; break;
        case 247: base = 0x1b; break;
        case 248: base = 0x75; break;
        case 249: base = 0xb4; break;
        case 250: base = 0xae; break;
        case 251: base = 0x48; break;
        case 252: base = 0xc7; break;
        case 253: base = 0xf6; break;
        case 254: base = 0xa9; break;
        default: base = 0x5a;
      }

      int mixed;
      int keyLo = ((mixed = index ^ __strKey) & 0xff) - base;
      if (keyLo < 0) {
        keyLo += 256;
      }
      int keyHi = ((mixed & 0xffff) >>> 8) - base;
      if (keyHi < 0) {
        keyHi += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ keyLo);
          keyLo = ((keyLo >>> 3 | keyLo << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ keyHi);
          keyHi = ((keyHi >>> 3 | keyHi << 5) ^ chars[position]) & 0xff;
        }
      }

      decodedStrings[slotIndex] = new String(chars).intern();
    }

    return decodedStrings[slotIndex];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
