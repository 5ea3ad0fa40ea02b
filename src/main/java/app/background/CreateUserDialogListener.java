/*
 * Runs the confirmation dialog's buttons on the single-user creation screen. Code 0 cancels. Any
 * other code builds a router script that adds one user-manager user and links it to the chosen
 * profile, then starts a creation service with that script. The syntax depends on the major
 * version read from AppState.resource: 6 and 7 each have a branch, and any other value does
 * nothing. The entered name, password, binding flag and script are written into the activity's
 * fields, where the share action later reads name and password. Every typed or picked value passes
 * through quoteRouterValue before entering the script.
 */
package app.background;

import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.CreateOneUserMan;

import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.utils.CheckedItem;
import app.model.CustomerItem;
import app.model.ProfileItem;
import app.model.ProfileItem2;

public final class CreateUserDialogListener implements DialogInterface.OnClickListener {
    public final int action;

    public final CreateOneUserMan activity;

    public CreateUserDialogListener(CreateOneUserMan userMan, int optindx) {
        this.action = optindx;
        this.activity = userMan;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                dialogInterface.cancel();
                return;
            default:
                // The first character of the router version decides the command syntax (6 or 7)
                if (ErrorLogger.parseIntSubstring(AppState.resource.get(0),0,1) == 6) {
                    // The version 6 path uses ProfileItem2 profiles, takes a customer from a
                    // second spinner and applies the caller-ID binding checkbox.
                    try {
                        Toast toast;
                        // A null selection means the profile spinner has nothing selected, and the
                        // outer else shows a warning instead.
                        ProfileItem2 itimes=(ProfileItem2) activity.binding.spinnerProfum.getSelectedItem();
                        if (itimes != null) {
                            String comboL2=((ProfileItem2) activity.binding.spinnerProfum.getSelectedItem()).name.trim();
                            String customerP = ((CustomerItem) activity.binding.spinnerUmCustomer.getSelectedItem()).login.trim();
                            Log.e("TAG", "Pro is " + comboL2 );
                            CheckBox checkBox =(CheckBox) activity.findViewById(R.id.rBinde);
                            // A space in the profile name only raises a warning toast; the command
                            // is still built, with the name inside quotes.
                            if (comboL2.contains(" ")){
                                Toast.makeText(AppState.context, "خطاء اسم الباقه لا يحتوي على مسافات " , Toast.LENGTH_SHORT).show();
                            }
                            if (checkBox.isChecked() ) {
                                // The binding follows the box on every submission.
                                activity.callerIdBinding = " caller-id-bind-on-first-use=yes ";
                            } else {
                                activity.callerIdBinding = " caller-id-bind-on-first-use=no ";
                            }
                            // The trimmed name goes to profileValue and the password to
                            // statusText; CreateUserClickListener's share action reads both.
                            activity.profileValue = activity.userNameEdit.getText().toString().trim();
                            activity.statusText = activity.passwordEdit.getText().toString().trim();
                            Log.e("TAG", "Text Name =" + activity.profileValue);
                            // For example, customer c, name u1, password p, profile pro and an
                            // unchecked box give: /tool/user-manager/user/add customer="c"
                            // disabled=no username="u1" caller-id-bind-on-first-use=no
                            // password="p";/tool/user-manager/user/create-and-activate-profile
                            // customer=admin numbers="u1" profile="pro";
                            activity.userNameValue = "/tool/user-manager/user/add customer="+quoteRouterValue(customerP)+" disabled=no username=";
                            activity.userNameValue += quoteRouterValue(activity.profileValue);
                            activity.userNameValue += activity.callerIdBinding+ " password=" +quoteRouterValue(activity.statusText);
                            activity.userNameValue += ";/tool/user-manager/user/create-and-activate-profile customer=admin numbers=";
                            activity.userNameValue += quoteRouterValue(activity.profileValue);
                            activity.userNameValue += " profile=" +quoteRouterValue(comboL2)+ ";";
                            // An empty or one-character name is refused with a toast; a name needs
                            // at least two characters.
                            if (activity.profileValue.length() > 1) {
                                // If the creation service is already running, nothing starts, but
                                // the wait toast still shows.
                                if (!CheckedItem.isServiceRunning(activity.getApplicationContext(),"ServiceCreateOneUser")) {
                                    activity.pendingText = activity.userNameValue;
                                    // API levels 33 and 34 go through startServiceIfPermitted, and
                                    // other levels go straight to startCreateService. Both receive
                                    // the same script, which is also kept in pendingText.
                                    if (Build.VERSION.SDK_INT == 33 || Build.VERSION.SDK_INT == 34) {
                                        activity.startServiceIfPermitted(activity.userNameValue);
                                    } else {
                                        activity.startCreateService(activity.userNameValue);
                                    }
                                    activity.shareButton.setVisibility(View.GONE);
                                }
                                toast = Toast.makeText(activity.getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG);
                            } else {
                                toast = Toast.makeText(activity.getApplicationContext(), "اسم المستخدم يجب ألا يكون فارغاً ", Toast.LENGTH_SHORT);
                            }
                        } else {
                            toast = Toast.makeText(activity.getApplicationContext(), " Error profile الباقة فارغةً ", Toast.LENGTH_SHORT);
                        }
                        // Exactly one toast is chosen by the branches above, and it is shown here.
                        toast.show();

                    } catch (Exception e) {
                        // Any failure, such as an empty customer spinner failing its cast or field
                        // read, is logged and shown with the exception message.
                        Log.e("TAG", "Error in call to threed On Bt_addOneUser  " + e.getMessage());
                        Toast.makeText(activity.getApplicationContext(), "Error in call Simple Command but    " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (ErrorLogger.parseIntSubstring(AppState.resource.get(0),0,1) == 7) {
                    // The version 7 path uses ProfileItem profiles, has no customer or binding,
                    // and adds the password only when it is non-empty.
                    try {
                        ProfileItem itimes=(ProfileItem) activity.binding.spinnerProfum.getSelectedItem();
                        Toast toast;
                        if (itimes != null) {
                            System.out.println("Selected Isssssss :-  " + itimes);

                            String comboL2=((ProfileItem)activity.binding.spinnerProfum.getSelectedItem()).name.trim();
                            Log.e("TAG", "Pro is " + comboL2);
                            if (comboL2.contains(" ")){
                                Toast.makeText(AppState.context, "خطاء اسم الباقه لا يحتوي على مسافات " , Toast.LENGTH_SHORT).show();
                            }
                            activity.profileValue = activity.userNameEdit.getText().toString().trim();
                            activity.statusText = activity.passwordEdit.getText().toString().trim();
                            Log.e("TAG", "Text Name =" + activity.profileValue);
                            // For example, name u1 with no password and profile pro give:
                            // /user-manager/user/add  disabled=no
                            // name="u1";/user-manager/user-profile/add user="u1" profile="pro";
                            activity.userNameValue = "/user-manager/user/add  disabled=no name=";
                            activity.userNameValue += quoteRouterValue(activity.profileValue);
                            if (activity.statusText.length() > 0) {
                                activity.userNameValue += " password=" + quoteRouterValue(activity.statusText);
                            }
                            activity.userNameValue += ";/user-manager/user-profile/add user=";
                            activity.userNameValue += quoteRouterValue(activity.profileValue);
                            activity.userNameValue += " profile=" + quoteRouterValue(comboL2) + ";";
                            if (activity.profileValue.length() > 1) {
                                if (!CheckedItem.isServiceRunning(activity.getApplicationContext(),"ServiceCreateOneUser")) {
                                    activity.pendingText = activity.userNameValue;
                                    if (Build.VERSION.SDK_INT == 33 || Build.VERSION.SDK_INT == 34) {
                                        activity.startServiceIfPermitted(activity.userNameValue);
                                    } else {
                                        activity.startCreateService(activity.userNameValue);
                                    }
                                    activity.shareButton.setVisibility(View.GONE);
                                }
                                toast = Toast.makeText(activity.getApplicationContext(), "الرجاء الانتظار...", Toast.LENGTH_LONG);
                            } else {
                                toast = Toast.makeText(activity.getApplicationContext(), "اسم المستخدم يجب ألا يكون فارغاً ", Toast.LENGTH_SHORT);
                            }
                        } else {
                            toast = Toast.makeText(activity.getApplicationContext(), " Error profile الباقة فارغةً ", Toast.LENGTH_SHORT);
                        }
                        toast.show();

                    } catch (Exception e) {
                        Log.e("TAG", "Error in call to threed On Bt_addOneUser  " + e.getMessage());
                        Toast.makeText(activity.getApplicationContext(), "Error in call Simple Command but    " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
                return;
        }
    }

    /**
     * Wraps the value in double quotes so it stays one token in the script. Backslash, quote,
     * dollar and question mark get a leading backslash, and newline, carriage return and tab
     * become \n, \r and \t. Spaces, semicolons and all other characters pass unchanged inside the
     * quotes, so a"b$ becomes "a\"b\$". A null value throws at toCharArray.
     */
    private static String quoteRouterValue(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '$': sb.append("\\$"); break;
                case '?': sb.append("\\?"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
