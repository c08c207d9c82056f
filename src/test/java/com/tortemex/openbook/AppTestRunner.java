/*
 * Sets up Robolectric for this app's tests. The class loader leaves two packages to the normal
 * class path. Before each test, the lifecycle mounts external storage, sets an active Wi-Fi
 * network and turns off one SDK sandbox feature flag. Robolectric picks up both hooks through the
 * overrides, so any class run with this runner gets them.
 */
package com.tortemex.openbook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric as the app's phone, for the tests and the start command.
 * Apache HttpClient 4.5 whole: android-all carries a few old org.apache.http classes
 * that would shadow the served library's (HttpClientBuilder then fails), so that package comes from the
 * class path, where the pom lists httpclient before android-all. Hessian (com.caucho) also comes from the
 * class path: its serializer factory walks the class loader chain and rejects a second copy of itself.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Built for each test method from Robolectric's own configuration, adding only the two
        // exclusions.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http").doNotAcquirePackage("com.caucho").build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Phone.class;
    }

    /**
     * The phone: its SD card mounted, on Wi-Fi (a phone's active network has a type name; Robolectric's default has none), and
     * without the SDK 35 sandbox-activity check, which Robolectric's package manager cannot answer and which
     * LocalActivityManager (the store's tab hosts) meets on every tab.
     */
    public static class Phone extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            // The default setup runs first; the settings below come on top of it.
            super.beforeTest(method);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Detailed and plain state both CONNECTED, type Wi-Fi, subtype 0, available.
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            // newInstance sets no type name, so it is written straight into the field.
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
            try {
                // A fake flags object gets this one flag set to false and replaces the static
                // flags holder, so every later read of the flag sees false.
                Object flags = ReflectionHelpers.callConstructor(
                        Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl"));
                ReflectionHelpers.callInstanceMethod(flags, "setFlag",
                        ClassParameter.from(String.class, "com.android.sdksandbox.flags.sandbox_activity_sdk_based_context"),
                        ClassParameter.from(boolean.class, false));
                ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS", flags);
            } catch (ClassNotFoundException e) {
                // Without these classes on the class path, every test fails here.
                throw new IllegalStateException(e);
            }
        }
    }
}
