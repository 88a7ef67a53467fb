package com.intellij.ide.actionsupport;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.Application2;
import com.intellij.ide.licensing.ProductInfo;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.app.support.Context;
import com.intellij.ide.licensing.banner.TextFragment;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.licensing.data.SupportCardType;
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

final class ReflectiveDispatcher extends AbstractNodeHandler implements NodeListener {

  @NotNull
  private final static Cache<@NotNull Boolean> enabledCache = new Cache<@NotNull Boolean>();
  @NotNull
  private final static Cache<@NotNull Boolean> visibleCache = new Cache<@NotNull Boolean>();

  @Nullable
  private BannerModel parent;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    String[] decoded = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    char chunkLength = '\u0019';
    int position = -1;
    int blobKey = 84;
    boolean lastBlob = false;
    // Both blobs are sequences of chunks, each chunk preceded by its length character.
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int step;
        switch (index % 7) {
          case 0:
            step = 101;
            break;
          case 1:
            step = 45;
            break;
          case 2:
            step = 110;
            break;
          case 3:
            step = 47;
            break;
          case 4:
            step = 17;
            break;
          case 5:
            step = 113;
            break;
          default:
            step = 3;
            break;
        }
        chars[index] = (char) (chars[index] ^ (blobKey ^ step));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = ""
          .length();
      chunkLength = '\u0006';
      position = -1;
      blobKey = 112;
      lastBlob = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[11];
  }

  ReflectiveDispatcher(@NotNull Application2 application,
                       @NotNull ProductInfo productInfo,
                       @NotNull long key,
                       @NotNull Context context,
                       @NotNull ActionContext dataContext,
                       @NotNull BannerPlacement bannerPlacement) {
    super(application, productInfo, key ^ 0x5b7c2f29d53cL, context, dataContext, bannerPlacement);
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x180389583606L);
      Method method = ReflectionHelper.method(-2745134296656052154L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void initialize(long key) {
    try {
      // Each derived key is split into the byte/int/int triple the reflective targets expect.
      long flagKey = key ^ 0x5025601e4c8cL;
      int flagKeyHigh = (int) (flagKey >>> 56);
      int flagKeyMid = (int) (flagKey << 8 >>> 32);
      int flagKeyLow = (int) (flagKey << 40 >>> 40);
      long linksKey = key ^ 0x36d06e4fcee7L;
      long captionKey = key ^ 0x28ea1667b18aL;
      int captionKeyHigh = (int) (captionKey >>> 56);
      int captionKeyMid = (int) (captionKey << 8 >>> 32);
      int captionKeyLow = (int) (captionKey << 40 >>> 40);
      long linkKey = key ^ 0x6431c364fe2bL;
      long filterKey = key ^ 0x4061e350413dL;
      long matcherKey = key ^ 0x57fd6f2cc00bL;
      long visitorKey = key ^ 0x2d79623ab401L;
      long pairKey = key ^ 0x583c4b8c0d35L;
      int pairKeyHigh = (int) (pairKey >>> 56);
      int pairKeyMid = (int) (pairKey << 8 >>> 32);
      int pairKeyLow = (int) (pairKey << 40 >>> 40);

      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-1653595178717379934L, key).get(null), (byte) flagKeyHigh, flagKeyMid, flagKeyLow, Boolean.valueOf(false));
      Method method = ReflectionHelper.method(-1598011671195348847L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(ReflectionHelper.field(-1161059871440861761L, key).get(null), (byte) flagKeyHigh, flagKeyMid, flagKeyLow, Boolean.valueOf(false));
      method = ReflectionHelper.method(-1598011671195348847L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(ReflectionHelper.field(-1160991932996536573L, key).get(null), (byte) flagKeyHigh, flagKeyMid, flagKeyLow, Boolean.valueOf(false));
      method = ReflectionHelper.method(-1598011671195348847L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object target = ReflectionHelper.field(-1653301340968311194L, key).get(null);
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(-1561496382307613659L, key);
      Object defaultValue;
      try {
        defaultValue = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(target, (byte) flagKeyHigh, flagKeyMid, flagKeyLow, defaultValue);
      method = ReflectionHelper.method(-1598011671195348847L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object source = ReflectionHelper.field(-1634184923699609643L, key).get(this);
      args = ReflectionHelper.args(linksKey);
      method = ReflectionHelper.method(-1722449149043549757L, key);
      Object fragments;
      try {
        fragments = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(fragments);
      method = ReflectionHelper.method(-1621952639078099031L, key);
      Object stream;
      try {
        stream = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args((Function<TextFragment, String>) TextFragment::getText);
      method = ReflectionHelper.method(-1621870071767899049L, key);
      Object texts;
      try {
        texts = method.invoke(stream, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args("");
      method = ReflectionHelper.method(-1639642384044825734L, key);
      Object joined;
      try {
        joined = method.invoke(texts, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String joinedText = (String) joined;

      Object linkTarget = ReflectionHelper.field(-1653782122814683988L, key).get(null);
      args = ReflectionHelper.args((byte) captionKeyHigh, captionKeyMid, decodeString(-193590390 - -4478, 193590390 - 16834, (int) key), captionKeyLow, new Object[0]);
      method = ReflectionHelper.method(-1557617269734973245L, key);
      String caption;
      try {
        caption = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(linkTarget, (byte) flagKeyHigh, flagKeyMid, flagKeyLow, new LinkModel(caption, AllIcons.Ide.External_link_arrow, linkKey, joinedText));
      method = ReflectionHelper.method(-1598011671195348847L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object groupTarget = ReflectionHelper.field(-1652874756817049010L, key).get(null);
      args = ReflectionHelper.args(ReflectionHelper.field(-1666020508480701184L, key).get(null), ReflectionHelper.field(-1665958476762624907L, key).get(null),
          ReflectionHelper.field(-1665893265654792025L, key).get(null), ReflectionHelper.field(-1665838820910959566L, key).get(null));
      method = ReflectionHelper.method(-1717040211843162156L, key);
      Object group;
      try {
        group = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(groupTarget, (byte) flagKeyHigh, flagKeyMid, flagKeyLow, group);
      method = ReflectionHelper.method(-1598011671195348847L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(filterKey, ReflectionHelper.field(-1653525164089721065L, key).get(null),
          ReflectionHelper.field(-1653301340968311194L, key).get(null), (Function<Set, Boolean>) set -> {
            try {
              long lambdaKey = 129161710416664L;
              String tag = Cache.getTag();
              Object[] queryArgs = ReflectionHelper.noArgs();
              Method query = ReflectionHelper.method(3662621254058556061L, lambdaKey);
              boolean result;
              try {
                result = (Boolean) query.invoke(set, queryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (tag == null) {
                result = !result;
              }
              return result;
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      method = ReflectionHelper.method(-1643460169840947750L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(ReflectionHelper.field(-1653595178717379934L, key).get(null), matcherKey,
          ReflectionHelper.field(-1646834037824706948L, key).get(null), ReflectionHelper.field(-1653301340968311194L, key).get(null),
          (BiFunction<Card, Set, Boolean>) (card, set) -> {
            try {
              long lambdaKey = 20577595265606L;
              long excludedKey = lambdaKey ^ 0x4f8e14f79d0bL;
              int excludedKeyHigh = (int) (excludedKey >>> 56);
              int excludedKeyMid = (int) (excludedKey << 8 >>> 32);
              int excludedKeyLow = (int) (excludedKey << 40 >>> 40);
              long typeKey = lambdaKey ^ 0x40ff268adc2eL;
              int typeKeyHigh = (int) (typeKey >>> 56);
              int typeKeyMid = (int) (typeKey << 8 >>> 32);
              int typeKeyLow = (int) (typeKey << 40 >>> 40);
              String tag = Cache.getTag();
              Object type = card;
              if (tag == null) {
                if (card == null) {
                  return false;
                }
                Object[] checkArgs = ReflectionHelper.args((byte) excludedKeyHigh, excludedKeyMid, excludedKeyLow);
                Method check = ReflectionHelper.method(-8002891247691067093L, lambdaKey);
                boolean excluded;
                try {
                  excluded = (Boolean) check.invoke(card, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (excluded) {
                  return false;
                }
                Object[] typeArgs = ReflectionHelper.args((byte) typeKeyHigh, typeKeyMid, typeKeyLow);
                Method typeGetter = ReflectionHelper.method(-8002223042632728283L, lambdaKey);
                try {
                  type = typeGetter.invoke(card, typeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (type != (SupportCardType) ReflectionHelper.field(-8016096464123638497L, lambdaKey).get(null)) {
                return false;
              }
              Object[] queryArgs = ReflectionHelper.noArgs();
              Method query = ReflectionHelper.method(-7815335866323493949L, lambdaKey);
              boolean result;
              try {
                result = (Boolean) query.invoke(set, queryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (tag != null) {
                return result;
              }
              return !result;
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      method = ReflectionHelper.method(-1639487127267674697L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(visitorKey, ReflectionHelper.field(-1645117560607298610L, key).get(null), (Consumer<NodeVisitor>) visitor -> {
        try {
          long lambdaKey = 96797039801111L;
          long visitKey = lambdaKey ^ 0x5f4f389f6cf1L;
          String tag = Cache.getTag();
          if (tag == null && visitor == null) {
            return;
          }
          Object[] visitArgs = ReflectionHelper.args(visitKey, ReflectionHelper.field(3589701765016906742L, lambdaKey).get(null), (Consumer<BannerModel>) banner -> {
            try {
              long bannerKey = 34557586915510L;
              long listenerCallKey = bannerKey ^ 0x5aec3f68b3baL;
              long defaultCallKey = bannerKey ^ 0x5bb268df9aa4L;
              String bannerTag = Cache.getTag();
              if (bannerTag == null && banner instanceof NodeListener) {
                Object[] bannerArgs = ReflectionHelper.args(listenerCallKey);
                Method bannerMethod = ReflectionHelper.method(4949632603237338748L, bannerKey);
                try {
                  bannerMethod.invoke(this, bannerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else {
                Object[] bannerArgs = ReflectionHelper.args(defaultCallKey);
                Method bannerMethod = ReflectionHelper.method(4949676083292797364L, bannerKey);
                try {
                  bannerMethod.invoke(this, bannerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              ReflectionHelper.field(4950192125263404570L, bannerKey).set(this, banner);
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method visit = ReflectionHelper.method(3584009829703811579L, lambdaKey);
          try {
            visit.invoke(visitor, visitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = ReflectionHelper.method(-1626644978676825514L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(ReflectionHelper.field(-1653595178717379934L, key).get(null), ReflectionHelper.field(-1161059871440861761L, key).get(null),
          (byte) pairKeyHigh, pairKeyMid, pairKeyLow, (Consumer<Pair>) pair -> {
            try {
              long lambdaKey = 102007387812339L;
              long checkKey = lambdaKey ^ 0x177bae7a5a3aL;
              long applyKey = lambdaKey ^ 0x130a88f0bd64L;
              String tag = Cache.getTag();
              boolean value = (Boolean) pair.getFirst();
              if (tag == null) {
                if (!value) {
                  return;
                }
                value = (Boolean) pair.getSecond();
                if (!value) {
                  return;
                }
                Object[] checkArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(8500303527492529431L, lambdaKey).get(null));
                Method check = ReflectionHelper.method(8314093646236269377L, lambdaKey);
                Object checked;
                try {
                  checked = check.invoke(this, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                value = (Boolean) checked;
              }
              if (!value) {
                return;
              }
              Object[] applyArgs = ReflectionHelper.args(applyKey);
              Method apply = ReflectionHelper.method(8500216097784786113L, lambdaKey);
              try {
                apply.invoke(this, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      method = ReflectionHelper.method(-1637722186657754482L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void reset(long key) {
    try {
      long flagKey = key ^ 0x3f98444e5467L;
      int flagKeyHigh = (int) (flagKey >>> 56);
      int flagKeyMid = (int) (flagKey << 8 >>> 32);
      int flagKeyLow = (int) (flagKey << 40 >>> 40);
      long cardKey = key ^ 0xe3ff3bed8c5L;
      long typeKey = key ^ 0x17ca1112bd64L;
      int typeKeyHigh = (int) (typeKey >>> 56);
      int typeKeyMid = (int) (typeKey << 8 >>> 32);
      int typeKeyLow = (int) (typeKey << 40 >>> 40);
      String tag = Cache.getTag();
      boolean consentShown = ReflectionHelper.field(-646047269066740320L, key).get(this) instanceof ConsentModel;
      Cache cache = (Cache) ReflectionHelper.field(-646200293117808664L, key).get(null);
      Object[] args;
      Method method;
      if (tag == null) {
        args = ReflectionHelper.args(cache, (byte) flagKeyHigh, flagKeyMid, flagKeyLow, Boolean.valueOf(true));
        method = ReflectionHelper.method(-1064582998924916614L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!consentShown) {
          Object target = ReflectionHelper.field(-1016365950666522995L, key).get(null);
          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-955012791307117362L, key);
          Object defaultValue;
          try {
            defaultValue = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(target, (byte) flagKeyHigh, flagKeyMid, flagKeyLow, defaultValue);
          method = ReflectionHelper.method(-1064582998924916614L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        cache = (Cache) ReflectionHelper.field(-1022833233592598889L, key).get(null);
      }

      args = ReflectionHelper.args(cardKey, cache);
      method = ReflectionHelper.method(-1036248635048052290L, key);
      Object found;
      try {
        found = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Card card = (Card) found;

      Object current = card;
      Object expected = tag;
      boolean matches;
      if (key < 0L) {
        matches = current == (SupportCardType) expected;
      } else if (tag == null && card == null) {
        matches = false;
      } else {
        if (tag == null) {
          args = ReflectionHelper.args((byte) typeKeyHigh, typeKeyMid, typeKeyLow);
          method = ReflectionHelper.method(-1029015617711759249L, key);
          try {
            current = method.invoke(card, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        expected = ReflectionHelper.field(-1041653635362247595L, key).get(null);
        matches = current == (SupportCardType) expected;
      }

      Cache visibility = (Cache) ReflectionHelper.field(-646132887487341228L, key).get(null);
      boolean value = matches;
      if (tag == null) {
        value = !value;
      }
      args = ReflectionHelper.args(visibility, (byte) flagKeyHigh, flagKeyMid, flagKeyLow, Boolean.valueOf(value));
      method = ReflectionHelper.method(-1064582998924916614L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void disableFlag(long key) {
    try {
      long flagKey = key ^ 0x3ec613f97d79L;
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-2443698542212905226L, key).get(null), (byte) (int) (flagKey >>> 56),
          (int) (flagKey << 8 >>> 32), (int) (flagKey << 40 >>> 40), Boolean.valueOf(false));
      Method method = ReflectionHelper.method(-2871090695167401628L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void applyFilter(@NotNull Selection selection, boolean enabled, long key) {
    try {
      long filtersKey = key ^ 0x710f48dcdaf2L;
      long storeKey = key ^ 0x40a8ff2c5650L;
      int storeKeyHigh = (int) (storeKey >>> 56);
      int storeKeyMid = (int) (storeKey << 8 >>> 32);
      int storeKeyLow = (int) (storeKey << 40 >>> 40);
      String tag = Cache.getTag();
      Object[] args = ReflectionHelper.args(filtersKey, ReflectionHelper.field(-877538109005611846L, key).get(null));
      Method method = ReflectionHelper.method(-888899711961384055L, key);
      Object current;
      try {
        current = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet filters = new HashSet<>((Collection) current);
      if (tag == null) {
        if (enabled) {
          args = ReflectionHelper.args(selection);
          method = ReflectionHelper.method(-775132842486615727L, key);
          try {
            method.invoke(filters, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key <= 0L) {
            return;
          }
        } else {
          args = ReflectionHelper.args(selection);
          method = ReflectionHelper.method(-775110822852166967L, key);
          try {
            ((Boolean) method.invoke(filters, args)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-877538109005611846L, key).get(null), (byte) storeKeyHigh, storeKeyMid, storeKeyLow, filters);
      method = ReflectionHelper.method(-932622978648438195L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long visitorKey = key ^ 0x3a6b2a1093f9L;
      long refreshKey = key ^ 0x40afad745d96L;
      int refreshKeyHigh = (int) (refreshKey >>> 56);
      int refreshKeyMid = (int) (refreshKey << 8 >>> 32);
      int refreshKeyLow = (int) (refreshKey << 40 >>> 40);
      String tag = Cache.getTag();
      Object[] args = ReflectionHelper.args(this, visitorKey);
      Method method = ReflectionHelper.method(-3993925185672143655L, key);
      NodeVisitor visitor;
      try {
        visitor = (NodeVisitor) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key <= 0L) {
        return;
      }
      if (tag == null && visitor == null) {
        return;
      }
      args = ReflectionHelper.args((byte) refreshKeyHigh, refreshKeyMid, refreshKeyLow);
      method = ReflectionHelper.method(-3994273859893348152L, key);
      try {
        method.invoke(visitor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decrypts one of the packed strings on first use and caches the result.
  private static String decodeString(int id, int seed, int salt) {
    int index = (id ^ salt ^ 0xfffff6ef) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 136; break;
        case 1: shift = 241; break;
        case 2: shift = 28; break;
        case 3: shift = 135; break;
        case 4: shift = 237; break;
        case 5: shift = 47; break;
        case 6: shift = 223; break;
        case 7: shift = 32; break;
        case 8: shift = 62; break;
        case 9: shift = 99; break;
        case 10: shift = 49; break;
        case 11: shift = 143; break;
        case 12: shift = 50; break;
        case 13: shift = 253; break;
        case 14: shift = 55; break;
        case 15: shift = 12; break;
        case 16: shift = 5; break;
        case 17: shift = 114; break;
        case 18: shift = 180; break;
        case 19: shift = 152; break;
        case 20: shift = 208; break;
        case 21: shift = 251; break;
        case 22: shift = 246; break;
        case 23: shift = 226; break;
        case 24: shift = 119; break;
        case 25: shift = 190; break;
        case 26: shift = 52; break;
        case 27: shift = 105; break;
        case 28: shift = 111; break;
        case 29: shift = 231; break;
        case 30: shift = 110; break;
        case 31: shift = 230; break;
        case 32: shift = 234; break;
        case 33: shift = 113; break;
        case 34: shift = 182; break;
        case 35: shift = 68; break;
        case 36: shift = 187; break;
        case 37: shift = 250; break;
        case 38: shift = 130; break;
        case 39: shift = 20; break;
        case 40: shift = 126; break;
        case 41: shift = 171; break;
        case 42: shift = 98; break;
        case 43: shift = 134; break;
        case 44: shift = 104; break;
        case 45: shift = 79; break;
        case 46: shift = 156; break;
        case 47: shift = 118; break;
        case 48: shift = 161; break;
        case 49: shift = 102; break;
        case 50: shift = 15; break;
        case 51: shift = 64; break;
        case 52: shift = 236; break;
        case 53: shift = 76; break;
        case 54: shift = 179; break;
        case 55: shift = 109; break;
        case 56: shift = 4; break;
        case 57: shift = 181; break;
        case 58: shift = 204; break;
        case 59: shift = 22; break;
        case 60: shift = 25; break;
        case 61: shift = 174; break;
        case 62: shift = 57; break;
        case 63: shift = 205; break;
        case 64: shift = 196; break;
        case 65: shift = 54; break;
        case 66: shift = 129; break;
        case 67: shift = 24; break;
        case 68: shift = 121; break;
        case 69: shift = 69; break;
        case 70: shift = 195; break;
        case 71: shift = 150; break;
        case 72: shift = 142; break;
        case 73: shift = 48; break;
        case 74: shift = 244; break;
        case 75: shift = 92; break;
        case 76: shift = 139; break;
        case 77: shift = 166; break;
        case 78: shift = 127; break;
        case 79: shift = 9; break;
        case 80: shift = 255; break;
        case 81: shift = 2; break;
        case 82: shift = 189; break;
        case 83: shift = 227; break;
        case 84: shift = 23; break;
        case 85: shift = 74; break;
        case 86: shift = 91; break;
        case 87: shift = 200; break;
        case 88: shift = 219; break;
        case 89: shift = 188; break;
        case 90: shift = 26; break;
        case 91: shift = 213; break;
        case 92: shift = 6; break;
        case 93: shift = 157; break;
        case 94: shift = 167; break;
        case 95: shift = 90; break;
        case 96: shift = 137; break;
        case 97: shift = 138; break;
        case 98: shift = 163; break;
        case 99: shift = 3; break;
        case 100: shift = 211; break;
        case 101: shift = 58; break;
        case 102: shift = 153; break;
        case 103: shift = 34; break;
        case 104: shift = 53; break;
        case 105: shift = 103; break;
        case 106: shift = 39; break;
        case 107: shift = 178; break;
        case 108: shift = 66; break;
        case 109: shift = 203; break;
        case 110: shift = 197; break;
        case 111: shift = 141; break;
        case 112: shift = 59; break;
        case 113: shift = 228; break;
        case 114: shift = 151; break;
        case 115: shift = 146; break;
        case 116: shift = 249; break;
        case 117: shift = 148; break;
        case 118: shift = 86; break;
        case 119: shift = 117; break;
        case 120: shift = 225; break;
        case 121: shift = 13; break;
        case 122: shift = 124; break;
        case 123: shift = 170; break;
        case 124: shift = 173; break;
        case 125: shift = 191; break;
        case 126: shift = 155; break;
        case 127: shift = 160; break;
        case 128: shift = 243; break;
        case 129: shift = 17; break;
        case 130: shift = 238; break;
        case 131: shift = 116; break;
        case 132: shift = 159; break;
        case 133: shift = 51; break;
        case 134: shift = 221; break;
        case 135: shift = 145; break;
        case 136: shift = 37; break;
        case 137: shift = 71; break;
        case 138: shift = 14; break;
        case 139: shift = 89; break;
        case 140: shift = 67; break;
        case 141: shift = 254; break;
        case 142: shift = 75; break;
        case 143: shift = 207; break;
        case 144: shift = 242; break;
        case 145: shift = 210; break;
        case 146: shift = 82; break;
        case 147: shift = 193; break;
        case 148: shift = 209; break;
        case 149: shift = 177; break;
        case 150: shift = 165; break;
        case 151: shift = 206; break;
        case 152: shift = 248; break;
        case 153: shift = 222; break;
        case 154: shift = 10; break;
        case 155: shift = 215; break;
        case 156: shift = 87; break;
        case 157: shift = 202; break;
        case 158: shift = 232; break;
        case 159: shift = 65; break;
        case 160: shift = 94; break;
        case 161: shift = 70; break;
        case 162: shift = 115; break;
        case 163: shift = 216; break;
        case 164: shift = 60; break;
        case 165: shift = 125; break;
        case 166: shift = 73; break;
        case 167: shift = 128; break;
        case 168: shift = 162; break;
        case 169: shift = 186; break;
        case 170: shift = 63; break;
        case 171: shift = 198; break;
        case 172: shift = 18; break;
        case 173: shift = 192; break;
        case 174: shift = 41; break;
        case 175: shift = 194; break;
        case 176: shift = 144; break;
        case 177: shift = 11; break;
        case 178: shift = 21; break;
        case 179: shift = 252; break;
        case 180: shift = 85; break;
        case 181: shift = 175; break;
        case 182: shift = 38; break;
        case 183: shift = 31; break;
        case 184: shift = 97; break;
        case 185: shift = 33; break;
        case 186: shift = 1; break;
        case 187: shift = 43; break;
        case 188: shift = 19; break;
        case 189: shift = 78; break;
        case 190: shift = 44; break;
        case 191: shift = 217; break;
        case 192: shift = 132; break;
        case 193: shift = 147; break;
        case 194: shift = 164; break;
        case 195: shift = 106; break;
        case 196: shift = 199; break;
        case 197: shift = 240; break;
        case 198: shift = 140; break;
        case 199: shift = 120; break;
        case 200: shift = 169; break;
        case 201: shift = 35; break;
        case 202: shift = 101; break;
        case 203: shift = 123; break;
        case 204: shift = 46; break;
        case 205: shift = 56; break;
        case 206: shift = 83; break;
        case 207: shift = 176; break;
        case 208: shift = 220; break;
        case 209: shift = 245; break;
        case 210: shift = 133; break;
        case 211: shift = 154; break;
        case 212: shift = 88; break;
        case 213: shift = 122; break;
        case 214: shift = 7; break;
        case 215: shift = 93; break;
        case 216: shift = 80; break;
        case 217: shift = 239; break;
        case 218: shift = 131; break;
        case 219: shift = 96; break;
        case 220: shift = 29; break;
        case 221: shift = 40; break;
        case 222: shift = 77; break;
        case 223: shift = 45; break;
        case 224: shift = 16; break;
        case 225: shift = 184; break;
        case 226: shift = 61; break;
        case 227: shift = 107; break;
        case 228: shift = 42; break;
        case 229: shift = 229; break;
        case 230: shift = 233; break;
        case 231: shift = 0; break;
        case 232: shift = 247; break;
        case 233: shift = 183; break;
        case 234: shift = 8; break;
        case 235: shift = 149; break;
        case 236: shift = 36; break;
        case 237: shift = 158; break;
        case 238: shift = 235; break;
        case 239: shift = 112; break;
        case 240: shift = 218; break;
        case 241: shift = 72; break;
        case 242: shift = 30; break;
        case 243: shift = 185; break;
        case 244: shift = 224; break;
        case 245: shift = 95; break;
        case 246: shift = 172; break;
        case 247: shift = 201; break;
        case 248: shift = 27; break;
        case 249: shift = 212; break;
        case 250: shift = 84; break;
        case 251: shift = 81; break;
        case 252: shift = 168; break;
        case 253: shift = 108; break;
        case 254: shift = 100; break;
        default: shift = 214; break;
      }
      int offset = shift;
      int mixed;
      int evenKey = ((mixed = seed ^ salt) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
