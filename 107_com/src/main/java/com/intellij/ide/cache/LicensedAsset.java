package com.intellij.ide.cache;

import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import com.intellij.ide.licensing.Marker;
import com.intellij.license.core.BaseLicense;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAsset
  extends BaseLicense
{
  @NotNull
  private final EncodedAsset dataLoadFromDB;
  @NotNull
  private final License var;
  protected final String run;
  protected final String init;
  // Encoded message table and the lazily decoded copies of its entries
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;
  
  static
  {
    String[] table = new String[12];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char segmentLength = '>';
    int position = -1;
    int key = 46;
    boolean secondPart = false;
    while (true)
    {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
        case 0: 
          mask = 67;
          break;
        case 1: 
          mask = 34;
          break;
        case 2: 
          mask = 32;
          break;
        case 3: 
          mask = 123;
          break;
        case 4: 
          mask = 18;
          break;
        case 5: 
          mask = 53;
          break;
        default: 
          mask = 17;
          break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < dataLength)
      {
        // the character after each segment holds the length of the next one
        segmentLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = data.length();
      segmentLength = '\t';
      position = -1;
      key = 91;
    }
    encryptedStrings = table;
    decryptedStrings = new String[12];
  }
  
  public LicensedAsset(@NotNull String paramString1, String paramString2, @NotNull EncodedAsset paramEncodedAsset, @NotNull final long pp, @NotNull License paramLicense)
  {
    if (paramString1 == null) {
      throwNullArgument(0);
    }
    if (paramEncodedAsset == null) {
      throwNullArgument(1);
    }
    if (paramLicense == null) {
      throwNullArgument(2);
    }
    this.dataLoadFromDB = paramEncodedAsset;
    this.var = paramLicense;
    this.run = paramString1;
    this.init = paramString2;
  }
  
  // Members are reached reflectively through lookup keys combined with the caller's key
  @NotNull
  public String getDisplayName(long paramLong)
  {
    try
    {
      long packed = paramLong ^ 0xb941504a38eL;
      try
      {
        Object[] args = ReflectionHelper.packLong(packed);
        Method method = ReflectionHelper.method(2555258943687145851L, paramLong);
        Object target;
        try
        {
          target = method.invoke(this, args);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          throw localInvocationTargetException.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.emptyArgs();
        Method nameMethod = ReflectionHelper.method(2398826947997039272L, paramLong);
        String str;
        try
        {
          str = (String)nameMethod.invoke(target, noArgs);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          throw localInvocationTargetException.getTargetException();
        }
        if ((paramLong >= 0L) && (str == null))
        {
          Object[] reportArgs = ReflectionHelper.packInt(3);
          Method reportMethod = ReflectionHelper.method(2750912090327997277L, paramLong);
          try
          {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException localInvocationTargetException)
          {
            throw localInvocationTargetException.getTargetException();
          }
        }
        return str;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  @NotNull
  public EncodedAsset getAsset(long paramLong)
  {
    try
    {
      try
      {
        EncodedAsset localEncodedAsset = (EncodedAsset)ReflectionHelper.field(4689557697052512613L, paramLong).get(this);
        if ((paramLong >= 0L) && (localEncodedAsset == null))
        {
          Object[] args = ReflectionHelper.packInt(4);
          Method method = ReflectionHelper.method(4689495097383763044L, paramLong);
          try
          {
            method.invoke(null, args);
          }
          catch (InvocationTargetException localInvocationTargetException)
          {
            throw localInvocationTargetException.getTargetException();
          }
        }
        return localEncodedAsset;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  @NotNull
  protected License getLicense(long paramLong)
  {
    try
    {
      try
      {
        License localLicense = (License)ReflectionHelper.field(-8817009754821076693L, paramLong).get(this);
        if ((paramLong >= 0L) && (localLicense == null))
        {
          Object[] args = ReflectionHelper.packInt(5);
          Method method = ReflectionHelper.method(-8817141605911267117L, paramLong);
          try
          {
            method.invoke(null, args);
          }
          catch (InvocationTargetException localInvocationTargetException)
          {
            throw localInvocationTargetException.getTargetException();
          }
        }
        return localLicense;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  @Nullable
  public String getDescription(long paramLong)
  {
    try
    {
      return (String)ReflectionHelper.field(8587536469928349247L, paramLong).get(this);
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  @NotNull
  public String getName(long paramLong)
  {
    try
    {
      try
      {
        String str = (String)ReflectionHelper.field(8544017294547638135L, paramLong).get(this);
        if ((paramLong >= 0L) && (str == null))
        {
          Object[] args = ReflectionHelper.packInt(6);
          Method method = ReflectionHelper.method(8543623195268516833L, paramLong);
          try
          {
            method.invoke(null, args);
          }
          catch (InvocationTargetException localInvocationTargetException)
          {
            throw localInvocationTargetException.getTargetException();
          }
        }
        return str;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  @Override
  public Date currentDate(long paramLong)
  {
    return new Date();
  }
  
  public char getMarker(long paramLong)
  {
    return '\000';
  }
  
  public boolean isMarkerC(long paramLong)
  {
    try
    {
      long packed = paramLong ^ 0xd168aa14734L;
      Marker[] arrayOfMarker = LicenseTaskBase.getMarkers();
      try
      {
        Object[] args = ReflectionHelper.packLong(packed);
        Method method = ReflectionHelper.method(-1375345831392747397L, paramLong);
        char value;
        try
        {
          value = (Character)method.invoke(this, args);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          throw localInvocationTargetException.getTargetException();
        }
        if (arrayOfMarker == null) {
          value = value == 'C' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  @Override
  public boolean isMarkerP(long paramLong)
  {
    try
    {
      long packed = paramLong ^ 0x4685a54720e0L;
      Marker[] arrayOfMarker = LicenseTaskBase.getMarkers();
      try
      {
        Object[] args = ReflectionHelper.packLong(packed);
        Method method = ReflectionHelper.method(-8413425781402564689L, paramLong);
        char value;
        try
        {
          value = (Character)method.invoke(this, args);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          throw localInvocationTargetException.getTargetException();
        }
        if (arrayOfMarker == null) {
          value = value == 'P' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  @Override
  public boolean isMarkerE(long paramLong)
  {
    try
    {
      long packed = paramLong ^ 0x7a89f5db6029L;
      Marker[] arrayOfMarker = LicenseTaskBase.getMarkers();
      try
      {
        Object[] args = ReflectionHelper.packLong(packed);
        Method method = ReflectionHelper.method(-3750163821331789978L, paramLong);
        char value;
        try
        {
          value = (Character)method.invoke(this, args);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          throw localInvocationTargetException.getTargetException();
        }
        if (arrayOfMarker == null) {
          value = value == 'E' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  @Override
  public boolean isMarkerO(short paramShort1, int paramInt, short paramShort2)
  {
    try
    {
      long paramLong = (long)paramShort1 << 48 | (long)paramInt << 32 >>> 16 | (long)paramShort2 << 48 >>> 48;
      long packed = paramLong ^ 0x7633fc0804d5L;
      Marker[] arrayOfMarker = LicenseTaskBase.getMarkers();
      try
      {
        Object[] args = ReflectionHelper.packLong(packed);
        Method method = ReflectionHelper.method(-5834218267187862630L, paramLong);
        char value;
        try
        {
          value = (Character)method.invoke(this, args);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          throw localInvocationTargetException.getTargetException();
        }
        if (arrayOfMarker == null) {
          value = value == 'O' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  @Override
  public boolean isMarkerL(long paramLong)
  {
    try
    {
      long packed = paramLong ^ 0x98a150c63bL;
      Marker[] arrayOfMarker = LicenseTaskBase.getMarkers();
      try
      {
        Object[] args = ReflectionHelper.packLong(packed);
        Method method = ReflectionHelper.method(7919236686640636276L, paramLong);
        char value;
        try
        {
          value = (Character)method.invoke(this, args);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          throw localInvocationTargetException.getTargetException();
        }
        if (arrayOfMarker == null) {
          value = value == 'L' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  @Override
  public boolean isMarkerF(long paramLong)
  {
    try
    {
      long packed = paramLong ^ 0x498665cb3262L;
      Marker[] arrayOfMarker = LicenseTaskBase.getMarkers();
      try
      {
        Object[] args = ReflectionHelper.packLong(packed);
        Method method = ReflectionHelper.method(-7368013440344976083L, paramLong);
        char value;
        try
        {
          value = (Character)method.invoke(this, args);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          throw localInvocationTargetException.getTargetException();
        }
        if (arrayOfMarker == null) {
          value = value == 'F' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  public char getKeyedMarker(short paramShort1, int paramInt, short paramShort2)
  {
    return '\000';
  }
  
  public boolean isMarkerA(long paramLong)
  {
    try
    {
      long packed = paramLong ^ 0x5e2994c292e8L;
      int high = (int)(packed >>> 48);
      int middle = (int)(packed << 16 >>> 32);
      int low = (int)(packed << 48 >>> 48);
      Marker[] arrayOfMarker = LicenseTaskBase.getMarkers();
      try
      {
        Object[] args = ReflectionHelper.packKey((short)high, middle, (short)low);
        Method method = ReflectionHelper.method(-7232875599551849352L, paramLong);
        char value;
        try
        {
          value = (Character)method.invoke(this, args);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          throw localInvocationTargetException.getTargetException();
        }
        if (arrayOfMarker == null) {
          value = value == 'A' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  public boolean isMarkerD(long paramLong)
  {
    try
    {
      long packed = paramLong ^ 0x7c06f7a7224bL;
      int high = (int)(packed >>> 48);
      int middle = (int)(packed << 16 >>> 32);
      int low = (int)(packed << 48 >>> 48);
      Marker[] arrayOfMarker = LicenseTaskBase.getMarkers();
      try
      {
        Object[] args = ReflectionHelper.packKey((short)high, middle, (short)low);
        Method method = ReflectionHelper.method(3115518809905736923L, paramLong);
        char value;
        try
        {
          value = (Character)method.invoke(this, args);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          throw localInvocationTargetException.getTargetException();
        }
        if (arrayOfMarker == null) {
          value = value == 'D' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  public boolean isMarkerS(long paramLong)
  {
    try
    {
      long packed = paramLong ^ 0x7c052cc63d31L;
      int high = (int)(packed >>> 48);
      int middle = (int)(packed << 16 >>> 32);
      int low = (int)(packed << 48 >>> 48);
      Marker[] arrayOfMarker = LicenseTaskBase.getMarkers();
      try
      {
        Object[] args = ReflectionHelper.packKey((short)high, middle, (short)low);
        Method method = ReflectionHelper.method(3766851906897163169L, paramLong);
        char value;
        try
        {
          value = (Character)method.invoke(this, args);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          throw localInvocationTargetException.getTargetException();
        }
        if (arrayOfMarker == null) {
          value = value == 'S' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        throw passThrough(localIllegalArgumentException);
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  @Override
  public final String getExtraText(short paramShort1, int paramInt, short paramShort2)
  {
    return "";
  }
  
  // Codes 0-2 report a null argument, codes 3-6 a null result
  private static void throwNullArgument(int paramInt)
  {
    long key = 128018638360510L;
    Marker[] arrayOfMarker = LicenseTaskBase.getMarkers();
    String format;
    switch (paramInt)
    {
    case 3: 
    case 4: 
    case 5: 
    case 6: 
      format = decrypt(1451862390 - (char) -31877, 1451862390 - 21507, (int)key);
      break;
    default: 
      format = decrypt(1451862390 - (char) -31876, 1451862390 - (char) -22282, (int)key);
      break;
    }
    int size = paramInt;
    if (arrayOfMarker == null) {
      switch (paramInt)
      {
      case 3: 
      case 4: 
      case 5: 
      case 6: 
        size = 2;
        break;
      default: 
        size = 3;
        break;
      }
    }
    Object[] arrayOfObject = new Object[size];
    if (arrayOfMarker == null) {
      switch (paramInt)
      {
      default: 
        arrayOfObject[0] = decrypt(1451862390 - (char) -31874, 1451862390 - 14343, (int)key);
        if (arrayOfMarker == null) {
          break;
        }
      case 1: 
        arrayOfObject[0] = decrypt(1451862390 - (char) -31875, 1451862390 - 28533, (int)key);
        if (arrayOfMarker == null) {
          break;
        }
      case 2: 
        arrayOfObject[0] = decrypt(1451862390 - (char) -31880, -1451862390 - -20527, (int)key);
        if (arrayOfMarker == null) {
          break;
        }
      case 3: 
      case 4: 
      case 5: 
      case 6: 
        arrayOfObject[0] = decrypt(1451862390 - (char) -31881, 1451862390 - 19781, (int)key);
      }
    }
    switch (paramInt)
    {
    default: 
      arrayOfObject[1] = decrypt(1451862390 - (char) -31878, 1451862390 - (char) -22560, (int)key);
      if (arrayOfMarker == null) {
        break;
      }
    case 3: 
      arrayOfObject[1] = decrypt(1451862390 - (char) -31879, -1451862390 - -11007, (int)key);
      if (arrayOfMarker == null) {
        break;
      }
    case 4: 
      arrayOfObject[1] = decrypt(1451862390 - (char) -31868, 1451862390 - 23852, (int)key);
      if (arrayOfMarker == null) {
        break;
      }
    case 5: 
      arrayOfObject[1] = decrypt(1451862390 - (char) -31869, -1451862390 - -24182, (int)key);
      if (arrayOfMarker == null) {
        break;
      }
    case 6: 
      arrayOfObject[1] = decrypt(1451862390 - (char) -31866, 1451862390 - 28636, (int)key);
    }
    switch (paramInt)
    {
    case 3: 
    case 4: 
    case 5: 
    case 6: 
      break;
    default: 
      arrayOfObject[2] = decrypt(1451862390 - (char) -31867, -1451862390 - -17655, (int)key);
      break;
    }
    String message = String.format(format, arrayOfObject);
    RuntimeException error;
    switch (paramInt)
    {
    case 3: 
    case 4: 
    case 5: 
    case 6: 
      error = new IllegalStateException(message);
      break;
    default: 
      error = new IllegalArgumentException(message);
      break;
    }
    throw error;
  }
  
  private static IllegalArgumentException passThrough(IllegalArgumentException paramIllegalArgumentException)
  {
    return paramIllegalArgumentException;
  }
  
  private static String decrypt(int selector, int mixer, int seed)
  {
    int index = (selector ^ seed ^ 0xffffea44) & 0xffff;
    if (decryptedStrings[index] == null)
    {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff)
      {
      case 0: shift = 161; break;
      case 1: shift = 185; break;
      case 2: shift = 106; break;
      case 3: shift = 209; break;
      case 4: shift = 249; break;
      case 5: shift = 248; break;
      case 6: shift = 6; break;
      case 7: shift = 168; break;
      case 8: shift = 206; break;
      case 9: shift = 184; break;
      case 10: shift = 180; break;
      case 11: shift = 47; break;
      case 12: shift = 227; break;
      case 13: shift = 98; break;
      case 14: shift = 182; break;
      case 15: shift = 63; break;
      case 16: shift = 17; break;
      case 17: shift = 237; break;
      case 18: shift = 211; break;
      case 19: shift = 26; break;
      case 20: shift = 202; break;
      case 21: shift = 216; break;
      case 22: shift = 245; break;
      case 23: shift = 37; break;
      case 24: shift = 117; break;
      case 25: shift = 85; break;
      case 26: shift = 62; break;
      case 27: shift = 236; break;
      case 28: shift = 132; break;
      case 29: shift = 142; break;
      case 30: shift = 115; break;
      case 31: shift = 46; break;
      case 32: shift = 212; break;
      case 33: shift = 119; break;
      case 34: shift = 29; break;
      case 35: shift = 3; break;
      case 36: shift = 252; break;
      case 37: shift = 207; break;
      case 38: shift = 164; break;
      case 39: shift = 121; break;
      case 40: shift = 109; break;
      case 41: shift = 242; break;
      case 42: shift = 135; break;
      case 43: shift = 129; break;
      case 44: shift = 173; break;
      case 45: shift = 22; break;
      case 46: shift = 59; break;
      case 47: shift = 143; break;
      case 48: shift = 154; break;
      case 49: shift = 125; break;
      case 50: shift = 153; break;
      case 51: shift = 200; break;
      case 52: shift = 149; break;
      case 53: shift = 33; break;
      case 54: shift = 183; break;
      case 55: shift = 150; break;
      case 56: shift = 48; break;
      case 57: shift = 169; break;
      case 58: shift = 28; break;
      case 59: shift = 134; break;
      case 60: shift = 96; break;
      case 61: shift = 208; break;
      case 62: shift = 246; break;
      case 63: shift = 54; break;
      case 64: shift = 171; break;
      case 65: shift = 158; break;
      case 66: shift = 233; break;
      case 67: shift = 91; break;
      case 68: shift = 50; break;
      case 69: shift = 231; break;
      case 70: shift = 133; break;
      case 71: shift = 79; break;
      case 72: shift = 113; break;
      case 73: shift = 10; break;
      case 74: shift = 178; break;
      case 75: shift = 43; break;
      case 76: shift = 199; break;
      case 77: shift = 170; break;
      case 78: shift = 44; break;
      case 79: shift = 160; break;
      case 80: shift = 250; break;
      case 81: shift = 1; break;
      case 82: shift = 61; break;
      case 83: shift = 86; break;
      case 84: shift = 196; break;
      case 85: shift = 112; break;
      case 86: shift = 188; break;
      case 87: shift = 108; break;
      case 88: shift = 32; break;
      case 89: shift = 230; break;
      case 90: shift = 80; break;
      case 91: shift = 95; break;
      case 92: shift = 87; break;
      case 93: shift = 225; break;
      case 94: shift = 67; break;
      case 95: shift = 191; break;
      case 96: shift = 239; break;
      case 97: shift = 20; break;
      case 98: shift = 136; break;
      case 99: shift = 137; break;
      case 100: shift = 205; break;
      case 101: shift = 163; break;
      case 102: shift = 247; break;
      case 103: shift = 255; break;
      case 104: shift = 224; break;
      case 105: shift = 77; break;
      case 106: shift = 40; break;
      case 107: shift = 235; break;
      case 108: shift = 92; break;
      case 109: shift = 229; break;
      case 110: shift = 194; break;
      case 111: shift = 124; break;
      case 112: shift = 221; break;
      case 113: shift = 70; break;
      case 114: shift = 65; break;
      case 115: shift = 167; break;
      case 116: shift = 103; break;
      case 117: shift = 254; break;
      case 118: shift = 131; break;
      case 119: shift = 78; break;
      case 120: shift = 114; break;
      case 121: shift = 118; break;
      case 122: shift = 25; break;
      case 123: shift = 175; break;
      case 124: shift = 19; break;
      case 125: shift = 120; break;
      case 126: shift = 156; break;
      case 127: shift = 104; break;
      case 128: shift = 14; break;
      case 129: shift = 148; break;
      case 130: shift = 52; break;
      case 131: shift = 4; break;
      case 132: shift = 56; break;
      case 133: shift = 90; break;
      case 134: shift = 210; break;
      case 135: shift = 147; break;
      case 136: shift = 189; break;
      case 137: shift = 83; break;
      case 138: shift = 126; break;
      case 139: shift = 102; break;
      case 140: shift = 130; break;
      case 141: shift = 243; break;
      case 142: shift = 144; break;
      case 143: shift = 74; break;
      case 144: shift = 226; break;
      case 145: shift = 157; break;
      case 146: shift = 244; break;
      case 147: shift = 190; break;
      case 148: shift = 76; break;
      case 149: shift = 2; break;
      case 150: shift = 186; break;
      case 151: shift = 228; break;
      case 152: shift = 162; break;
      case 153: shift = 49; break;
      case 154: shift = 217; break;
      case 155: shift = 69; break;
      case 156: shift = 201; break;
      case 157: shift = 215; break;
      case 158: shift = 181; break;
      case 159: shift = 122; break;
      case 160: shift = 238; break;
      case 161: shift = 214; break;
      case 162: shift = 127; break;
      case 163: shift = 107; break;
      case 164: shift = 97; break;
      case 165: shift = 94; break;
      case 166: shift = 16; break;
      case 167: shift = 84; break;
      case 168: shift = 155; break;
      case 169: shift = 39; break;
      case 170: shift = 241; break;
      case 171: shift = 9; break;
      case 172: shift = 234; break;
      case 173: shift = 193; break;
      case 174: shift = 197; break;
      case 175: shift = 18; break;
      case 176: shift = 75; break;
      case 177: shift = 166; break;
      case 178: shift = 123; break;
      case 179: shift = 12; break;
      case 180: shift = 179; break;
      case 181: shift = 36; break;
      case 182: shift = 172; break;
      case 183: shift = 174; break;
      case 184: shift = 64; break;
      case 185: shift = 23; break;
      case 186: shift = 24; break;
      case 187: shift = 15; break;
      case 188: shift = 13; break;
      case 189: shift = 89; break;
      case 190: shift = 176; break;
      case 191: shift = 68; break;
      case 192: shift = 99; break;
      case 193: shift = 7; break;
      case 194: shift = 57; break;
      case 195: shift = 138; break;
      case 196: shift = 101; break;
      case 197: shift = 21; break;
      case 198: shift = 35; break;
      case 199: shift = 105; break;
      case 200: shift = 88; break;
      case 201: shift = 34; break;
      case 202: shift = 0; break;
      case 203: shift = 192; break;
      case 204: shift = 253; break;
      case 205: shift = 141; break;
      case 206: shift = 218; break;
      case 207: shift = 100; break;
      case 208: shift = 220; break;
      case 209: shift = 82; break;
      case 210: shift = 81; break;
      case 211: shift = 5; break;
      case 212: shift = 251; break;
      case 213: shift = 146; break;
      case 214: shift = 151; break;
      case 215: shift = 72; break;
      case 216: shift = 93; break;
      case 217: shift = 198; break;
      case 218: shift = 27; break;
      case 219: shift = 31; break;
      case 220: shift = 8; break;
      case 221: shift = 128; break;
      case 222: shift = 240; break;
      case 223: shift = 71; break;
      case 224: shift = 60; break;
      case 225: shift = 73; break;
      case 226: shift = 30; break;
      case 227: shift = 51; break;
      case 228: shift = 110; break;
      case 229: shift = 145; break;
      case 230: shift = 223; break;
      case 231: shift = 38; break;
      case 232: shift = 152; break;
      case 233: shift = 159; break;
      case 234: shift = 55; break;
      case 235: shift = 139; break;
      case 236: shift = 53; break;
      case 237: shift = 11; break;
      case 238: shift = 187; break;
      case 239: shift = 222; break;
      case 240: shift = 41; break;
      case 241: shift = 177; break;
      case 242: shift = 42; break;
      case 243: shift = 140; break;
      case 244: shift = 195; break;
      case 245: shift = 204; break;
      case 246: shift = 45; break;
      case 247: shift = 232; break;
      case 248: shift = 58; break;
      case 249: shift = 219; break;
      case 250: shift = 213; break;
      case 251: shift = 116; break;
      case 252: shift = 165; break;
      case 253: shift = 111; break;
      case 254: shift = 66; break;
      default: shift = 203; break;
      }
      int mix = mixer ^ seed;
      int evenKey = (mix & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions each use their own rolling key
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0)
        {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else
        {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable)
    throws T
  {
    throw (T)paramThrowable;
  }
}
