/*
 * Intercepts AssetManager.nativeList so each call reaches list. list asks Robolectric's shadow for
 * the listing by reflection and, for the root path only, cuts each entry to its first path segment
 * and drops repeats.
 */
package com.xl.start;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

/**
 * Robolectric lists every asset file with its path for AssetManager.list(""); a device lists the
 * top-level names (files and folders). This makes the root listing a device's.
 */
public class DeviceAssets extends Interceptor {

    public DeviceAssets() {
        super(new MethodRef("android.content.res.AssetManager", "nativeList"));
    }

    @Override
    public Function<Object, Object> handle(MethodSignature signature) {
        // params[0] is the native pointer and params[1] the path; the receiver is ignored.
        return (theClass, value, params) -> list(theClass, (long) params[0], (String) params[1]);
    }

    @Override
    public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
        MethodHandle list = MethodHandles.lookup().findStatic(DeviceAssets.class, "list",
                MethodType.methodType(String[].class, Class.class, long.class, String.class));
        // The null fills list's Class parameter, which list never reads; asType adapts the handle
        // to the signature Robolectric asks for.
        return MethodHandles.insertArguments(list, 0, (Object) null).asType(type);
    }

    private static String[] list(Class<?> assetManager, long ptr, String path) {
        try {
            // The thread's context class loader is used to find the shadow class as the running
            // code sees it.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Method shadow = Class.forName("org.robolectric.shadows.ShadowArscAssetManager10", true, loader)
                    .getDeclaredMethod("nativeList", long.class, String.class);
            shadow.setAccessible(true);
            String[] names = (String[]) shadow.invoke(null, ptr, path);
            // A null result and any path other than "" pass through untouched.
            if (names == null || !path.isEmpty()) return names;
            Set<String> top = new LinkedHashSet<>();
            // Example: ["a.txt", "img/x.png", "img/y.png"] gives ["a.txt", "img"], in first-seen
            // order.
            for (String name : names) top.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
            return top.toArray(new String[0]);
        } catch (ReflectiveOperationException e) {
            // Exceptions thrown inside the shadow arrive as InvocationTargetException, which is a
            // ReflectiveOperationException, so they are wrapped here too.
            throw new IllegalStateException(e);
        }
    }
}
