/*
 * Acts as a coroutine exception handler. On affected API levels it looks up Thread's static
 * getUncaughtExceptionPreHandler method by reflection, calls it, and gives the exception to the
 * returned handler on the current thread. The lookup result is cached in a volatile field. On
 * other levels, or when no handler comes back, the exception is left alone.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.Nullable;

/**
 * Hands coroutine exceptions to the thread's uncaught exception pre-handler on API levels 26 and 27.
 */
public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements ExceptionHandlerElement {

    // Holds "this" until the pre-handler method has been looked up, then that method or null.
    @Nullable
    private volatile Object _preHandler;

    public PreHandlerExceptionHandler() {
        super(ExceptionHandlerKey.INSTANCE);
        this._preHandler = this;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Object handlerObject;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean affectedVersion = false;
        // O is 26 and P is 28, so SDK 28 and later skip this branch.
        if (Build.VERSION_CODES.O <= sdkInt && sdkInt < Build.VERSION_CODES.P) {
            affectedVersion = true;
        }
        if (affectedVersion) {
            Object cached = this._preHandler;
            Method method = null;
            // Any other cached value, including null, means the lookup already ran, so a failed
            // lookup is never retried.
            if (cached != this) {
                method = (Method) cached;
            } else {
                try {
                    Method found = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // A method that is not public static counts as missing, since it is invoked
                    // with a null receiver below. Any Throwable from the lookup also leaves method
                    // null.
                    if (!Modifier.isPublic(found.getModifiers()) || !Modifier.isStatic(found.getModifiers())) {
                        found = null;
                    }
                    method = found;
                } catch (Throwable ignored) {
                }
                this._preHandler = method;
            }
            if (method == null) {
                handlerObject = null;
            } else {
                handlerObject = method.invoke(null, new Object[0]);
            }
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = handlerObject instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) handlerObject : null;
            if (uncaughtExceptionHandler == null) {
                return;
            }
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
