// The start command's host (not part of the game): `mvn -q test-compile exec:java` runs this main(),
// which runs HostRun (GameActivity under Robolectric, commands from standard input) and exits.
package com.ixmefen.mrrunner.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Host
{
    public static void main(String[] args)
    {
        Result result = new JUnitCore().run(HostRun.class);
        for (Failure failure : result.getFailures())
        {
            System.err.println(failure.getTrace());
        }
        // Robolectric's main thread is no daemon: without exit Maven never returns.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
