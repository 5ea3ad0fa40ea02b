/*
 * Generates a batch of unique card user names and passwords into shared lists on valuesClass, then
 * either assembles a user-manager script for the whole batch or adds each card as a hotspot user.
 * startHandler drives the work: by card type it calls switchModeUserName, which also fills
 * passwords, then branches on hotspotMode. The script path only stores the script with the count,
 * PDF path and template in valuesClass. The hotspot path runs one MikrotikSyncThread per card,
 * waiting for each, and starts a check thread if result_ok is still true. Duplicate checks use
 * userNamesMain, which startHandler empties at the end.
 */
package app.pdf;

import app.mikrotik.MikrotikSyncThread;
import app.mikrotik.valuesClass;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.broadcast.LocalBroadcastHelper;

import app.model.CardRequest;

import com.soltaro.smartik.ui.mikrotik.CreateOneUserHotspot;

import java.util.List;

public final class HotspotCardHandler {


    /**
     * Supplies every generation and script setting: count, modes, card template, prefix and
     * suffix, and the customText values read in hotspot mode.
     */
    public final RandomDateHelper settings;
    /**
     * Used only to send the completion broadcast when a hotspot add fails.
     */
    public final Context context;

    /**
     * Copied into valuesClass.stringPathPDF once a batch is ready; the file is not opened here.
     */
    public final String pdfPath;
    /**
     * Only the first constructor sets this; the other two leave it false, so they always take the
     * script-building path. A null passed to the first constructor fails when startHandler unboxes
     * it.
     */
    public Boolean hotspotMode = false;

    /**
     * Written into both user-manager scripts; with the first constructor it stays null and is
     * concatenated as the text null.
     */
    public String profile;
    /**
     * Read only by the version 6 script, as the customer= value; the four-argument string
     * constructor leaves it null, giving customer=null.
     */
    public String customerName;
    /**
     * Both lists are captured from valuesClass when the object is built, because field
     * initializers and the block below run before any constructor body.
     */
    public List userNamesMain = valuesClass.userNameMamgeronlay;
    public List userNamesHotspot = valuesClass.userNameHotspotOnly;

    {
        // throws if the shared user name list is missing
        userNamesMain.size();
    }


    public HotspotCardHandler(RandomDateHelper settings, Context context, String pdfPath, Boolean hotspotMode) {
        this.settings = settings;
        this.context = context;
        this.pdfPath = pdfPath;
        this.hotspotMode = hotspotMode;
    }

    public HotspotCardHandler(RandomDateHelper settings, Context context, String pdfPath, String profile) {
        this.settings = settings;
        this.context = context;
        this.pdfPath = pdfPath;
        this.profile = profile;
    }

    public HotspotCardHandler(RandomDateHelper settings, Context context, String pdfPath, String profile, String customerName) {
        this.settings = settings;
        this.context = context;
        this.pdfPath = pdfPath;
        this.profile = profile;
        this.customerName = customerName;
    }


    /**
     * Replaces the shared password list with countCard digit strings of the template's password
     * length, with no prefix or suffix; a count of zero or less leaves the list empty.
     */
    public final void fillPasswordCardsNumber() {
        valuesClass.NEW_PASSWORD_CARD.clear();
        int n = settings.countCard;
        for (int i = 0; i < n; i++) {
            String pass = RandomDateHelper.randomDigits(settings.templeteDate.lengthTxtPassword, "", "");
            valuesClass.NEW_PASSWORD_CARD.add(pass);
        }
    }

    /**
     * Same as fillPasswordCardsNumber, but draws each password from
     * RandomDateHelper.randomAlphanumeric.
     */
    public final void fillPasswordCardsString() {
        valuesClass.NEW_PASSWORD_CARD.clear();
        int n = settings.countCard;
        for (int i = 0; i < n; i++) {
            String pass = RandomDateHelper.randomAlphanumeric(settings.templeteDate.lengthTxtPassword, "", "");
            valuesClass.NEW_PASSWORD_CARD.add(pass);
        }
    }


    /**
     * Order matters: names and passwords must be generated before the script or the hotspot loop
     * reads NEW_USER_CARDS and NEW_PASSWORD_CARD by the same index.
     */
    public final void startHandler() {
        Log.d("TAG", ":startHandler.startHandler startHandler  " + settings.modeCard);

        int countCard = settings.countCard;
        CardRequest templete = settings.templeteDate;


        // For types 3 and 5 under modeCard 1, passwords are regenerated after switchModeUserName
        // has already filled them, so this switch decides the final list; for example,
        // modePassword 1 ends with letters here although switchModeUserName produced digits. Types
        // outside 1, 3, 4 and 5 generate nothing, so NEW_USER_CARDS keeps whatever an earlier run
        // left in it.
        if (settings.modeCard == 1 && (templete.type == 3 || templete.type == 5)) {
            switchModeUserName();
            switch (settings.modePassword) {
                case 0:
                    fillPasswordCardsNumber();
                    break;
                case 1:
                    valuesClass.NEW_PASSWORD_CARD.clear();

                    for (int i = 0; i < countCard; i++)
                        valuesClass.NEW_PASSWORD_CARD.add(RandomDateHelper.randomLetters(templete.lengthTxtPassword, "", ""));

                    break;
                case 2:


                    fillPasswordCardsString();
                    break;
                default:
                    break;
            }


        } else {
            //create user names for the single-value card types
            if (templete.type == 1 || templete.type == 4 || (templete.type == 3 || templete.type == 5))
                switchModeUserName();
        }

        // Script path: builds one script for the whole batch but does not run it.
        if (!hotspotMode) {

            // first digit of the RouterOS version
            int profileONOFF = Integer.valueOf(valuesClass.resource.get(0).getVersion().substring(0, 1));
            // pointMarket is used as the location: version 6 appends it as location= only when it
            // parses to a positive integer, while version 7 writes it unparsed into the comment.
            String location = settings.pointMarket;


            // A version string of 6.49 gives 6 and 7.12 gives 7. Any other leading digit builds no
            // script and leaves the shared count, path and template untouched.
            if (profileONOFF == 6) {

                valuesClass.stringHashMap.put("LengthNumberCards", String.valueOf(templete.lengthTxtCard));


                // For names A and B this produces { :local MyUser [:toarray ("A" , "B")]; with a
                // comma between items and none after the last.
                StringBuffer MikrotikScriptUserOnly = new StringBuffer();

                MikrotikScriptUserOnly.append("{ :local MyUser [:toarray (");

                for (int index = 0; index < valuesClass.NEW_USER_CARDS.size(); index++) {
                    String Cards;
                    if (index < valuesClass.NEW_USER_CARDS.size() - 1)
                        Cards = "\"" + valuesClass.NEW_USER_CARDS.get(index) + "\" , ";

                    else
                        Cards = "\"" + valuesClass.NEW_USER_CARDS.get(index) + "\"";
                    MikrotikScriptUserOnly.append(Cards);
                }
                MikrotikScriptUserOnly.append(")];");

                // The password array is written only when passwords differ from names. It needs at
                // least as many entries as MyUser, because the loop picks both arrays by the same
                // index.
                if (valuesClass.username_different_password) {
                    MikrotikScriptUserOnly.append(":local MyPassword [:toarray (");
                    for (int index = 0; index < valuesClass.NEW_PASSWORD_CARD.size(); index++) {
                        String Cards;
                        if (index < valuesClass.NEW_PASSWORD_CARD.size() - 1)
                            Cards = "\"" + valuesClass.NEW_PASSWORD_CARD.get(index) + "\" , ";

                        else
                            Cards = "\"" + valuesClass.NEW_PASSWORD_CARD.get(index) + "\"";
                        MikrotikScriptUserOnly.append(Cards);
                    }
                    MikrotikScriptUserOnly.append(")];");
                }

                // Loop body: add the user, then create and activate the profile in a nested :do.
                // The closing ];}}}} ends the nested :do, the outer :do, the :for body and the
                // opening block.
                MikrotikScriptUserOnly.append(":for i from=0 to=([:len $MyUser]-1) do={:do {[/tool user-manager user add customer=");
                String customerJson = customerName;
                MikrotikScriptUserOnly.append(customerJson + "");
                MikrotikScriptUserOnly.append(" username=[:pick $MyUser $i] ");

                // When neither password flag is set, no password argument is written.
                if (valuesClass.username_same_password)
                    MikrotikScriptUserOnly.append(" password=[:pick $MyUser $i]");

                if (valuesClass.username_different_password)
                    MikrotikScriptUserOnly.append( "password=[:pick $MyPassword $i]");

                if (settings.usePassword)
                    MikrotikScriptUserOnly.append(" caller-id-bind-on-first-use=yes ");

                // An empty or non-numeric pointMarket makes parseInt throw. The catch only logs,
                // so the script is built without a location, the same as for zero or a negative
                // value.
                try {
                    if (Integer.parseInt(location) > 0)
                        MikrotikScriptUserOnly.append(" location=" + location);

                } catch (Exception e) {
                    System.out.println("Error  in check location: " + e);
                    Log.e("TAG", "Error  in check location: " + e);
                }


                MikrotikScriptUserOnly.append(" shared-users=1 last-name=1] ; :do {[/tool user-manager user create-and-activate-profile customer=");
                MikrotikScriptUserOnly.append(customerJson + " numbers=[:pick $MyUser $i] profile=");
                String profileString = profile;
                MikrotikScriptUserOnly.append(profileString + "" + " ];}}}}");
                System.out.println(" Script 10000 >>> " + MikrotikScriptUserOnly);
                // The script is only stored, together with the count, PDF path and template that
                // the non-hotspot path leaves in valuesClass.
                valuesClass.strinScript = MikrotikScriptUserOnly.toString();


                valuesClass.countCard = countCard;
                valuesClass.stringPathPDF = pdfPath;
                valuesClass.templetcalss = templete;


            } else if (profileONOFF == 7) {
                // Version 7 syntax: there is no customer, caller-id or location argument, and
                // shared-users is unlimited; date, time and location go into the comment as
                // date#time%location.
                valuesClass.stringHashMap.put("LengthNumberCards", String.valueOf(templete.lengthTxtCard));
                StringBuffer MikrotikScriptUserOnly = new StringBuffer();

                MikrotikScriptUserOnly.append("{ :local MyUser [:toarray (");

                for (int index = 0; index < valuesClass.NEW_USER_CARDS.size(); index++) {
                    String Cards;
                    if (index < valuesClass.NEW_USER_CARDS.size() - 1)
                        Cards = "\"" + valuesClass.NEW_USER_CARDS.get(index) + "\" , ";

                    else
                        Cards = "\"" + valuesClass.NEW_USER_CARDS.get(index) + "\"";
                    MikrotikScriptUserOnly.append(Cards);
                }
                MikrotikScriptUserOnly.append(")];");

                if (valuesClass.username_different_password) {
                    MikrotikScriptUserOnly.append(":local MyPassword [:toarray (");
                    for (int index = 0; index < valuesClass.NEW_PASSWORD_CARD.size(); index++) {
                        String Cards;
                        if (index < valuesClass.NEW_PASSWORD_CARD.size() - 1)
                            Cards = "\"" + valuesClass.NEW_PASSWORD_CARD.get(index) + "\" , ";

                        else
                            Cards = "\"" + valuesClass.NEW_PASSWORD_CARD.get(index) + "\"";
                        MikrotikScriptUserOnly.append(Cards);
                    }
                    MikrotikScriptUserOnly.append(")];");
                }


                MikrotikScriptUserOnly.append(":for i from=0 to=([:len $MyUser]-1) do={:do {[/user-manager user add attributes=Framed-IP-Address:0.0.0.0  name=[:pick $MyUser $i] ");
                if (valuesClass.username_same_password)
                    MikrotikScriptUserOnly.append(" password=[:pick $MyUser $i]");

                if (valuesClass.username_different_password)
                    MikrotikScriptUserOnly.append("password=[:pick $MyPassword $i]");

                // Reads valuesClass.info.get(0), so info must hold at least one entry or this
                // throws.
                MikrotikScriptUserOnly.append("  shared-users=unlimited disabled=no comment=" + valuesClass.info.get(0).date + "#" + valuesClass.info.get(0).time + "%" + location + " ] ; ");


                // Assigns the profile in its own :do, closed by the same four braces as the
                // version 6 script.
                MikrotikScriptUserOnly.append(":do {[/user-manager user-profile add  user=[:pick $MyUser $i] profile=");
                String profileString = profile;
                MikrotikScriptUserOnly.append(profileString + "" + " ];}}}}");
                System.out.println(" Script 1$$$ >>> " + MikrotikScriptUserOnly);
                valuesClass.strinScript = MikrotikScriptUserOnly.toString();

                valuesClass.countCard = countCard;
                valuesClass.stringPathPDF = pdfPath;
                valuesClass.templetcalss = templete;


            }
        } else if (hotspotMode) {

            // Hotspot path: adds each card as a hotspot user straight away, sending one script per
            // card.
            String dataLimit, timeLimit, server, urlLogin;
            // customTextSix becomes the hotspot user's profile= value and, with whitespace
            // removed, part of the email field.
            urlLogin = settings.customTextSix;

            // modeFont selects the data-limit unit: 0 means megabytes converted to bytes, 1 means
            // gigabytes with a G suffix, and any other value gives 0.
            int DataModeEnum = settings.modeFont;

            if (DataModeEnum == 0) {
                String dataMB = settings.customTextFour;
                // An int multiplied by a long is promoted to long, so 500 becomes 500 * 1024 *
                // 1024 = 524288000 without int overflow. A non-numeric customTextFour throws
                // NumberFormatException outside any catch, which ends startHandler.
                long dataInteger = Integer.parseInt(dataMB) * 1024L * 1024;
                dataLimit = String.valueOf(dataInteger);
            } else if (DataModeEnum == 1) {
                String dataGB = settings.customTextFour;
                long dataInteger = Integer.parseInt(dataGB);
                // For example, 5 becomes 5G.
                dataLimit = String.valueOf(dataInteger) + "G";
            } else {
                long dataInteger = 0;
                dataLimit = String.valueOf(dataInteger);
            }
            server = settings.customTextFive;
            // customTextTwo is read as hours, so 24 gives 24h.
            timeLimit = settings.customTextTwo + "h";

            int yy = 0;
            String password;
            String userNameActive;

            for (; yy < valuesClass.NEW_USER_CARDS.size(); yy++) {
                userNameActive = valuesClass.NEW_USER_CARDS.get(yy);

                // The default is the two-character text "" so the script reads password="" and the
                // user gets an empty password. When both flags are set, the same-password rule
                // wins because it is assigned last. This indexing sits outside the try.
                password = "\"\"";
                if (valuesClass.username_different_password)
                    password = valuesClass.NEW_PASSWORD_CARD.get(yy);
                if (valuesClass.username_same_password)
                    password = valuesClass.NEW_USER_CARDS.get(yy);

                try {
                    // Values are inserted without escaping; only profile, server and
                    // limit-bytes-total are quoted.
                    String userHotspotScript = "/ip/hotspot/user/add name=" + userNameActive + " profile=\"" + urlLogin +
                            "\" server=\"" + server + "\" password=" + password + " limit-uptime=" + timeLimit + " limit-bytes-total=\"" + dataLimit + "\" disabled=no ";


                    // randomPassword switches on the version 6 comment, randomUserName supplies
                    // the boolean written after %, and customTextOne and customTextThree fill the
                    // email field.
                    boolean enableComment = settings.randomPassword;
                    String Idv = settings.customTextOne;
                    String Cuser = settings.customTextThree;
                    boolean date_buy = settings.randomUserName;


                    if (enableComment) {
                        String versionPart = valuesClass.resource.get(0).getVersion().substring(0, 1);
                        int version = Integer.valueOf(versionPart);
                        if (version == 6)
                            userHotspotScript += "comment=\"" + valuesClass.DateMikrotikFormat + "#" + valuesClass.info.get(0).time + "%" + date_buy + "\"  email=\"" + Idv + "!" + urlLogin.replaceAll("\\s", "") + "%" + Cuser + "@h.npdf\"";
                    }

                    // Version 7 adds the comment whether or not enableComment is set, and passes
                    // the date through CreateOneUserHotspot.convertDateFormat.
                    int version = Integer.valueOf(valuesClass.resource.get(0).getVersion().substring(0, 1));

                    if (version == 7)
                        userHotspotScript += "comment=\"" + CreateOneUserHotspot.convertDateFormat(valuesClass.DateMikrotikFormat) + "#" + valuesClass.info.get(0).time + "%" + date_buy + "\"  email=\"" + Idv + "!" + urlLogin.replaceAll("\\s", "") + "%" + Cuser + "@h.npdf\"";


                    // join makes each add finish before the next starts, blocking the caller for
                    // the whole batch. Only exceptions thrown on this thread reach the catch, such
                    // as an interrupted join or a missing resource or info entry. An exception
                    // inside the started thread's run does not propagate through join.
                    Thread check_time_created_date = new MikrotikSyncThread(userHotspotScript, "runScript");
                    check_time_created_date.start();
                    check_time_created_date.join();

                    Log.e("HandleCreateCardString", "creatScriptAddUserHotspot: finesh added user to hotspot");

                    // A later success resets CRASH_PRINT_PDF to false, while a result_ok set false
                    // by an earlier failure stays false.
                    valuesClass.CRASH_PRINT_PDF = false;

                } catch (Exception e) {
                    Log.e("HandleCreateCardString", "creatScriptAddUserHotspot: error created user hotspot" + e);
                    valuesClass.CRASH_PRINT_PDF = true;

                    valuesClass.result_ok = false;

                    // Broadcasts the COMPLETE action with the exception message for each failing
                    // card; the loop then goes on to the next card.
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(new Intent("com.soltaro.smartik.ui.mikrotik.action.COMPLETE").putExtra("Complete", e.getMessage()));

                }
            }


            // Nothing in this method sets result_ok true, so this branch runs only if it was true
            // on entry and no card failed.
            if (valuesClass.result_ok) {
                valuesClass.countCard = countCard;
                valuesClass.stringPathPDF = pdfPath;
                valuesClass.templetcalss = templete;

                try {
                    // The check thread is started without join, so startHandler returns while it
                    // runs.
                    Thread check = new MikrotikSyncThread("hi", "check");
                    check.start();
                } catch (Exception d) {
                    Log.e("TAG", "Error in  call check handleCreatecards from For ground  all user" + d);
                }

            }

        }

        // Both shared fields are pointed at this handler's lists, which are then emptied. Because
        // valuesClass holds the same list objects, the names added for duplicate checks are
        // discarded, and the next run checks against empty lists.
        valuesClass.userNameMamgeronlay = userNamesMain;
        valuesClass.userNameHotspotOnly = userNamesHotspot;

        userNamesHotspot.clear();
        userNamesMain.clear();
    }


    /**
     * Clears both shared output lists, then fills NEW_USER_CARDS with countCard names of the
     * template's card length, wrapped in prefixString and suffixString. It then refills
     * NEW_PASSWORD_CARD according to modePassword. Each accepted name is also added to
     * userNamesMain, which is the only list searched for repeats.
     */
    public final void switchModeUserName() {
        Log.d("TAG", ":switchModeUserName  " + settings.modeUserName);
        Log.d("TAG", ":switchModeUserName  valuesClass.NEW_USER_CARDS.  " + valuesClass.NEW_USER_CARDS.size());

            if (valuesClass.NEW_USER_CARDS != null && !valuesClass.NEW_USER_CARDS.isEmpty()) {
                valuesClass.NEW_USER_CARDS.clear();
            }

            if (valuesClass.NEW_PASSWORD_CARD != null && !valuesClass.NEW_PASSWORD_CARD.isEmpty()) {

                valuesClass.NEW_PASSWORD_CARD.clear();
            }

        // Cases 0 and 1 re-read both lists from valuesClass before generating; case 2 keeps the
        // references taken at construction.
        switch (settings.modeUserName) {
            case 0:
                //CreatNumber
                userNamesHotspot = valuesClass.userNameHotspotOnly;
                userNamesMain = valuesClass.userNameMamgeronlay;
                
                valuesClass.NEW_USER_CARDS.clear();

                    Log.d("TAG", "creatUserNumberOnly:rdh.lengthCard " + settings.templeteDate.lengthTxtCard);
                    Log.d("TAG", "creatUserNumberOnly: rdh.countCard " + settings.countCard);
                // Each name is redrawn until userNamesMain does not contain it, so the batch
                // repeats neither itself nor earlier names. countCard must not exceed the number
                // of distinct names the generator can produce, or the inner loop never ends.
                for (int index = 0; index < settings.countCard; index++) {


                    String resultNum = RandomDateHelper.randomDigits(settings.templeteDate.lengthTxtCard, settings.prefixString, settings.suffixString);


                    boolean loopa1 = true;

                    while (loopa1) {

                        if (userNamesMain.contains(resultNum))
                            resultNum = RandomDateHelper.randomDigits(settings.templeteDate.lengthTxtCard, settings.prefixString, settings.suffixString);
                        else {
                            userNamesMain.add(resultNum);
                            valuesClass.NEW_USER_CARDS.add(resultNum);
                            loopa1 = false;

                        }
                    }


                }
                Log.d("TAG", "creatUserNumberOnly: valuesClass.NEW_USER_CARDS" + valuesClass.NEW_USER_CARDS);

                Log.d("HandleCreateCardString", " switchModeUserName  creatUserNumberOnly: ");

                break;

            case 1:

                Log.d("TAG", "creatUserStringOnly: rdh.countCard " + settings.countCard);

               //CreatStringOnly
                valuesClass.NEW_USER_CARDS.clear();
                userNamesHotspot = valuesClass.userNameHotspotOnly;
                userNamesMain = valuesClass.userNameMamgeronlay;
                // Same uniqueness loop, drawing from randomLetters.
                for (int index = 0; index < settings.countCard; index++) {
                    String resultNum = RandomDateHelper.randomLetters(settings.templeteDate.lengthTxtCard, settings.prefixString, settings.suffixString);
                    Log.d("TAG", "cre data" + resultNum);

                    boolean loopa1 = true;

                    while (loopa1) {

                        if (!userNamesMain.contains(resultNum)) {
                            userNamesMain.add(resultNum);
                            valuesClass.NEW_USER_CARDS.add(resultNum);
                            loopa1 = false;

                        } else
                            resultNum = RandomDateHelper.randomLetters(settings.templeteDate.lengthTxtCard, settings.prefixString, settings.suffixString);

                    }

                }
                Log.d("TAG", "creatUserStringOnly: valuesClass.NEW_USER_CARDS" + valuesClass.NEW_USER_CARDS);

                Log.d("HandleCreateCardString", "creatUserNumberOnly creatUserStringOnly: ");


                break;

            case 2:
                //CreatStringNumber
                valuesClass.NEW_USER_CARDS.clear();
                
                
                // Same loop using randomAlphanumeric, checked against the list captured when this
                // handler was built.
                for (int index = 0; index < settings.countCard; index++) {
                    String resultNum = RandomDateHelper.randomAlphanumeric(settings.templeteDate.lengthTxtCard, settings.prefixString, settings.suffixString);
                    Log.d("TAG", "cre data" + resultNum);

                    boolean loopa1 = true;

                    while (loopa1) {

                        if (!userNamesMain.contains(resultNum)) {
                            userNamesMain.add(resultNum);
                            valuesClass.NEW_USER_CARDS.add(resultNum);
                            loopa1 = false;

                        } else
                            resultNum = RandomDateHelper.randomAlphanumeric(settings.templeteDate.lengthTxtCard, settings.prefixString, settings.suffixString);

                    }


                }
                Log.d("HandleCreateCardString", "creatUserNumberOnly creatUserNumberString: ");

                break;
            default:
                break;
        }

        // modePassword 1 also yields digits here; startHandler replaces them with letters only on
        // its modeCard 1 path. Any value outside 0 to 2 leaves NEW_PASSWORD_CARD empty after the
        // clear above.
        switch (settings.modePassword) {
            case 0:
                fillPasswordCardsNumber();
                break;
            case 1:
                fillPasswordCardsNumber();
                Log.d("HandleCreateCardString", "creatUserStringOnly: ");
                break;
            case 2:
                fillPasswordCardsString();
                Log.d("HandleCreateCardString", "creatUserNumberString: ");
                break;
            default:
                break;
        }
    }
}
