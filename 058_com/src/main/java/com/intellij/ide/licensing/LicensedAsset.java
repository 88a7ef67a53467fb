package com.intellij.ide.licensing;

import com.intellij.licensing.core.LicenseData;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAsset extends LicenseData {
  protected final String name;
  protected final String version;
  @NotNull
  private final EncodedAsset asset;
  @NotNull
  private final License license;

  public LicensedAsset(@NotNull long epoch, @NotNull String name, @NotNull String version, @NotNull EncodedAsset asset, @NotNull License license) {
    super();
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.version = version;
  }

  // Both calls are resolved through keyed reflective lookups: the first on this object, the second on its result.
  @NotNull
  public String describe(long key) {
    try {
      long derivedKey = key ^ 0x1fbd4f7c3166L;
      try {
        Object[] arguments = MemberTable.arguments(derivedKey);
        Method method = MemberTable.method(8748852436437722496L, key);
        Object target;
        try {
          target = method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArguments = MemberTable.noArguments();
        Method getter = MemberTable.method(8887426257676368959L, key);
        String result;
        try {
          result = (String) getter.invoke(target, noArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public EncodedAsset getAsset(int keyHigh, short keyMiddle, int keyLow) {
    return asset;
  }

  @NotNull
  protected License getLicense(long l) {
    return license;
  }

  @Nullable
  public String getVersion(int keyHigh, short keyMiddle, int keyLow) {
    return version;
  }

  @NotNull
  public String getName(long l) {
    return name;
  }

  @Override
  public Date getDate(long l) {
    return new Date();
  }

  public char getLevel(long l) {
    return 0;
  }

  // The type code comes from a reflectively resolved method; without a flow token its low bit decides the result.
  public boolean isTypeC(long key) {
    try {
      long derivedKey = key ^ 0x7ce8a67244f7L;
      String token = FlowGuard.token();
      try {
        Object[] arguments = MemberTable.arguments(derivedKey);
        Method method = MemberTable.method(-3574283876496152188L, key);
        char code;
        try {
          code = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (token != null) {
          code = code == 'C' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException e1) {
          throw passThrough(e1);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isTypeP(long key) {
    try {
      long derivedKey = key ^ 0x67e52bcc8a03L;
      String token = FlowGuard.token();
      try {
        Object[] arguments = MemberTable.arguments(derivedKey);
        Method method = MemberTable.method(40968687522719600L, key);
        char code;
        try {
          code = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (token != null) {
          code = code == 'P' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException e1) {
          throw passThrough(e1);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isTypeE(long key) {
    try {
      long derivedKey = key ^ 0x1a57a6d3f53fL;
      String token = FlowGuard.token();
      try {
        Object[] arguments = MemberTable.arguments(derivedKey);
        Method method = MemberTable.method(9200275143424464972L, key);
        char code;
        try {
          code = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (token != null) {
          code = code == 'E' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException e1) {
          throw passThrough(e1);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isTypeO(long key) {
    try {
      long derivedKey = key ^ 0x7bcda578190bL;
      String token = FlowGuard.token();
      try {
        Object[] arguments = MemberTable.arguments(derivedKey);
        Method method = MemberTable.method(-7811052763663551368L, key);
        char code;
        try {
          code = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (token != null) {
          code = code == 'O' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException e1) {
          throw passThrough(e1);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isTypeL(long key) {
    try {
      long derivedKey = key ^ 0x534d65a5c207L;
      String token = FlowGuard.token();
      try {
        Object[] arguments = MemberTable.arguments(derivedKey);
        Method method = MemberTable.method(5230289289092132724L, key);
        char code;
        try {
          code = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (token != null) {
          code = code == 'L' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException e1) {
          throw passThrough(e1);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isTypeF(long key) {
    try {
      long derivedKey = key ^ 0xc1ea4abbe25L;
      String token = FlowGuard.token();
      try {
        Object[] arguments = MemberTable.arguments(derivedKey);
        Method method = MemberTable.method(3798759031667135318L, key);
        char code;
        try {
          code = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (token != null) {
          code = code == 'F' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException e1) {
          throw passThrough(e1);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public char getKind(long l) {
    return 0;
  }

  public boolean isTypeA(long key) {
    try {
      long derivedKey = key ^ 0x4d6e0294a367L;
      String token = FlowGuard.token();
      try {
        Object[] arguments = MemberTable.arguments(derivedKey);
        Method method = MemberTable.method(-8180314792901661186L, key);
        char code;
        try {
          code = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (token != null) {
          code = code == 'A' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException e1) {
          throw passThrough(e1);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isTypeD(long key) {
    try {
      long derivedKey = key ^ 0x1d1dbedc5ef1L;
      String token = FlowGuard.token();
      try {
        Object[] arguments = MemberTable.arguments(derivedKey);
        Method method = MemberTable.method(8354176736576000104L, key);
        char code;
        try {
          code = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (token != null) {
          code = code == 'D' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException e1) {
          throw passThrough(e1);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isTypeS(long key) {
    try {
      long derivedKey = key ^ 0x4ae62b77158fL;
      String token = FlowGuard.token();
      try {
        Object[] arguments = MemberTable.arguments(derivedKey);
        Method method = MemberTable.method(4076224411158092566L, key);
        char code;
        try {
          code = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (token != null) {
          code = code == 'S' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException e1) {
          throw passThrough(e1);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public final String getDescription(long l) {
    return "";
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Lets checked exceptions from reflective calls pass without being declared.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
