package com.intellij.ide.reflect;

import com.intellij.dates.DateProvider;
import com.intellij.ide.client.ActivationClient;
import com.intellij.ide.client.ConsentState;
import com.intellij.ide.client.Description;
import com.intellij.ide.client.Item;
import com.intellij.ide.dialogs.Binding;
import com.intellij.ide.dialogs.BindingKey;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

final class NodeResolver extends AbstractNode implements Binding {

  private final ActivationClient parent;
  private final @NotNull BindingKey state;
  private final Description details;
  private final Map<ActivationClient, ComponentEntry> itemsByNode = new HashMap<>();
  final ClientInfo clientInfo;

  private static final String[] decodedNames;
  private static final String[] decodedCache;

  NodeResolver(
    ClientInfo outer,
    ActivationClient parent,
    @NotNull BindingKey state,
    Description details,
    @NlsContexts.DetailedDescription String name, long tail
  ) {
    super(outer, name);
    clientInfo = outer;

    this.parent = parent;
    this.state = state;
    this.details = details;

    try {
      long key = tail ^ 0x7d59e41d1432L;
      String marker = ClientInfo.marker();
      if (state == null) {
        formatError(0);
      }
      Object source = PlatformCacheHolder.field(598272701284993264L, tail).get(outer);
      Iterator iterator = (Iterator) call(PlatformCacheHolder.method(626797334026588029L, tail), source, PlatformCacheHolder.noArgs());
      do {
        if (!(Boolean) call(PlatformCacheHolder.method(625561285904887285L, tail), iterator, PlatformCacheHolder.noArgs())) {
          return;
        }
        ComponentEntry entry = (ComponentEntry) call(PlatformCacheHolder.method(625482927395901102L, tail), iterator, PlatformCacheHolder.noArgs());
        Object target = PlatformCacheHolder.field(832380793589798318L, tail).get(this);
        Object entryKey = call(PlatformCacheHolder.method(594930527333100994L, tail), entry, PlatformCacheHolder.args(key));
        call(PlatformCacheHolder.method(629401142748964697L, tail), target, PlatformCacheHolder.args(entryKey, entry));
      } while (marker == null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ActivationClient resolveOwner(long tail) {
    try {
      long key = tail ^ 0x67e0113a001fL;
      String marker = ClientInfo.marker();
      ActivationClient owner = (ActivationClient) PlatformCacheHolder.field(-4177068226814188117L, tail).get(this);
      if (marker != null || owner != null) {
        return owner;
      }
      return (ActivationClient) call(PlatformCacheHolder.method(-4177007910470664787L, tail), this, PlatformCacheHolder.args(key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public BindingKey getOrCreateState(int f, int g, short h) {
    try {
      long tail = (long) f << 32 | (long) g << 48 >>> 32 | (long) h << 48 >>> 48;
      BindingKey current = (BindingKey) PlatformCacheHolder.field(-2517821713052627793L, tail).get(this);
      if (current == null) {
        call(PlatformCacheHolder.method(-2518314594706892277L, tail), null, PlatformCacheHolder.args(1));
      }
      return current;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ActivationClient lookupByKey(long key) {
    return null;
  }

  @Override
  public Collection collectItems(int f, int g, short h) {
    try {
      long tail = (long) f << 32 | (long) g << 48 >>> 32 | (long) h << 48 >>> 48;
      Object items = PlatformCacheHolder.field(-5474315971509114332L, tail).get(this);
      Object values = call(PlatformCacheHolder.method(-5217735047788304686L, tail), items, PlatformCacheHolder.noArgs());
      return (Collection) call(PlatformCacheHolder.method(-5203495311892907837L, tail), null, PlatformCacheHolder.args(values));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ConsentState buildPresentation(int f, int g, short h, ActivationClient who) {
    try {
      long tail = (long) f << 32 | (long) g << 48 >>> 32 | (long) h << 48 >>> 48;
      long t1 = tail ^ 0x75bdc9257d4cL;
      long t2 = tail ^ 0x4214989566fbL;
      long t3 = tail ^ 0x2af8859586e2L;
      long t4 = tail ^ 0x6d900d9f59b3L;
      Object frame = PlatformCacheHolder.field(1782435305211430559L, tail).get(this);
      ComponentEntry ce = (ComponentEntry) call(PlatformCacheHolder.method(1955680676618468498L, tail), frame, PlatformCacheHolder.args(who));
      if (ce != null) {
        Item item = (Item) call(PlatformCacheHolder.method(1969786444387665895L, tail), ce, PlatformCacheHolder.args(t1));
        Object consentKey = call(PlatformCacheHolder.method(1971027583906734053L, tail), ce, PlatformCacheHolder.args(t2));
        boolean s = (Boolean) call(PlatformCacheHolder.method(1964773738181827611L, tail), consentKey, PlatformCacheHolder.args(t3));
        return new ConsentState(who, item, true, s, t4);
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean containsNode(int q, ActivationClient n, int a, short b) {
    try {
      long tail = (long) q << 32 | (long) a << 48 >>> 32 | (long) b << 48 >>> 48;
      long key = tail ^ 0x6f6b6b6db3d2L;
      int s1 = (int) (key >>> 32);
      int s2 = (int) (key << 32 >>> 48);
      int s3 = (int) (key << 48 >>> 48);
      String marker = ClientInfo.marker();
      Object entries = PlatformCacheHolder.field(1643081269087308014L, tail).get(this);
      ComponentEntry ce = (ComponentEntry) call(PlatformCacheHolder.method(1536545460741894883L, tail), entries, PlatformCacheHolder.args(n));
      Object result = ce;
      if (a >= 0) {
        if (marker == null && ce == null) {
          return false;
        }
        result = call(PlatformCacheHolder.method(1529381286537538551L, tail), ce, PlatformCacheHolder.args(s1, s2, (short) s3));
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public Collection listChildren(long tail, ActivationClient client) {
    try {
      long mask = tail ^ 0x3af0115c169L;
      String marker = ClientInfo.marker();
      Object groups = PlatformCacheHolder.field(-1758805148782102092L, tail).get(this);
      Object item = (ChildGroup) call(PlatformCacheHolder.method(-2015085642069277767L, tail), groups, PlatformCacheHolder.args(client));
      Collection matched;
      if (tail <= 0L) {
        matched = (Collection) item;
      } else if (marker == null && item == null) {
        matched = (List) call(PlatformCacheHolder.method(-1982521089126489603L, tail), null, PlatformCacheHolder.noArgs());
      } else {
        matched = (Collection) call(PlatformCacheHolder.method(-1995182786044907879L, tail), item, PlatformCacheHolder.args(mask));
      }
      if (tail >= 0L && matched == null) {
        call(PlatformCacheHolder.method(-1759079254316064624L, tail), null, PlatformCacheHolder.args(2));
      }
      return matched;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String nameOf(ActivationClient item) {
    try {
      long tail = 109214164833L;
      long tail1 = tail ^ 0x5effb6a99b6eL;
      long tail2 = tail ^ 0x7c608ac79a45L;
      long tail3 = tail ^ 0x3df78730e651L;
      String marker = ClientInfo.marker();
      String value = null;
      Object entries = PlatformCacheHolder.field(-1933900643991094518L, tail).get(this);
      ComponentEntry watched = (ComponentEntry) call(PlatformCacheHolder.method(-1822016259293937401L, tail), entries, PlatformCacheHolder.args(item));
      if (marker != null || watched != null) {
        Object s = call(PlatformCacheHolder.method(-1815122387662986640L, tail), watched, PlatformCacheHolder.args(tail1));
        value = (String) call(PlatformCacheHolder.method(-1813820548407325152L, tail), s, PlatformCacheHolder.args(tail2));
      }
      if (marker != null || value != null) {
        return value;
      }
      return (String) call(PlatformCacheHolder.method(-1809102330060708957L, tail), item, PlatformCacheHolder.args(tail3));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ConsentState attachChild(long tail, ActivationClient parentish, Item item) {
    try {
      long t1 = tail ^ 0x31d2b05c1565L;
      long t2 = tail ^ 0x61dc32d2649bL;
      int s1 = (int) (t2 >>> 32);
      int s2 = (int) (t2 << 32 >>> 48);
      int s3 = (int) (t2 << 48 >>> 48);
      long t3 = tail ^ 0x2fc9008d33d5L;
      long t4 = tail ^ 0x4d64a29bd022L;
      long t5 = tail ^ 0x154df2c3e68cL;
      long t6 = tail ^ 0x6c7fafef89eaL;
      int tail6 = (int) (t6 >>> 32);
      int tail7 = (int) (t6 << 32 >>> 48);
      int tail8 = (int) (t6 << 48 >>> 48);
      String marker = ClientInfo.marker();
      Object entries = PlatformCacheHolder.field(-7974160763632644235L, tail).get(this);
      ComponentEntry ce = (ComponentEntry) call(PlatformCacheHolder.method(-7869594732683332232L, tail), entries, PlatformCacheHolder.args(parentish));
      if (ce != null) {
        if (tail <= 0L) {
          return (ConsentState) (Object) this;
        }
        if (marker == null) {
          Object owner = PlatformCacheHolder.field(-7973956843232335657L, tail).get(this);
          Invoker inv = (Invoker) call(PlatformCacheHolder.method(-7877150921853524882L, tail), owner, PlatformCacheHolder.args(t1, ce, item, null));
          boolean valid = (Boolean) call(PlatformCacheHolder.method(-7885151113865989387L, tail), inv, PlatformCacheHolder.args(s1, s2, (short) s3));

          if (valid) {
            call(PlatformCacheHolder.method(-7876402479089166964L, tail), ce, PlatformCacheHolder.args(item, t3, true));
            call(PlatformCacheHolder.method(-7882111484458324660L, tail),
                 PlatformCacheHolder.field(-7973956843232335657L, tail).get(this), PlatformCacheHolder.args(true, t4, null));
            call(PlatformCacheHolder.method(-7877057267838348086L, tail),
                 PlatformCacheHolder.field(-7973956843232335657L, tail).get(this), PlatformCacheHolder.args(t5));
          }
        }
      }
      return (ConsentState) call(PlatformCacheHolder.method(-7973655612115439842L, tail), this,
                                 PlatformCacheHolder.args(tail6, tail7, (short) tail8, parentish));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void refreshChildren(long tail, ActivationClient cl) {
    try {
      long mask = tail ^ 0x4faa65f019d0L;
      long watch = tail ^ 0x70b46a1557a7L;
      int ws1 = (int) (watch >>> 32);
      int ws2 = (int) (watch << 32 >>> 32);
      long mod = tail ^ 0x75a8f5ccb4eeL;
      int ms1 = (int) (mod >>> 32);
      int ms2 = (int) (mod << 32 >>> 48);
      int ms3 = (int) (mod << 48 >>> 48);
      long val = tail ^ 0x2ee0cf70d3d6L;
      int vs1 = (int) (val >>> 32);
      int vs2 = (int) (val << 32 >>> 48);
      int vs3 = (int) (val << 48 >>> 48);
      long hm = tail ^ 0x20ab8d976f11L;
      long steal = tail ^ 0x35e67f54899dL;
      String marker = ClientInfo.marker();

      Collection expected = (Collection) call(PlatformCacheHolder.method(-123930305919001011L, tail), this, PlatformCacheHolder.args(mask, cl));

      try {
        Iterator iterator = (Iterator) call(PlatformCacheHolder.method(-176474696788940664L, tail), expected, PlatformCacheHolder.noArgs());
        Object pending = null;
        boolean hasPending = false;
        boolean restart = false;

        // first pass: every item is notified, failures of single items are ignored
        while (true) {
          Object current;
          if (!restart && (Boolean) call(PlatformCacheHolder.method(-187898958849697729L, tail), iterator, PlatformCacheHolder.noArgs())) {
            current = call(PlatformCacheHolder.method(-187977867013850268L, tail), iterator, PlatformCacheHolder.noArgs());
          } else {
            Iterator fresh = (Iterator) call(PlatformCacheHolder.method(-176474696788940664L, tail), expected, PlatformCacheHolder.noArgs());
            if (tail >= 0L) {
              iterator = fresh;
              break;
            }
            current = fresh;
          }
          restart = false;
          Item watch0 = (Item) current;
          try {
            call(PlatformCacheHolder.method(-154643039909292603L, tail), watch0, PlatformCacheHolder.args(ws1, ws2));
          } catch (Throwable ignored) {
            restart = marker != null;
            continue;
          }
          if (tail <= 0L) {
            pending = marker;
            hasPending = true;
            break;
          }
          if (marker != null) {
            break;
          }
        }

        // second pass: stops after the first item whose date is present but not valid
        while (true) {
          Object more = hasPending
                        ? pending
                        : call(PlatformCacheHolder.method(-187898958849697729L, tail), iterator, PlatformCacheHolder.noArgs());
          hasPending = false;
          if (!(Boolean) more) {
            break;
          }
          Item watch0 = (Item) call(PlatformCacheHolder.method(-187977867013850268L, tail), iterator, PlatformCacheHolder.noArgs());
          call(PlatformCacheHolder.method(-171209243598069344L, tail), watch0, PlatformCacheHolder.args(ms1, ms2, (short) ms3));
          DateProvider date = (DateProvider) call(PlatformCacheHolder.method(-179343381775965252L, tail), watch0, PlatformCacheHolder.noArgs());
          if (marker != null) {
            return;
          }
          Object valid = date;
          if (tail >= 0L) {
            if (date == null) {
              continue;
            }
            valid = call(PlatformCacheHolder.method(-162197185633559788L, tail), date, PlatformCacheHolder.args(vs1, vs2, (short) vs3));
          }
          if (!(Boolean) valid) {
            call(PlatformCacheHolder.method(-124331746928059112L, tail), this, PlatformCacheHolder.args(hm, cl, watch0));
            if (tail < 0L) {
              return;
            }
            break;
          }
        }
      } catch (Throwable e) {
        call(PlatformCacheHolder.method(-162636952305042469L, tail),
             PlatformCacheHolder.field(-123865670512277562L, tail).get(this), PlatformCacheHolder.args(steal));
        throw e;
      }
      call(PlatformCacheHolder.method(-162636952305042469L, tail),
           PlatformCacheHolder.field(-123865670512277562L, tail).get(this), PlatformCacheHolder.args(steal));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void scheduleRefresh(boolean refreshChildren, long tail) {
    try {
      ExecutorService service = AppExecutorUtil.getAppExecutorService();
      call(PlatformCacheHolder.method(-5792468925909512895L, tail), service,
           PlatformCacheHolder.args((Runnable) () -> doRefresh(refreshChildren)));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void doRefresh(boolean rc) {
    try {
      long tail = 82093935363261L;
      long l1 = tail ^ 0x1503f87de0bcL;
      long l2 = tail ^ 0x6661b50f26c9L;
      long l3 = tail ^ 0x1bbeba4a2bebL;
      long l4 = tail ^ 0x7740b5384781L;
      long l5 = tail ^ 0x78c426f138d6L;
      int tail0 = (int) (l5 >>> 32);
      int tail01 = (int) (l5 << 32 >>> 48);
      int tail02 = (int) (l5 << 48 >>> 48);
      long hm = tail ^ 0x23f17268ac12L;
      long steal = tail ^ 0x5663ba6c9a45L;
      int stealNS = (int) (steal >>> 32);
      int stealNT = (int) (steal << 32 >>> 48);
      int stealNTU = (int) (steal << 48 >>> 48);
      String marker = ClientInfo.marker();

      Object lock = call(PlatformCacheHolder.method(360515553476109298L, tail),
                         PlatformCacheHolder.field(501564613028282228L, tail).get(this), PlatformCacheHolder.args(l1));
      call(PlatformCacheHolder.method(360481686536561921L, tail), lock, PlatformCacheHolder.args(l2));

      if (marker == null && rc) {
        call(PlatformCacheHolder.method(369446205873876592L, tail),
             PlatformCacheHolder.field(501564613028282228L, tail).get(this), PlatformCacheHolder.args(l3));
        return;
      }
      try {
        if (marker == null) {
          ClientInfo owner = (ClientInfo) PlatformCacheHolder.field(501564613028282228L, tail).get(this);
          Object matched = call(PlatformCacheHolder.method(377782822333987567L, tail),
                                PlatformCacheHolder.field(501564613028282228L, tail).get(this),
                                PlatformCacheHolder.args(false, l4, (Predicate<DateProvider>) NodeResolver::matchesFilter));
          Object applied = call(PlatformCacheHolder.method(368474263897500678L, tail), owner,
                                PlatformCacheHolder.args(tail0, matched, tail01, (short) tail02));
          rc = (Boolean) call(PlatformCacheHolder.method(392341471034074836L, tail), applied, PlatformCacheHolder.noArgs());
        }
        if (!rc) {
          call(PlatformCacheHolder.method(392262267912871291L, tail),
               PlatformCacheHolder.field(501564613028282228L, tail).get(this), PlatformCacheHolder.args(hm));
        }
      } catch (Throwable e) {
        call(PlatformCacheHolder.method(377895747174429023L, tail),
             PlatformCacheHolder.field(501564613028282228L, tail).get(this),
             PlatformCacheHolder.args(stealNS, PlatformCacheHolder.field(501194055338019195L, tail).get(this), stealNT, (short) stealNTU));
        throw e;
      }
      ClientInfo owner = (ClientInfo) PlatformCacheHolder.field(501564613028282228L, tail).get(this);
      call(PlatformCacheHolder.method(377895747174429023L, tail), owner,
           PlatformCacheHolder.args(stealNS, PlatformCacheHolder.field(501194055338019195L, tail).get(this), stealNT, (short) stealNTU));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean matchesFilter(DateProvider ending) {
    try {
      long l6 = 45773849865957L;
      long l7 = l6 ^ 0x15e14e72ce35L;
      String marker = ClientInfo.marker();
      boolean isRecord = ending instanceof BuildRecord;
      if (marker != null) {
        return isRecord;
      }
      if (!isRecord) {
        return true;
      }
      BuildRecord record = (BuildRecord) ending;
      return (Boolean) call(PlatformCacheHolder.method(-5804880336310950153L, l6), record, PlatformCacheHolder.args(l7));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void formatError(int u) {
    long l = 24115043266951L;
    String marker = ClientInfo.marker();
    boolean stateError = u == 1 || u == 2;
    String message = stateError
                     ? decodeString(-1198110870 - -12751, 1198110870 + 7358, (int) l)
                     : decodeString(-1198110870 - -12750, -1198110870 - 4908, (int) l);
    Object[] params = new Object[marker != null ? u : stateError ? 2 : 3];
    if (marker == null) {
      params[0] = stateError
                  ? decodeString(-1198110870 - -12753, -1198110870 - -12638, (int) l)
                  : decodeString(-1198110870 - -12752, 1198110870 + 14039, (int) l);
    }
    switch (u) {
      case 1 -> {
        params[1] = decodeString(-1198110870 - -12755, -1198110870 - 3595, (int) l);
        if (marker != null) {
          params[1] = decodeString(-1198110870 - -12756, 1198110870 - 5432, (int) l);
        }
      }
      case 2 -> params[1] = decodeString(-1198110870 - -12756, 1198110870 - 5432, (int) l);
      default -> {
        params[1] = decodeString(-1198110870 - -12754, -1198110870 - -5606, (int) l);
        if (marker != null) {
          params[1] = decodeString(-1198110870 - -12755, -1198110870 - 3595, (int) l);
          params[1] = decodeString(-1198110870 - -12756, 1198110870 - 5432, (int) l);
        }
      }
    }
    if (!stateError) {
      params[2] = decodeString(-1198110870 - -12757, -1198110870 - 7877, (int) l);
    }
    message = String.format(message, params);
    if (stateError) {
      throw new IllegalStateException(message);
    }
    throw new IllegalArgumentException(message);
  }

  // unpacks the encoded string table in two rounds with different keys
  static {
    String[] names = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '>';
    int pos = -1;
    int key = 26;
    int mode = -1;
    pos++;
    String chunk = packed.substring(pos, pos + chunkLength);
    while (true) {
      char[] chars = chunk.toCharArray();
      int j = 0;
      do {
        int salt = switch (j % 7) {
          case 0 -> 51;
          case 1 -> 108;
          case 2 -> 42;
          case 3 -> 41;
          case 4 -> 2;
          case 5 -> 18;
          default -> 121;
        };
        chars[j] = (char) (chars[j] ^ (key ^ salt));
        j++;
      } while (j < chars.length);
      names[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        if (mode != 0) {
          key = 26;
          pos++;
          chunk = packed.substring(pos, pos + chunkLength);
          continue;
        }
      } else if (mode == 0) {
        break;
      } else {
        packed = "";
        packedLength = "".length();
        chunkLength = '\u001a';
        pos = -1;
      }
      key = 91;
      pos++;
      chunk = packed.substring(pos, pos + chunkLength);
      mode = 0;
    }
    decodedNames = names;
    decodedCache = new String[8];
  }

  // lazily decodes one entry of the string table
  private static String decodeString(int IS, int STRINGS, int S) {
    int index = (IS ^ S ^ 0x8BF) & 0xFFFF;
    if (decodedCache[index] == null) {
      char[] BS = decodedNames[index].toCharArray();
      int MS = BS[0] & 255, CS;
      switch (MS) {
        case 0 -> CS = 0x7D; case 1 -> CS = 0xF; case 2 -> CS = 0x3B;
        case 3 -> CS = 0x49; case 4 -> CS = 0x4D; case 5 -> CS = 0xF5;
        case 6 -> CS = 0x59; case 7 -> CS = 0x8C; case 8 -> CS = 0x39;
        case 9 -> CS = 0x86; case 10 -> CS = 0x8B; case 11 -> CS = 0x32;
        case 12 -> CS = 0xF2; case 13 -> CS = 0xD0; case 14 -> CS = 0xB3;
        case 15 -> CS = 0xC3; case 16 -> CS = 0x46; case 17 -> CS = 0x9A;
        case 18 -> CS = 0x56; case 19 -> CS = 0x6F; case 20 -> CS = 0xEA;
        case 21 -> CS = 0xF8; case 22 -> CS = 0x52; case 23 -> CS = 0xEF;
        case 24 -> CS = 0xC8; case 25 -> CS = 0x2F; case 26 -> CS = 0xE0;
        case 27 -> CS = 0x38; case 28 -> CS = 0x18; case 29 -> CS = 0xA7;
        case 30 -> CS = 0x2A; case 31 -> CS = 0x73; case 32 -> CS = 0x9B;
        case 33 -> CS = 0x1E; case 34 -> CS = 0x2; case 35 -> CS = 0x81;
        case 36 -> CS = 0xD5; case 37 -> CS = 0x7A; case 38 -> CS = 0x1B;
        case 39 -> CS = 0xF1; case 40 -> CS = 0xF4; case 41 -> CS = 0x77;
        case 42 -> CS = 0x71; case 43 -> CS = 0xBD; case 44 -> CS = 0xC2;
        case 45 -> CS = 0x67; case 46 -> CS = 0x1C; case 47 -> CS = 0xC1;
        case 48 -> CS = 0x4A; case 49 -> CS = 0xC6; case 50 -> CS = 0x47;
        case 51 -> CS = 0xC5; case 52 -> CS = 0x28; case 53 -> CS = 0x72;
        case 54 -> CS = 0x1A; case 55 -> CS = 0x78; case 56 -> CS = 0x7;
        case 57 -> CS = 0x42; case 58 -> CS = 0x5; case 59 -> CS = 0x7B;
        case 60 -> CS = 0xE4; case 61 -> CS = 0x91; case 62 -> CS = 0x85;
        case 63 -> CS = 0x90; case 64 -> CS = 0xA0; case 65 -> CS = 0x15;
        case 66 -> CS = 0x3; case 67 -> CS = 0xAE; case 68 -> CS = 0x3C;
        case 69 -> CS = 0xF9; case 70 -> CS = 0x6C; case 71 -> CS = 0x9E;
        case 72 -> CS = 0x60; case 73 -> CS = 0x25; case 74 -> CS = 0x6A;
        case 75 -> CS = 0xCA; case 76 -> CS = 0x88; case 77 -> CS = 0x30;
        case 78 -> CS = 0x14; case 79 -> CS = 0xDA; case 80 -> CS = 0xD3;
        case 81 -> CS = 0xFB; case 82 -> CS = 0x6; case 83 -> CS = 0xE6;
        case 84 -> CS = 0xF7; case 85 -> CS = 0x37; case 86 -> CS = 0x13;
        case 87 -> CS = 0xBE; case 88 -> CS = 0x84; case 89 -> CS = 0x7F;
        case 90 -> CS = 0x54; case 91 -> CS = 0x5F; case 92 -> CS = 0x53;
        case 93 -> CS = 0x95; case 94 -> CS = 0xD6; case 95 -> CS = 0xB1;
        case 96 -> CS = 0xDC; case 97 -> CS = 0xAC; case 98 -> CS = 0xE2;
        case 99 -> CS = 0x41; case 100 -> CS = 0xA5; case 101 -> CS = 0x9C;
        case 102 -> CS = 0x1; case 103 -> CS = 0xB2; case 104 -> CS = 0x12;
        case 105 -> CS = 0x55; case 106 -> CS = 0xCC; case 107 -> CS = 0xBC;
        case 108 -> CS = 0x10; case 109 -> CS = 0xED; case 110 -> CS = 0xBF;
        case 111 -> CS = 0x87; case 112 -> CS = 0xE; case 113 -> CS = 0x40;
        case 114 -> CS = 0x5C; case 115 -> CS = 0x6D; case 116 -> CS = 0x24;
        case 117 -> CS = 0x31; case 118 -> CS = 0x4; case 119 -> CS = 0xC;
        case 120 -> CS = 0x1F; case 121 -> CS = 0x96; case 122 -> CS = 0x0;
        case 123 -> CS = 0xFA; case 124 -> CS = 0x27; case 125 -> CS = 0xA9;
        case 126 -> CS = 0x3F; case 127 -> CS = 0xE7; case 128 -> CS = 0x7C;
        case 129 -> CS = 0x3D; case 130 -> CS = 0xAA; case 131 -> CS = 0x62;
        case 132 -> CS = 0x9F; case 133 -> CS = 0xD8; case 134 -> CS = 0x97;
        case 135 -> CS = 0xD1; case 136 -> CS = 0xE9; case 137 -> CS = 0x5B;
        case 138 -> CS = 0xA2; case 139 -> CS = 0x66; case 140 -> CS = 0xA6;
        case 141 -> CS = 0x99; case 142 -> CS = 0x2E; case 143 -> CS = 0xD9;
        case 144 -> CS = 0x4F; case 145 -> CS = 0x44; case 146 -> CS = 0x6B;
        case 147 -> CS = 0x8D; case 148 -> CS = 0xB6; case 149 -> CS = 0x22;
        case 150 -> CS = 0xAD; case 151 -> CS = 0xD4; case 152 -> CS = 0x33;
        case 153 -> CS = 0x48; case 154 -> CS = 0x6E; case 155 -> CS = 0x3A;
        case 156 -> CS = 0x57; case 157 -> CS = 0x70; case 158 -> CS = 0x20;
        case 159 -> CS = 0xDB; case 160 -> CS = 0x16; case 161 -> CS = 0xF6;
        case 162 -> CS = 0xD7; case 163 -> CS = 0x51; case 164 -> CS = 0x83;
        case 165 -> CS = 0x3E; case 166 -> CS = 0xB7; case 167 -> CS = 0x2B;
        case 168 -> CS = 0xB0; case 169 -> CS = 0x29; case 170 -> CS = 0xA8;
        case 171 -> CS = 0x8E; case 172 -> CS = 0xEC; case 173 -> CS = 0x23;
        case 174 -> CS = 0xFF; case 175 -> CS = 0x5E; case 176 -> CS = 0xC9;
        case 177 -> CS = 0x94; case 178 -> CS = 0x45; case 179 -> CS = 0x5D;
        case 180 -> CS = 0x36; case 181 -> CS = 0x74; case 182 -> CS = 0xCF;
        case 183 -> CS = 0xE5; case 184 -> CS = 0x2C; case 185 -> CS = 0x61;
        case 186 -> CS = 0x7E; case 187 -> CS = 0x21; case 188 -> CS = 0x35;
        case 189 -> CS = 0xD; case 190 -> CS = 0x76; case 191 -> CS = 0x9D;
        case 192 -> CS = 0xFE; case 193 -> CS = 0x11; case 194 -> CS = 0x5A;
        case 195 -> CS = 0x64; case 196 -> CS = 0xB5; case 197 -> CS = 0xAB;
        case 198 -> CS = 0xA4; case 199 -> CS = 0xF0; case 200 -> CS = 0x75;
        case 201 -> CS = 0x68; case 202 -> CS = 0xAF; case 203 -> CS = 0xB;
        case 204 -> CS = 0xE3; case 205 -> CS = 0x79; case 206 -> CS = 0x17;
        case 207 -> CS = 0x4E; case 208 -> CS = 0x43; case 209 -> CS = 0xC4;
        case 210 -> CS = 0xB8; case 211 -> CS = 0x4B; case 212 -> CS = 0xBA;
        case 213 -> CS = 0xE1; case 214 -> CS = 0xA3; case 215 -> CS = 0x93;
        case 216 -> CS = 0x8; case 217 -> CS = 0x65; case 218 -> CS = 0x82;
        case 219 -> CS = 0x92; case 220 -> CS = 0xC0; case 221 -> CS = 0x50;
        case 222 -> CS = 0x4C; case 223 -> CS = 0xB4; case 224 -> CS = 0xDD;
        case 225 -> CS = 0xB9; case 226 -> CS = 0x2D; case 227 -> CS = 0xCD;
        case 228 -> CS = 0xA; case 229 -> CS = 0xC7; case 230 -> CS = 0xD2;
        case 231 -> CS = 0xBB; case 232 -> CS = 0xDF; case 233 -> CS = 0x26;
        case 234 -> CS = 0xDE; case 235 -> CS = 0xE8; case 236 -> CS = 0x63;
        case 237 -> CS = 0x34; case 238 -> CS = 0x8A; case 239 -> CS = 0x8F;
        case 240 -> CS = 0xEB; case 241 -> CS = 0x9; case 242 -> CS = 0x80;
        case 243 -> CS = 0x69; case 244 -> CS = 0x89; case 245 -> CS = 0xCB;
        case 246 -> CS = 0x58; case 247 -> CS = 0xCE; case 248 -> CS = 0xEE;
        case 249 -> CS = 0xF3; case 250 -> CS = 0xFC; case 251 -> CS = 0xA1;
        case 252 -> CS = 0x19; case 253 -> CS = 0xFD; case 254 -> CS = 0x98;
        default -> CS = 0x1D; }
      int L = STRINGS ^ S;
      int even = (L & 0xFF) - CS;
      if (even < 0) {
        even += 256;
      }
      int odd = ((L & 0xFFFF) >>> 8) - CS;
      if (odd < 0) {
        odd += 256;
      }
      for (int DS = 0; DS < BS.length; DS++) {
        if (DS % 2 == 0) {
          BS[DS] = (char) (BS[DS] ^ even);
          even = ((even >>> 3 | even << 5) ^ BS[DS]) & 0xFF;
        } else {
          BS[DS] = (char) (BS[DS] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ BS[DS]) & 0xFF;
        }
      }
      decodedCache[index] = new String(BS).intern();
    }
    return decodedCache[index];
  }

  // invokes reflectively and rethrows what the target threw
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
