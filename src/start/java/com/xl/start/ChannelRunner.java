package com.xl.start;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
 * channel has its own under src/main/channels/NAME/. The game server stand-in is shared by all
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
        Channel channel = getTestClass().getJavaClass().getAnnotation(Channel.class);
        String name = channel != null ? channel.value() : System.getProperty("channel", "trxq");
        if (!name.equals("trxq")) {
            Path manifest = Paths.get("src/main/channels/" + name + "/AndroidManifest.xml");
            Path apk = channelApk(name, manifest);
            return c -> new ManifestIdentifier(null, manifest, null, null, Collections.emptyList(), apk);
        }
        return super.getManifestFactory(config);
    }

    private static final Set<String> built = new HashSet<>();

    /**
     * Robolectric takes the package (application, activities, meta-data) from the resources apk,
     * and the build's apk holds trxq's manifest: aapt builds one from the channel's, once a run.
     */
    private static synchronized Path channelApk(String name, Path manifest) {
        Path apk = Paths.get("target/channels/" + name + ".ap_");
        if (!built.add(name)) return apk;
        try {
            Files.createDirectories(apk.getParent());
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "--auto-add-overlay", "-M", manifest.toString(),
                    "-S", "src/test/res", "-S", "src/main/res", "-S", "target/aar/work-runtime/res", "-A", "src/main/assets",
                    "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.toString()).inheritIO().start();
            if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed on " + manifest);
        } catch (java.io.IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return apk;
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
