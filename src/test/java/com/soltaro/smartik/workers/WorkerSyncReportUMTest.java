package com.soltaro.smartik.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.Soltaro.smartik.Host;
import com.soltaro.smartik.db.RoomClass.RoomDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

import app.api.ApiClient;
import app.mikrotik.AppState;
import app.repository.ReportRepository;

/** The report sync into Room, run in the state a finished sign-in leaves. */
@RunWith(RobolectricTestRunner.class)
public class WorkerSyncReportUMTest {

    /**
     * The sync writes the router's user-manager payments (v6 prices in hundredths) and then stops
     * at the session command, which is a hidden partner value: the work fails, sessions unsynced.
     */
    @Test
    public void syncWritesPaymentsAndStopsAtTheHiddenSessionCommand() throws Exception {
        Host host = new Host();
        host.signedIn();
        ApiClient api = Host.open();
        // The price is given in hundredths, so 1500 must be read back as 15.0.
        api.execute("/tool/user-manager/payment/add user=k-pay price=1500 trans-start=\"dec/13/2026 10:00:00\"");
        api.close();
        workerSyncReportUM worker = TestWorkerBuilder.from(host.app, workerSyncReportUM.class, Executors.newSingleThreadExecutor()).build();

        // doWork() runs on the test thread. The Failure is expected, and the steps before it must
        // still have taken effect.
        assertTrue(worker.doWork() instanceof ListenableWorker.Result.Failure);

        // The per-step flags in SyncDB show that payments finished and sessions did not.
        assertTrue(host.app.getSharedPreferences("SyncDB", 0).getBoolean("payments", false));
        assertFalse(host.app.getSharedPreferences("SyncDB", 0).getBoolean("sessions", false));
        ReportRepository repo = new ReportRepository(host.app);
        // The Room write may land after doWork() returns, so the test polls until the balance
        // appears.
        host.runUntil(() -> price(repo) == 15.0, 5000);
        assertEquals(15.0, price(repo), 0);
    }

    private static double price(ReportRepository repo) {
        try {
            // The read runs on the writer executor and this call waits for it. Any failure is
            // rethrown unchecked, so the method can be used inside the runUntil lambda.
            return RoomDb.databaseWriterEXECUTOR.submit(() -> repo.fetchBalance("k-pay", AppState.URL_BASE)).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
