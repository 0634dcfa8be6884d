// Stand-in for the maker's HTTP library (EasyHttp), which no registry serves: the callback of one request.
package com.km.easyhttp.callback;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Told of one request on the main thread: onStart, then onSuccess or onFailure, then onFinish.
 * The answer is parsed into the type that {@link #getResponseType()} picks before onSuccess.
 */
public abstract class HttpCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(Throwable error, String message);

    public void onFinish() {
    }

    /**
     * The type the answer is parsed into:
     * (1) the type argument of a generic superclass, as in {@code new HttpCallback<BaseResponse>()},
     * also through generic subclasses in between;
     * (2) HttpCallback2 and HttpCallback3 override this with JSONObject and String;
     * (3) for a raw subclass, the parameter type of its one-argument non-Object onSuccess overload,
     * or else of its one-argument handle* method, or else of its only one-argument method with a
     * parameter other than Object (the typed helper its onSuccess(Object) casts the answer for).
     * With none of these the answer is handed over as its String body.
     */
    public Type getResponseType() {
        // Type arguments bound on the way up, so that a generic subclass such as
        // Got<T> extends HttpCallback<T>, made as new Got<Entity>() {}, resolves to Entity.
        Map<TypeVariable<?>, Type> bound = new HashMap<TypeVariable<?>, Type>();
        for (Class<?> c = getClass(); c != HttpCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = c.getSuperclass().getTypeParameters();
                for (int i = 0; i < args.length; i++) {
                    Type arg = args[i];
                    bound.put(vars[i], arg instanceof TypeVariable && bound.containsKey(arg) ? bound.get(arg) : arg);
                }
            }
        }
        Type arg = bound.get(HttpCallback.class.getTypeParameters()[0]);
        if ((arg instanceof Class && arg != Object.class) || arg instanceof ParameterizedType
                || arg instanceof GenericArrayType) {
            return arg;
        }
        Method onSuccess = null;
        Method handle = null;
        Method other = null;
        int others = 0;
        for (Class<?> c = getClass(); c != HttpCallback.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isSynthetic() || m.isBridge() || Modifier.isStatic(m.getModifiers())
                        || m.getParameterTypes().length != 1 || m.getParameterTypes()[0] == Object.class) {
                    continue;
                }
                if (m.getName().equals("onSuccess")) {
                    if (onSuccess == null) {
                        onSuccess = m;
                    }
                } else if (m.getName().startsWith("handle")) {
                    if (handle == null) {
                        handle = m;
                    }
                } else {
                    other = m;
                    others++;
                }
            }
        }
        Method pick = onSuccess != null ? onSuccess : handle != null ? handle : others == 1 ? other : null;
        return pick != null ? pick.getGenericParameterTypes()[0] : String.class;
    }
}
