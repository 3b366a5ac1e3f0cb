/*
 * Stand-in for the cangol mobile framework (mobi.cangol.mobile.CoreApplication), which no registry
 * serves: the Application base class that keeps the app's services by name (here the ConfigService)
 * and runs background work on a small thread pool.
 */
package mobi.cangol.mobile;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import mobi.cangol.mobile.service.AppService;
import mobi.cangol.mobile.service.conf.ConfigService;

public class CoreApplication extends Application {

    private final Map<String, AppService> services = new HashMap<>();
    private ExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        register(new ConfigService());
    }

    private void register(AppService service) {
        service.onCreate(this);
        services.put(service.getName(), service);
    }

    /** The service registered under name, or null. */
    public AppService getAppService(String name) {
        return services.get(name);
    }

    /** Runs the task on the application's background threads. */
    public Future<?> post(Runnable runnable) {
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(2);
            }
        }
        return executor.submit(runnable);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (executor != null) {
            executor.shutdownNow();
        }
    }
}
