package json;

import app.init.AppInitializer;

/** Another name of AppInitializer (prepare, runCommandPrefix): decodes nothing. */
public final class JSONGenerator extends AppInitializer {

    /**
     * Private constructor: the class only serves as a name and is never instantiated.
     */
    private JSONGenerator() {
    }
}
