/*
 * Stand-in server (test sources): one area's routes of the backend HTTP stand-in. Each part writes its own
 * standin.backend.<Area>Routes class (public, no-argument constructor) with its data in
 * stubs/data/backend/<area>.json; Backend finds every such class of this package when it starts.
 */
package standin.backend;

public interface Routes {

    void register(Backend backend);
}
