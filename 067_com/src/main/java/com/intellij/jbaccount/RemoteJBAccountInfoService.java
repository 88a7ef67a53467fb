/*
 * Serves account information through the JBAccountInfoServiceEx interface: user data, an ID token,
 * an access token future and a login action. Each public method resolves its collaborators through
 * ReflectionHelper from a per-method seed and key pairs. It first invokes a static Boolean check
 * and, while the shared static state array is null, returns null or skips work when that check
 * fails. On a remote development host, user data and the ID token come from the RDClientData
 * stored by update; elsewhere they are read from account, source and provider objects. Strings
 * come from a static table decoded at class initialization and decoded again per entry, with
 * caching, by decodeString.
 */
package com.intellij.jbaccount;

import com.intellij.ide.auth.AuthProvider;
import com.intellij.ide.guest.ConnectionFuture;
import com.intellij.ide.guest.GuestBootstrap;
import com.intellij.ide.auth.user.UserAccount;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.idea.AppMode;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.ui.JBAccountInfoServiceEx;
import com.intellij.util.ReflectionUtilRt;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every public method wraps its body so that any Throwable, checked or not, leaves through
 * sneakyThrow unchanged.
 */
public final class RemoteJBAccountInfoService implements JBAccountInfoServiceEx {
  /**
   * Client data pushed from the remote side; volatile so a value written on one thread is seen by
   * readers on another without locking.
   */
  private volatile RDClientData clientData;

  /**
   * Stores the given client data only when the process runs as a remote development host; on any
   * other host the call does nothing. Failures from the reflective field lookup or set are
   * rethrown unchanged.
   */
  @Override
  public void update(RDClientData clientData) {
    try {
      // The seed is paired with the field key below; ReflectionHelper takes both to resolve the
      // field.
      long seed = 47508854977739L;
      if (AppMode.isRemoteDevHost()) {
        // The field is resolved reflectively from the key pair.
        ReflectionHelper.getField(-5202658321433811164L, seed).set(this, clientData);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the name, detail and extra strings as a JBAData, or null in three cases: the caller
   * check fails while state is null, a remote host holds no client data, or the account has no
   * name.
   */
  @Override
  public @Nullable JBAccountInfoService.JBAData getUserData() {
    try {
      long seed = 140277547915787L;
      // Each key is the seed XORed with a constant, so one seed yields a distinct argument key for
      // each reflective call below.
      long callerKey = seed ^ 0x3a67bf939e0eL;
      long accountKey = seed ^ 0x582271361118L;
      long nameKey = seed ^ 0x2e7b5a68e5bcL;
      long detailKey = seed ^ 0x4881d471a6b4L;
      // The detail key is split into three fields passed as int, char and short. For a key
      // 0x0000_1234_5678_9ABC, the high part is 0x1234, the middle 0x5678 and the low 0x9ABC.
      int detailHigh = (int)(detailKey >>> 32);
      int detailMiddle = (int)(detailKey << 32 >>> 48);
      int detailLow = (int)(detailKey << 48 >>> 48);
      long extraKey = seed ^ 0x39ee6e07fc62L;
      // Read once per call, so every branch below sees the same snapshot of the shared state.
      int[] state = getState();

      Object[] callerArgs = ReflectionHelper.args(callerKey);
      Method callerCheck = ReflectionHelper.getMethod(-2806317693933980110L, seed);
      boolean allowed;
      try {
        // The resolved check is static, hence the null receiver. An exception it throws arrives
        // wrapped in InvocationTargetException and is unwrapped, so callers see the original.
        allowed = (Boolean)callerCheck.invoke(null, callerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean remoteHost = allowed;
      // With no state, a failed check ends the call with null; a passed check is replaced by the
      // actual host mode, which picks the branch below.
      if (state == null) {
        if (!allowed) {
          return null;
        }
        remoteHost = AppMode.isRemoteDevHost();
      }

      if (remoteHost) {
        RDClientData clientData = (RDClientData)ReflectionHelper.getField(-2806827291333604892L, seed).get(this);
        // With null state, missing client data yields null rather than a NullPointerException;
        // otherwise the stored userData is returned as is.
        return clientData == null && state == null ? null : clientData.userData;
      }

      // Off the remote host, the account comes from a static getter, and its name, detail and
      // extra strings are read in that order from the same account object.
      Object[] accountArgs = ReflectionHelper.args(accountKey);
      Method accountGetter = ReflectionHelper.getMethod(-2851357614681080476L, seed);
      UserAccount account;
      try {
        account = (UserAccount)accountGetter.invoke(null, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameGetter = ReflectionHelper.getMethod(-2655539806410135704L, seed);
      String name;
      try {
        name = (String)nameGetter.invoke(account, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A missing name means no usable user, so detail and extra are not fetched.
      if (name == null) {
        return null;
      }
      Object[] detailArgs = ReflectionHelper.args(detailHigh, (char)detailMiddle, (short)detailLow);
      Method detailGetter = ReflectionHelper.getMethod(-2655868512443663055L, seed);
      String detail;
      try {
        detail = (String)detailGetter.invoke(account, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extraArgs = ReflectionHelper.args(extraKey);
      Method extraGetter = ReflectionHelper.getMethod(-2619492350906907634L, seed);
      String extra;
      try {
        extra = (String)extraGetter.invoke(account, extraArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Detail and extra may be null; only the name is checked before building the result.
      return new JBAccountInfoService.JBAData(name, detail, extra);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the ID token with the same check and host split as getUserData. On a remote host it
   * comes from the stored client data; otherwise a source object is fetched statically and asked
   * for its token.
   */
  @Override
  public @Nullable String getIdToken() {
    try {
      long seed = 74628149555715L;
      long callerKey = seed ^ 0x62ceea27606L;
      long sourceKey = seed ^ 0x64692007f910L;
      long tokenKey = seed ^ 0x3ec2f10d2ccL;
      int[] state = getState();

      Object[] callerArgs = ReflectionHelper.args(callerKey);
      Method callerCheck = ReflectionHelper.getMethod(3532450099493477946L, seed);
      boolean allowed;
      try {
        allowed = (Boolean)callerCheck.invoke(null, callerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean remoteHost = allowed;
      // Same gate as in getUserData: no state plus a failed check gives null, otherwise the real
      // host mode chooses the branch.
      if (state == null) {
        if (!allowed) {
          return null;
        }
        remoteHost = AppMode.isRemoteDevHost();
      }

      if (remoteHost) {
        RDClientData clientData = (RDClientData)ReflectionHelper.getField(3531975738003661292L, seed).get(this);
        // Null client data with null state gives null; otherwise the stored idToken is returned.
        return clientData == null && state == null ? null : clientData.idToken;
      }

      // The source object obtained here is the receiver of the token getter that follows, so these
      // two calls must stay in this order.
      Object[] sourceArgs = ReflectionHelper.args(sourceKey);
      Method sourceGetter = ReflectionHelper.getMethod(3487418955480814956L, seed);
      Object source;
      try {
        source = sourceGetter.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenArgs = ReflectionHelper.args(tokenKey);
      Method tokenGetter = ReflectionHelper.getMethod(3485948189382639479L, seed);
      try {
        return (String)tokenGetter.invoke(source, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a future for the access token from one of two paths: a provider-based connection or a
   * static fallback getter. If either path yields a null future, the resolved failure method is
   * called with code 0 or 1 before that value is returned.
   */
  @Override
  public @NotNull Future<String> getAccessToken() {
    try {
      long seed = 42207841221698L;
      long callerKey = seed ^ 0x6390119bb847L;
      long guestKey = seed ^ 0x599a05c6a3a8L;
      long providerKey = seed ^ 0x2464c87b3e39L;
      long connectionKey = seed ^ 0x7e043ba9f35L;
      long tokenKey = seed ^ 0x558dffc07b9eL;
      int[] state = getState();

      Object[] callerArgs = ReflectionHelper.args(callerKey);
      Method callerCheck = ReflectionHelper.getMethod(-52726965619928965L, seed);
      boolean allowed;
      try {
        allowed = (Boolean)callerCheck.invoke(null, callerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With non-null state, the provider path is taken exactly when the caller check fails. With
      // null state, it needs a passed caller check, a passed guest check and a host that is not
      // remote development. A failed caller check then goes straight to the fallback.
      boolean useProvider;
      if (state != null) {
        useProvider = !allowed;
      } else if (allowed) {
        Object[] guestArgs = ReflectionHelper.args(guestKey);
        Method guestCheck = ReflectionHelper.getMethod(-211517663741734957L, seed);
        boolean guest;
        try {
          guest = (Boolean)guestCheck.invoke(null, guestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        useProvider = guest && !AppMode.isRemoteDevHost();
      } else {
        useProvider = false;
      }

      if (useProvider) {
        Object[] providerArgs = ReflectionHelper.args(providerKey);
        Method providerGetter = ReflectionHelper.getMethod(-211569568746546873L, seed);
        AuthProvider c;
        try {
          c = (AuthProvider)providerGetter.invoke(null, providerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With null state the provider is used only when it is a GuestBootstrap, and any other
        // provider falls through to the fallback getter. With non-null state the cast is made
        // regardless.
        if (state != null || c instanceof GuestBootstrap) {
          GuestBootstrap bootstrap = (GuestBootstrap)c;
          Object[] connectionArgs = ReflectionHelper.args(connectionKey);
          Method connectionGetter = ReflectionHelper.getMethod(-185732069025816792L, seed);
          Object connection;
          try {
            connection = connectionGetter.invoke(bootstrap, connectionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] tokenArgs = ReflectionHelper.args(tokenKey);
          Method tokenGetter = ReflectionHelper.getMethod(-52688542924043638L, seed);
          ConnectionFuture consent;
          try {
            consent = (ConnectionFuture)tokenGetter.invoke(connection, tokenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null future from the provider path calls the failure method with 0, which tells it
          // apart from the fallback's 1; if that call returns, the null future is returned.
          if (consent == null) {
            Object[] failArgs = ReflectionHelper.args(0);
            Method fail = ReflectionHelper.getMethod(-52594262352564292L, seed);
            try {
              fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          return consent;
        }
      }

      // The fallback getter is static and takes a single null argument.
      Object[] fallbackArgs = ReflectionHelper.args(null);
      Method fallbackGetter = ReflectionHelper.getMethod(-144851390297616520L, seed);
      ConnectionFuture clientConnection;
      try {
        clientConnection = (ConnectionFuture)fallbackGetter.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same failure method as above, with 1 so the two paths can be told apart.
      if (clientConnection == null) {
        Object[] failArgs = ReflectionHelper.args(1);
        Method fail = ReflectionHelper.getMethod(-52594262352564292L, seed);
        try {
          fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (state != null) {
        CodeWithMeGuestBundle.message("");
      }

      return clientConnection;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * When the caller check passes, starts a login through a resolved static method, passing a
   * consumer, a key and the runnable. When the check fails, only the runnable runs, if one is
   * given.
   */
  @Override
  public void invokeJBALogin(@Nullable Consumer<? super String> token, @Nullable Runnable runnable) {
    try {
      long seed = 18896125985189L;
      long callerKey = seed ^ 0x54dcce1ac5a0L;
      long loginKey = seed ^ 0x78f78ffdcbe1L;
      int[] state = getState();

      Object[] callerArgs = ReflectionHelper.args(callerKey);
      Method callerCheck = ReflectionHelper.getMethod(-9033206731410068068L, seed);
      boolean allowed;
      try {
        allowed = (Boolean)callerCheck.invoke(null, callerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (allowed) {
        Consumer<?> loginConsumer = token;
        // With null state, the caller's String consumer is wrapped: the wrapper reads a String
        // reflectively from the object it receives and forwards that. A null token stays null.
        if (state == null) {
          loginConsumer = token != null ? t -> {
            try {
              long lambdaSeed = 79090322476262L;
              Object[] valueArgs = ReflectionHelper.args(lambdaSeed ^ 0x16011592b351L);
              Method valueGetter = ReflectionHelper.getMethod(-8230160197088579195L, lambdaSeed);
              String value;
              try {
                value = (String)valueGetter.invoke(t, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Exceptions in the wrapper go through sneakyThrow because Consumer.accept cannot
              // declare checked exceptions.
              token.accept(value);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          } : null;
        }
        // The argument order of consumer, key and runnable must match the parameters of the
        // resolved login method.
        Object[] loginArgs = ReflectionHelper.args(loginConsumer, loginKey, runnable);
        Method login = ReflectionHelper.getMethod(-9033500097576295604L, seed);
        try {
          login.invoke(null, loginArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With null state the method returns after login, so the runnable is only passed on and
        // not run here.
        if (state == null) {
          return;
        }
      }

      // Reached when the check fails, or when state is non-null; with null state, a null runnable
      // means nothing to do.
      if (state == null && runnable == null) {
        return;
      }
      runnable.run();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /** Returns whether the calling class may use this service; classes without a plugin are accepted. */
  private static boolean isFromAllowedPlugin(long id) {
    int[] state = getState();
    // The class found depends on stack depth. Adding or removing a call frame between the public
    // method and here changes which class is judged.
    Class<?> callerClass = ReflectionUtilRt.findCallerClass(3);
    // With null state, having no caller class means rejection.
    if (state == null && callerClass == null) return false;
    PluginDescriptor descriptor = PluginManager.getPluginByClass(callerClass);
    // With null state, a class loaded outside any plugin passes; otherwise its plugin id must
    // equal a table entry.
    if (state == null && descriptor == null) return true;
    var pluginId = descriptor.getPluginId().getIdString();
    // The first entry is compared on its own, and with non-null state its result is final.
    // Otherwise seven further entries, all chosen by id, are tried in order, stopping at the first
    // match.
    boolean matches = decodeString(1459202310 + 25034, 1459202310 + (char) -21738, (int)id).equals(pluginId);
    if (state != null || matches) return matches;
    return decodeString(1459202310 + 25035, -1459202310 - 32643, (int)id).equals(pluginId)
           || decodeString(1459202310 + 25036, -1459202310 + -(char) -11778, (int)id).equals(pluginId)
           || decodeString(1459202310 + 25037, 1459202310 + 22520, (int)id).equals(pluginId)
           || decodeString(1459202310 + 25038, 1459202310 + (char) -23179, (int)id).equals(pluginId)
           || decodeString(1459202310 + 25039, -1459202310 + -(char) -19702, (int)id).equals(pluginId)
           || decodeString(1459202310 + 25040, -1459202310 + -(char) -17689, (int)id).equals(pluginId)
           || decodeString(1459202310 + 25041, -1459202310 - 24067, (int)id).equals(pluginId);
  }

  /**
   * Throws IllegalStateException whose message is a decoded format string filled with two more
   * decoded entries.
   */
  private static void throwInitError(int n) {
    throw new IllegalStateException(decodeString(182973720 + 19050, -182973720 - 10281, (int)45475296735583L)
                                      .formatted(
                                        decodeString(182973720 + 19051, -182973720 - 18067,
                                                     (int)45475296735583L), decodeString(182973720 + 19048,
                                                                                         -182973720 - 15548,
                                                                                         (int)45475296735583L)));
  }

  /**
   * Shared array read by every public method. It is null after class initialization, and several
   * branches behave differently once setState gives it a value.
   */
  private static int[] state;
  /**
   * strings holds the table decoded at initialization; strings$ is an equal-sized cache of
   * second-stage results, filled on demand by decodeString.
   */
  private static final String[] strings, strings$;
  static {
    // Builds the eleven-entry table from two encoded blobs. Each blob is cut into parts, and the
    // character after a part gives the length of the next.
    String[] decoded = new String[11];
    int idx = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first part of the first blob has a fixed length of 25 characters; the second blob starts
    // with 16.
    char partLength = '\u0019';
    // Offset starts at -1 because the loop increments it before each substring, which steps over
    // the length character in front of every later part.
    int offset = -1;
    // State is cleared here, so it stays null until setState is called.
    setState(null);
    int keyMix = 2;
    while (true) {
      offset++;
      char[] partCharArray = blob.substring(offset, offset + partLength).toCharArray();
      int i = 0;
      do {
        int keyStep;
        switch (i % 7) {
          case 0 -> keyStep = 0x09;
          case 1 -> keyStep = 0x3A;
          case 2 -> keyStep = 0x5F;
          case 3 -> keyStep = 0x2A;
          case 4 -> keyStep = 0x7D;
          case 5 -> keyStep = 0x12;
          default -> keyStep = 0x04;
        }
        // Each character is XORed with keyMix and a step value that repeats every seven
        // characters. For keyMix 2 and i = 1, the mask is 2 ^ 0x3A = 0x38.
        partCharArray[i] ^= keyMix ^ keyStep;
        i++;
      } while (i < partCharArray.length);
      decoded[idx++] = new String(partCharArray).intern();
      // When more of the blob remains, the character at the new offset is the next part's length.
      if ((offset += partLength) < blobLength) {
        partLength = blob.charAt(offset);
        continue;
      }
      // keyMix 110 marks the second blob, so finishing it ends the loop.
      if (keyMix == 110) {
        break;
      }
      // The second part of the table uses another key and part length.
      blob = "";
      blobLength = blob.length();
      partLength = '\u0010';
      offset = -1;
      keyMix = 110;
    }
    strings = decoded;
    // Starts empty; an entry is filled on its first request.
    strings$ = new String[11];
  }
  /**
   * Returns its argument unchanged.
   */
  private static IllegalStateException passThrough(IllegalStateException t) {
    return t;
  }

  /**
   * Replaces the shared state seen by all methods; passing null restores the behaviour the class
   * has after initialization.
   */
  public static void setState(int[] value) { state = value; }

  /**
   * Returns the shared array itself, not a copy.
   */
  public static int[] getState() { return state; }

  /** Decodes an entry of the string table and caches it. */
  private static String decodeString(int ptr, int k, int i) {
    // The cache slot is the low 16 bits of ptr ^ i ^ 0x4ED5. It must fall within the eleven table
    // entries, or the array access throws.
    int cacheIndex = ((ptr ^ i ^ 0x4ED5) & 0xFFFF);
    if (strings$[cacheIndex] == null) {
      char[] chars = strings[cacheIndex].toCharArray();
      // The low byte of the first encoded character selects one of 256 mixing constants from the
      // switch below.
      int keyEnc = chars[0] & 0xFF;
      int keyMixLocal;
      switch (keyEnc) {
        case 0 -> keyMixLocal = 0x7D;
        case 1 -> keyMixLocal = 0x5E;
        case 2 -> keyMixLocal = 0xF3;
        case 3 -> keyMixLocal = 0x23;
        case 4 -> keyMixLocal = 0x06;
        case 5 -> keyMixLocal = 0x6B;
        case 6 -> keyMixLocal = 0x9A;
        case 7 -> keyMixLocal = 0x78;
        case 8 -> keyMixLocal = 0x02;
        case 9 -> keyMixLocal = 0xD0;
        case 10 -> keyMixLocal = 0xF0;
        case 11 -> keyMixLocal = 0x07;
        case 12 -> keyMixLocal = 0x1B;
        case 13 -> keyMixLocal = 0x7A;
        case 14 -> keyMixLocal = 0x38;
        case 15 -> keyMixLocal = 0x8F;
        case 16 -> keyMixLocal = 0xBA;
        case 17 -> keyMixLocal = 0x69;
        case 18 -> keyMixLocal = 0xB7;
        case 19 -> keyMixLocal = 0x08;
        case 20 -> keyMixLocal = 0xEB;
        case 21 -> keyMixLocal = 0x26;
        case 22 -> keyMixLocal = 0xDF;
        case 23 -> keyMixLocal = 0x7F;
        case 24 -> keyMixLocal = 0x58;
        case 25 -> keyMixLocal = 0x20;
        case 26 -> keyMixLocal = 0xD9;
        case 27 -> keyMixLocal = 0xCB;
        case 28 -> keyMixLocal = 0x70;
        case 29 -> keyMixLocal = 0xE8;
        case 30 -> keyMixLocal = 0xFB;
        case 31 -> keyMixLocal = 0x5D;
        case 32 -> keyMixLocal = 0xA6;
        case 33 -> keyMixLocal = 0x61;
        case 34 -> keyMixLocal = 0x7E;
        case 35 -> keyMixLocal = 0x33;
        case 36 -> keyMixLocal = 0x16;
        case 37 -> keyMixLocal = 0x43;
        case 38 -> keyMixLocal = 0x40;
        case 39 -> keyMixLocal = 0xA5;
        case 40 -> keyMixLocal = 0x3D;
        case 41 -> keyMixLocal = 0x89;
        case 42 -> keyMixLocal = 0x53;
        case 43 -> keyMixLocal = 0xF4;
        case 44 -> keyMixLocal = 0xE2;
        case 45 -> keyMixLocal = 0x03;
        case 46 -> keyMixLocal = 0xC0;
        case 47 -> keyMixLocal = 0xC3;
        case 48 -> keyMixLocal = 0x5C;
        case 49 -> keyMixLocal = 0x9F;
        case 50 -> keyMixLocal = 0x95;
        case 51 -> keyMixLocal = 0xBE;
        case 52 -> keyMixLocal = 0x6E;
        case 53 -> keyMixLocal = 0xE3;
        case 54 -> keyMixLocal = 0x76;
        case 55 -> keyMixLocal = 0xB2;
        case 56 -> keyMixLocal = 0xF1;
        case 57 -> keyMixLocal = 0x6C;
        case 58 -> keyMixLocal = 0x05;
        case 59 -> keyMixLocal = 0x13;
        case 60 -> keyMixLocal = 0xE1;
        case 61 -> keyMixLocal = 0xF9;
        case 62 -> keyMixLocal = 0x8E;
        case 63 -> keyMixLocal = 0xDE;
        case 64 -> keyMixLocal = 0xA3;
        case 65 -> keyMixLocal = 0x4F;
        case 66 -> keyMixLocal = 0xBC;
        case 67 -> keyMixLocal = 0x8A;
        case 68 -> keyMixLocal = 0xDC;
        case 69 -> keyMixLocal = 0x8D;
        case 70 -> keyMixLocal = 0x46;
        case 71 -> keyMixLocal = 0x12;
        case 72 -> keyMixLocal = 0x14;
        case 73 -> keyMixLocal = 0x04;
        case 74 -> keyMixLocal = 0xF8;
        case 75 -> keyMixLocal = 0xD1;
        case 76 -> keyMixLocal = 0x84;
        case 77 -> keyMixLocal = 0x27;
        case 78 -> keyMixLocal = 0x10;
        case 79 -> keyMixLocal = 0x79;
        case 80 -> keyMixLocal = 0xFD;
        case 81 -> keyMixLocal = 0x74;
        case 82 -> keyMixLocal = 0xB3;
        case 83 -> keyMixLocal = 0x4C;
        case 84 -> keyMixLocal = 0x2D;
        case 85 -> keyMixLocal = 0xD8;
        case 86 -> keyMixLocal = 0xE5;
        case 87 -> keyMixLocal = 0x21;
        case 88 -> keyMixLocal = 0x5B;
        case 89 -> keyMixLocal = 0x0F;
        case 90 -> keyMixLocal = 0xB6;
        case 91 -> keyMixLocal = 0xCC;
        case 92 -> keyMixLocal = 0xE0;
        case 93 -> keyMixLocal = 0x2B;
        case 94 -> keyMixLocal = 0xB0;
        case 95 -> keyMixLocal = 0xCE;
        case 96 -> keyMixLocal = 0xDA;
        case 97 -> keyMixLocal = 0xDB;
        case 98 -> keyMixLocal = 0x1A;
        case 99 -> keyMixLocal = 0x2C;
        case 100 -> keyMixLocal = 0x35;
        case 101 -> keyMixLocal = 0xC2;
        case 102 -> keyMixLocal = 0xC1;
        case 103 -> keyMixLocal = 0x77;
        case 104 -> keyMixLocal = 0x72;
        case 105 -> keyMixLocal = 0xEC;
        case 106 -> keyMixLocal = 0xBB;
        case 107 -> keyMixLocal = 0x85;
        case 108 -> keyMixLocal = 0xD7;
        case 109 -> keyMixLocal = 0xBD;
        case 110 -> keyMixLocal = 0x34;
        case 111 -> keyMixLocal = 0x80;
        case 112 -> keyMixLocal = 0x67;
        case 113 -> keyMixLocal = 0x51;
        case 114 -> keyMixLocal = 0x29;
        case 115 -> keyMixLocal = 0xB4;
        case 116 -> keyMixLocal = 0x5F;
        case 117 -> keyMixLocal = 0x25;
        case 118 -> keyMixLocal = 0x4B;
        case 119 -> keyMixLocal = 0x6D;
        case 120 -> keyMixLocal = 0x30;
        case 121 -> keyMixLocal = 0xA1;
        case 122 -> keyMixLocal = 0x50;
        case 123 -> keyMixLocal = 0x0C;
        case 124 -> keyMixLocal = 0x0D;
        case 125 -> keyMixLocal = 0x2F;
        case 126 -> keyMixLocal = 0x96;
        case 127 -> keyMixLocal = 0xC4;
        case 128 -> keyMixLocal = 0x45;
        case 129 -> keyMixLocal = 0xE4;
        case 130 -> keyMixLocal = 0xC5;
        case 131 -> keyMixLocal = 0xB9;
        case 132 -> keyMixLocal = 0x97;
        case 133 -> keyMixLocal = 0x5A;
        case 134 -> keyMixLocal = 0x7C;
        case 135 -> keyMixLocal = 0xCF;
        case 136 -> keyMixLocal = 0xD2;
        case 137 -> keyMixLocal = 0xA7;
        case 138 -> keyMixLocal = 0x64;
        case 139 -> keyMixLocal = 0xCA;
        case 140 -> keyMixLocal = 0x2A;
        case 141 -> keyMixLocal = 0x3E;
        case 142 -> keyMixLocal = 0x9B;
        case 143 -> keyMixLocal = 0xBF;
        case 144 -> keyMixLocal = 0x93;
        case 145 -> keyMixLocal = 0x00;
        case 146 -> keyMixLocal = 0x4A;
        case 147 -> keyMixLocal = 0xFE;
        case 148 -> keyMixLocal = 0x32;
        case 149 -> keyMixLocal = 0x92;
        case 150 -> keyMixLocal = 0x39;
        case 151 -> keyMixLocal = 0xB8;
        case 152 -> keyMixLocal = 0x47;
        case 153 -> keyMixLocal = 0xD4;
        case 154 -> keyMixLocal = 0x4E;
        case 155 -> keyMixLocal = 0x09;
        case 156 -> keyMixLocal = 0x1D;
        case 157 -> keyMixLocal = 0xAA;
        case 158 -> keyMixLocal = 0xCD;
        case 159 -> keyMixLocal = 0x6A;
        case 160 -> keyMixLocal = 0x99;
        case 161 -> keyMixLocal = 0x54;
        case 162 -> keyMixLocal = 0xEE;
        case 163 -> keyMixLocal = 0x59;
        case 164 -> keyMixLocal = 0x0A;
        case 165 -> keyMixLocal = 0xD6;
        case 166 -> keyMixLocal = 0x52;
        case 167 -> keyMixLocal = 0x4D;
        case 168 -> keyMixLocal = 0x91;
        case 169 -> keyMixLocal = 0x55;
        case 170 -> keyMixLocal = 0x9D;
        case 171 -> keyMixLocal = 0x83;
        case 172 -> keyMixLocal = 0x0B;
        case 173 -> keyMixLocal = 0x24;
        case 174 -> keyMixLocal = 0xF6;
        case 175 -> keyMixLocal = 0x37;
        case 176 -> keyMixLocal = 0xA9;
        case 177 -> keyMixLocal = 0xC9;
        case 178 -> keyMixLocal = 0xE7;
        case 179 -> keyMixLocal = 0xEF;
        case 180 -> keyMixLocal = 0xE6;
        case 181 -> keyMixLocal = 0x73;
        case 182 -> keyMixLocal = 0x28;
        case 183 -> keyMixLocal = 0xC8;
        case 184 -> keyMixLocal = 0x57;
        case 185 -> keyMixLocal = 0x18;
        case 186 -> keyMixLocal = 0x86;
        case 187 -> keyMixLocal = 0x63;
        case 188 -> keyMixLocal = 0x17;
        case 189 -> keyMixLocal = 0xA0;
        case 190 -> keyMixLocal = 0xE9;
        case 191 -> keyMixLocal = 0x44;
        case 192 -> keyMixLocal = 0x68;
        case 193 -> keyMixLocal = 0xAF;
        case 194 -> keyMixLocal = 0x9E;
        case 195 -> keyMixLocal = 0xED;
        case 196 -> keyMixLocal = 0x81;
        case 197 -> keyMixLocal = 0x87;
        case 198 -> keyMixLocal = 0x48;
        case 199 -> keyMixLocal = 0x22;
        case 200 -> keyMixLocal = 0x94;
        case 201 -> keyMixLocal = 0xA4;
        case 202 -> keyMixLocal = 0x3A;
        case 203 -> keyMixLocal = 0x1F;
        case 204 -> keyMixLocal = 0x31;
        case 205 -> keyMixLocal = 0xAD;
        case 206 -> keyMixLocal = 0x1C;
        case 207 -> keyMixLocal = 0x49;
        case 208 -> keyMixLocal = 0x71;
        case 209 -> keyMixLocal = 0x01;
        case 210 -> keyMixLocal = 0x8B;
        case 211 -> keyMixLocal = 0x15;
        case 212 -> keyMixLocal = 0xC7;
        case 213 -> keyMixLocal = 0xAB;
        case 214 -> keyMixLocal = 0x2E;
        case 215 -> keyMixLocal = 0x6F;
        case 216 -> keyMixLocal = 0xFC;
        case 217 -> keyMixLocal = 0x66;
        case 218 -> keyMixLocal = 0x7B;
        case 219 -> keyMixLocal = 0x3C;
        case 220 -> keyMixLocal = 0xF2;
        case 221 -> keyMixLocal = 0xEA;
        case 222 -> keyMixLocal = 0xDD;
        case 223 -> keyMixLocal = 0xF7;
        case 224 -> keyMixLocal = 0xD3;
        case 225 -> keyMixLocal = 0xFF;
        case 226 -> keyMixLocal = 0xAE;
        case 227 -> keyMixLocal = 0x19;
        case 228 -> keyMixLocal = 0xAC;
        case 229 -> keyMixLocal = 0xB5;
        case 230 -> keyMixLocal = 0x0E;
        case 231 -> keyMixLocal = 0x42;
        case 232 -> keyMixLocal = 0x3B;
        case 233 -> keyMixLocal = 0x41;
        case 234 -> keyMixLocal = 0x8C;
        case 235 -> keyMixLocal = 0xA2;
        case 236 -> keyMixLocal = 0xC6;
        case 237 -> keyMixLocal = 0x36;
        case 238 -> keyMixLocal = 0x11;
        case 239 -> keyMixLocal = 0x56;
        case 240 -> keyMixLocal = 0x62;
        case 241 -> keyMixLocal = 0xA8;
        case 242 -> keyMixLocal = 0x65;
        case 243 -> keyMixLocal = 0x1E;
        case 244 -> keyMixLocal = 0x60;
        case 245 -> keyMixLocal = 0x75;
        case 246 -> keyMixLocal = 0x88;
        case 247 -> keyMixLocal = 0x9C;
        case 248 -> keyMixLocal = 0x90;
        case 249 -> keyMixLocal = 0xB1;
        case 250 -> keyMixLocal = 0x3F;
        case 251 -> keyMixLocal = 0xFA;
        case 252 -> keyMixLocal = 0x82;
        case 253 -> keyMixLocal = 0x98;
        case 254 -> keyMixLocal = 0xD5;
        default -> keyMixLocal = 0xF5;
      }
      // k ^ i supplies two key bytes, and the mixing constant is subtracted from each modulo 256.
      // For keyBits 0x1234 and constant 0x40, the low key is 0x34 - 0x40 + 0x100 = 0xF4 and the
      // high key is 0x12 - 0x40 + 0x100 = 0xD2.
      int keyBits = k ^ i;
      int keyMixLow, keyMixHigh;
      if ((keyMixLow = (keyBits & 0xFF) - keyMixLocal) < 0) {
        keyMixLow += 0x100;
      }
      if ((keyMixHigh = ((keyBits & 0xFFFF) >>> 8) - keyMixLocal) < 0) {
        keyMixHigh += 0x100;
      }
      // Even positions use the low key and odd positions the high key. After each character, its
      // key is rotated right by three bits within a byte and XORed with the decoded character, so
      // each output depends on the earlier characters of the same parity.
      for (int j = 0; j < chars.length; j++) {
        switch (j % 2) {
          case 0: {
            chars[j] ^= keyMixLow;
            // Rotation example: 0x01 becomes 0x20, since 0x01 >>> 3 is 0 and 0x01 << 5 is 0x20.
            keyMixLow = (((keyMixLow >>> 3) | (keyMixLow << 5)) ^ chars[j]) & 0xFF;
            break;
          }
          case 1: {
            chars[j] ^= keyMixHigh;
            keyMixHigh = (((keyMixHigh >>> 3) | (keyMixHigh << 5)) ^ chars[j]) & 0xFF;
            break;
          }
        }
      }
      // Interned and stored, so later calls for the same slot return the cached string without
      // decoding again.
      strings$[cacheIndex] = new String(chars).intern();
    }
    return strings$[cacheIndex];
  }

  /** Rethrows any throwable without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so any Throwable passes through undeclared. The RuntimeException
    // return type lets callers write throw sneakyThrow(t), so no return statement is needed after
    // it.
    throw (T)thrown;
  }
}
