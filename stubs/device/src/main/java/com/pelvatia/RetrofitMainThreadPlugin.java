package com.pelvatia;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Host set-up, not app code. On a device Retrofit hands every callback to the main thread, because
 * it sees the Dalvik VM; under Robolectric it sees a plain JVM and calls back on OkHttp's threads,
 * where the app's callbacks may not touch views. Before any test runs, this makes Retrofit pick its
 * Android platform (callbacks posted to the main looper) while OkHttp keeps its JVM platform.
 */
public class RetrofitMainThreadPlugin implements TestEnvironmentLifecyclePlugin {

    private static boolean done;

    @Override
    public void onSetupApplicationState() {
        if (done) return;
        done = true;
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
