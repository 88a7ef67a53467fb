package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionSession;
import com.intellij.ide.consent2.LicenseContext;
import com.intellij.ide.licensing.consent.TextFragment;
import com.intellij.ide.consent2.TipsSource;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.consent.RemoteChannel;
import com.intellij.ide.licensing.remote.RemoteStatus;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Collaborators are reached reflectively through hashed member ids; the long parameters carry the lookup key.
final class ExternalLinkItem extends AbstractAiLicenseAction implements StepPresenter {
  private @Nullable LicenseSection myOwner;
  private static final @NotNull NotificationListener<@NotNull Boolean> enabledFlag;
  private static final @NotNull NotificationListener<@NotNull Boolean> visibleFlag;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u0019';
    int offset = -1;
    outer:
    while (true) {
      int seed = 38;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int nextStage = -1;
      while (true) {
        int stage = nextStage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSeed = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (stage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[11];
                  enabledFlag = new NotificationListener<>();
                  visibleFlag = new NotificationListener<>();
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 126;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              nextStage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorKey = chunkSeed;
          char[] target = buffer;
          int position = index;
          while (true) {
            char original = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 48;
                break;
              case 1:
                mask = 125;
                break;
              case 2:
                mask = 22;
                break;
              case 3:
                mask = 114;
                break;
              case 4:
                mask = 115;
                break;
              case 5:
                mask = 63;
                break;
              default:
                mask = 64;
                break;
            }
            target[position] = (char)(original ^ (xorKey ^ mask));
            index++;
            if (chunkSeed != 0) {
              pending = 1;
              break;
            }
            xorKey = chunkSeed;
            target = buffer;
            position = chunkSeed;
          }
        }
      }
    }
  }

  ExternalLinkItem(@NotNull ActionContext context, @NotNull ActionSession session, @NotNull int keyHigh,
                   @NotNull TipsSource tipsSource, @NotNull RemoteChannel remoteChannel, byte keyMid,
                   @NotNull LicenseContext licenseContext, int keyLow) {
    super(context, ((long)keyHigh << 32 | (long)keyMid << 56 >>> 32 | (long)keyLow << 40 >>> 40) ^ 0x3068e8b109d8L,
          session, tipsSource, remoteChannel, licenseContext);
    long key = (long)keyHigh << 32 | (long)keyMid << 56 >>> 32 | (long)keyLow << 40 >>> 40;
    try {
      Object[] initArgs = ReflectionHelper.args(key ^ 0x26bf2c149080L);
      Method init = ReflectionHelper.method(1849427571938685778L, key);
      try {
        init.invoke(this, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void initItems(long key) {
    try {
      long stateKey = key ^ 0x454536b57b6dL;
      long partsKey = key ^ 0x3e90f0671a45L;
      int partsHigh = (int)(partsKey >>> 32);
      int partsMid = (int)(partsKey << 32 >>> 56);
      int partsLow = (int)(partsKey << 40 >>> 40);
      long messageKey = key ^ 0x220f9647f624L;
      long linkKey = key ^ 0xd2f49e4cabbL;
      int linkHigh = (int)(linkKey >>> 32);
      int linkMid = (int)(linkKey << 32 >>> 56);
      int linkLow = (int)(linkKey << 40 >>> 40);
      long handlerKey = key ^ 0x48c3b9ca8dc1L;
      long validatorKey = key ^ 0x22346b719f0eL;
      long sectionKey = key ^ 0x2f894e82540aL;
      long applyKey = key ^ 0x55f035438feL;
      int applyHigh = (int)(applyKey >>> 32);
      int applyMid = (int)(applyKey << 32 >>> 56);
      int applyLow = (int)(applyKey << 40 >>> 40);
      Object[] resetFirstArgs =
        ReflectionHelper.args(stateKey, ReflectionHelper.field(-8086772833818801797L, key).get(null), Boolean.valueOf(false));
      Method resetFirst = ReflectionHelper.method(-8135301765067719611L, key);
      try {
        resetFirst.invoke(this, resetFirstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetSecondArgs =
        ReflectionHelper.args(stateKey, ReflectionHelper.field(-8563542351810418167L, key).get(null), Boolean.valueOf(false));
      Method resetSecond = ReflectionHelper.method(-8135301765067719611L, key);
      try {
        resetSecond.invoke(this, resetSecondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetThirdArgs =
        ReflectionHelper.args(stateKey, ReflectionHelper.field(-8563461723734084769L, key).get(null), Boolean.valueOf(false));
      Method resetThird = ReflectionHelper.method(-8135301765067719611L, key);
      try {
        resetThird.invoke(this, resetThirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object valueState = ReflectionHelper.field(-8086922028760530326L, key).get(null);
      Object[] valueDefaultArgs = ReflectionHelper.noArgs();
      Method valueDefaultGetter = ReflectionHelper.method(-8313810912158283349L, key);
      Object valueDefault;
      try {
        valueDefault = valueDefaultGetter.invoke(null, valueDefaultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = ReflectionHelper.args(stateKey, valueState, valueDefault);
      Method valueSetter = ReflectionHelper.method(-8135301765067719611L, key);
      try {
        valueSetter.invoke(this, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source = ReflectionHelper.field(-8099437311023475874L, key).get(this);
      Object[] partsArgs = ReflectionHelper.args(partsHigh, (byte)partsMid, partsLow);
      Method partsGetter = ReflectionHelper.method(-8154972741486921117L, key);
      Object parts;
      try {
        parts = partsGetter.invoke(source, partsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.args(parts);
      Method streamFactory = ReflectionHelper.method(-8091083584018371463L, key);
      Object stream;
      try {
        stream = streamFactory.invoke(null, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<TextFragment, String>)TextFragment::getText);
      Method mapper = ReflectionHelper.method(-8091060655913232577L, key);
      Object texts;
      try {
        texts = mapper.invoke(stream, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArgs = ReflectionHelper.args("");
      Method joiner = ReflectionHelper.method(-8073270710423021072L, key);
      Object joined;
      try {
        joined = joiner.invoke(texts, joinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String linkText = (String)joined;
      Object linkState = ReflectionHelper.field(-8086289534655435789L, key).get(null);
      Object[] messageArgs =
        ReflectionHelper.args(messageKey, decrypt(-395438190 - -(char)-8149, -395438190 - -(char)-24714, (int)key), new Object[0]);
      Method messageLookup = ReflectionHelper.method(-8311109263682670557L, key);
      String linkTitle;
      try {
        linkTitle = (String)messageLookup.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args(stateKey, linkState,
                                                new NotificationLink(linkTitle, AllIcons.Ide.External_link_arrow, linkHigh,
                                                                     (byte)linkMid, linkLow, linkText));
      Method linkSetter = ReflectionHelper.method(-8135301765067719611L, key);
      try {
        linkSetter.invoke(this, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object groupState = ReflectionHelper.field(-8087080791797518776L, key).get(null);
      Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(-8202731581132587491L, key).get(null),
                                                 ReflectionHelper.field(-8202606475514895873L, key).get(null),
                                                 ReflectionHelper.field(-8202560881666192439L, key).get(null),
                                                 ReflectionHelper.field(-8202462784539587477L, key).get(null));
      Method groupFactory = ReflectionHelper.method(-8151242752000876892L, key);
      Object groups;
      try {
        groups = groupFactory.invoke(null, groupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupSetArgs = ReflectionHelper.args(stateKey, groupState, groups);
      Method groupSetter = ReflectionHelper.method(-8135301765067719611L, key);
      try {
        groupSetter.invoke(this, groupSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlerArgs = ReflectionHelper.args(handlerKey, ReflectionHelper.field(-8086651667793637034L, key).get(null),
                                                   ReflectionHelper.field(-8086922028760530326L, key).get(null),
                                                   (Function<Set, Boolean>)selection -> {
        try {
          long lambdaKey = 138986270521139L;
          String lambdaToken = NotificationListener.token();
          boolean empty;
          try {
            Object[] checkArgs = ReflectionHelper.noArgs();
            Method emptyCheck = ReflectionHelper.method(8574602855078542871L, lambdaKey);
            try {
              empty = (Boolean)emptyCheck.invoke(selection, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaToken == null) {
              empty = !empty;
            }
          }
          catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          return empty;
        }
        catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method handlerRegistrar = ReflectionHelper.method(-8072016843510396771L, key);
      try {
        handlerRegistrar.invoke(this, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] validatorArgs = ReflectionHelper.args(validatorKey, ReflectionHelper.field(-8086772833818801797L, key).get(null),
                                                     ReflectionHelper.field(-8075423981184561577L, key).get(null),
                                                     ReflectionHelper.field(-8086922028760530326L, key).get(null),
                                                     (BiFunction<LicenseItem, Set, Boolean>)(item, selection) -> {
        try {
          long lambdaKey = 34291257857741L;
          long checkKey = lambdaKey ^ 0x3ea8f8b0619dL;
          int checkHigh = (int)(checkKey >>> 32);
          int checkMid = (int)(checkKey << 32 >>> 56);
          int checkLow = (int)(checkKey << 40 >>> 40);
          long statusKey = lambdaKey ^ 0x479256a84fbfL;
          int statusHigh = (int)(statusKey >>> 32);
          int statusMid = (int)(statusKey << 32 >>> 56);
          int statusLow = (int)(statusKey << 40 >>> 40);
          String lambdaToken = NotificationListener.token();
          boolean valid;
          result:
          {
            reject:
            {
              Object status;
              try {
                status = item;
                if (lambdaToken == null) {
                  if (status == null) {
                    break reject;
                  }
                  status = item;
                }
              }
              catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              compare:
              {
                IllegalArgumentException failure;
                try {
                  if (lambdaToken != null) {
                    break compare;
                  }
                  Object[] checkArgs = ReflectionHelper.args(checkHigh, (byte)checkMid, checkLow);
                  Method checker = ReflectionHelper.method(6087494878203675586L, lambdaKey);
                  boolean matched;
                  try {
                    matched = (Boolean)checker.invoke(status, checkArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (matched) {
                    break reject;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  }
                  catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw passThrough(failure);
                  }
                }
                try {
                  Object[] statusArgs = ReflectionHelper.args(statusHigh, (byte)statusMid, statusLow);
                  Method statusGetter = ReflectionHelper.method(6087014418077012479L, lambdaKey);
                  try {
                    status = statusGetter.invoke(item, statusArgs);
                    break compare;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (IllegalArgumentException e) {
                  failure = e;
                }
                throw passThrough(failure);
              }
              IllegalArgumentException failure;
              try {
                if (status != (RemoteStatus)ReflectionHelper.field(6073736838300970563L, lambdaKey).get(null)) {
                  break reject;
                }
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method emptyCheck = ReflectionHelper.method(6269426870584319977L, lambdaKey);
                try {
                  valid = (Boolean)emptyCheck.invoke(selection, emptyArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (lambdaToken != null) {
                  break result;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                }
                catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              try {
                if (valid) {
                  break reject;
                }
                valid = true;
                break result;
              }
              catch (IllegalArgumentException e) {
                failure = e;
              }
              throw passThrough(failure);
            }
            valid = false;
          }
          return valid;
        }
        catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method validatorRegistrar = ReflectionHelper.method(-8073705696062679639L, key);
      try {
        validatorRegistrar.invoke(this, validatorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sectionArgs = ReflectionHelper.args(ReflectionHelper.field(-8079344865950986613L, key).get(null),
                                                   (Consumer<SectionHost>)host -> {
        try {
          long lambdaKey = 106107489482206L;
          long attachKey = lambdaKey ^ 0x4d14b5db2cf8L;
          String lambdaToken = NotificationListener.token();
          SectionHost target;
          try {
            target = host;
            if (lambdaToken == null) {
              if (target == null) {
                return;
              }
              target = host;
            }
          }
          catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          Object[] attachArgs = ReflectionHelper.args(ReflectionHelper.field(-641715230926330012L, lambdaKey).get(null),
                                                      (Consumer<LicenseSection>)section -> {
            try {
              long sectionLambdaKey = 94827471194648L;
              long presenterKey = sectionLambdaKey ^ 0x4e538207f861L;
              long fallbackKey = sectionLambdaKey ^ 0x7a4203599eb9L;
              int fallbackHigh = (int)(fallbackKey >>> 32);
              int fallbackMid = (int)(fallbackKey << 32 >>> 56);
              int fallbackLow = (int)(fallbackKey << 40 >>> 40);
              String sectionToken = NotificationListener.token();
              store:
              {
                IllegalArgumentException failure;
                fallback:
                {
                  presenter:
                  {
                    IllegalArgumentException presenterFailure;
                    try {
                      if (sectionToken != null) {
                        break presenter;
                      }
                      if (!(section instanceof StepPresenter)) {
                        break fallback;
                      }
                    }
                    catch (IllegalArgumentException e) {
                      try {
                        throw passThrough(e);
                      }
                      catch (IllegalArgumentException rethrown) {
                        presenterFailure = rethrown;
                        throw passThrough(presenterFailure);
                      }
                    }
                    try {
                      Object[] presenterArgs = ReflectionHelper.args(presenterKey);
                      Method presenterUpdate = ReflectionHelper.method(5629158067139677619L, sectionLambdaKey);
                      try {
                        presenterUpdate.invoke(this, presenterArgs);
                        break presenter;
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    catch (IllegalArgumentException e) {
                      presenterFailure = e;
                    }
                    throw passThrough(presenterFailure);
                  }
                  try {
                    if (sectionToken == null) {
                      break store;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    failure = e;
                    throw passThrough(failure);
                  }
                }
                try {
                  Object[] fallbackArgs = ReflectionHelper.args(fallbackHigh, (byte)fallbackMid, fallbackLow);
                  Method fallbackUpdate = ReflectionHelper.method(5629134012951249439L, sectionLambdaKey);
                  try {
                    fallbackUpdate.invoke(this, fallbackArgs);
                    break store;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (IllegalArgumentException e) {
                  failure = e;
                }
                throw passThrough(failure);
              }
              ReflectionHelper.field(5628644941722243226L, sectionLambdaKey).set(this, section);
            }
            catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          }, attachKey);
          Method attach = ReflectionHelper.method(-615348780564034231L, lambdaKey);
          try {
            attach.invoke(target, attachArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, sectionKey);
      Method sectionRegistrar = ReflectionHelper.method(-8095287404656703155L, key);
      try {
        sectionRegistrar.invoke(this, sectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ReflectionHelper.args(applyHigh, ReflectionHelper.field(-8086772833818801797L, key).get(null), (byte)applyMid,
                                                 ReflectionHelper.field(-8563542351810418167L, key).get(null), applyLow,
                                                 (Consumer<Pair>)pair -> {
        try {
          long lambdaKey = 96708863697070L;
          long readKey = lambdaKey ^ 0xaed06eee77dL;
          long enableKey = lambdaKey ^ 0x61caf77da933L;
          String lambdaToken = NotificationListener.token();
          boolean flag;
          first:
          {
            IllegalArgumentException failure;
            try {
              flag = (Boolean)pair.getFirst();
              if (lambdaToken != null) {
                break first;
              }
              if (!flag) {
                return;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              }
              catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
            try {
              flag = (Boolean)pair.getSecond();
              break first;
            }
            catch (IllegalArgumentException e) {
              failure = e;
            }
            throw passThrough(failure);
          }
          ExternalLinkItem target;
          apply:
          {
            check:
            {
              IllegalArgumentException failure;
              IllegalArgumentException secondFailure;
              rethrow:
              {
                try {
                  if (lambdaToken != null) {
                    break check;
                  }
                  if (!flag) {
                    return;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  }
                  catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    break rethrow;
                  }
                }
                try {
                  try {
                    target = this;
                    if (lambdaToken != null) {
                      break apply;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    failure = e;
                    break rethrow;
                  }
                  Object[] readArgs = ReflectionHelper.args(ReflectionHelper.field(-6581398398095204643L, lambdaKey).get(null), readKey);
                  Method reader = ReflectionHelper.method(-6756358659299373228L, lambdaKey);
                  Object value;
                  try {
                    value = reader.invoke(target, readArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  flag = (Boolean)value;
                  break check;
                }
                catch (IllegalArgumentException e) {
                  secondFailure = e;
                  throw passThrough(secondFailure);
                }
              }
              try {
                throw passThrough(failure);
              }
              catch (IllegalArgumentException e) {
                secondFailure = e;
              }
              throw passThrough(secondFailure);
            }
            if (!flag) {
              return;
            }
            target = this;
          }
          Object[] enableArgs = ReflectionHelper.args(enableKey);
          Method enable = ReflectionHelper.method(-6580913600956609006L, lambdaKey);
          try {
            enable.invoke(target, enableArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method applyRegistrar = ReflectionHelper.method(-8102396461398766474L, key);
      try {
        applyRegistrar.invoke(this, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void updateState(long key) {
    try {
      long stateKey = key ^ 0x5f34e1604438L;
      long itemKey = key ^ 0x4574f022f5aaL;
      long statusKey = key ^ 0x40cf672dab0bL;
      int statusHigh = (int)(statusKey >>> 32);
      int statusMid = (int)(statusKey << 32 >>> 56);
      int statusLow = (int)(statusKey << 40 >>> 40);
      String token = NotificationListener.token();
      boolean standalone = ReflectionHelper.field(-5296874644477794053L, key).get(this) instanceof StandaloneContext;
      ExternalLinkItem target;
      NotificationListener state;
      lookup:
      {
        visible:
        {
          IllegalArgumentException failure;
          try {
            target = this;
            state = (NotificationListener)ReflectionHelper.field(-5296969151091717110L, key).get(null);
            if (token != null) {
              break lookup;
            }
            Object[] stateArgs = ReflectionHelper.args(stateKey, state, Boolean.valueOf(true));
            Method stateSetter = ReflectionHelper.method(-5743074324670938352L, key);
            try {
              stateSetter.invoke(target, stateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (standalone) {
              break visible;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object valueState = ReflectionHelper.field(-5723968254537908929L, key).get(null);
            Object[] defaultArgs = ReflectionHelper.noArgs();
            Method defaultGetter = ReflectionHelper.method(-5491449837249415426L, key);
            Object defaultValue;
            try {
              defaultValue = defaultGetter.invoke(null, defaultArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.args(stateKey, valueState, defaultValue);
            Method valueSetter = ReflectionHelper.method(-5743074324670938352L, key);
            try {
              valueSetter.invoke(this, valueArgs);
              break visible;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        target = this;
        state = (NotificationListener)ReflectionHelper.field(-5711884989264039678L, key).get(null);
      }
      Object[] itemArgs = ReflectionHelper.args(state, itemKey);
      Method itemLookup = ReflectionHelper.method(-5698223402827932285L, key);
      Object found;
      try {
        found = itemLookup.invoke(target, itemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseItem item = (LicenseItem)found;
      boolean matches;
      decided:
      {
        mismatch:
        {
          Object status;
          Object expected;
          IllegalArgumentException failure;
          compare:
          {
            resolve:
            {
              IllegalArgumentException resolveFailure;
              try {
                status = item;
                expected = token;
                if (key <= 0L) {
                  break compare;
                }
                if (expected != null) {
                  break resolve;
                }
                if (status == null) {
                  break mismatch;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                }
                catch (IllegalArgumentException rethrown) {
                  resolveFailure = rethrown;
                  throw passThrough(resolveFailure);
                }
              }
              try {
                Object[] statusArgs = ReflectionHelper.args(statusHigh, (byte)statusMid, statusLow);
                Method statusGetter = ReflectionHelper.method(-5706786397672917685L, key);
                try {
                  status = statusGetter.invoke(item, statusArgs);
                  break resolve;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException e) {
                resolveFailure = e;
              }
              throw passThrough(resolveFailure);
            }
            try {
              expected = ReflectionHelper.field(-5693051150544680201L, key).get(null);
            }
            catch (IllegalArgumentException e) {
              failure = e;
              throw passThrough(failure);
            }
          }
          try {
            if (status == (RemoteStatus)expected) {
              matches = true;
              break decided;
            }
            break mismatch;
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        matches = false;
      }
      NotificationListener hiddenState;
      boolean hidden;
      try {
        hiddenState = (NotificationListener)ReflectionHelper.field(-5297018300825954980L, key).get(null);
        hidden = matches;
        if (token == null) {
          hidden = !hidden;
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] hiddenArgs = ReflectionHelper.args(stateKey, hiddenState, Boolean.valueOf(hidden));
      Method hiddenSetter = ReflectionHelper.method(-5743074324670938352L, key);
      try {
        hiddenSetter.invoke(this, hiddenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void resetState(int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 56 >>> 32 | (long)keyLow << 40 >>> 40;
      Object[] resetArgs = ReflectionHelper.args(key ^ 0x6b25603e22e0L, ReflectionHelper.field(-3412225972032263470L, key).get(null),
                                                 Boolean.valueOf(false));
      Method resetter = ReflectionHelper.method(-2984562440600230456L, key);
      try {
        resetter.invoke(this, resetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void applyFilter(@NotNull ItemModel itemModel, boolean include, long key) {
    try {
      long readKey = key ^ 0x323e68620aabL;
      long writeKey = key ^ 0x287e7920bb39L;
      String token = NotificationListener.token();
      Object[] readArgs = ReflectionHelper.args(ReflectionHelper.field(5733388512030835262L, key).get(null), readKey);
      Method reader = ReflectionHelper.method(5758607814362620546L, key);
      Object current;
      try {
        current = reader.invoke(this, readArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set = new HashSet<>((Collection)current);
      store:
      {
        IllegalArgumentException failure;
        remove:
        {
          IllegalArgumentException addFailure;
          rethrow:
          {
            try {
              if (token != null) {
                break store;
              }
              if (!include) {
                break remove;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              }
              catch (IllegalArgumentException rethrown) {
                addFailure = rethrown;
                break rethrow;
              }
            }
            try {
              try {
                Object[] addArgs = ReflectionHelper.args(itemModel);
                Method adder = ReflectionHelper.method(5295528677772491588L, key);
                try {
                  adder.invoke(set, addArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key >= 0L) {
                  if (token != null) {
                    break remove;
                  }
                  break store;
                }
                return;
              }
              catch (IllegalArgumentException e) {
                addFailure = e;
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(addFailure);
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw passThrough(failure);
          }
        }
        try {
          Object[] removeArgs = ReflectionHelper.args(itemModel);
          Method remover = ReflectionHelper.method(5295405385474893041L, key);
          try {
            ((Boolean)remover.invoke(set, removeArgs)).booleanValue();
            break store;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      Object[] writeArgs = ReflectionHelper.args(writeKey, ReflectionHelper.field(5733388512030835262L, key).get(null), set);
      Method writer = ReflectionHelper.method(5714495214569290769L, key);
      try {
        writer.invoke(this, writeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void notifyChanged(long key) {
    try {
      long hostKey = key ^ 0x532b88922d10L;
      long refreshKey = key ^ 0xc23296c69ddL;
      String token = NotificationListener.token();
      Object[] hostArgs = ReflectionHelper.args(this, hostKey);
      Method hostLookup = ReflectionHelper.method(979789276228407492L, key);
      SectionHost host;
      try {
        host = (SectionHost)hostLookup.invoke(null, hostArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SectionHost target;
      try {
        target = host;
        if (key <= 0L) {
          return;
        }
        if (token == null) {
          if (target == null) {
            return;
          }
          target = host;
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Method refresh = ReflectionHelper.method(980393013155730502L, key);
      try {
        refresh.invoke(target, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes and caches the string table entry selected by the packed arguments.
  private static String decrypt(int index, int salt, int key) {
    int slot = (index ^ key ^ 0x7a91) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 231; break;
        case 1: shift = 161; break;
        case 2: shift = 186; break;
        case 3: shift = 29; break;
        case 4: shift = 24; break;
        case 5: shift = 10; break;
        case 6: shift = 206; break;
        case 7: shift = 105; break;
        case 8: shift = 153; break;
        case 9: shift = 81; break;
        case 10: shift = 168; break;
        case 11: shift = 18; break;
        case 12: shift = 188; break;
        case 13: shift = 86; break;
        case 14: shift = 111; break;
        case 15: shift = 57; break;
        case 16: shift = 106; break;
        case 17: shift = 252; break;
        case 18: shift = 157; break;
        case 19: shift = 167; break;
        case 20: shift = 109; break;
        case 21: shift = 14; break;
        case 22: shift = 156; break;
        case 23: shift = 112; break;
        case 24: shift = 245; break;
        case 25: shift = 54; break;
        case 26: shift = 222; break;
        case 27: shift = 120; break;
        case 28: shift = 35; break;
        case 29: shift = 173; break;
        case 30: shift = 13; break;
        case 31: shift = 92; break;
        case 32: shift = 26; break;
        case 33: shift = 3; break;
        case 34: shift = 80; break;
        case 35: shift = 228; break;
        case 36: shift = 84; break;
        case 37: shift = 196; break;
        case 38: shift = 211; break;
        case 39: shift = 195; break;
        case 40: shift = 83; break;
        case 41: shift = 2; break;
        case 42: shift = 170; break;
        case 43: shift = 125; break;
        case 44: shift = 182; break;
        case 45: shift = 113; break;
        case 46: shift = 247; break;
        case 47: shift = 149; break;
        case 48: shift = 8; break;
        case 49: shift = 158; break;
        case 50: shift = 82; break;
        case 51: shift = 145; break;
        case 52: shift = 11; break;
        case 53: shift = 214; break;
        case 54: shift = 129; break;
        case 55: shift = 50; break;
        case 56: shift = 66; break;
        case 57: shift = 115; break;
        case 58: shift = 102; break;
        case 59: shift = 56; break;
        case 60: shift = 64; break;
        case 61: shift = 27; break;
        case 62: shift = 87; break;
        case 63: shift = 229; break;
        case 64: shift = 241; break;
        case 65: shift = 176; break;
        case 66: shift = 134; break;
        case 67: shift = 124; break;
        case 68: shift = 78; break;
        case 69: shift = 59; break;
        case 70: shift = 52; break;
        case 71: shift = 53; break;
        case 72: shift = 248; break;
        case 73: shift = 139; break;
        case 74: shift = 74; break;
        case 75: shift = 190; break;
        case 76: shift = 116; break;
        case 77: shift = 0; break;
        case 78: shift = 164; break;
        case 79: shift = 189; break;
        case 80: shift = 165; break;
        case 81: shift = 21; break;
        case 82: shift = 37; break;
        case 83: shift = 152; break;
        case 84: shift = 193; break;
        case 85: shift = 181; break;
        case 86: shift = 219; break;
        case 87: shift = 233; break;
        case 88: shift = 40; break;
        case 89: shift = 122; break;
        case 90: shift = 202; break;
        case 91: shift = 163; break;
        case 92: shift = 143; break;
        case 93: shift = 75; break;
        case 94: shift = 177; break;
        case 95: shift = 212; break;
        case 96: shift = 184; break;
        case 97: shift = 198; break;
        case 98: shift = 31; break;
        case 99: shift = 246; break;
        case 100: shift = 253; break;
        case 101: shift = 179; break;
        case 102: shift = 91; break;
        case 103: shift = 185; break;
        case 104: shift = 1; break;
        case 105: shift = 85; break;
        case 106: shift = 58; break;
        case 107: shift = 127; break;
        case 108: shift = 180; break;
        case 109: shift = 61; break;
        case 110: shift = 4; break;
        case 111: shift = 192; break;
        case 112: shift = 110; break;
        case 113: shift = 46; break;
        case 114: shift = 20; break;
        case 115: shift = 223; break;
        case 116: shift = 242; break;
        case 117: shift = 108; break;
        case 118: shift = 224; break;
        case 119: shift = 230; break;
        case 120: shift = 166; break;
        case 121: shift = 76; break;
        case 122: shift = 30; break;
        case 123: shift = 99; break;
        case 124: shift = 201; break;
        case 125: shift = 88; break;
        case 126: shift = 159; break;
        case 127: shift = 155; break;
        case 128: shift = 55; break;
        case 129: shift = 238; break;
        case 130: shift = 225; break;
        case 131: shift = 65; break;
        case 132: shift = 240; break;
        case 133: shift = 15; break;
        case 134: shift = 199; break;
        case 135: shift = 204; break;
        case 136: shift = 34; break;
        case 137: shift = 38; break;
        case 138: shift = 218; break;
        case 139: shift = 254; break;
        case 140: shift = 183; break;
        case 141: shift = 97; break;
        case 142: shift = 217; break;
        case 143: shift = 146; break;
        case 144: shift = 98; break;
        case 145: shift = 6; break;
        case 146: shift = 89; break;
        case 147: shift = 138; break;
        case 148: shift = 136; break;
        case 149: shift = 207; break;
        case 150: shift = 162; break;
        case 151: shift = 33; break;
        case 152: shift = 174; break;
        case 153: shift = 178; break;
        case 154: shift = 16; break;
        case 155: shift = 210; break;
        case 156: shift = 144; break;
        case 157: shift = 12; break;
        case 158: shift = 227; break;
        case 159: shift = 131; break;
        case 160: shift = 150; break;
        case 161: shift = 93; break;
        case 162: shift = 135; break;
        case 163: shift = 123; break;
        case 164: shift = 17; break;
        case 165: shift = 154; break;
        case 166: shift = 9; break;
        case 167: shift = 236; break;
        case 168: shift = 151; break;
        case 169: shift = 51; break;
        case 170: shift = 220; break;
        case 171: shift = 69; break;
        case 172: shift = 237; break;
        case 173: shift = 119; break;
        case 174: shift = 226; break;
        case 175: shift = 205; break;
        case 176: shift = 62; break;
        case 177: shift = 191; break;
        case 178: shift = 7; break;
        case 179: shift = 23; break;
        case 180: shift = 249; break;
        case 181: shift = 175; break;
        case 182: shift = 232; break;
        case 183: shift = 137; break;
        case 184: shift = 251; break;
        case 185: shift = 100; break;
        case 186: shift = 187; break;
        case 187: shift = 79; break;
        case 188: shift = 130; break;
        case 189: shift = 41; break;
        case 190: shift = 72; break;
        case 191: shift = 95; break;
        case 192: shift = 132; break;
        case 193: shift = 70; break;
        case 194: shift = 250; break;
        case 195: shift = 5; break;
        case 196: shift = 215; break;
        case 197: shift = 121; break;
        case 198: shift = 243; break;
        case 199: shift = 63; break;
        case 200: shift = 36; break;
        case 201: shift = 68; break;
        case 202: shift = 160; break;
        case 203: shift = 141; break;
        case 204: shift = 197; break;
        case 205: shift = 47; break;
        case 206: shift = 77; break;
        case 207: shift = 71; break;
        case 208: shift = 140; break;
        case 209: shift = 28; break;
        case 210: shift = 32; break;
        case 211: shift = 142; break;
        case 212: shift = 104; break;
        case 213: shift = 255; break;
        case 214: shift = 39; break;
        case 215: shift = 19; break;
        case 216: shift = 45; break;
        case 217: shift = 239; break;
        case 218: shift = 213; break;
        case 219: shift = 216; break;
        case 220: shift = 172; break;
        case 221: shift = 194; break;
        case 222: shift = 244; break;
        case 223: shift = 60; break;
        case 224: shift = 44; break;
        case 225: shift = 118; break;
        case 226: shift = 208; break;
        case 227: shift = 133; break;
        case 228: shift = 171; break;
        case 229: shift = 22; break;
        case 230: shift = 48; break;
        case 231: shift = 209; break;
        case 232: shift = 101; break;
        case 233: shift = 234; break;
        case 234: shift = 148; break;
        case 235: shift = 94; break;
        case 236: shift = 203; break;
        case 237: shift = 107; break;
        case 238: shift = 73; break;
        case 239: shift = 96; break;
        case 240: shift = 117; break;
        case 241: shift = 25; break;
        case 242: shift = 114; break;
        case 243: shift = 169; break;
        case 244: shift = 147; break;
        case 245: shift = 126; break;
        case 246: shift = 103; break;
        case 247: shift = 43; break;
        case 248: shift = 221; break;
        case 249: shift = 235; break;
        case 250: shift = 90; break;
        case 251: shift = 42; break;
        case 252: shift = 128; break;
        case 253: shift = 200; break;
        case 254: shift = 49; break;
        default: shift = 67; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char original = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
