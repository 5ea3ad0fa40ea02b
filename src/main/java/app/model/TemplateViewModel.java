/*
 * Runs a callback at most once for the life of the view model, tracked by the ran flag.
 */
package app.model;

import androidx.lifecycle.ViewModel;

public final class TemplateViewModel extends ViewModel {
    /**
     * Every method below shares this one flag, so once any of them has run a listener, later calls
     * through any method are ignored.
     */
    public boolean ran = false;

    public final void runOnce(ResponseListener listener) {
        if (!ran) {
            listener.perform();
            // The flag is set only after perform returns, so if the listener throws, the next call
            // tries again.
            ran = true;
        }
    }

    // The screens hand their usage counter to the view model under these names; each runs it once
    // per screen instance, like runOnce.
    public final void setCallback(ResponseListener listener) {
        runOnce(listener);
    }

    public final void setCountCallback(ResponseListener listener) {
        runOnce(listener);
    }

    public final void observeTemplates(ResponseListener listener) {
        runOnce(listener);
    }

    public final void fetch(ResponseListener listener) {
        runOnce(listener);
    }

    public final void fetchActiveCount(ResponseListener listener) {
        runOnce(listener);
    }

    public final void fetchOpenActiveCount(ResponseListener listener) {
        runOnce(listener);
    }

    public final void fetchProfileCount(ResponseListener listener) {
        runOnce(listener);
    }

    public final void requestProfileCount(ResponseListener listener) {
        runOnce(listener);
    }
}
