/*
 * Asks the user to confirm starting a print job, offering "start now" and "cancel". onCreate
 * installs StrictMode, sets the portrait confirmation layout and only then calls init_interface,
 * which finds views by id in that layout. init_interface scales the question text to the screen
 * width, animates the question and both buttons into place and attaches click handlers. Start now
 * sends a NUL-terminated command via AsyncTaskOperationAndListenReply if Global.mConnectedThread
 * is set and warns with an alert otherwise; cancel finishes.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.priletia.cm100h.custom.RelativeLayoutButtonOperationLandscape;

public class StartPrintConfirmationActivity extends Activity {
    public static int orientation;
    public void init_interface()
    {
        TextView question = (TextView) findViewById(R.id.confirm_question);
        Typeface font_type = Typeface.createFromAsset(getAssets(), Global.fontName);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width_display = dm.widthPixels;
        // Integer division happens before the multiply: on a 720 px wide screen, 720/10 = 72, and
        // 72*0.6 = 43.2, which is cast to 43 px.
        int width_title = (int) (width_display/ 10*0.6);

        question.setTypeface(font_type);
        question.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_title);

        // Three sets, one per animated view, each created with a shared interpolator for its
        // children.
        AnimationSet set_ani = new AnimationSet(true);
        AnimationSet set_ani1 = new AnimationSet(true);
        AnimationSet set_ani2 = new AnimationSet(true);

        // The same fade instance is added to every set, so all three views fade in together over
        // 500 ms.
        AlphaAnimation alpha = new AlphaAnimation(0.0f,1.0f);
        alpha.setDuration(500);
        // The title starts 100 px above its place and slides down as it fades in.
        TranslateAnimation title = new TranslateAnimation(0.0f, 0.0f, -100.0f, 0.0f);
        title.setDuration(500);

        set_ani.addAnimation(title);
        set_ani.addAnimation(alpha);

        question.startAnimation(set_ani);
        question.setVisibility(View.VISIBLE);

        TranslateAnimation b1 = new TranslateAnimation(0.0f, 00.0f, 200, 0.0f);
        b1.setDuration(500);
        set_ani1.addAnimation(b1);
        set_ani1.addAnimation(alpha);

        // Cancel starts 400 px low against 200 px for start now, so it covers twice the distance
        // in the same 500 ms.
        TranslateAnimation b2 = new TranslateAnimation(0.0f, 00.0f, 400, 0.0f);
        b2.setDuration(500);
        set_ani2.addAnimation(b2);
        set_ani2.addAnimation(alpha);

        RelativeLayoutButtonOperationLandscape btn_Start_Now = new RelativeLayoutButtonOperationLandscape(this, R.id.btn_Start_Now);
        // Kept invisible until its animation is attached, then shown.
        btn_Start_Now.setVisibility(View.INVISIBLE);
        btn_Start_Now.setBackgroundResource(R.drawable.bg_start_print);
        btn_Start_Now.setText(R.id.text_on_button, this.getString(R.string.start_now).toLowerCase());
        btn_Start_Now.startAnimation(set_ani1);
        btn_Start_Now.setVisibility(View.VISIBLE);
        btn_Start_Now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No connection thread means nothing can be written, so an alert is shown and no
                // command is built.
                if (Global.mConnectedThread == null) {
                    new AlertDialog.Builder(StartPrintConfirmationActivity.this)
                            .setTitle(StartPrintConfirmationActivity.this.getString(R.string.connecting_status))
                            .setMessage(StartPrintConfirmationActivity.this.getString(R.string.cannot_send_command_to_printer))
                            .setCancelable(true)
                            .setPositiveButton(StartPrintConfirmationActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
                else
                {
                    // A '\0' character is appended to the command text before
                    // AsyncTaskOperationAndListenReply sends it; execute() starts the task from
                    // this click.
                    String command = "^1R01CS1" + '\0';
                    AsyncTaskOperationAndListenReply asyncOperation = new AsyncTaskOperationAndListenReply(StartPrintConfirmationActivity.this, command);
                    asyncOperation.execute();
                }
            }
        });

        RelativeLayoutButtonOperationLandscape btn_Cancel = new RelativeLayoutButtonOperationLandscape(this, R.id.btn_Cancel);
        btn_Cancel.setVisibility(View.INVISIBLE);
        btn_Cancel.setBackgroundResource(R.drawable.bg_cancel);
        btn_Cancel.setText(R.id.text_on_button, this.getString(R.string.cancel).toLowerCase());
        btn_Cancel.startAnimation(set_ani2);
        btn_Cancel.setVisibility(View.VISIBLE);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen without sending a command.
                StartPrintConfirmationActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Policies are set before super.onCreate and only when SDK_INT is above 9. Disk and
        // network use on this thread is only logged, but the VM policy's penaltyDeath ends the
        // process once a leaked SQLite object is detected and logged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build();
            StrictMode.setThreadPolicy(policy);

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }
        super.onCreate(savedInstanceState);

        // Has to precede init_interface, whose view lookups need this layout.
        setContentView(R.layout.activity_start_print_confirmation_potrait);

        init_interface();

    }



}
