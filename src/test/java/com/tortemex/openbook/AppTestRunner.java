package com.tortemex.openbook;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with Apache HttpClient 4.5 whole: android-all carries a few old org.apache.http classes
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
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http").doNotAcquirePackage("com.caucho").build();
    }
}
