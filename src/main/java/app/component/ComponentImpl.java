package app.component;

/** The Component that ComponentFactory creates. */
public class ComponentImpl implements Component {
}
