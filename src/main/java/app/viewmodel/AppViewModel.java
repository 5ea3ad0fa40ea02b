package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.repository.ReportRepository;

/**
 * The database screens' view model: holds the repository over the app's Room database and the
 * user list's sort direction.
 */
public final class AppViewModel extends AndroidViewModel {
    public final ReportRepository repository;
    /**
     * Starts false and lives in the view model, so it survives rotation.
     */
    public boolean sortAscending;

    public AppViewModel(@NonNull Application application) {
        super(application);
        // Built from the Application, so the repository holds no screen's context.
        repository = new ReportRepository(application);
    }
}
