package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.Soltaro.smartik.R;

/**
 * View binding of activity_creat_one_user_man: the profile and customer spinners, the customer
 * label and the caller-id bind check box.
 */
public final class CreateUserBinding {
    /**
     * The field names follow the view ids in the layout: spinner_profum, spinner_umCustomer,
     * text_umcastomer and rBinde.
     */
    public final Spinner spinnerProfum;
    public final Spinner spinnerUmCustomer;
    public final TextView textUmcastomer;
    public final CheckBox rBinde;

    private CreateUserBinding(Spinner spinnerProfum, Spinner spinnerUmCustomer,
                              TextView textUmcastomer, CheckBox rBinde) {
        this.spinnerProfum = spinnerProfum;
        this.spinnerUmCustomer = spinnerUmCustomer;
        this.textUmcastomer = textUmcastomer;
        this.rBinde = rBinde;
    }

    public static CreateUserBinding bind(View rootView) {
        // findViewById returns null for an id that is not in the inflated layout, so any field can
        // be null. A view of another type makes its cast throw ClassCastException.
        return new CreateUserBinding((Spinner) rootView.findViewById(R.id.spinner_profum),
                (Spinner) rootView.findViewById(R.id.spinner_umCustomer),
                (TextView) rootView.findViewById(R.id.text_umcastomer),
                (CheckBox) rootView.findViewById(R.id.rBinde));
    }
}
