package app.repository;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.soltaro.smartik.db.RoomClass.RoomDb;
import com.soltaro.smartik.ui.mikrotik.TaskDispatcher;
import com.soltaro.smartik.ui.mikrotik.TotalTextUpdater;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import app.data.ReportItem;
import app.session.query.ApiCommand;
import app.session.query.LoaderComponents;
import app.session.query.QuerySource;
import app.session.query.ViewModelProviderFactory;
import entities.PaymentEntity;
import entities.RouterConfig;

/**
 * The database side of the user-manager and report screens and workers. There is one database
 * file per year, smart_database_<year>.db3: the file in use and its year are kept in the AppPrefs
 * preferences, and when a new year has begun databaseName holds "SHOW_ALERT:<year>" so the main
 * screen can offer a new file (loadDatabase). Room does not allow queries on the main thread, so
 * the lookups a screen makes (getBaseUrl, findSessions) run on the database executor and wait for
 * it; the fetch and save methods are for the workers' own threads.
 */
public final class ReportRepository {
    public final Application application;
    public LoaderComponents loader;
    public QuerySource sessionsDao;
    public ApiCommand routerDao;
    public ViewModelProviderFactory paymentsDao;
    public final MutableLiveData<String> databaseName;

    public ReportRepository(Application application) {
        this.application = application;
        SharedPreferences prefs = application.getSharedPreferences("AppPrefs", 0);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (!prefs.contains("lastSavedYear")) {
            prefs.edit().putInt("lastSavedYear", year).putString("databaseName", "smart_database_" + year + ".db3").apply();
        }
        int lastSavedYear = prefs.getInt("lastSavedYear", year);
        String name = prefs.getString("databaseName", "smart_database_" + lastSavedYear + ".db3");
        useDatabase(RoomDb.getInstance(application, name));
        // Built with its value, since workers make a repository off the main thread.
        databaseName = new MutableLiveData<>(lastSavedYear < year ? "SHOW_ALERT:" + year : name);
    }

    private void useDatabase(RoomDb db) {
        loader = db.getUserDao();
        sessionsDao = db.getSessionDao();
        routerDao = db.getRouterDao();
        paymentsDao = db.getBackgroundDao();
    }

    /**
     * Switches the app to the given database file from now on and remembers it with the year, so
     * the new-year question is not asked again for that year.
     */
    public void loadDatabase(String fileName, int year) {
        application.getSharedPreferences("AppPrefs", 0).edit()
                .putInt("lastSavedYear", year).putString("databaseName", fileName).apply();
        synchronized (RoomDb.class) {
            RoomDb.instance = null;
            useDatabase(RoomDb.getInstance(application, fileName));
        }
        databaseName.setValue(fileName);
    }

    private static <T> T onDatabaseThread(Callable<T> task) {
        try {
            return RoomDb.databaseWriterEXECUTOR.submit(task).get();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The router key (mk_sn) stored for this base URL, or null while the router is not stored. */
    public String getBaseUrl(String urlBase) {
        ApiCommand dao = routerDao;
        return onDatabaseThread(() -> dao.getMkSn(urlBase));
    }

    public void insertRouter(RouterConfig routerConfig) {
        routerDao.insert(routerConfig);
    }

    public void insertPayments(PaymentEntity[] payments) {
        paymentsDao.insert(payments);
    }

    /** Price of the user's payment on this router: what a session of the user cost. */
    public double fetchBalance(String user, String urlBase) {
        return paymentsDao.getPrice(user, urlBase);
    }

    /** The user's POS on this router, which a session of the user is counted under. */
    public String fetchUserStatus(String user, String urlBase) {
        return loader.getUserPos(user, urlBase);
    }

    /** The user's key (sn_user_name) on this router, which a session of the user points at. */
    public String fetchUserLabel(String user, String urlBase) {
        return loader.getSnUserName(user, urlBase);
    }

    public void saveReportItem(ReportItem reportItem) {
        sessionsDao.insert(reportItem);
    }

    public ArrayList<ReportItem> findSessions(Date from, Date to, String urlBase) {
        QuerySource dao = sessionsDao;
        return onDatabaseThread(() -> dao.findSessions(from, to, urlBase));
    }

    /**
     * Adds up the prices of the stored sessions in the range on the database executor and shows
     * the total in the report screen behind callback.
     */
    public void writeSessionsInDB(Date from, Date to, String urlBase, TaskDispatcher callback) {
        QuerySource dao = sessionsDao;
        RoomDb.databaseWriterEXECUTOR.execute(() -> {
            double total = dao.sumPrice(from, to, urlBase);
            new Handler(Looper.getMainLooper()).post(new TotalTextUpdater(callback, total));
        });
    }
}
