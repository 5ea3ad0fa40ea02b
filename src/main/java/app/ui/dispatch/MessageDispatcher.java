/*
 * Handles messages in one of three ways fixed by the constructor used. Kind 0 runs dialog button
 * clicks and dismissals posted as messages. Kind 1 delivers the pending broadcasts of a
 * LocalBroadcastHelper on the looper it was given. Kind 2 passes each message on and then calls
 * a() on a SliderLayout. The dialog variant keeps only a weak reference to its dialog, so the
 * handler does not keep the dialog alive.
 */
package app.ui.dispatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daimajia.slider.library.SliderLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.mikrotik.RequestManager;
import broadcast.LocalBroadcastHelper;
import broadcast.ReceiverEntry;

public final class MessageDispatcher
        extends Handler {
    public final Object target;

    /**
     * Binds to the looper of the thread that builds it.
     */
    public MessageDispatcher(SliderLayout sliderLayout) {
        super();
        this.kind = 2;
        this.target = sliderLayout;
    }

    public MessageDispatcher(LocalBroadcastHelper broadcastHelper, Looper looper) {
        super(looper);
        this.kind = 1;
        this.target = broadcastHelper;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            case 0:
                switch (message.what) {
                    // what values -3, -2 and -1 are DialogInterface.BUTTON_NEUTRAL,
                    // BUTTON_NEGATIVE and BUTTON_POSITIVE. obj must be the button's listener, and
                    // the dialog passed to it is null once the weak reference has been cleared.
                    case -3:
                    case -2:
                    case -1:
                        ((DialogInterface.OnClickListener) message.obj)
                                .onClick(
                                        (DialogInterface) ((WeakReference) this.target).get(),
                                        message.what
                                );
                        break;
                    // what 1 dismisses the DialogInterface carried in obj; other what values are
                    // ignored.
                    case 1:
                        ((DialogInterface) message.obj).dismiss();
                        break;
                }
                return;
            case 1:
                if (message.what == 1) {
                    LocalBroadcastHelper localBroadcastHelper = (LocalBroadcastHelper) this.target;
                    // Loops until a pass finds the queue empty, so broadcasts queued by receivers
                    // during delivery go out while handling the same message.
                    while (true) {
                        int count;
                        RequestManager[] records;
                        // The queue is copied and cleared under the lock, and receivers are called
                        // outside it, so a receiver can queue a new broadcast without waiting on
                        // the lock.
                        synchronized (localBroadcastHelper.lock) {
                            count = localBroadcastHelper.pending.size();
                            if (count <= 0) {
                                return;
                            }

                            records = new RequestManager[count];
                            localBroadcastHelper.pending.toArray(records);
                            localBroadcastHelper.pending.clear();
                        }

                        for (int index = 0; index < count; index++) {
                            RequestManager record = records[index];
                            int receiverCount = ((ArrayList) record.receivers).size();

                            for (int j = 0; j < receiverCount; j++) {
                                ReceiverEntry entry = (ReceiverEntry) ((ArrayList) record.receivers).get(j);
                                // Entries flagged as unregistered are skipped, so a receiver
                                // flagged during the drain gets no further records from it.
                                if (!entry.unregistered) {
                                    entry.receiver
                                            .onReceive(
                                                    localBroadcastHelper.context,
                                                    (Intent) record.intent
                                            );
                                }
                            }
                        }
                    }
                }

                // Only what values other than 1 reach this line, because the drain loop leaves
                // only by returning.
                super.handleMessage(message);
                return;
            default:
                super.handleMessage(message);
                ((SliderLayout) this.target).a();
        }
    }

    /**
     * Set once by the constructor: 0 for a dialog, 1 for a broadcast helper, 2 for a slider.
     */
    public final int kind;

    public MessageDispatcher(DialogInterface dialogInterface) {
        super();
        this.kind = 0;
        this.target = new WeakReference(dialogInterface);
    }
}
