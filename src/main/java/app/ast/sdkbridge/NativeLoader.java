/*
 * Loads the native library "nb" at most once through the loader from LoaderHolder, then checks
 * that libnb2.so and libnb3.so exist in the app's native library directory, and has
 * NativeLibUnpacker unpack them when either is missing. The static flag loaded is shared by all
 * paths: it is set by a successful load or repair, and loadIfNeeded returns at once while it is
 * true. The remaining methods build JNI-style method descriptors by reflection.
 */
package app.ast.sdkbridge;

import android.content.Context;
import android.util.Log;

import app.config.LoaderHolder;
import app.sdk.NativeLibUnpacker;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;

public class NativeLoader {
   /**
    * Set false when the loader returns a negative code, and true after a successful load or a
    * successful repair.
    */
   public static boolean loaded;

   /**
    * An UnsatisfiedLinkError, including the one loadNativeLibrary throws for a negative result,
    * leads to a repair attempt. Any other Throwable returns silently, leaving loaded as it was. If
    * the load succeeds and ensureLibraryFiles then fails, loaded stays true.
    */
   public static void loadIfNeeded(Context context) {
      if (loaded) return;

      try {
         loadNativeLibrary();
         ensureLibraryFiles(context);
      } catch (UnsatisfiedLinkError e) {
         handleLoadFailure(context, "nb", e);
      } catch (Throwable t) {
         return;
      }
   }

   public static void loadNativeLibrary() throws IllegalAccessException, InvocationTargetException, URISyntaxException {
      long start = System.currentTimeMillis();
      // The elapsed time logged below covers the whole loader call.
      int result = LoaderHolder.getLoader().loadLibrary("nb");
      long end = System.currentTimeMillis();
      // a negative result is the loader's error code
      if (result < 0) {
         loaded = false;
         throw new UnsatisfiedLinkError("loading library FAILED with error code: " + result);
      }
      Log.d("LOADER", new StringBuilder("LOAD LIBRARY STATISTICS\n   UNPACK&&DECRYPTION&&LOADING: ")
            .append(end - start).append(" ms \n").toString());
      loaded = true;
   }

   public static void ensureLibraryFiles(Context context) {
      // The two checks are independent. If the first unpack already creates libnb3.so, the second
      // check passes and no second unpack happens.
      if (!new File(context.getApplicationInfo().nativeLibraryDir, "libnb2.so").exists()) {
         NativeLibUnpacker.unpackLibraries(context);
      }
      if (!new File(context.getApplicationInfo().nativeLibraryDir, "libnb3.so").exists()) {
         NativeLibUnpacker.unpackLibraries(context);
      }
   }

   public static void handleLoadFailure(Context context, String libName, UnsatisfiedLinkError error) {
      if (context == null)
         return;
      // The error argument is not consulted; only the repair result decides whether loaded becomes
      // true.
      boolean ok = NativeLibUnpacker.repairLibrary(context, libName);
      if (ok) loaded = true;
   }

   /**
    * Returns {class, name, descriptor}. The name and descriptor come from the last non-synthetic
    * method in getDeclaredMethods order, or are both null if there is none. Example: int
    * foo(String, long[]) gives "(Ljava/lang/String;[J)I".
    */
   public static Object[] describeMethod(Class<?> obj) {
      String[] items = new String[3];
      // each non-synthetic method overwrites the previous one
      for (Method method : obj.getDeclaredMethods()) {
         if (!method.isSynthetic()) {
            // method name
            items[1] = method.getName();

            // params
            items[2] = "(";

            // from all parameters
            for (Class<?> paramType : method.getParameterTypes()) {
               items[2] = items[2] + typeDescriptor(paramType);
            }

            items[2] = items[2] + ")" + typeDescriptor(method.getReturnType());
         }
      }
      return new Object[]{obj, items[1], items[2]};
   }

   public static String typeDescriptor(Class<?> _class) {
      // primitives
      if (_class.isPrimitive()) {
         return primitiveDescriptor(_class.getName());
      }
      // For arrays, getName already has descriptor form, e.g. "[Ljava.lang.String;" becomes
      // "[Ljava/lang/String;", and int[] gives "[I".
      String type_name = _class.getName().replace('.', '/');

      // array names are used as they are
      if (_class.isArray()) {
         return type_name;
      }

      // finally direct class reference
      return "L" + type_name + ";";
   }

   public static String primitiveDescriptor(String name) {
      if (name.equals(void.class.getSimpleName())) {
         return "V";
      } else if (name.equals(int.class.getSimpleName())) {
         return "I";
      } else if (name.equals(byte.class.getSimpleName())) {
         return "B";
      } else if (name.equals(char.class.getSimpleName())) {
         return "C";
      } else if (name.equals(boolean.class.getSimpleName())) {
         return "Z";
      } else if (name.equals(long.class.getSimpleName())) {
         return "J";
      } else if (name.equals(float.class.getSimpleName())) {
         return "F";
      } else if (name.equals(double.class.getSimpleName())) {
         return "D";
      } else if (name.equals(short.class.getSimpleName())) {
         return "S";
      } else {
         return "JNI Transalation Error";
      }
   }
}
