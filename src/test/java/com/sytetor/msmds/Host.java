/*
 * Builds React Native's runtime pieces for tests: reactContext returns a ReactApplicationContext
 * wired to a dynamic-proxy CatalystInstance whose queues run work inline and whose JS modules
 * append each call to the shared js list. module and viewManager search the packages that
 * MainApplication's ReactNativeHost returns, so tests get the same classes the app registers, and
 * attachToApp also makes the new context the instance manager's current one. waitUntil drives
 * Robolectric's main looper while asynchronous work finishes.
 */
package com.sytetor.msmds;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Plays React Native's part for tests: the native bridge (a recording CatalystInstance) and JS
 * calling modules that the test takes from the app's own packages.
 */
public final class Host {

    /** What reached JS, as "Module.method[args]". */
    public static final List<String> js = new CopyOnWriteArrayList<>();

    /** Arguments.createMap without the native bridge. */
    @Implements(Arguments.class)
    public static class ShadowArguments {
        /**
         * Robolectric calls this in place of the real createMap, which would need the native
         * bridge.
         */
        @Implementation
        public static WritableMap createMap() {
            return new JavaOnlyMap();
        }
    }

    /** A React context as the bridge would make it, whose JS calls are recorded in js. */
    public static ReactApplicationContext reactContext() {
        // Clearing js here gives each test that builds a context an empty record.
        SoLoader.setInTestMode();
        js.clear();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Every queue runs its work at once on the caller's thread and reports being on its
        // thread, so bridge work completes before the call returns.
        MessageQueueThread queue = proxy(MessageQueueThread.class, (m, a) -> {
            switch (m.getName()) {
                case "runOnQueue": ((Runnable) a[0]).run(); return true;
                // The future is already complete with the callable's result; an exception from the
                // callable propagates straight to the caller.
                case "callOnQueue": return CompletableFuture.completedFuture(((java.util.concurrent.Callable<?>) a[0]).call());
                case "isOnThread": return true;
                default: return null;
            }
        });
        // Each getter whose name ends in Thread returns the same inline queue; other configuration
        // methods return null.
        ReactQueueConfiguration queues = proxy(ReactQueueConfiguration.class, (m, a) -> m.getName().endsWith("Thread") ? queue : null);
        context.initializeWithInstance(proxy(CatalystInstance.class, (m, a) -> {
            if (m.getName().equals("getReactQueueConfiguration")) {
                return queues;
            }
            if (m.getName().equals("getJSModule")) {
                Class<?> module = (Class<?>) a[0];
                // Each JS module is a fresh proxy that records a call as Module.method followed by
                // deepToString of its arguments and returns null, so nothing runs on the JS side.
                return proxy(module, (jm, ja) -> {
                    js.add(module.getSimpleName() + "." + jm.getName() + Arrays.deepToString(ja));
                    return null;
                });
            }
            // Unhandled methods returning primitive boolean get false, since a null there would
            // throw on unboxing; all others get null.
            return m.getReturnType() == boolean.class ? false : null;
        }));
        return context;
    }

    /** Makes context the app's current React context, as React does once its instance runs. */
    public static ReactApplicationContext attachToApp() throws Exception {
        // Going through reactContext means attachToApp clears js as well.
        ReactApplicationContext context = reactContext();
        ReactInstanceManager manager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        // The field is private, so reflection sets it; its name must match React's field, or this
        // throws NoSuchFieldException.
        Field current = ReactInstanceManager.class.getDeclaredField("mCurrentReactContext");
        current.setAccessible(true);
        current.set(manager, context);
        return context;
    }

    @SuppressWarnings("unchecked")
    private static List<ReactPackage> packages() throws Exception {
        // getPackages is protected on ReactNativeHost, hence the reflective call on the app's own
        // host.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        return (List<ReactPackage>) getPackages.invoke(MainApplication.getInstance().getReactNativeHost());
    }

    /** The app's native module of this type, as JS would reach it. */
    public static <T> T module(ReactApplicationContext context, Class<T> type) throws Exception {
        return find(type, p -> p.createNativeModules(context));
    }

    /** The app's view manager of this type. */
    public static <T> T viewManager(ReactApplicationContext context, Class<T> type) throws Exception {
        return find(type, p -> p.createViewManagers(context));
    }

    /**
     * Returns the first item of the type, in the packages' listed order; each call creates fresh
     * modules or managers from every package it passes.
     */
    private static <T> T find(Class<T> type, Function<ReactPackage, List<?>> registered) throws Exception {
        for (ReactPackage p : packages()) {
            // MainReactPackage's items need libraries that only JS screens use.
            if (!(p instanceof MainReactPackage)) {
                for (Object item : registered.apply(p)) {
                    if (type.isInstance(item)) {
                        return type.cast(item);
                    }
                }
            }
        }
        throw new AssertionError("no package registers " + type.getSimpleName());
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give the 10 s limit; the looper is idled before each check
        // so posted work runs first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep lets background threads, such as network callbacks, make progress between
            // checks.
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    interface Handler {
        Object invoke(Method method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        // Object methods are answered here so proxies compare by identity, hash consistently and
        // print as their interface's simple name.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            switch (m.getName()) {
                case "hashCode": return System.identityHashCode(p);
                case "equals": return p == a[0];
                case "toString": return type.getSimpleName();
                default: return handler.invoke(m, a);
            }
        });
    }
}
