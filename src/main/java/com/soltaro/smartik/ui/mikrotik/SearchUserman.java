/*
 * Screen that searches user manager accounts by name and lists them, choosing its data by the
 * router's major version. onCreate reads the version of AppState.resource.get(0). For 6 or 7 it
 * binds AppState.ONEUSERMANGER or ONEUSERMANGER7 to a multiple-choice list, then wires item
 * clicks, long clicks, the four action buttons and a text watcher. refresh normalises the query,
 * empties both shared lists, binds a fresh adapter and starts a BackgroundTask: searchTask the
 * first time, then a new userManTask once searchTask has finished. onDestroy cancels both tasks
 * and stops pollingHelper; onPause and onResume forward to it.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.soltaro.smartik.CreateOneUserMan;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.adapter.ReportAndUserAdapter;
import app.async.BackgroundTask;
import app.async.ErrorLogger;
import app.mikrotik.AppState;

public class SearchUserman extends BaseActivity  {

    /**
     * adapters for the version 6 and version 7 user lists
     */
    public ReportAndUserAdapter userAdapter;
    /**
     * Which of the two adapters gets assigned depends on the version found.
     */
    public ReportAndUserAdapter userAdapter7;
    /**
     * initial EditText to input the search text
     */
    public TextInputEditText searchEdit;
    /**
     * initial TextInputLayout and others to display hints
     */
    public TextInputLayout searchLayout,countLayout;
    public TextView profileText;
    public TextInputEditText countEdit;
    public Button deleteButton,editButton,refreshButton,activeButton,disableButton;
    public ListView userList;
    public ProgressBar progressBar,progressBarUserman;
    /**
     * will use as pointer for this activity
     */
    public final SearchUserman self = this;
    /**
     * Created with the activity. An AsyncTask can execute only once, so refresh runs this one only
     * while it is PENDING and later builds userManTask instead.
     */
    public final BackgroundTask searchTask = new BackgroundTask(this, 10);
    /**
     * Used for searches after the first; refresh replaces it each time searchTask has FINISHED,
     * and onDestroy cancels it when it exists.
     */
    private BackgroundTask userManTask;
    public int position = -1;
    /**
     * Last normalised query written by refresh; starts empty.
     */
    public String searchText="";
    public long testing = 0;
    public int counting = 0;


    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_userman);
        userList =findViewById(R.id.lstDisplayUserman);
        deleteButton=findViewById(R.id.btDeleteSelectedUser);
        editButton=findViewById(R.id.btEditSelectedUser);
        refreshButton=findViewById(R.id.but_display_userman_refresh);
        activeButton=findViewById(R.id.btActiveSelectedUser);
        disableButton=findViewById(R.id.btDesActiveSelectedUser);
        searchEdit=(TextInputEditText)findViewById(R.id.display_userman_editText_search);
        countEdit=(TextInputEditText)findViewById(R.id.display_userman_TextInputEditText_count);
        searchLayout=(TextInputLayout)findViewById(R.id.display_userman_TextInputLayout_search);
        countLayout=(TextInputLayout)findViewById(R.id.display_userman_TextLayout_count);
        profileText =findViewById(R.id.text_display_userman_profile);
        countLayout.setVisibility(View.GONE);
        progressBar=findViewById(R.id.progressBar);
        progressBarUserman=findViewById(R.id.progressBarGetUM);
        progressBarUserman.setVisibility(View.GONE);
        // The count field holds AppState.LAST_INDEX_USERMAN but stays disabled and hidden.
        countEdit.setEnabled(false);
        countEdit.setText(String.valueOf(AppState.LAST_INDEX_USERMAN));
        countEdit.setVisibility(View.GONE);

        Log.i("TAG", "onCreate: "+"LAST_INDEX_USERMAN = "+ AppState.LAST_INDEX_USERMAN);
        // Major version of the first resource. 6 picks ONEUSERMANGER with adapter mode 2, 7 picks
        // ONEUSERMANGER7 with mode 1, and any other value binds no adapter. An adapter is bound
        // only when the chosen list already has entries.
        int companyMY= ErrorLogger.getVersionNumber(AppState.resource.get(0), 0, 1);
        if (companyMY==6) {
            if (!AppState.ONEUSERMANGER.isEmpty()) {
                userAdapter = new ReportAndUserAdapter(AppState.ONEUSERMANGER ,self , 2);
                userList.setAdapter(userAdapter);//to display users on listView
                userList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); // to select more than one item in listView
                userAdapter.notifyDataSetChanged();
            }
        }else if(ErrorLogger.getVersionNumber(AppState.resource.get(0), 0, 1)==7) {
            if(!AppState.ONEUSERMANGER7.isEmpty()){
                userAdapter7 = new ReportAndUserAdapter(AppState.ONEUSERMANGER7,self, 1);
                userList.setAdapter(userAdapter7); //to display users on listView
                userList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); // to select more than one item in listView
                userAdapter7.notifyDataSetChanged();
                // The version 7 layout also hides the profile header text.
                profileText.setVisibility(View.GONE);
            }
        }
        // Sets the button's label and the search field's helper text in Arabic.
        refreshButton.setText("بحث");
        searchLayout.setHelperText("اكتب الرقم كامل ثم اضغط بداء البحث");
        // when click in item
        userList.setOnItemClickListener(new androidx.appcompat.widget.ListItemClickDispatcher(this, 11));

        userList.setOnItemLongClickListener(new MikrotikItemLongClickListener(self,4));

        editButton.setOnClickListener(new MikrotikUserActionListener(self,0));
        deleteButton.setOnClickListener(new MikrotikUserActionListener(self,1));
        disableButton.setOnClickListener(new MikrotikUserActionListener(self,2));
        activeButton.setOnClickListener(new MikrotikUserActionListener(self,3));
        searchEdit.addTextChangedListener(new androidx.appcompat.widget.FieldTextWatcher(this, 7));

    }

    public void go_to_intity_add_one_user(View v) {
        Intent i = new Intent(getApplicationContext(), CreateOneUserMan.class);
        startActivity(i);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling both tasks stops background work for a destroyed screen; userManTask is null
        // until a refresh has reached the FINISHED branch.
        searchTask.cancel(true);
        if (userManTask != null) userManTask.cancel(true);
        pollingHelper.onDestroy();
        searchEdit.setText("");
    }
    /**
     * Field initialisers run at construction, before onCreate, so the lifecycle callbacks can use
     * this even though it is declared after onDestroy.
     */
    public final androidx.appcompat.widget.ScreenLifecycleHelper pollingHelper = new androidx.appcompat.widget.ScreenLifecycleHelper(2);
    @Override
    public final void onPause() {
        super.onPause();
        // Skipped while finishing, because onDestroy calls pollingHelper.onDestroy in that case.
        if (!isFinishing()) pollingHelper.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        pollingHelper.onResume();
    }

    /**
     * searches for the entered user name and refreshes the user list
     */
    public void refresh(View v) {
        try {
            searchText = searchEdit.getText().toString().trim();
            //convert searchText to english number  when the user write number in arabic language
            searchText = toEnglishDigits(searchText);

            // Queries of fewer than two characters after trimming and digit conversion are refused
            // with a toast. For example, " ٧ " trims to "٧", becomes "7", and is refused.
            if (searchText.length() > 1) {
                // Both shared lists are emptied so old results vanish before the new search fills
                // them.
                AppState.ONEUSERMANGER.clear();
                AppState.ONEUSERMANGER7.clear();

                // Major version from the first character of the version string, for example "7.x"
                // gives 7. A non-digit first character throws NumberFormatException, caught below.
                // Versions other than 6 or 7 keep the current adapter.
                switch (Integer.valueOf(AppState.resource.get(0).getVersion().substring(0,1))){
                    case 6:
                        userAdapter = new ReportAndUserAdapter(AppState.ONEUSERMANGER,self, 2);
                        // override the adapter and RefreshAdapter using noftifyDataChanged()
                        userAdapter.notifyDataSetChanged();
                        userList.setAdapter(userAdapter);
                        break;
                    case 7:
                        userAdapter7 = new ReportAndUserAdapter(AppState.ONEUSERMANGER7,self, 1);
                        // override the adapter and RefreshAdapter using noftifyDataChanged()
                        userAdapter7.notifyDataSetChanged();
                        userList.setAdapter(userAdapter7);
                        break;

                }
                // Clears selections so no checked positions remain from the emptied list.
                userList.clearChoices();
                // First search: the field task is still PENDING and may run once.
                if (searchTask.getStatus()==AsyncTask.Status.PENDING){
                    searchTask.execute();
                    progressBarUserman.setVisibility(View.VISIBLE);
                }
                // Shows both progress bars whenever either one is hidden.
                if(progressBar.getVisibility()==View.GONE || progressBarUserman.getVisibility()==View.GONE){
                    progressBar.setVisibility(View.VISIBLE);
                    progressBarUserman.setVisibility(View.VISIBLE);
                }
                // While the first search is still RUNNING, no task is started; only the progress
                // bars are shown again.
                if (searchTask.getStatus()==AsyncTask.Status.RUNNING){
                    if(progressBar.getVisibility()==View.GONE || progressBarUserman.getVisibility()==View.GONE){
                        progressBar.setVisibility(View.VISIBLE);
                        progressBarUserman.setVisibility(View.VISIBLE);
                    }
                }
                // Later searches build a new task each time, because a finished AsyncTask cannot
                // run again.
                if(searchTask.getStatus()==AsyncTask.Status.FINISHED){
                    userManTask = new BackgroundTask(this,10);
                    userManTask.execute();
                    if(progressBar.getVisibility()==View.GONE ){
                        progressBar.setVisibility(View.VISIBLE);
                        progressBarUserman.setVisibility(View.VISIBLE);
                    }
                }



               } else
                Toast.makeText(getApplicationContext(), "اسم المستخدم يجب ألا يكون فارغاً ", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
           // Any failure above, such as a bad version string, is logged and shown to the user as a
           // long toast.
           Log.e("TAG", "Error in call to threed On Bt_searshUser  " + ex.getMessage());
           Toast.makeText(getApplicationContext(), "Error in call but search " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Swaps each of the ten Arabic-Indic digits for its ASCII digit and leaves every other
     * character unchanged, for example "٠٥٩٢" becomes "0592".
     */
    public final String toEnglishDigits(String input) {
        // Replace Arabic numerals with English numerals
        return input.replace("٠", "0")
                .replace("١", "1")
                .replace("٢", "2")
                .replace("٣", "3")
                .replace("٤", "4")
                .replace("٥", "5")
                .replace("٦", "6")
                .replace("٧", "7")
                .replace("٨", "8")
                .replace("٩", "9");
    }
}
