/*
 * Stand-in for the cangol mobile framework (mobi.cangol.mobile.service.AppService), which no registry
 * serves: a named service that CoreApplication keeps for the app.
 */
package mobi.cangol.mobile.service;

public interface AppService {

    /** Called once when the application creates the service. */
    void onCreate(android.app.Application context);

    String getName();
}
