/*
 * The stand-in phone (stubs/device), not part of the product: it stands in for the Android phone the
 * apps run on. A console that runs one of the programs under Robolectric (Android SDK 35) and lets
 * a person or a script work it:
 *
 *   java -Drobolectric.usePreinstrumentedJars=false -cp TEST-CLASS-PATH gnnt.MEBS.stubs.device.Phone
 *        ACTIVITY-CLASS [SCRIPT-FILE | -] [--log=on] [--latency=MS]
 *   (pom.xml: mvn -q test-compile exec:exec@phone -Dphone.app=ACTIVITY-CLASS [-Dphone.script=FILE]
 *    [-Dphone.latency=MS]; --latency: the stand-in server's delay of each answer, default 100 ms)
 *
 * main() starts the stand-in server in this JVM and points the JVM at it (Host), then runs Session
 * through JUnitCore: Robolectric builds its sandbox only through its JUnit runner. Session launches
 * the first activity and hands over to Console, which reads the commands (see Console.HELP).
 * Working directory: the project root (src/test/resources/com/android/tools/test_config.properties
 * names target/resources.ap_ relative to it).
 */
package gnnt.MEBS.stubs.device;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class Phone {

    public static void main(String[] args) throws Exception {
        Host.start(args);
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        for (Failure f : result.getFailures()) {
            System.out.println("! the phone stopped: " + f.getTrace());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric's runner, with Host and the stand-in server left to the JVM's own class loader. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass(Host.class.getName())
                    .doNotAcquirePackage("gnnt.MEBS.stubs.server")
                    .build();
        }
    }

    /** The phone's life inside the sandbox: one "test" that ends with the quit command. */
    @RunWith(Runner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = Browser.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            new Console().run(Host.activity(), Host.androidLog());
        }
    }
}
