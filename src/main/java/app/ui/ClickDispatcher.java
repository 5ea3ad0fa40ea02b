package app.ui;

import appupdate.UpdateRunnable;
import appupdate.UpdateService;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import binding.ServiceBinder;

import com.soltaro.smartik.ui.mikrotik.LoginActivity;
import com.soltaro.smartik.ui.mikrotik.TestTemplet;
import com.google.android.material.datepicker.l_2;

import dialog.AlertDialogHolder;

import java.util.ArrayList;

import textfield.DoubleTapDetector;
import textfield.PasswordToggle;
import textfield.ClearTextHolder;

/**
 * Routes clicks for several unrelated screens through one listener: kind selects the branch and
 * target must be an instance of the type that branch casts to, or the cast throws
 * ClassCastException.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 6 are matched explicitly; any other value is treated as the password toggle.
        switch (kind) {
            case 0:
                ImageFragment imageFragment = (ImageFragment) target;
                // An empty target URL leaves the click with no effect; a null one throws here.
                if (!imageFragment.targetUrl.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageFragment.targetUrl));
                    imageFragment.startActivity(intent);
                }
                break;
            case 1:
                LoginActivity loginActivity = (LoginActivity) target;
                String packageName = loginActivity.updateManager.context.getPackageName();
                UpdateService manager = loginActivity.updateManager.manager;
                ServiceBinder session = manager.session;
                // Without a bound session there is nothing to post to, so the update state is
                // reset instead.
                if (session == null) {
                    UpdateService.reset();
                } else {
                    Object[] objArr = {packageName};
                    UpdateService.log.i("completeUpdate(%s)", objArr);
                    final tasks.CompletionCallback splitInstallSessionState = new tasks.CompletionCallback();
                    // The complete task is wrapped by a second runnable so it runs on the session
                    // handler's thread rather than the click thread.
                    UpdateRunnable completeTask = new UpdateRunnable(manager, splitInstallSessionState, splitInstallSessionState, packageName, 1);
                    UpdateRunnable postTask = new UpdateRunnable(session, splitInstallSessionState, splitInstallSessionState, completeTask, 2);
                    session.handler().post(postTask);
                }
                break;
            case 2:
                ((AlertDialogHolder) target).dismiss();
                break;
            case 3:
                TestTemplet testTemplet = (TestTemplet) target;
                // The text views are logged first, then drawn, so the log order matches the draw
                // order.
                for (TextView textView : (ArrayList<TextView>) testTemplet.textViews) {
                    String text = textView.getText().toString();
                    float x = textView.getX();
                    float y = textView.getY();
                    float scaleX = textView.getScaleX();
                    float scaleY = textView.getScaleY();
                    int currentTextColor = textView.getCurrentTextColor();
                    System.out.println("Text: " + text);
                    System.out.println("Position: (" + x + ", " + y + ")");
                    System.out.println("Scale: (" + scaleX + ", " + scaleY + ")");
                    System.out.println("Color: " + currentTextColor);
                    System.out.println("-----------------------------");
                }
                // The bitmap is sized to the image view at click time; a view not yet laid out has
                // zero width or height and Bitmap.createBitmap throws.
                Bitmap createBitmap = Bitmap.createBitmap(testTemplet.imageView.getWidth(), testTemplet.imageView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                testTemplet.imageView.draw(canvas);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(24.0f);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                for (TextView textView2 : (ArrayList<TextView>) testTemplet.textViews) {
                    String text2 = textView2.getText().toString();
                    float x2 = textView2.getX();
                    float y2 = textView2.getY();
                    // The text view's x and y are used as the baseline, so each label is drawn
                    // slightly higher than it appears on screen.
                    canvas.drawText(text2, x2, y2, paint);
                }
                break;
            case 4:
                ((l_2) target).q();
                // This branch always ends in a NullPointerException after q() returns.
                throw null;
            case 5:
                ClearTextHolder clearTextHolder = (ClearTextHolder) target;
                EditText editText = clearTextHolder.editText;
                // With no edit text attached the click does nothing, and clearAndHide is skipped.
                if (editText != null) {
                    Editable text_2 = editText.getText();
                    if (text_2 != null) {
                        text_2.clear();
                    }
                    clearTextHolder.clearAndHide();
                    break;
                } else {
                    return;
                }
            case 6:
                ((DoubleTapDetector) target).resetState();
                break;
            default:
                PasswordToggle passwordToggle = (PasswordToggle) target;
                if (passwordToggle.passwordField != null) {
                    int selectionEnd = passwordToggle.passwordField.getSelectionEnd();
                    TextView textView3 = passwordToggle.passwordField;
                    // A null passwordField can't reach this line, so masked depends only on the
                    // current transformation method.
                    boolean masked = textView3 != null && textView3.getTransformationMethod() instanceof PasswordTransformationMethod;
                    TextView textView4 = passwordToggle.passwordField;
                    PasswordTransformationMethod instance = null;
                    // Masked text is shown in plain, plain text gets masked
                    if (!masked) {
                        instance = PasswordTransformationMethod.getInstance();
                    }
                    textView4.setTransformationMethod(instance);
                    // Swapping the transformation method resets the cursor; the earlier end is put
                    // back, and a negative value (no selection) is left alone.
                    if (selectionEnd >= 0) {
                        passwordToggle.passwordField.setSelection(selectionEnd);
                    }
                    passwordToggle.refreshState();
                    break;
                } else {
                    return;
                }
        }
    }
}
