package app.component;

/** What ComponentFactory.createComponent hands out; its only caller uses no member of it. */
public interface Component {
}
