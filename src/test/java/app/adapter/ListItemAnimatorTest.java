/*
 * Robolectric tests for ListItemAnimator on a small RecyclerView of text rows, driven through the
 * paused main looper. The list helper builds the list and lays it out. Each test then either calls
 * the animator directly or changes the adapter, and advances the looper clock so the animations
 * can run to their end.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The item animator of the main screen's stat cards. */
@RunWith(RobolectricTestRunner.class)
public class ListItemAnimatorTest {

    /**
     * The adapter reads rows live, so a test that changes rows must notify the adapter itself.
     */
    private static RecyclerView list(Activity activity, List<String> rows) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(new ListItemAnimator());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        activity.setContentView(list);
        // Idling the looper runs the first layout, so view holders exist before the tests look
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** A row added to the list starts transparent and fades in; one whose animation is ended is shown at once. */
    @Test
    public void addedRowsFadeIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> rows = new ArrayList<>();
        rows.add("first");
        RecyclerView list = list(activity, rows);

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ListItemAnimator animator = (ListItemAnimator) list.getItemAnimator();
        // animateAdd makes the row transparent and only queues the fade. Ending before
        // runPendingAnimations must still leave the row fully visible.
        animator.animateAdd(row);
        animator.endAnimations(); // ended before its fade-in ran: the row is reused visible
        assertEquals(1f, row.itemView.getAlpha(), 0f);
        // Queued again, the row stays transparent until runPendingAnimations starts the fade.
        animator.animateAdd(row);
        assertEquals(0f, row.itemView.getAlpha(), 0f);
        animator.runPendingAnimations();
        // 800 ms of looper time is given for the fade to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(1f, row.itemView.getAlpha(), 0f);
    }

    /** Added, moved and removed rows are handed back when their animation ends: no removed row stays on screen. */
    @Test
    public void finishedRowsAreHandedBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Copied into an ArrayList because List.of is immutable and the test inserts and removes
        // rows.
        List<String> rows = new ArrayList<>(List.of("first", "second"));
        RecyclerView list = list(activity, rows);

        rows.add(0, "new");
        list.getAdapter().notifyItemInserted(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // Position 0 is the added row and position 2 is the row shifted down by the insert. Each
        // must be recyclable again once its animation has been reported finished.
        assertTrue(list.findViewHolderForAdapterPosition(0).isRecyclable());
        assertTrue(list.findViewHolderForAdapterPosition(2).isRecyclable());
        assertFalse(list.getItemAnimator().isRunning());

        rows.remove(0);
        list.getAdapter().notifyItemRemoved(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // After the removal only two rows are left, so a child count of two shows that the removed
        // row's view did not stay attached once its animation ended.
        assertEquals(2, list.getChildCount());
    }
}
