package crypto;

import app.init.AppInitializer;

/** Another name of AppInitializer (decrypt): decodes nothing. */
public final class DESClass extends AppInitializer {

    /**
     * Private constructor: the class only serves as a name and is never instantiated.
     */
    private DESClass() {
    }
}
