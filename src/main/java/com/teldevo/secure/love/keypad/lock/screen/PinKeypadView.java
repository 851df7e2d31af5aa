/*
 * A lock-screen keypad that collects a four-digit PIN and compares it with the stored
 * "confirmpassword" value. Each digit key calls setPassword, which fills the first empty box of
 * four and records the digit in digit1–digit4. When the fourth box fills, the joined digits are
 * checked: a match may play a sound and finishes the host Activity, and a mismatch clears every
 * box. Cancel clears the last filled box, and the forget button opens Love_Lock_Forget_Password.
 * The MediaPlayer created at construction is released when the view leaves the window.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PinKeypadView extends RelativeLayout {
    /**
     * The four single-digit boxes are filled left to right; an empty box means that position has
     * no digit yet.
     */
    private EditText passwordBox1, passwordBox2, passwordBox3, passwordBox4;
    private TextView forgetButton, keyOne, keyTwo, keyThree, keyFour, keyFive, keySix, keySeven, keyEight, keyNine, keyZero, keyCancel, passcodeLabel;
    private Context context;
    private SharedPreferences passwordPrefs;
    /**
     * The stored PIN is read at construction, so a value saved later is not seen by this view
     * instance.
     */
    String confirmPassword;

    /**
     * These hold the digits as typed and are joined in order when the fourth box fills. They are
     * overwritten rather than cleared, since the boxes always refill from the first.
     */
    String digit1 = "";
    String digit2 = "";
    String digit3 = "";
    String digit4 = "";

    MediaPlayer lockSound;
    SharedPreferences settingPrefs;

    int pinIndex = 0;

    boolean soundEnabled;

    public PinKeypadView(Context context) {
        super(context);
        this.context = context;
        initPinViews();
        settingPrefs = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        passwordPrefs = context.getSharedPreferences(PreferenceNames.preferenceFileName, Context.MODE_PRIVATE);
        soundEnabled = passwordPrefs.getBoolean("sound", true);
        confirmPassword = passwordPrefs.getString("confirmpassword", "");
        // MediaPlayer.create returns null if the sound cannot be prepared, which is why the detach
        // code checks for null.
        lockSound = MediaPlayer.create(context, R.raw.lock_voice);
    }

    /**
     * The lock screen removes this view when it closes. The player is released then, or once the
     * unlock sound it is still playing ends.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lockSound != null && lockSound.isPlaying()) {
            lockSound.setOnCompletionListener(MediaPlayer::release);
        } else if (lockSound != null) {
            lockSound.release();
        }
    }

    private void initPinViews(){
        settingPrefs = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        passwordPrefs = context.getSharedPreferences(PreferenceNames.preferenceFileName, Context.MODE_PRIVATE);
        soundEnabled = passwordPrefs.getBoolean("sound", true);
        confirmPassword = passwordPrefs.getString("confirmpassword", "");
        // The layout is added before any findViewById call, since the box and key ids live in it.
        final RelativeLayout layout = (RelativeLayout) View.inflate(getContext(), R.layout.pin_lock_enter_code, null);
        addView(layout);
        passwordBox1 = findViewById(R.id.password01);
        passwordBox2 = findViewById(R.id.password02);
        passwordBox3 = findViewById(R.id.password03);
        passwordBox4 = findViewById(R.id.password04);
        initKeypad();

    }

    private void initKeypad(){
        keyOne = findViewById(R.id.one);
        keyTwo = findViewById(R.id.two);
        keyThree = findViewById(R.id.three);
        keyFour = findViewById(R.id.four);
        keyFive = findViewById(R.id.five);
        keySix = findViewById(R.id.six);
        keySeven = findViewById(R.id.seven);
        keyEight = findViewById(R.id.eight);
        keyNine = findViewById(R.id.nine);
        keyZero = findViewById(R.id.zero);
        keyCancel = findViewById(R.id.cancel);
        passcodeLabel = findViewById(R.id.tv_passcode);
        forgetButton = findViewById(R.id.forget);

        // setTextSize with a single float uses scaled pixels, so 35 for the digits, 25 for the
        // label and 20 for cancel and forget all follow the user's font scale.
        Typeface keyNumFont = Typeface.createFromAsset(context.getAssets(), "fonts/emona.otf");
        keyOne.setTextSize(35);
        keyOne.setTypeface(keyNumFont);
        keyTwo.setTypeface(keyNumFont);
        keyTwo.setTextSize(35);
        keyThree.setTypeface(keyNumFont);
        keyThree.setTextSize(35);
        keyFour.setTypeface(keyNumFont);
        keyFour.setTextSize(35);
        keyFive.setTypeface(keyNumFont);
        keyFive.setTextSize(35);
        keySix.setTypeface(keyNumFont);
        keySix.setTextSize(35);
        keySeven.setTypeface(keyNumFont);
        keySeven.setTextSize(35);
        keyEight.setTypeface(keyNumFont);
        keyEight.setTextSize(35);
        keyNine.setTypeface(keyNumFont);
        keyNine.setTextSize(35);
        keyZero.setTypeface(keyNumFont);
        keyZero.setTextSize(35);
        keyCancel.setTypeface(keyNumFont);
        keyCancel.setTextSize(20);
        passcodeLabel.setTypeface(keyNumFont);
        passcodeLabel.setTextSize(25);
        forgetButton.setTypeface(keyNumFont);
        forgetButton.setTextSize(20);

        keyOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword("1");
            }
        });
        keyTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword("2");
            }
        });
        keyThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword("3");
            }
        });
        keyFour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword("4");
            }
        });
        keyFive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword("5");
            }
        });
        keySix.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword("6");
            }
        });
        keySeven.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword("7");
            }
        });
        keyEight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword("8");
            }
        });
        keyNine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword("9");
            }
        });
        keyZero.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword("0");
            }
        });
        keyCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is restored on every press, replacing any "Pincode not matched"
                // message.
                passcodeLabel.setText(R.string.enter_passcode);
                // Boxes are checked from the fourth back to the first, so one press clears only
                // the most recently filled digit; with all boxes empty, nothing changes.
                if (!passwordBox4.getText().toString().equalsIgnoreCase("")) {
                    passwordBox4.setBackgroundResource(R.drawable.pin_set_un);
                    passwordBox4.setText("");
                } else if (!passwordBox3.getText().toString().equalsIgnoreCase("")) {
                    passwordBox3.setBackgroundResource(R.drawable.pin_set_un);
                    passwordBox3.setText("");
                } else if (!passwordBox2.getText().toString().equalsIgnoreCase("")) {
                    passwordBox2.setBackgroundResource(R.drawable.pin_set_un);
                    passwordBox2.setText("");
                } else if (!passwordBox1.getText().toString().equalsIgnoreCase("")) {
                    passwordBox1.setBackgroundResource(R.drawable.pin_set_un);
                    passwordBox1.setText("");
                }
            }
        });
        forgetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgetIntent = new Intent(context, Love_Lock_Forget_Password.class);
                forgetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from this view's context even
                // when that context is not an Activity.
                forgetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(forgetIntent);
                // Love_Lock_Starting_Window.instance must already be set, because it is finished
                // right after the new screen starts.
                Love_Lock_Starting_Window.instance.finish();
            }
        });
    }


    void setPassword(String value) {
        // Only the first empty box takes the digit, and the prompt is blanked; a press with all
        // four boxes full stores nothing.
        if (passwordBox1.getText().toString().equalsIgnoreCase("")) {
            digit1 = value;
            passwordBox1.setText(value);
            passwordBox1.setBackgroundResource(R.drawable.pin_set_pre);
            passcodeLabel.setText("");
        } else if (passwordBox2.getText().toString().equalsIgnoreCase("")) {
            digit2 = value;
            passwordBox2.setText(value);
            passwordBox2.setBackgroundResource(R.drawable.pin_set_pre);
            passcodeLabel.setText("");
        } else if (passwordBox3.getText().toString().equalsIgnoreCase("")) {
            digit3 = value;
            passwordBox3.setText(value);
            passwordBox3.setBackgroundResource(R.drawable.pin_set_pre);
            passcodeLabel.setText("");
        } else if (passwordBox4.getText().toString().equalsIgnoreCase("")) {
            digit4 = value;
            passwordBox4.setText(value);
            passwordBox4.setBackgroundResource(R.drawable.pin_set_pre);
            passcodeLabel.setText("");
        }
        // This runs after every key press but only acts once the fourth box is filled. For
        // example, keys 1, 2, 3, 4 give "1234", which must equal confirmPassword exactly.
        if (!passwordBox4.getText().toString().equalsIgnoreCase("")) {
            String passcode_set = digit1 + digit2 + digit3 + digit4;
            if (passcode_set.equals(confirmPassword)) {
                // The sound switch is read from "SettingPreference" on each successful unlock,
                // with a default of false.
                if (settingPrefs.getBoolean("sound", false)) {
                    lockSound.start();
                }
                ((Activity) context).finish();
            } else {
                // All four boxes are reset so the next attempt starts at box one; the digit fields
                // keep their old values until overwritten.
                passcodeLabel.setText("Pincode not matched");
                passwordBox4.setBackgroundResource(R.drawable.pin_set_un);
                passwordBox4.setText("");
                passwordBox3.setBackgroundResource(R.drawable.pin_set_un);
                passwordBox3.setText("");
                passwordBox2.setBackgroundResource(R.drawable.pin_set_un);
                passwordBox2.setText("");
                passwordBox1.setBackgroundResource(R.drawable.pin_set_un);
                passwordBox1.setText("");
            }
        }

    }



}
