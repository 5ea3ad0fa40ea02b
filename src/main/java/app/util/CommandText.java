package app.util;

import app.init.AppInitializer;

/** Another name of AppInitializer (resolve): decodes nothing. */
public final class CommandText extends AppInitializer {

    /**
     * Private, so this name can never be instantiated.
     */
    private CommandText() {
    }
}
