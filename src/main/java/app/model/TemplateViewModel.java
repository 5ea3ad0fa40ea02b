package app.model;

import androidx.lifecycle.z0_2;

public final class TemplateViewModel extends z0_2 {
    public boolean ran = false;

    public final void runOnce(ResponseListener listener) {
        if (!ran) {
            listener.perform();
            // This is set after perform, so a listener that throws is run again on the next call.
            ran = true;
        }
    }
}
