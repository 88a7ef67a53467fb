package com.intellij.ide.actions.focus;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ActivationState;
import com.intellij.ide.licensing.LicenseContext;
import com.intellij.ide.async.ActionHandler;
import com.intellij.ide.async.ErrorHandler;
import com.intellij.ide.licensing.actions.HostContext;
import com.intellij.ide.consent.CardKind;
import com.intellij.ide.consent.Descriptor;
import com.intellij.ide.licensing.ReflectionHelper;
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

// Members are reached through ReflectionHelper, which resolves fields and methods by key.
final class ReflectiveInitializer extends BasePanel implements EcProvider {
  @NotNull
  private static final StringTables<@NotNull Boolean> enabledState;
  @NotNull
  private static final StringTables<@NotNull Boolean> visibleState;
  @Nullable
  private DetailsItem listener;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  ReflectiveInitializer(@NotNull ActivationState state,
                        @NotNull LicenseContext context,
                        @NotNull ActionHandler action,
                        @NotNull long key,
                        @NotNull Descriptor descriptor,
                        @NotNull HostContext hostContext) {
    super(key ^ 0x25d080edaf9dL, state, context, action, descriptor, hostContext);
    long setUpKey = key ^ 0x45d355b59d05L;
    int setUpKeyHigh = (int)(setUpKey >>> 32);
    int setUpKeyMid = (int)(setUpKey << 32 >>> 48);
    int setUpKeyLow = (int)(setUpKey << 48 >>> 48);
    try {
      Object[] callArgs = ReflectionHelper.args(setUpKeyHigh, (short)setUpKeyMid, setUpKeyLow);
      Method method = ReflectionHelper.method(4573183386754753282L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void setUp(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long stateKey = key ^ 0x6a6bbedca8c5L;
      long itemsKey = key ^ 0x6ec1bd4a6c26L;
      long messageKey = key ^ 0x216bdf7f67b9L;
      int messageKeyHigh = (int)(messageKey >>> 32);
      int messageKeyMid = (int)(messageKey << 32 >>> 48);
      int messageKeyLow = (int)(messageKey << 48 >>> 48);
      long noticeKey = key ^ 0x4243dc59cbL;
      long filterKey = key ^ 0x2d34759457e3L;
      long conditionKey = key ^ 0x57bd7c958519L;
      int conditionKeyHigh = (int)(conditionKey >>> 32);
      int conditionKeyMid = (int)(conditionKey << 32 >>> 48);
      int conditionKeyLow = (int)(conditionKey << 48 >>> 48);
      long ownerKey = key ^ 0x466c5d24d559L;
      long pairKey = key ^ 0x428b2b858d9L;

      Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(-6584363377450612342L, key).get(null), stateKey, Boolean.valueOf(false));
      Method method = ReflectionHelper.method(-6610352158621019727L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(ReflectionHelper.field(-6741405509776042456L, key).get(null), stateKey, Boolean.valueOf(false));
      method = ReflectionHelper.method(-6610352158621019727L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(ReflectionHelper.field(-6741765803948676189L, key).get(null), stateKey, Boolean.valueOf(false));
      method = ReflectionHelper.method(-6610352158621019727L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object stateField = ReflectionHelper.field(-6584409113403159110L, key).get(null);
      callArgs = ReflectionHelper.emptyArgs();
      method = ReflectionHelper.method(-6357122651453878644L, key);
      Object initialValue;
      try {
        initialValue = method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(stateField, stateKey, initialValue);
      method = ReflectionHelper.method(-6610352158621019727L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object source = ReflectionHelper.field(-6575099808718714470L, key).get(this);
      callArgs = ReflectionHelper.args(itemsKey);
      method = ReflectionHelper.method(-6740462444416179646L, key);
      Object items;
      try {
        items = method.invoke(source, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(items);
      method = ReflectionHelper.method(-6562245122824845223L, key);
      Object sequence;
      try {
        sequence = method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args((Function<ErrorHandler, String>)ErrorHandler::getText);
      method = ReflectionHelper.method(-6562051163822959287L, key);
      Object texts;
      try {
        texts = method.invoke(sequence, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args("");
      method = ReflectionHelper.method(-6579804197829629836L, key);
      Object joined;
      try {
        joined = method.invoke(texts, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String details = (String)joined;

      Object noticeField = ReflectionHelper.field(-6586172664222201442L, key).get(null);
      callArgs = ReflectionHelper.args(messageKeyHigh, (short)messageKeyMid, messageKeyLow, decodeString(369748470 + 22376, -369748470 - 28018, (int)key), new Object[0]);
      method = ReflectionHelper.method(-6345511767674150999L, key);
      String title;
      try {
        title = (String)method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(noticeField, stateKey, new ExternalLinkNotice(title, AllIcons.Ide.External_link_arrow, details, noticeKey));
      method = ReflectionHelper.method(-6610352158621019727L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object optionsField = ReflectionHelper.field(-6585145778496314301L, key).get(null);
      callArgs = ReflectionHelper.args(ReflectionHelper.field(-6524725393796223287L, key).get(null), ReflectionHelper.field(-6525077555284548331L, key).get(null),
          ReflectionHelper.field(-6525087481915922685L, key).get(null), ReflectionHelper.field(-6524940190913262701L, key).get(null));
      method = ReflectionHelper.method(-6505191104025339007L, key);
      Object options;
      try {
        options = method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(optionsField, stateKey, options);
      method = ReflectionHelper.method(-6610352158621019727L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(ReflectionHelper.field(-6584691660556435390L, key).get(null), ReflectionHelper.field(-6584409113403159110L, key).get(null),
          (Function<Set, Boolean>)selection -> {
        try {
          long lambdaKey = 119211066703550L;
          int flag = StringTables.primaryFlag();
          Object[] lookupArgs = ReflectionHelper.emptyArgs();
          Method lookup = ReflectionHelper.method(-4651456638435903963L, lambdaKey);
          boolean result;
          try {
            result = (Boolean)lookup.invoke(selection, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag != 0) {
            result = !result;
          }
          return result;
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      }, filterKey);
      method = ReflectionHelper.method(-6583629032061045646L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(conditionKeyHigh, ReflectionHelper.field(-6584363377450612342L, key).get(null), ReflectionHelper.field(-6577930791316231366L, key).get(null),
          ReflectionHelper.field(-6584409113403159110L, key).get(null), (short)conditionKeyMid, (BiFunction<Account, Set, Boolean>)(account, selection) -> {
        try {
          long lambdaKey = 7213855467622L;
          long checkKey = lambdaKey ^ 0x1f27b3f343acL;
          long kindKey = lambdaKey ^ 0x219e9a57d30fL;
          int flag = StringTables.secondaryFlag();
          Object kind = account;
          if (flag == 0) {
            if (kind == null) {
              return false;
            }
            Object[] lookupArgs = ReflectionHelper.args(checkKey);
            Method lookup = ReflectionHelper.method(-1526450884446185417L, lambdaKey);
            boolean matched;
            try {
              matched = (Boolean)lookup.invoke(kind, lookupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (matched) {
              return false;
            }
            lookupArgs = ReflectionHelper.args(kindKey);
            lookup = ReflectionHelper.method(-1525850589667431411L, lambdaKey);
            try {
              kind = lookup.invoke(account, lookupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (kind != (CardKind)ReflectionHelper.field(-1521701209317393189L, lambdaKey).get(null)) {
            return false;
          }
          Object[] lookupArgs = ReflectionHelper.emptyArgs();
          Method lookup = ReflectionHelper.method(-1609229616543211267L, lambdaKey);
          boolean result;
          try {
            result = (Boolean)lookup.invoke(selection, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag != 0) {
            return result;
          }
          return !result;
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      }, conditionKeyLow);
      method = ReflectionHelper.method(-6580807019512767925L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(ReflectionHelper.field(-6577429091662307824L, key).get(null), ownerKey, (Consumer<Owner>)owner -> {
        try {
          long lambdaKey = 19540646470112L;
          long listenerKey = lambdaKey ^ 0x1a661d9bd2ccL;
          int ownerFlag = StringTables.primaryFlag();
          Owner target = owner;
          if (ownerFlag != 0) {
            if (target == null) {
              return;
            }
            target = owner;
          }
          Object[] lookupArgs = ReflectionHelper.args(ReflectionHelper.field(-6690376802154800309L, lambdaKey).get(null), listenerKey, (Consumer<DetailsItem>)detail -> {
            try {
              long detailKey = 23591156371153L;
              long providerKey = detailKey ^ 0x3d6fe3e0b6c9L;
              long defaultKey = detailKey ^ 0x147399dffdd8L;
              int detailFlag = StringTables.secondaryFlag();
              if (detailFlag == 0 && detail instanceof EcProvider) {
                Object[] actionArgs = ReflectionHelper.args(providerKey);
                Method action = ReflectionHelper.method(-3830747803014446369L, detailKey);
                try {
                  action.invoke(this, actionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else {
                Object[] actionArgs = ReflectionHelper.args(defaultKey);
                Method action = ReflectionHelper.method(-3830707373000206179L, detailKey);
                try {
                  action.invoke(this, actionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              ReflectionHelper.field(-3831353036864568557L, detailKey).set(this, detail);
            } catch (Throwable undeclared) {
              throw sneakyThrow(undeclared);
            }
          });
          Method lookup = ReflectionHelper.method(-6679885987571464968L, lambdaKey);
          try {
            lookup.invoke(target, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      method = ReflectionHelper.method(-6558985907456732092L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectionHelper.args(ReflectionHelper.field(-6584363377450612342L, key).get(null), ReflectionHelper.field(-6741405509776042456L, key).get(null), pairKey,
          (Consumer<Pair>)flags -> {
        try {
          long lambdaKey = 5487204490607L;
          long checkKey = lambdaKey ^ 0x7396844c628aL;
          int checkKeyHigh = (int)(checkKey >>> 32);
          int checkKeyMid = (int)(checkKey << 32 >>> 48);
          int checkKeyLow = (int)(checkKey << 48 >>> 48);
          long updateKey = lambdaKey ^ 0x16afe7cba33eL;
          int flag = StringTables.primaryFlag();
          boolean enabled = (Boolean)flags.getFirst();
          if (flag != 0) {
            if (!enabled) {
              return;
            }
            enabled = (Boolean)flags.getSecond();
            if (!enabled) {
              return;
            }
            Object[] lookupArgs = ReflectionHelper.args(ReflectionHelper.field(-2780367441507053383L, lambdaKey).get(null), checkKeyHigh, (short)checkKeyMid, checkKeyLow);
            Method lookup = ReflectionHelper.method(-2306776889482537143L, lambdaKey);
            Object state;
            try {
              state = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            enabled = (Boolean)state;
          }
          if (!enabled) {
            return;
          }
          Object[] lookupArgs = ReflectionHelper.args(updateKey);
          Method lookup = ReflectionHelper.method(-2780608400501691650L, lambdaKey);
          try {
            lookup.invoke(this, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      method = ReflectionHelper.method(-6569061241466213911L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void refreshState(long key) {
    try {
      long stateKey = key ^ 0xfbf0ab776a8L;
      long accountKey = key ^ 0x5f704f0dc7fdL;
      int accountKeyHigh = (int)(accountKey >>> 32);
      int accountKeyMid = (int)(accountKey << 32 >>> 48);
      int accountKeyLow = (int)(accountKey << 48 >>> 48);
      long kindKey = key ^ 0xf0a5c834371L;
      int flag = StringTables.primaryFlag();
      boolean locator = ReflectionHelper.field(8943429615061464538L, key).get(this) instanceof Locator;
      StringTables lookupState = (StringTables)ReflectionHelper.field(8943315894883890638L, key).get(null);
      Object[] callArgs;
      Method method;
      if (flag != 0) {
        callArgs = ReflectionHelper.args(lookupState, stateKey, Boolean.valueOf(true));
        method = ReflectionHelper.method(8804020950225096668L, key);
        try {
          method.invoke(this, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!locator) {
          Object valueField = ReflectionHelper.field(8859177608146408407L, key).get(null);
          callArgs = ReflectionHelper.emptyArgs();
          method = ReflectionHelper.method(8767263234402767073L, key);
          Object value;
          try {
            value = method.invoke(null, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          callArgs = ReflectionHelper.args(valueField, stateKey, value);
          method = ReflectionHelper.method(8804020950225096668L, key);
          try {
            method.invoke(this, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        lookupState = (StringTables)ReflectionHelper.field(8852699313660638551L, key).get(null);
      }
      callArgs = ReflectionHelper.args(lookupState, accountKeyHigh, (short)accountKeyMid, accountKeyLow);
      method = ReflectionHelper.method(8830294717675713086L, key);
      Object found;
      try {
        found = method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Account account = (Account)found;
      boolean matches;
      Object kind = account;
      if (key >= 0L && flag != 0 && kind == null) {
        matches = false;
      } else {
        if (key >= 0L && flag != 0) {
          callArgs = ReflectionHelper.args(kindKey);
          method = ReflectionHelper.method(8839783687896300659L, key);
          try {
            kind = method.invoke(account, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = kind == (CardKind)ReflectionHelper.field(8836056263655566501L, key).get(null);
      }
      StringTables resultState = (StringTables)ReflectionHelper.field(8943254667943200837L, key).get(null);
      boolean newValue = matches;
      if (flag != 0) {
        newValue = !newValue;
      }
      callArgs = ReflectionHelper.args(resultState, stateKey, Boolean.valueOf(newValue));
      method = ReflectionHelper.method(8804020950225096668L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void resetFlags(long key) {
    try {
      Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(3966584337068457695L, key).get(null), key ^ 0x26a370883db9L, Boolean.valueOf(false));
      Method method = ReflectionHelper.method(3548558832160261325L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void applyToSet(@NotNull OptionItem2 item, boolean create, long key) {
    try {
      long readKey = key ^ 0x6db2cec60272L;
      int readKeyHigh = (int)(readKey >>> 32);
      int readKeyMid = (int)(readKey << 32 >>> 48);
      int readKeyLow = (int)(readKey << 48 >>> 48);
      long writeKey = key ^ 0x3d7d8b7cb327L;
      int flag = StringTables.primaryFlag();
      Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(-4648508825003714984L, key).get(null), readKeyHigh, (short)readKeyMid, readKeyLow);
      Method method = ReflectionHelper.method(-4682423647601002575L, key);
      Object current;
      try {
        current = method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set = new HashSet<>((Collection)current);
      if (flag != 0) {
        if (create) {
          callArgs = ReflectionHelper.args(item);
          method = ReflectionHelper.method(-5074726122026217601L, key);
          try {
            method.invoke(set, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key <= 0L) {
            return;
          }
        } else {
          callArgs = ReflectionHelper.args(item);
          method = ReflectionHelper.method(-5075236973062427709L, key);
          try {
            ((Boolean)method.invoke(set, callArgs)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      callArgs = ReflectionHelper.args(ReflectionHelper.field(-4648508825003714984L, key).get(null), writeKey, set);
      method = ReflectionHelper.method(-4638399022446917037L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void resetOwner(long key) {
    try {
      long lookupKey = key ^ 0x33be5143874dL;
      long resetKey = key ^ 0x51a6a6de6d03L;
      int flag = StringTables.primaryFlag();
      Object[] callArgs = ReflectionHelper.args(lookupKey, this);
      Method method = ReflectionHelper.method(8815718908846000136L, key);
      Owner owner;
      try {
        owner = (Owner)method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key <= 0L) {
        return;
      }
      if (flag != 0 && owner == null) {
        return;
      }
      callArgs = ReflectionHelper.args(resetKey);
      method = ReflectionHelper.method(8815794506871489012L, key);
      try {
        method.invoke(owner, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int index, int seed, int salt) {
    int slot = (index ^ salt ^ 0xffffe72b) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int tableKey;
      switch (chars[0] & 0xff) {
        case 0: 
          tableKey = 26;
          break;
        case 1: 
          tableKey = 25;
          break;
        case 2: 
          tableKey = 76;
          break;
        case 3: 
          tableKey = 250;
          break;
        case 4: 
          tableKey = 75;
          break;
        case 5: 
          tableKey = 2;
          break;
        case 6: 
          tableKey = 46;
          break;
        case 7: 
          tableKey = 186;
          break;
        case 8: 
          tableKey = 38;
          break;
        case 9: 
          tableKey = 184;
          break;
        case 10: 
          tableKey = 116;
          break;
        case 11: 
          tableKey = 251;
          break;
        case 12: 
          tableKey = 210;
          break;
        case 13: 
          tableKey = 50;
          break;
        case 14: 
          tableKey = 20;
          break;
        case 15: 
          tableKey = 30;
          break;
        case 16: 
          tableKey = 254;
          break;
        case 17: 
          tableKey = 150;
          break;
        case 18: 
          tableKey = 77;
          break;
        case 19: 
          tableKey = 126;
          break;
        case 20: 
          tableKey = 169;
          break;
        case 21: 
          tableKey = 36;
          break;
        case 22: 
          tableKey = 32;
          break;
        case 23: 
          tableKey = 6;
          break;
        case 24: 
          tableKey = 112;
          break;
        case 25: 
          tableKey = 153;
          break;
        case 26: 
          tableKey = 136;
          break;
        case 27: 
          tableKey = 82;
          break;
        case 28: 
          tableKey = 17;
          break;
        case 29: 
          tableKey = 213;
          break;
        case 30: 
          tableKey = 224;
          break;
        case 31: 
          tableKey = 227;
          break;
        case 32: 
          tableKey = 141;
          break;
        case 33: 
          tableKey = 127;
          break;
        case 34: 
          tableKey = 223;
          break;
        case 35: 
          tableKey = 60;
          break;
        case 36: 
          tableKey = 243;
          break;
        case 37: 
          tableKey = 140;
          break;
        case 38: 
          tableKey = 174;
          break;
        case 39: 
          tableKey = 69;
          break;
        case 40: 
          tableKey = 58;
          break;
        case 41: 
          tableKey = 149;
          break;
        case 42: 
          tableKey = 218;
          break;
        case 43: 
          tableKey = 8;
          break;
        case 44: 
          tableKey = 14;
          break;
        case 45: 
          tableKey = 206;
          break;
        case 46: 
          tableKey = 105;
          break;
        case 47: 
          tableKey = 98;
          break;
        case 48: 
          tableKey = 215;
          break;
        case 49: 
          tableKey = 161;
          break;
        case 50: 
          tableKey = 189;
          break;
        case 51: 
          tableKey = 114;
          break;
        case 52: 
          tableKey = 42;
          break;
        case 53: 
          tableKey = 228;
          break;
        case 54: 
          tableKey = 110;
          break;
        case 55: 
          tableKey = 0;
          break;
        case 56: 
          tableKey = 170;
          break;
        case 57: 
          tableKey = 249;
          break;
        case 58: 
          tableKey = 219;
          break;
        case 59: 
          tableKey = 154;
          break;
        case 60: 
          tableKey = 166;
          break;
        case 61: 
          tableKey = 123;
          break;
        case 62: 
          tableKey = 242;
          break;
        case 63: 
          tableKey = 119;
          break;
        case 64: 
          tableKey = 21;
          break;
        case 65: 
          tableKey = 134;
          break;
        case 66: 
          tableKey = 93;
          break;
        case 67: 
          tableKey = 144;
          break;
        case 68: 
          tableKey = 138;
          break;
        case 69: 
          tableKey = 147;
          break;
        case 70: 
          tableKey = 175;
          break;
        case 71: 
          tableKey = 236;
          break;
        case 72: 
          tableKey = 45;
          break;
        case 73: 
          tableKey = 203;
          break;
        case 74: 
          tableKey = 108;
          break;
        case 75: 
          tableKey = 109;
          break;
        case 76: 
          tableKey = 51;
          break;
        case 77: 
          tableKey = 83;
          break;
        case 78: 
          tableKey = 177;
          break;
        case 79: 
          tableKey = 193;
          break;
        case 80: 
          tableKey = 61;
          break;
        case 81: 
          tableKey = 118;
          break;
        case 82: 
          tableKey = 244;
          break;
        case 83: 
          tableKey = 190;
          break;
        case 84: 
          tableKey = 183;
          break;
        case 85: 
          tableKey = 253;
          break;
        case 86: 
          tableKey = 27;
          break;
        case 87: 
          tableKey = 131;
          break;
        case 88: 
          tableKey = 173;
          break;
        case 89: 
          tableKey = 40;
          break;
        case 90: 
          tableKey = 172;
          break;
        case 91: 
          tableKey = 33;
          break;
        case 92: 
          tableKey = 106;
          break;
        case 93: 
          tableKey = 133;
          break;
        case 94: 
          tableKey = 142;
          break;
        case 95: 
          tableKey = 165;
          break;
        case 96: 
          tableKey = 7;
          break;
        case 97: 
          tableKey = 197;
          break;
        case 98: 
          tableKey = 221;
          break;
        case 99: 
          tableKey = 143;
          break;
        case 100: 
          tableKey = 234;
          break;
        case 101: 
          tableKey = 232;
          break;
        case 102: 
          tableKey = 237;
          break;
        case 103: 
          tableKey = 92;
          break;
        case 104: 
          tableKey = 113;
          break;
        case 105: 
          tableKey = 188;
          break;
        case 106: 
          tableKey = 65;
          break;
        case 107: 
          tableKey = 44;
          break;
        case 108: 
          tableKey = 159;
          break;
        case 109: 
          tableKey = 163;
          break;
        case 110: 
          tableKey = 28;
          break;
        case 111: 
          tableKey = 158;
          break;
        case 112: 
          tableKey = 146;
          break;
        case 113: 
          tableKey = 70;
          break;
        case 114: 
          tableKey = 168;
          break;
        case 115: 
          tableKey = 12;
          break;
        case 116: 
          tableKey = 19;
          break;
        case 117: 
          tableKey = 49;
          break;
        case 118: 
          tableKey = 211;
          break;
        case 119: 
          tableKey = 181;
          break;
        case 120: 
          tableKey = 29;
          break;
        case 121: 
          tableKey = 178;
          break;
        case 122: 
          tableKey = 246;
          break;
        case 123: 
          tableKey = 248;
          break;
        case 124: 
          tableKey = 155;
          break;
        case 125: 
          tableKey = 73;
          break;
        case 126: 
          tableKey = 39;
          break;
        case 127: 
          tableKey = 13;
          break;
        case 128: 
          tableKey = 24;
          break;
        case 129: 
          tableKey = 217;
          break;
        case 130: 
          tableKey = 54;
          break;
        case 131: 
          tableKey = 115;
          break;
        case 132: 
          tableKey = 239;
          break;
        case 133: 
          tableKey = 11;
          break;
        case 134: 
          tableKey = 220;
          break;
        case 135: 
          tableKey = 5;
          break;
        case 136: 
          tableKey = 89;
          break;
        case 137: 
          tableKey = 135;
          break;
        case 138: 
          tableKey = 104;
          break;
        case 139: 
          tableKey = 94;
          break;
        case 140: 
          tableKey = 16;
          break;
        case 141: 
          tableKey = 156;
          break;
        case 142: 
          tableKey = 87;
          break;
        case 143: 
          tableKey = 95;
          break;
        case 144: 
          tableKey = 182;
          break;
        case 145: 
          tableKey = 43;
          break;
        case 146: 
          tableKey = 121;
          break;
        case 147: 
          tableKey = 34;
          break;
        case 148: 
          tableKey = 162;
          break;
        case 149: 
          tableKey = 125;
          break;
        case 150: 
          tableKey = 52;
          break;
        case 151: 
          tableKey = 120;
          break;
        case 152: 
          tableKey = 129;
          break;
        case 153: 
          tableKey = 68;
          break;
        case 154: 
          tableKey = 18;
          break;
        case 155: 
          tableKey = 15;
          break;
        case 156: 
          tableKey = 192;
          break;
        case 157: 
          tableKey = 231;
          break;
        case 158: 
          tableKey = 229;
          break;
        case 159: 
          tableKey = 3;
          break;
        case 160: 
          tableKey = 97;
          break;
        case 161: 
          tableKey = 64;
          break;
        case 162: 
          tableKey = 209;
          break;
        case 163: 
          tableKey = 145;
          break;
        case 164: 
          tableKey = 23;
          break;
        case 165: 
          tableKey = 124;
          break;
        case 166: 
          tableKey = 117;
          break;
        case 167: 
          tableKey = 157;
          break;
        case 168: 
          tableKey = 56;
          break;
        case 169: 
          tableKey = 198;
          break;
        case 170: 
          tableKey = 53;
          break;
        case 171: 
          tableKey = 233;
          break;
        case 172: 
          tableKey = 132;
          break;
        case 173: 
          tableKey = 41;
          break;
        case 174: 
          tableKey = 35;
          break;
        case 175: 
          tableKey = 194;
          break;
        case 176: 
          tableKey = 245;
          break;
        case 177: 
          tableKey = 22;
          break;
        case 178: 
          tableKey = 84;
          break;
        case 179: 
          tableKey = 71;
          break;
        case 180: 
          tableKey = 199;
          break;
        case 181: 
          tableKey = 37;
          break;
        case 182: 
          tableKey = 103;
          break;
        case 183: 
          tableKey = 80;
          break;
        case 184: 
          tableKey = 179;
          break;
        case 185: 
          tableKey = 59;
          break;
        case 186: 
          tableKey = 130;
          break;
        case 187: 
          tableKey = 212;
          break;
        case 188: 
          tableKey = 85;
          break;
        case 189: 
          tableKey = 214;
          break;
        case 190: 
          tableKey = 164;
          break;
        case 191: 
          tableKey = 151;
          break;
        case 192: 
          tableKey = 102;
          break;
        case 193: 
          tableKey = 208;
          break;
        case 194: 
          tableKey = 204;
          break;
        case 195: 
          tableKey = 185;
          break;
        case 196: 
          tableKey = 96;
          break;
        case 197: 
          tableKey = 128;
          break;
        case 198: 
          tableKey = 90;
          break;
        case 199: 
          tableKey = 48;
          break;
        case 200: 
          tableKey = 47;
          break;
        case 201: 
          tableKey = 31;
          break;
        case 202: 
          tableKey = 148;
          break;
        case 203: 
          tableKey = 171;
          break;
        case 204: 
          tableKey = 62;
          break;
        case 205: 
          tableKey = 152;
          break;
        case 206: 
          tableKey = 107;
          break;
        case 207: 
          tableKey = 67;
          break;
        case 208: 
          tableKey = 216;
          break;
        case 209: 
          tableKey = 167;
          break;
        case 210: 
          tableKey = 79;
          break;
        case 211: 
          tableKey = 57;
          break;
        case 212: 
          tableKey = 122;
          break;
        case 213: 
          tableKey = 252;
          break;
        case 214: 
          tableKey = 200;
          break;
        case 215: 
          tableKey = 225;
          break;
        case 216: 
          tableKey = 137;
          break;
        case 217: 
          tableKey = 100;
          break;
        case 218: 
          tableKey = 235;
          break;
        case 219: 
          tableKey = 4;
          break;
        case 220: 
          tableKey = 191;
          break;
        case 221: 
          tableKey = 205;
          break;
        case 222: 
          tableKey = 207;
          break;
        case 223: 
          tableKey = 230;
          break;
        case 224: 
          tableKey = 222;
          break;
        case 225: 
          tableKey = 202;
          break;
        case 226: 
          tableKey = 195;
          break;
        case 227: 
          tableKey = 99;
          break;
        case 228: 
          tableKey = 1;
          break;
        case 229: 
          tableKey = 226;
          break;
        case 230: 
          tableKey = 241;
          break;
        case 231: 
          tableKey = 139;
          break;
        case 232: 
          tableKey = 72;
          break;
        case 233: 
          tableKey = 160;
          break;
        case 234: 
          tableKey = 240;
          break;
        case 235: 
          tableKey = 187;
          break;
        case 236: 
          tableKey = 196;
          break;
        case 237: 
          tableKey = 63;
          break;
        case 238: 
          tableKey = 9;
          break;
        case 239: 
          tableKey = 10;
          break;
        case 240: 
          tableKey = 111;
          break;
        case 241: 
          tableKey = 247;
          break;
        case 242: 
          tableKey = 101;
          break;
        case 243: 
          tableKey = 66;
          break;
        case 244: 
          tableKey = 201;
          break;
        case 245: 
          tableKey = 91;
          break;
        case 246: 
          tableKey = 78;
          break;
        case 247: 
          tableKey = 255;
          break;
        case 248: 
          tableKey = 86;
          break;
        case 249: 
          tableKey = 74;
          break;
        case 250: 
          tableKey = 176;
          break;
        case 251: 
          tableKey = 238;
          break;
        case 252: 
          tableKey = 55;
          break;
        case 253: 
          tableKey = 180;
          break;
        case 254: 
          tableKey = 81;
          break;
        default: 
          tableKey = 88;
          break;
      }
      int mixed;
      int evenKey = ((mixed = seed ^ salt) & 0xff) - tableKey;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - tableKey;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = (new String(chars)).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  // Unpacks the encoded string table, stored in two parts with different XOR keys.
  static {
    String[] values = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0019';
    int offset = -1;
    int xorKey = 76;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0: 
            mask = 21;
            break;
          case 1: 
            mask = 32;
            break;
          case 2: 
            mask = 17;
            break;
          case 3: 
            mask = 4;
            break;
          case 4: 
            mask = 51;
            break;
          case 5: 
            mask = 122;
            break;
          default: 
            mask = 64;
            break;
        }
        chars[position] = (char)(chars[position] ^ (xorKey ^ mask));
        position++;
      } while (position < chars.length);
      values[count++] = (new String(chars)).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\u0006';
      offset = -1;
      xorKey = 71;
      lastPart = true;
    }
    encodedStrings = values;
    decodedStrings = new String[11];
    enabledState = new StringTables<>();
    visibleState = new StringTables<>();
  }

}
