package com.xl.start;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.ManifestFactory;
import org.robolectric.internal.ManifestIdentifier;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs the app under Robolectric with one channel's manifest: the @Channel of the test class, else
 * the system property "channel" (the start). trxq is src/main/AndroidManifest.xml; every other
 * channel has its own under src/main/channels/NAME/, packaged with the resources into
 * target/channels/NAME.ap_ (Robolectric reads the app's manifest from the resources apk). The game server stand-in is shared by all
 * sandboxes (one server, one port).
 */
public class ChannelRunner extends RobolectricTestRunner {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Channel {
        String value();
    }

    public ChannelRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected ManifestFactory getManifestFactory(Config config) {
        ManifestFactory factory = super.getManifestFactory(config);
        Channel channel = getTestClass().getJavaClass().getAnnotation(Channel.class);
        String name = channel != null ? channel.value() : System.getProperty("channel", "trxq");
        if (name.equals("trxq")) return factory;
        return c -> {
            ManifestIdentifier trxq = factory.identify(c);
            return new ManifestIdentifier(trxq.getPackageName(), Paths.get("src/main/channels/" + name + "/AndroidManifest.xml"),
                    trxq.getResDir(), trxq.getAssetDir(), trxq.getLibraries(), Paths.get("target/channels/" + name + ".ap_"));
        };
    }

    /** Each test starts as a new process would: the app's static state is cleared first. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(Game.class).getMethod("reset").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
        interceptors.add(new DeviceAssets());
        return interceptors;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("gameserver")
                .build();
    }
}
