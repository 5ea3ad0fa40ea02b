/*
 * Returns a new ComponentImpl, typed as Component, on every call to createComponent.
 */
package app.factory;

import app.component.Component;
import app.component.ComponentImpl;

public class ComponentFactory {
    public Component createComponent() {
        return new ComponentImpl();
    }
}
