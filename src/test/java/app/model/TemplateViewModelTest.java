package app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The screens' usage counter holder. */
public class TemplateViewModelTest {

    /** However often a screen hands its usage counter over, the counter runs once. */
    @Test
    public void runOnceRunsTheCallbackOnce() {
        TemplateViewModel model = new TemplateViewModel();
        // The counter is an array so the lambda can change it.
        int[] runs = {0};
        model.runOnce(() -> runs[0]++);
        // A second call with a new callback still must not run it.
        model.runOnce(() -> runs[0]++);
        assertEquals(1, runs[0]);
    }
}
