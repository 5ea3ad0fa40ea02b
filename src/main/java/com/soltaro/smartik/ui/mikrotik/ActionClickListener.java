/*
 * Handles the button or item a user picks in a dialog, with the branch chosen by the action code
 * given when the listener is built. Action 0 runs a router command script for a hotspot user on a
 * background thread. Action 2 deletes a User Manager profile and then resyncs profiles the same
 * way. Action 1 and every other code copy fields of the selected user to the clipboard. Background
 * work posts its result back to the main looper, and outcomes are read from the shared
 * AppState.result once the worker thread has been joined.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.soltaro.smartik.Api.BaseActivity;

import app.async.ErrorLogger;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikCommandThread;
import app.mikrotik.MikrotikSyncThread;
import app.model.MikrotikUserRecord7;
import app.model.ProfileItem;
import app.model.ProfileLimitation7;
import app.model.UserEntry;

import java.util.List;
import java.util.Objects;

public final class ActionClickListener implements DialogInterface.OnClickListener {
	/**
	 * Selects the branch: 0 runs a hotspot user command, 1 copies from a DisplayUserman screen, 2
	 * deletes a profile, and any other value copies from a SearchUserman screen.
	 */
	public final int action;
	/**
	 * Cast per branch: ActivityDetailUserHotspot for 0, ProfileAddEdit for 2,
	 * MikrotikItemLongClickListener for the rest; a mismatched type throws ClassCastException when
	 * the dialog is clicked.
	 */
	public final Object host;
	/**
	 * For action 0 the operation name; for the copy branches the UserEntry used when the version
	 * check gives 6; for action 2 it is only printed.
	 */
	public final Object first;
	/**
	 * For action 0 the command script; for the copy branches the MikrotikUserRecord7 used when the
	 * version check gives 7; for action 2 a List<ProfileItem> whose first element is compared with
	 * the edited profile.
	 */
	public final Object second;

	/**
	 * Stores the arguments with no checks; note that action comes last here though it is declared
	 * first.
	 */
	public ActionClickListener(Object host, Object first, Object second, int action) {
		this.action = action;
		this.host=host;
		this.first=first;
		this.second=second;
	}

	/**
	 * which is the index of the tapped dialog item and is read only by the copy branches; the
	 * other branches ignore it.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only the copy branches fill this, and each of their paths either sets it or returns
		// before the toast.
		String title = "";
        // Arrow cases do not fall through, so one click runs exactly one branch.
        switch (action) {
			case 0 -> {
				String title2 = (String)first;
				String script = (String)second;
				ActivityDetailUserHotspot ownerInstance10 = (ActivityDetailUserHotspot)host  ;
				// An operation name other than reset, save or disabled runs nothing and shows
				// nothing.
				if(Objects.equals(title2, "reset")) {
					// join blocks, so the command is awaited on a separate thread rather than on
					// the main thread, and the Toast and refresh calls are posted back through the
					// main looper.
					new Thread(() -> {
						try {
							// The command runs on its own thread, and join waits for it on this
							// background thread. So AppState.result is only read as this command's
							// outcome after join, in the block posted to the main thread. The log line
							// before join can still show an earlier value.
							Thread excutComms = new MikrotikCommandThread(script, 0);
							excutComms.start();
							Log.e("TAG", "onClick:valuesClass.excutComms reset_count "+ AppState.result);
							excutComms.join();
							new Handler(Looper.getMainLooper()).post(() -> {
								try {
									// A null result counts as success; a non-null result shows
									// nothing here, because the error toast appears only if this
									// block throws.
									if(AppState.result==null){
										Toast.makeText(ownerInstance10.getApplicationContext(),"Ok successfully:",Toast.LENGTH_LONG).show();
										ownerInstance10.refresh();
									}
								} catch (Exception e) {
									Log.e("TAG", " Error  in set User reset_count" + e.getMessage());
									Toast.makeText(ownerInstance10.getApplicationContext(),"Error is :"+ AppState.result,Toast.LENGTH_LONG).show();
								}
							});
						} catch (Exception e) {
							new Handler(Looper.getMainLooper()).post(() -> {
								Log.e("TAG", " Error  in set User reset_count" + e.getMessage());
								Toast.makeText(ownerInstance10.getApplicationContext(),"Error is :"+ AppState.result,Toast.LENGTH_LONG).show();
							});
						}
					}).start();
				}else if(Objects.equals(title2, "save")) {
					new Thread(() -> {
						try {
							Thread seve_user = new MikrotikCommandThread(script, 0);
							seve_user.start();
							Log.e("TAG", "onClick:valuesClass.excutComms seve_user >> "+ AppState.result);
							Log.e("TAG", "onClick:valuesClass.excutComms Script >> "+ script );
							// Unlike reset, save refreshes the screen whatever the result, since
							// refresh sits outside the null check.
							seve_user.join();
							new Handler(Looper.getMainLooper()).post(() -> {
								try {
									if(AppState.result==null){
										Toast.makeText(ownerInstance10.getApplicationContext(),"Ok successfully:",Toast.LENGTH_LONG).show();
									}
									ownerInstance10.refresh();
								} catch (Exception e) {
									Log.e("TAG", " Error in set User seve_user " + e.getMessage());
									Toast.makeText(ownerInstance10.getApplicationContext(),"Error is ???? :"+ AppState.result,Toast.LENGTH_LONG).show();
								}
							});
						} catch (Exception e) {
							new Handler(Looper.getMainLooper()).post(() -> {
								Log.e("TAG", " Error in set User seve_user " + e.getMessage());
								Toast.makeText(ownerInstance10.getApplicationContext(),"Error is ???? :"+ AppState.result,Toast.LENGTH_LONG).show();
							});
						}
					}).start();
				}else if(Objects.equals(title2, "disabled")) {
					new Thread(() -> {
						try {
							Thread excutComms = new MikrotikCommandThread(script, 0);
							excutComms.start();
							Log.e("TAG", "onClick:valuesClass.excutComms disabled_user "+ AppState.result);
							// The disabled operation never calls refresh, even after success.
							excutComms.join();
							new Handler(Looper.getMainLooper()).post(() -> {
								try {
									if(AppState.result==null){
										Toast.makeText(ownerInstance10.getApplicationContext(),"Ok successfully:",Toast.LENGTH_LONG).show();
									}
								} catch (Exception e) {
									Log.e("TAG", " Error  in set User disabled_user" + e.getMessage());
									Toast.makeText(ownerInstance10.getApplicationContext(),"Error is :"+ AppState.result,Toast.LENGTH_LONG).show();
								}
							});
						} catch (Exception e) {
							new Handler(Looper.getMainLooper()).post(() -> {
								Log.e("TAG", " Error  in set User disabled_user" + e.getMessage());
								Toast.makeText(ownerInstance10.getApplicationContext(),"Error is :"+ AppState.result,Toast.LENGTH_LONG).show();
							});
						}
					}).start();
				}
			}
            case 1 -> {
				// Copies the chosen fields of the selected user to the clipboard
				MikrotikItemLongClickListener ownerCoral = ((MikrotikItemLongClickListener)host);
				// The string "clipboard" is the value of Context.CLIPBOARD_SERVICE; the cast to
				// DisplayUserman fails if the long-click listener belongs to another activity.
				ClipboardManager clipboard4 = (ClipboardManager)((DisplayUserman)ownerCoral.activity). getSystemService("clipboard");
				BaseActivity activity = ownerCoral.activity;
				UserEntry uee25;
				MikrotikUserRecord7 uee25again5;
				ClipData clip2;
				// Items 0 to 5 pick what to copy; any other which value, such as a negative button
				// constant, only sets the cancel message.
				if (which == 0) {
					// The value substringToInt gives for the first AppState.resource entry decides
					// the record type: 6 reads first, 7 reads second, and any other value returns
					// with nothing copied and no toast.
					if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
						uee25 = (UserEntry) first;
						clip2 = ClipData.newPlainText("listview", uee25.name.toString());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25.name;
					} else {
						if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) != 7) {
							return;
						}
						uee25again5 = (MikrotikUserRecord7) second;
						clip2 = ClipData.newPlainText("listview", uee25again5.name.toString());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25again5.name;
					}
				} else if (which == 1) {
					if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
						uee25 = (UserEntry) first;
						// Name and password go on separate lines, for example a user with name u1
						// and password p1 yields the clip text "u1" newline "p1".
						clip2 = ClipData.newPlainText("listview", uee25.name.toString() + "\n" + uee25.password);
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25.name + " مع كلمة السر ";
					} else {
						if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) != 7) {
							return;
						}
						uee25again5 = (MikrotikUserRecord7)second;
						clip2 = ClipData.newPlainText("listview", uee25again5.name.toString() + "\n" + uee25again5.password);
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25again5.name + " مع كلمة السر ";
					}
				} else if (which == 2) {
					if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
						uee25 = (UserEntry) first;
						clip2 = ClipData.newPlainText("listview", uee25.name.toString() + "\n" + uee25.uptimeUsed);
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25.name + " مع الوقت ";
					} else {
						if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) != 7) {
							return;
						}
						uee25again5 = (MikrotikUserRecord7)second;
						// For version-7 records, items 2 to 5 copy only the name, and the title
						// says only the name was copied.
						clip2 = ClipData.newPlainText("listview", uee25again5.name.toString());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25again5.name + "فقط ";
					}
				} else if (which == 3) {
					if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
						uee25 = (UserEntry) first;
						clip2 = ClipData.newPlainText("listview", uee25.name.toString() + "\n" + uee25.getDownload());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25.name + " مع التنزيل ";
					} else {
						if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) != 7) {
							return;
						}
						uee25again5 = (MikrotikUserRecord7)second;
						clip2 = ClipData.newPlainText("listview", uee25again5.name.toString());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25again5.name + "فقط ";
					}
				} else if (which == 4) {
					if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
						uee25 = (UserEntry) first;
						clip2 = ClipData.newPlainText("listview", uee25.name.toString() + "\n" + uee25.getUpload());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25.name + " مع الرفع ";
					} else {
						if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) != 7) {
							return;
						}
						uee25again5 = (MikrotikUserRecord7)second;
						clip2 = ClipData.newPlainText("listview", uee25again5.name.toString());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25again5.name + "فقط";
					}
				} else if (which == 5) {
					if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
						uee25 = (UserEntry) first;
						// Item 5 joins uptime, download and upload on separate labelled lines
						// after the name.
						clip2 = ClipData.newPlainText("listview", uee25.name.toString() + "\nالوقت المستخدم " + uee25.uptimeUsed + "\nالتحميل " + uee25.getDownload() + "\nالرفع " + uee25.getUpload());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25.name + " مع الوقت والتحميلات ";
					} else {
						if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) != 7) {
							return;
						}
						uee25again5 = (MikrotikUserRecord7)second;
						clip2 = ClipData.newPlainText("listview", uee25again5.name.toString());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25again5.name + " فقط";
					}
				} else {

					title = "تم اللغاء التحديد";

				}

				// One short toast reports whichever copy was made or the cancellation.
				Toast.makeText((DisplayUserman)activity, title, Toast.LENGTH_SHORT).show();
			}
            case 2 -> {
				// Deletion and resync run in sequence on a worker thread; each join finishes one
				// step before the next starts, so the sync runs after the removals.
				new Thread(() -> {
					try {
						System.out.println((List<ProfileItem>) first);
						String profileLimitation = "";
						// Finds the profile-limitation link by matching both limitation and
						// profile name; the first match wins, and with no match the id stays an
						// empty string.
						for (ProfileLimitation7 pp : AppState.UMProfleLimitation7) {
							if (Objects.equals(pp.limitation, ((ProfileAddEdit) host).profileItem.limitation)
									&& Objects.equals(pp.profile, ((ProfileAddEdit) host).profileItem.name)) {
								profileLimitation = pp.id;
								break;
							}
						}
						// Only the first listed profile is compared before removing
						if(Objects.equals(((ProfileAddEdit)host).profileItem.name, ((List<ProfileItem>) second).get(0).name)) {
							// One script removes the link, then the limitation, then the profile;
							// with link id *1, limitation id *2 and profile id *3 it reads
							// "/user-manager/profile-limitation/remove
							// numbers=*1;/user-manager/limitation/remove
							// numbers=*2;/user-manager/profile/remove numbers=*3".
							String mc = "/user-manager/profile-limitation/remove numbers="+profileLimitation+";" +
									"/user-manager/limitation/remove numbers=" + ((ProfileAddEdit)host).profileItem.limitationId +";"+
									"/user-manager/profile/remove numbers=" + ((ProfileAddEdit)host).profileItem.id;
							Log.e("TAG", mc);
							Thread excutComms = new MikrotikCommandThread(mc, 0);
							excutComms.start();
							Log.e("TAG", "onClick:valuesClass.excutComms " + AppState.result);
							excutComms.join();
						}
						// The profile sync runs whether or not the removal ran, so the profile
						// data is reloaded in both cases.
						Thread asking = new MikrotikSyncThread("//s", "profile");
						asking.start();
						Log.e("TAG", "onClick:valuesClass.asking " + AppState.result);
						asking.join();
						new Handler(Looper.getMainLooper()).post(() -> {
							try {
								// AppState.result is read only after both threads are joined; null
								// shows the saved-profile view with "Deleted", anything else shows
								// it in an error toast.
								if (AppState.result == null) {
									Log.e("TAG", "onClick:valuesClass.result " + AppState.result);
									ProfileAddEdit.showSavedProfile((ProfileAddEdit) host, "Deleted");
								}else {
									Toast.makeText(((ProfileAddEdit)host).getApplicationContext(), "Error delete profile :" + AppState.result, Toast.LENGTH_LONG).show();

								}
							} catch (Exception e) {
								ErrorLogger.logException(e, new StringBuilder(" Error  in Profile delete Class "), "TAG");
							}
						});
					} catch (Exception e) {
						ErrorLogger.logException(e, new StringBuilder(" Error  in Profile delete Class "), "TAG");
					}
				}).start();

            }
            // Same copy logic as action 1, but the host's activity is treated as SearchUserman for
            // both the clipboard lookup and the toast.
            default -> {
				// Copies the chosen fields of the selected user to the clipboard
				MikrotikItemLongClickListener ownerCoral = ((MikrotikItemLongClickListener)host);
				ClipboardManager clipboard4 = (ClipboardManager)((SearchUserman)ownerCoral.activity). getSystemService("clipboard");
				BaseActivity activity = ownerCoral.activity;
				UserEntry uee25;
				MikrotikUserRecord7 uee25again5;
				ClipData clip2;
				if (which == 0) {
					// As in action 1, a version value other than 6 or 7 returns before any copy or
					// toast.
					if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
						uee25 = (UserEntry) first;
						clip2 = ClipData.newPlainText("listview", uee25.name.toString());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25.name;
					} else {
						if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) != 7) {
							return;
						}
						uee25again5 = (MikrotikUserRecord7) second;
						clip2 = ClipData.newPlainText("listview", uee25again5.name.toString());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25again5.name;
					}
				} else if (which == 1) {
					if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
						uee25 = (UserEntry) first;
						clip2 = ClipData.newPlainText("listview", uee25.name.toString() + "\n" + uee25.password);
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25.name + " مع كلمة السر ";
					} else {
						if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) != 7) {
							return;
						}
						uee25again5 = (MikrotikUserRecord7) second;
						clip2 = ClipData.newPlainText("listview", uee25again5.name.toString() + "\n" + uee25again5.password);
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25again5.name + " مع كلمة السر ";
					}
				} else if (which == 2) {
					if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
						uee25 = (UserEntry) first;
						clip2 = ClipData.newPlainText("listview", uee25.name.toString() + "\n" + uee25.uptimeUsed);
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25.name + " مع الوقت ";
					} else {
						if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) != 7) {
							return;
						}
						uee25again5 = (MikrotikUserRecord7) second;
						clip2 = ClipData.newPlainText("listview", uee25again5.name.toString());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25again5.name + "فقط ";
					}
				} else if (which == 3) {
					if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
						uee25 = (UserEntry) first;
						clip2 = ClipData.newPlainText("listview", uee25.name.toString() + "\n" + uee25.getDownload());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25.name + " مع التنزيل ";
					} else {
						if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) != 7) {
							return;
						}
						uee25again5 = (MikrotikUserRecord7) second;
						clip2 = ClipData.newPlainText("listview", uee25again5.name.toString());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25again5.name + "فقط ";
					}
				} else if (which == 4) {
					if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
						uee25 = (UserEntry) first;
						clip2 = ClipData.newPlainText("listview", uee25.name.toString() + "\n" + uee25.getUpload());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25.name + " مع الرفع ";
					} else {
						if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) != 7) {
							return;
						}
						uee25again5 = (MikrotikUserRecord7) second;
						clip2 = ClipData.newPlainText("listview", uee25again5.name.toString());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25again5.name + "فقط";
					}
				} else if (which == 5) {
					if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) == 6) {
						uee25 = (UserEntry) first;
						// Item 5 for version 6 copies name, uptime, download and upload on
						// labelled lines; version-7 records get only the name.
						clip2 = ClipData.newPlainText("listview", uee25.name.toString() + "\nالوقت المستخدم " + uee25.uptimeUsed + "\nالتحميل " + uee25.getDownload() + "\nالرفع " + uee25.getUpload());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25.name + " مع الوقت والتحميلات ";
					} else {
						if (ErrorLogger.substringToInt(AppState.resource.get(0), 0, 1) != 7) {
							return;
						}
						uee25again5 = (MikrotikUserRecord7) second;
						clip2 = ClipData.newPlainText("listview", uee25again5.name.toString());
						clipboard4.setPrimaryClip(clip2);
						title = "تم نسخ " + uee25again5.name + " فقط لايدعم اصدار7";
					}
				} else {

					title = "تم اللغاء التحديد";

				}
				// Shown once after the chosen copy or cancellation, using the SearchUserman
				// activity as context.
				Toast.makeText((SearchUserman)activity, title, Toast.LENGTH_SHORT).show();
			}
        }
	}
}
