/*
 * No-argument callback that TemplateViewModel runs through runOnce.
 */
package app.model;

@FunctionalInterface
public interface ResponseListener {
    void perform();
}
