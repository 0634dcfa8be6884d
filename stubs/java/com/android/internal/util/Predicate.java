// Stand-in for Android's hidden com.android.internal.util.Predicate, which no registry serves:
// Fresco 1.5 (the last release served with SoLoaderShim and the OkHttp backend) filters its
// memory caches with it, and Android 9 and later, like the SDK 35 runtime, no longer hold it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
